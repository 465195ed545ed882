/*
 * Shows a modal message panel with a character image over a full-view layer, and supports three
 * touch modes set by setTouchType: not closable, tap anywhere to close, or confirm and cancel
 * buttons. Input reaches the buttons through handleEvent, and cycle and draw forward to the same
 * button group. Pressing a button records the result, notifies the delegate and starts the close
 * animation. bClosed turns true only when the last step of that animation ends, so owners should
 * poll isClosed before discarding the box.
 */
package a5game.common;

import a5game.motion.XColorRect;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XRepeatForever;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import java.util.Vector;

/**
 * 模式对话框
 */
public class MessageBox implements XActionListener, XMotionDelegate {
    public static final int RESULT_YES = 0;
    public static final int RESULT_NO = 1;

    public static final int DEFAULT_TITLE = 0;

    public static final int TAG_FINISH = 999;

    /**
     * Lifecycle flags: bClosable is chosen by the touch type, bClosing is set as soon as close()
     * runs, and bClosed is set when the shrink animation ends; handleEvent drops input unless the
     * box is closable and neither closing nor closed.
     */
    private boolean bClosable;
    private boolean bClosed;
    private boolean bClosing;
	XButtonGroup buttonGroup;
    XButton closeBtn;
    XButton confirmBtn;
    XButton cancelBtn;

    private XFont font20 = new XFont(20);

    int height;
    public static Bitmap messageRectImg;
    public static Bitmap messageGirlImg;
    public static Bitmap messageSkipImg;
    public static Bitmap msgCancelImg;
    public static Bitmap msgOKImg;
    int posX;
    int posY;

    Bitmap rectImg;

    XSprite skipSprite;
    String[] text;
    public int tag = -1;
    String title;
    Bitmap titleImg;

    public static final int TITLE_TIP = 0;
    public static final int TITLE_WARN = 1;
    public static final int TITLE_SHARE = 2;

    public static final int TOUCH_UNABLE = 0;
    public static final int TOUCH_CLOSE = 1;
    public static final int TOUCH_CONFIRM = 2;

    public int titleType;
    int titleX;
    int titleY;
    public int touchType;
    int width;

    /**
     * Stays -1 until a confirm or cancel press; the tap-to-close button leaves it unchanged.
     */
    private int result = -1;

    private MessageBoxDelegate delegate = null;

    XSprite layerSprite;
    XSprite messageSprite;
    XColorRect colorRect;

    int lineSpace = 3;
    private XLabel label;

    public MessageBox() {
    }

    public MessageBox(String msg) {
        this(msg, TOUCH_CLOSE);
    }

    public MessageBox(String msg, int nTouchType) {
        layerSprite = new XSprite();

        colorRect = new XColorRect(0, 0, Common.viewWidth, Common.viewHeight, 0xff000000);
        layerSprite.addChild(colorRect);

        // The character image is anchored at its bottom-right corner, 60 pixels (40 in the 320x480
        // layout) past the right edge of the view, so part of it hangs off-screen.
        float x = 60 + Common.viewWidth;
        float y = Common.viewHeight;
        if (Common.viewType == Common.VIEW_320480) {
            x = 40 + Common.viewWidth;
            y = Common.viewHeight;
        }

        XSprite girlSprite = new XSprite(messageGirlImg);
        girlSprite.setAnchorPoint(1, 1);
        girlSprite.setPos(x, y);
        layerSprite.addChild(girlSprite);

        x = 10;
        y = 290;
        if (Common.viewType == Common.VIEW_320480) {
            x = 7;
            y = 174;
        }

        messageSprite = new XSprite();
        messageSprite.setAnchorPoint(0, 0);
        messageSprite.setPos(x, y);
        layerSprite.addChild(messageSprite);

        XSprite rectSprite = new XSprite(messageRectImg);
        rectSprite.setAnchorPoint(0, 0);
        messageSprite.addChild(rectSprite);
        width = messageRectImg.getWidth();

        x = 10;
        // The label is vertically centred on the panel through half the panel image's height
        // combined with the VCENTER flag.
        y = messageRectImg.getHeight() >> 1;
        if (Common.viewType == Common.VIEW_320480) {
            x = 7;
        }

        int fontSize = 24;
        int lineMaxWidth = 270;
        if (Common.viewType == Common.VIEW_320480) {
            fontSize = 16;
            lineMaxWidth = 186;
        }

        label = new XLabel(msg, fontSize, XFont.LEFT | XFont.VCENTER);
        label.setPos(x, y);
        label.setColor(0xffffffff);
        label.setLineSpace(lineSpace);
        label.setMaxWidth(lineMaxWidth);
        messageSprite.addChild(label, 1);

        // Must run after messageSprite and label exist, because the close and confirm modes attach
        // sprites to them or move them.
        setTouchType(nTouchType);

        // The full-view black layer is made invisible, so it is present but the scene behind stays
        // visible.
        colorRect.setAlpha(0);
        XFiniteTimeMotion[] motions = new XFiniteTimeMotion[2];
        motions[0] = new XScaleTo(50 * 0.001f, 1f, 200 * 0.001f);
        motions[1] = new XScaleTo(20 * 0.001f, 1f, 1f);
        XSequence sequence = new XSequence(motions);

        // The panel starts almost flat and then grows through the two-step scale sequence built
        // above, giving a pop-open effect.
        messageSprite.setScaleX(0.001f);
        messageSprite.setScaleY(0.2f);
        messageSprite.runMotion(sequence);
    }

