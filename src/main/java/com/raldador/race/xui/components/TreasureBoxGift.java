/*
 * Shows a modal gift-box offer. Once the factory check passes, init loads the award list from the
 * box's data file, sets the payment item to 8, and builds a panel with close and get buttons that
 * are enabled only after the scale-in finishes. Pressing get starts a payment. On success the
 * awards are granted through getItem, a StoryLayer for the paid item is pushed, and the box closes
 * by the same path as the close button. That path notifies the optional listener with a null event
 * and removes the layer. A failed payment takes the close path as well.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSprite;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.ResDefine;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.HomeView;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.UIHelper;
import com.raldador.tools.XDReader;

import java.util.ArrayList;

public class TreasureBoxGift extends ComponentBase implements XActionListener {
    XSprite bg = null;

    XButtonGroup buttons = new XButtonGroup();
    XButton btn_close = null;
    XButton btn_get = null;

    /**
     * Filled once in init from the data file, one AwardInfo per record, and read only by getItem.
     */
    ArrayList<AwardInfo> award_list = new ArrayList<AwardInfo>();

    String file_path = null;
    String title_text = null;

    /**
     * Selects the grant behaviour in getItem, where only the value 1 grants anything.
     */
    private int type = 0;
    XActionListener listener = null;

    private int fee_index = -1;

    /**
     * Returns null, meaning no offer, once UIHelper.currentBestCarId() is 5 or more; callers must
     * check for null.
     */
    public static TreasureBoxGift create(int type) {
        if (UIHelper.currentBestCarId() >= 5) return null;

        return new TreasureBoxGift(type);
    }

    @Override
    public void init() {
        super.init();

        file_path = ResDefine.GiftPackage.GIFT_TREASURE_BOX_14B_DATA;

        XDReader reader = XDReader.create(file_path);
        // giftCreate is called on the same reader once per record, so the list length equals
        // getRecordCount().
        for (int i = 0; i < reader.getRecordCount(); i++) {
            AwardInfo info = AwardInfo.giftCreate(reader);
            award_list.add(info);
        }

        // A non-negative index makes btn_get start a payment for item 8 instead of granting the
        // awards directly.
        fee_index = 8;

        float centerX = ScreenManager.sharedScreenManager().getCenterX();
        float centerY = ScreenManager.sharedScreenManager().getCenterY();
        XColorRect bg = new XColorRect(0, 0
                , (int) ScreenManager.sharedScreenManager().getWidth(), (int) ScreenManager.sharedScreenManager().getHeight(), 0xFF000000);
        addChild(bg);
        bg.setAlpha(0.75f);

        this.bg = new XSprite(ResDefine.GiftPackage.TEASUREBOX_LIHE_BG);
        this.bg.setPos(centerX, centerY);
        addChild(this.bg);

        btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
        btn_close.setActionListener(this);
        btn_close.setPos(this.bg.getWidth() * 0.5f - btn_close.getWidth() * 4, -this.bg.getHeight() * 0.5f + btn_close.getHeight() + 6);
        btn_close.setTouchRangeScale(1.6f);
        buttons.addButton(btn_close);
        this.bg.addChild(btn_close);


        String get_text = ResDefine.SummaryView.SUMMARY_GOUMAI_BTN;

        if (ConfigUtils.SWINDLE_CUSTOMER) {
            get_text = ResDefine.SummaryView.SUMMARY_LINGQU_BTN;
        } else {
            XSprite j = new XSprite(ResDefine.GiftPackage.TEASUREBOX_JIAGE_TEXT);
            j.setAnchorPoint(0, 1);
            j.setPos(-this.bg.getWidth() * 0.5f + j.getWidth() * 0.5f + 15, this.bg.getHeight() * 0.5f - j.getHeight() * 1.4f);
            this.bg.addChild(j);
        }

        btn_get = XButton.createImgsButton(get_text);
        btn_get.setActionListener(this);
        btn_get.setScale(0.91f);
        btn_get.setTouchRangeScale(0.91f);
        btn_get.setPos(-btn_get.getWidth() * 0.5f + 14, this.bg.getHeight() * 0.5f -btn_get.getHeight() - 5);
        buttons.addButton(btn_get);
        this.bg.addChild(btn_get);

        // Buttons stay disabled until the 0.3 s scale from 0 to 1 completes, so a tap during the
        // animation cannot start a payment.
        buttons.setEnableOnAllButtons(false);

        this.bg.setScale(0.0f);
        XFiniteTimeMotion zoom = new XScaleTo(0.3f, 1.0f);
        zoom.setDelegate(new XMotionDelegate() {
            @Override
            public void onMotionFinish(XMotion xMotion, XMotionNode xMotionNode) {
                buttons.setEnableOnAllButtons(true);
            }
        });
        this.bg.runMotion(zoom);

    }

    public TreasureBoxGift(int type) {
        // type is stored before init, but only getItem reads it later.
        this.type = type;
        init();
    }

    @Override
    public void cycle(float deltaTime) {
        super.cycle(deltaTime);
        if (null != buttons) buttons.cycle();
    }

    @Override
    public boolean handleEvent(XMotionEvent event) {
        if (super.handleEvent(event))
            return true;

        if (null != buttons && buttons.handleEvent(event))
            return true;

        // modal layer: swallow every event
        return true;
    }

    @Override
    public void actionPerformed(XActionEvent event) {
        if (event.getSource() == btn_close) {
            Debug.logd("RACE_TREASUREBOX", "btn_close");
            // The listener is optional; when set, it receives a null event rather than an
            // XActionEvent, so it must handle null.
            if (listener != null) listener.actionPerformed(null);
            this.removeFromParent();
        } else if (event.getSource() == btn_get) {
            Debug.logd("RACE_TREASUREBOX", "btn_get");
            if (fee_index < 0) {
                getItem();
            } else {
                RaldadorPay.getInstance().pay(fee_index, new RaldaDorPayCallback() {
                    // A failed payment closes the box through the close-button branch, which
                    // notifies the listener.
                    @Override
                    public void onFaild(int item_index) {
                        //购买失败
                        actionPerformed(new XActionEvent(btn_close));
                    }

                    @Override
                    public void onSuccess(int item_index) {
                        Debug.logd("race_item_gift", "index " + item_index);
                        // Awards are granted first, then the story layer is added and this box
                        // closes through the close branch, so the story layer stays on screen
                        // after the box is removed.
                        getItem();
                        StoryLayer layer = StoryLayer.create(GameSettings.instance().getStoryTips(item_index), new XActionListener() {
                            @Override
                            public void actionPerformed(XActionEvent xActionEvent) {
                                // Ids with bit 0x02000000 set (e.g. 0x02000003), or exactly 6,
                                // switch the game state to a new HomeView; a null event or any
                                // other id takes the else branch.
                                if (xActionEvent != null && ((xActionEvent.getId() & 0x02000000) != 0
                                        || xActionEvent.getId() == 6)) {
                                    RaceActivity.getInstance().changeGameState(new HomeView());
                                } else {
                                    actionPerformed(new XActionEvent(btn_close));
                                }
                            }
                        });
                        getXGS().addComponent(layer);
                        actionPerformed(new XActionEvent(btn_close));
                    }
                });
            }
        }
    }

    private void getItem() {
        // Only type 1 grants awards, skipping any for which alreadyGiveToUser() returns true; for
        // other types the method does nothing.
        switch (type) {
            case 1:
                for (AwardInfo info : award_list) {
                    if (!info.alreadyGiveToUser()) {
                        info.giveItToPlayer();
                    }
                }
                break;
        }
    }

    /**
     * Optional; if it is never set, the close path notifies no one.
     */
    public void setXActionListener(XActionListener listener) {
        this.listener = listener;
    }
}
