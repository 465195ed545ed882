/*
 * Pops up a modal offer after a gold-mode race that lets the player pay to multiply that race's
 * gold by ten. The static factory decides whether to show it at all. The constructor stores the
 * GameResult and builds the scene, whose buttons stay disabled until the pop-in scale finishes.
 * Per-frame cycle and touch handling forward to the shared button group, which calls back
 * actionPerformed. A paid success, a failed payment and the close button all end in the same path:
 * the result goes to a BeyondLayer or, failing that, a SummaryLayer, and this layer removes
 * itself.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.GameResult;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class GoldTimes10 extends ComponentBase implements XActionListener {
    XButtonGroup buttons = new XButtonGroup();

    XButton btn_close = null;
    XButton btn_time = null;

    private GameResult result = null;


    /**
     * Returns null, meaning no offer is shown, when the race was not in GOLD_MODE, or when
     * POP_GIFT_DELAY is on and UserData reports the FIRST_GOLD_GAME teaching step as not done;
     * callers must check for null before adding it.
     */
    public static GoldTimes10 Create(GameResult res)
    {
        if(res.gameMode != GameResult.GOLD_MODE || (ConfigUtils.POP_GIFT_DELAY && !UserData.instance().isGameTeach(ResDefine.GameTeach.FIRST_GOLD_GAME))){
            return null;
        }

        return new GoldTimes10(res);
    }

    @Override
    public void init() {
        super.init();

        float centerX = ScreenManager.sharedScreenManager().getCenterX();
        float centerY = ScreenManager.sharedScreenManager().getCenterY();
        // A full-screen black rectangle at 75% alpha dims whatever lies behind the popup.
        XColorRect bg = new XColorRect(0, 0
                , (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), 0xFF000000);
        addChild(bg);
        bg.setAlpha(0.75f);

        XSprite spr_bg = new XSprite(ResDefine.GiftPackage.HJS_BG);
        spr_bg.setPos(centerX, centerY + 30);
        addChild(spr_bg);

        XSprite ren = new XSprite(ResDefine.StoryView.ROLE_2);
        ren.setAnchorPoint(0, 1);
        ren.setPos(-spr_bg.getWidth() * 0.5f - 50, spr_bg.getHeight() * 0.5f - 13);
        spr_bg.addChild(ren);

        btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
        btn_close.setActionListener(this);
        btn_close.setPos(spr_bg.getWidth() * 0.5f - btn_close.getWidth() * 1.8f - 5 , -spr_bg.getHeight() * 0.5f + btn_close.getHeight() - 2);
        btn_close.setTouchRangeScale(2.5f);
        buttons.addButton(btn_close);
        spr_bg.addChild(btn_close);

        String fanbei = ResDefine.GiftPackage.HJS_FANBEI;
        // With SWINDLE_CUSTOMER set, the buy button uses the HJS_FANBEI2 image and no price text
        // sprite is added; otherwise the default image is used and the price text is placed on the
        // panel.
        if(ConfigUtils.SWINDLE_CUSTOMER){
            fanbei = ResDefine.GiftPackage.HJS_FANBEI2;
        }else{
            XSprite pirce_text = new XSprite(ResDefine.GiftPackage.HJS_JIAGE_TEXT);
            pirce_text.setPos(200, 72);
            spr_bg.addChild(pirce_text);
        }
        btn_time = XButton.createImgsButton(fanbei);
        btn_time.setPos(-22, spr_bg.getHeight() * 0.5f -btn_time.getHeight() -8);
        btn_time.setActionListener(this);
        buttons.addButton(btn_time);
        spr_bg.addChild(btn_time);

        // Reads result.gold, so result must already be set when init runs; the two labels show the
        // current amount and ten times it, e.g. 35 and 350.
        int current = result.gold;

        XLabelAtlas curScoreLabel = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT, "" + current, 11);
        curScoreLabel.setAnchorPoint(0.5f, 1);
        curScoreLabel.setPos(106, -30);
        spr_bg.addChild(curScoreLabel);

        XLabelAtlas targetScoreLabel = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT, "" + current * 10, 11);
        targetScoreLabel.setAnchorPoint(0.5f, 1);
        targetScoreLabel.setPos(158, targetScoreLabel.getHeight());
        spr_bg.addChild(targetScoreLabel);

        // Buttons stay disabled while the panel scales from 0 to 1.1 and back to 1.0 (0.3 s in
        // total); the motion delegate re-enables them, so taps during the animation do nothing.
        buttons.setEnableOnAllButtons(false);

        spr_bg.setScale(0.0f);
        XSequence zoom = new XSequence(new XScaleTo(0.2f, 1.1f), new XScaleTo(0.1f, 1.0f));
        zoom.setDelegate(new XMotionDelegate() {
            @Override
            public void onMotionFinish(XMotion xMotion, XMotionNode xMotionNode) {
                buttons.setEnableOnAllButtons(true);
            }
        });
        spr_bg.runMotion(zoom);
    }

    public GoldTimes10(GameResult res)
    {
        // Assigned before init() because init dereferences result to build the gold labels.
        this.result = res;
        init();
    }

    @Override
    public void cycle(float deltaTime) {
        super.cycle(deltaTime);
        if(null != buttons) buttons.cycle();
    }

    @Override
    public boolean handleEvent(XMotionEvent event) {
        // Child components get the touch first, then the button group, which dispatches clicks to
        // actionPerformed.
        if (super.handleEvent(event))
            return true;

        if (null != buttons && buttons.handleEvent(event))
            return true;

        // modal layer: swallow every event
        return true;
    }

    @Override
    public void actionPerformed(XActionEvent event) {
        if(event.getSource() == btn_time){
            Debug.logd("RACE_10TIMESGOLD", "btn_time");
            // Item index 7 goes to the pay service; both callbacks finish by replaying a
            // close-button event, so the player always moves on to the next layer.
            RaldadorPay.getInstance().pay(7, new RaldaDorPayCallback() {
                @Override
                public void onSuccess(int item_index) {
                    // Order matters: the bonus is computed from the unmultiplied gold before
                    // result.gold is scaled. With 120 gold, 1080 is added to the saved total and
                    // result.gold becomes 1200, which is what the following layer receives.
                    UserData.instance().addGold(result.gold * 9);
                    result.gold *= 10;
                    actionPerformed(new XActionEvent(btn_close));

                }

                @Override
                public void onFaild(int item_index) {
                    actionPerformed(new XActionEvent(btn_close));
                }
            });
        }else if(event.getSource() == btn_close){
            // BeyondLayer.create may return null, in which case a SummaryLayer is shown instead;
            // the next layer is added before this one leaves its parent.
            BeyondLayer layer = BeyondLayer.create(result);
            if(layer == null){
                getXGS().addComponent(new SummaryLayer(result));
            }else{
                getXGS().addComponent(layer);
            }
            this.removeFromParent();
        }
    }
}