    @Override
    public void actionPerformed(XActionEvent e) {
        Object obj = e.getSource();
        if (obj == closeBtn) {
        	// The delegate is told before close(), because close() clears the delegate.
        	if (delegate != null)
        		delegate.onMessageBoxClose(this);

        	close();
        } else if (obj == confirmBtn) {
            result = RESULT_YES;
            if (delegate != null)
                delegate.onMessageBoxClose(this);

            close();
        } else if (obj == cancelBtn) {
            result = RESULT_NO;
            if (delegate != null)
                delegate.onMessageBoxClose(this);

            close();
        }
    }

    public void cleanup() {
        if (layerSprite != null)
            layerSprite.cleanup();
    }

    /**
     * 关闭  MessageBox
     */
    public void close() {
        // Clearing the delegate first means a second button press during the shrink animation
        // cannot notify the owner again.
        setDelegate(null);
        XFiniteTimeMotion[] array = new XFiniteTimeMotion[2];
        array[0] = new XScaleTo(20 * 0.001f, 1f, 200 * 0.001f);
        array[1] = new XScaleTo(50 * 0.001f, 0.001f, 2 * 0.001f);
        // Only the last shrink step carries TAG_FINISH and this box as delegate, so bClosed turns
        // true only once the panel has fully collapsed.
        array[1].tag = MessageBox.TAG_FINISH;
        array[1].setDelegate(MessageBox.this);
        XSequence sequence = new XSequence(array);
        messageSprite.runMotion(sequence);
        // Blocks further input at once, even while the panel is still visibly shrinking.
        bClosing=true;
    }

    public void cycle() {
    	if (buttonGroup != null)
    		buttonGroup.cycle();
    }

    public void draw(Canvas canvas, Paint paint) {
        if (layerSprite != null)
            layerSprite.visit(canvas, paint);

        if (buttonGroup != null)
        	buttonGroup.draw(canvas, paint);
    }

    public int getResult() {
        return result;
    }

    /**
     * 事件处理，在 MotionNode 进行处理，当 MessageBox 用户不可关闭时，拒绝消息事件的处理。
     * @param event
     */
    public void handleEvent(XMotionEvent event) {
        if (!bClosable || bClosed || bClosing)
        	return;

        if (buttonGroup != null)
        	if (buttonGroup.handleEvent(event))
        		return;
    }
    
