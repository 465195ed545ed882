/*
 * Ticket-shortage popup: init refreshes the gold-mode ticket state, dims the screen and lays out
 * two ticket sprites, a countdown label, a close button and a get-ticket button on a fixed-size
 * node. Each frame, cycle recomputes the milliseconds left until the stored TIME_GOLD_MODE_ID time
 * and redraws the countdown through getTime. The get button starts payment 5; success stores the
 * returned fee index and reuses the close path. That path hands the listener an event carrying
 * fee_index, -1 if nothing was paid, and removes the popup.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.UIHelper;

/**
 * 金币门票提示
 */
public class GoldTicketTips extends ComponentBase implements XActionListener {
    
    XNode bg = null;
    XButtonGroup buttons = new XButtonGroup();
    XButton btn_close = null;
    XButton btn_get = null;
    
    /**
     * Milliseconds left until the stored gold-mode time; recomputed in init and on every cycle.
     */
    private long time = 0;
    
    XLabelAtlas label_time = null;
    
    XActionListener listener = null;
    
    /**
     * Stays -1 until a payment succeeds; sent to the listener on close.
     */
    int fee_index = -1;
    
    public GoldTicketTips(XActionListener listener) {
        this.listener = listener;
        init();
    }
    
    @Override
    public void actionPerformed(XActionEvent event) {
        if(event.getSource() == btn_close) {
        	Debug.logd("RACE_GOLDTICKETTIPS", "btn_close");
            if(listener != null) {
                listener.actionPerformed(new XActionEvent(fee_index));
            }
            removeFromParent();
        } else if(event.getSource() == btn_get) {
        	Debug.logd("RACE_GOLDTICKETTIPS", "btn_get");
        	// 付费
        	RaldadorPay.getInstance().pay(5, new RaldaDorPayCallback() {
				@Override
				public void onSuccess(int fee_index) {
					GoldTicketTips.this.fee_index = fee_index;
					actionPerformed(new XActionEvent(btn_close));
				}
				@Override
				public void onFaild(int fee_index) {
	 				GoldTicketTips.this.fee_index = -1;
				}
			});
        }
    }
    
    @Override
    public void cycle(float dt) {
    	super.cycle(dt);
    	// Once the stored time has passed the ticket state is refreshed, and the new time is read
    	// on the next frame.
    	time = UserData.instance().getTimeCount(ResDefine.STORE.TIME_GOLD_MODE_ID) - System.currentTimeMillis();
    	if(time <= 0) {
    		UIHelper.freshGoldModeTicket();
    	}
    	Debug.logd("GOLD_TICKET_TIPS", "time(>0) = " + getTime());
    	
    	label_time.setString(getTime());
    }
    
    public String getTime() {
    	Debug.logd("GOLD_TICKET_TIPS", "time = " + time);
    	
    	// Splits milliseconds into hours, minutes and seconds by subtracting the larger units:
    	// 3725000 ms gives h = 1, m = 62 - 60 = 2, s = 3725 - 120 - 3600 = 5, formatted as
    	// "01:02:05"; hours are not wrapped at 24.
    	int h = (int) (time / (1000 * 60 * 60));
    	int m = (int) (time / (1000 * 60) - 60 * h);
    	int s = (int) (time / 1000 - 60 * m - 60 * 60 * h);
    	return String.format("%02d:%02d:%02d", h, m, s);
    }
    
    @Override
    public boolean handleEvent(XMotionEvent event) {
        // Super gets the event first, then the button group; true is returned in every case, so
        // the popup reports all events as handled.
        if(!super.handleEvent(event)){
            if(buttons != null && buttons.handleEvent(event)){
            }
        }
        return true;
    }
    
    @Override
    public void init() {
        super.init();
        // Refreshed before the time is read so the first countdown value and label use current
        // ticket data.
        UIHelper.freshGoldModeTicket();
        time = UserData.instance().getTimeCount(ResDefine.STORE.TIME_GOLD_MODE_ID) - System.currentTimeMillis();
        float x = ScreenManager.sharedScreenManager().getCenterX();
        float y = ScreenManager.sharedScreenManager().getCenterY();
        XColorRect mask = new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), 0xFF000000);
        addChild(mask);
        mask.setAlpha(0.75f);
        
        // 背景
        bg = new XNode();
        bg.init();
        bg.setPos(x, y);
        // bg is a bare node sized 382 by 208, and the children below are placed from its half
        // width and half height.
        bg.setContentSize(382, 208);
        addChild(bg);
        
        // 两张门票
        XSprite sprite_left = new XSprite(ResDefine.SelectView.SELECT_MENPIAO_BG);
        sprite_left.setPos(-sprite_left.getWidth() * 0.5f, 0);
        bg.addChild(sprite_left);
        
        XSprite sprite_right = new XSprite(ResDefine.SelectView.SELECT_MENPIAO_BG);
        // Mirrored copy of the same ticket image; with each copy shifted half a width to its side,
        // the two meet at the centre.
        sprite_right.setScaleX(-1);
        sprite_right.setPos(sprite_right.getWidth() * 0.5f, 0);
        bg.addChild(sprite_right);
        
        // 关闭
        btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
        btn_close.setActionListener(this);
        buttons.addButton(btn_close);
        // Placed in the corner, inset by one and a half button widths, with its touch area
        // enlarged 1.6 times.
        btn_close.setPos(bg.getWidth() * 0.5f - btn_close.getWidth() * 1.5f, -bg.getHeight() * 0.5f + btn_close.getHeight() * 0.5f - 2);
        btn_close.setTouchRangeScale(1.6f);
        bg.addChild(btn_close);
        
        // 门票不足
        XSprite sprite_menpiaobuzu = new XSprite(ResDefine.SelectView.SELECT_MENPIAOBUZU_TEXT);
        sprite_menpiaobuzu.setAnchorPoint(0.5f, 1f);
        sprite_menpiaobuzu.setPos(0, -sprite_menpiaobuzu.getHeight() + 4);
        bg.addChild(sprite_menpiaobuzu);
        
        // 刷新时间
        XSprite sprite_shuaxin = new XSprite(ResDefine.SelectView.SELECT_SHUAXINSHIJIAN_TEXT);
        sprite_shuaxin.setAnchorPoint(0, 0.5f);
        sprite_shuaxin.setPos(-bg.getWidth() * 0.5f + 44, sprite_menpiaobuzu.getPosY() + sprite_shuaxin.getHeight());
        bg.addChild(sprite_shuaxin);
        
        // 时间
        Debug.logd("GOLD_TICKET_TIPS", "time_init = " + getTime());
        // Created during init, which the constructor runs, so cycle can update it from the first
        // frame.
        label_time = new XLabelAtlas(48, ResDefine.SummaryView.SUMMARY_SHUZI_TEXT, getTime(), 13);
        label_time.setScale(0.85f);
        label_time.setAnchorPoint(0, 0.5f);
        label_time.setPos(sprite_shuaxin.getPosX() + sprite_shuaxin.getWidth() + 13, sprite_shuaxin.getPosY());
        bg.addChild(label_time);
        
        String btn_image = ResDefine.SelectView.SELECT_HUOQUMENPIAO_BTN;
        
        // With SWINDLE_CUSTOMER set, the button uses the alternative image and no price sprite is
        // added; otherwise the price sprite goes onto the left ticket near its left edge.
        if (ConfigUtils.SWINDLE_CUSTOMER) {
        	btn_image = ResDefine.SelectView.SELECT_HUOQUMENPIAO0_BTN;
        } else {
        	XSprite price = new XSprite(ResDefine.SelectView.SELECT_2YUAN);
            price.setAnchorPoint(0, 0);
            price.setPos(-sprite_left.getWidth() * 0.5f + 12, -sprite_left.getHeight() * 0.5f + price.getHeight() * 0.5f + 4);
            sprite_left.addChild(price);
        }
        
        // 按钮
        btn_get = XButton.createImgsButton(btn_image);
        btn_get.setActionListener(this);
        buttons.addButton(btn_get);
        btn_get.setPos(-btn_get.getWidth() * 0.5f, bg.getHeight() * 0.5f - btn_get.getHeight() - 1);
        bg.addChild(btn_get);
    }
	
}