    public boolean handleKeyDown(int keyCode, KeyEvent msg) {
        boolean ret = false;
        // The back key is always consumed, even in modes without a close button; it only marks the
        // close button as clicked and leaves any reaction to the button group.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (closeBtn != null)
                closeBtn.setStatus(XButton.STATUS_CLICKED);
            ret = true;
        }
        return ret;
    }

    /**
     * 查询 MessageBox 是否已关闭
     * @return ture 是已经关闭， false 是现在还是打开状态
     */
    public boolean isClosed() {
        return bClosed;
    }

    @Override
    public void onMotionFinish(XMotion motion, XMotionNode owner) {
        if (motion.tag == 99 && owner == this) {
            close();
        }

        // 用于弹出消失特效
        // 如果是 messageSprite 上释放的icon且它的tag=TAG_FINISH，那么给bClosed赋值
        if (owner == messageSprite && motion.tag == TAG_FINISH) {
            bClosed = true;
        }
    }

    public void setClosabale(boolean bClosable) {
        this.bClosable = bClosable;
    }

    public void setDelegate(MessageBoxDelegate delegate) {
        this.delegate = delegate;
    }

    public void setTexts(String[] messages) {
        int lineMaxWidth = width - 40;

        Vector<String> msgs = new Vector<String>();
        for (int i = 0; i < messages.length; i++) {
            String message = messages[i];
            if (font20.stringWidth(message) <= lineMaxWidth) {
                msgs.addElement(message);
            } else
                while (message.length() > 0) {
                    int nChar = 0;
                    while (nChar + 1 <= message.length() && font20.stringWidth(message.substring(0, nChar + 1)) < lineMaxWidth)
                        nChar++;
                    // 每行至少取一个字符，避免死循环
                    if (nChar == 0)
                        nChar = 1;
                    msgs.addElement(message.substring(0, nChar));
                    if (nChar < message.length())
                        message = message.substring(nChar, message.length());
                    else
                        message = "";
                }
        }
        text = new String[msgs.size()];
        for (int i = 0; i < msgs.size(); i++)
            text[i] = msgs.elementAt(i);
    }

    public void setTouchType(int type) {
        touchType = type;
        
        // The group is reused across calls, and its old buttons are removed so switching modes
        // leaves no stale buttons.
        if (buttonGroup == null) {
            buttonGroup = new XButtonGroup();
        } else {
            buttonGroup.removeAllButton();
        }

        closeBtn = null;
        confirmBtn = null;
        cancelBtn = null;

        if (type == TOUCH_UNABLE) {
            bClosable = false;

        } else if (type == TOUCH_CLOSE) {
        	bClosable = true;
            // A button covering the whole view, so a tap anywhere closes the box.
            closeBtn = new XButton(0, 0, Common.viewWidth, Common.viewHeight);
            closeBtn.setActionListener(this);
            buttonGroup.addButton(closeBtn);

            // 弹出 skip 图标的动画
            float x = messageRectImg.getWidth() - 25;
            float y = messageRectImg.getHeight() - 20;
            if (Common.viewType == Common.VIEW_320480) { 
                x = messageRectImg.getWidth() - 16;
                y = messageRectImg.getHeight() - 12;
            }
            skipSprite = new XSprite(messageSkipImg);
            skipSprite.setAnchorPoint(1, 1);
            skipSprite.setPos(x, y);
            messageSprite.addChild(skipSprite);
            XFiniteTimeMotion[] motions = new XFiniteTimeMotion[2];
            // Moves down 10 then back up 10, so the repeated bounce never drifts.
            motions[0] = new XMoveBy(0.1f, 0, 10);
            motions[1] = new XMoveBy(0.5f, 0, -10);
            skipSprite.runMotion(new XRepeatForever(new XSequence(motions)));
        } else if (type == TOUCH_CONFIRM) {
        	bClosable = true;
            // layerSprite is null only for the no-argument constructor, where no panel exists, so
            // no confirm buttons are built.
            if (layerSprite != null) {
                label.setPosY(-30);
                
                confirmBtn = XButton.createImgsButton(msgOKImg);
                // The buttons sit 24 pixels either side of the panel's centre. With the panel at x
                // 10, width 300 and an OK image 80 wide, OK is placed at 10 + 150 - 24 - 80 = 56
                // and Cancel at 10 + 150 + 24 = 184.
                confirmBtn.setPos((int) (messageSprite.getPosX() + width / 2 - 24 - msgOKImg.getWidth()), (int) messageSprite.getPosY());
                confirmBtn.setActionListener(this);
                buttonGroup.addButton(confirmBtn);

                cancelBtn = XButton.createImgsButton(msgCancelImg);
                cancelBtn.setAnchorPoint(0, 0.5f);
                cancelBtn.setPos((int) (messageSprite.getPosX() + width / 2 + 24), (int) messageSprite.getPosY());
                cancelBtn.setActionListener(this);
                buttonGroup.addButton(cancelBtn);
            }
        }
    }
}
