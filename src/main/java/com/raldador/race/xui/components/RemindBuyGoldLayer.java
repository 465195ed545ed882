/*
 * Shows a modal prompt when the player lacks gold for a purchase costing cost_money. It picks one
 * of two gold packages from the shortfall, shows that package's gold amount and a buy button, and
 * offers a service button and a close button. Buying goes through RaldadorPay with this object as
 * the callback. A successful payment or the close button runs close(), which shrinks the panel and
 * then either opens a BuyGoldLayer or reports fee_index to the caller's listener before removing
 * the layer. fee_index therefore carries the outcome: -1 after closing, otherwise the package
 * index chosen in init.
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

import android.graphics.Rect;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class RemindBuyGoldLayer extends ComponentBase implements XActionListener, RaldaDorPayCallback {
    XSprite bg = null;

    XButtonGroup buttons = new XButtonGroup();
    XButton btn_service = null;
    XButton btn_enter = null;
    XButton btn_close = null;

    /**
     * The caller's listener, which may be null; close() either notifies it with the outcome or
     * passes it on to a BuyGoldLayer.
     */
    XActionListener listener = null;
    int cost_money = -1;
    int fee_index = -1;

    /**
     * When true, closing without buying opens a BuyGoldLayer instead of notifying the listener; it
     * starts as the inverse of POP_ONCE_ONLY and isShowBuyGold can override it.
     */
    protected boolean pop_up_buy_gold = !ConfigUtils.POP_ONCE_ONLY;

    /**
     * Fields are set before init() because init reads cost_money to choose the package.
     */
    public RemindBuyGoldLayer(XActionListener listener, int cost_money) {
        super();
        this.listener = listener;
        this.cost_money = cost_money;
        init();
    }

    @Override
    public void init() {
        super.init();
        // This is the shortfall between the price and the current gold. Package 3 is chosen only
        // when the shortfall is positive and no larger than BUY_GOLD_COUNT[3]. Otherwise package 4
        // is used, including when the player already has enough gold. E.g. a cost of 5000 with
        // 3000 gold gives 2000, which picks 3 if BUY_GOLD_COUNT[3] is at least 2000.
        int dval = cost_money - UserData.instance().getGold();

        if(dval > 0 && dval <= RaldadorPay.BUY_GOLD_COUNT[3]){
            fee_index = 3;
        }
        if(fee_index < 0){
            fee_index = 4;
        }

        float centerX = ScreenManager.sharedScreenManager().getCenterX();
        float centerY = ScreenManager.sharedScreenManager().getCenterY();
        XColorRect bg = new XColorRect(0, 0
                , (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), 0xFF000000);
        addChild(bg);
        bg.setAlpha(0.75f);

        this.bg = new XSprite(ResDefine.RemindBuyGoldView.REMIND_BG);
        this.bg.setPos(centerX, centerY);
        addChild(this.bg);


        btn_service = XButton.createImgsButton(ResDefine.RemindBuyGoldView.REMIND_KEFU);
        btn_service.setPos(-this.bg.getWidth() * 0.5f + 20 - 1, -this.bg.getHeight() * 0.5f + 17 - 1);
        btn_service.setActionListener(this);
        buttons.addButton(btn_service);
        this.bg.addChild(btn_service);

        btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
        btn_close.setPos(this.bg.getWidth() * 0.5f - btn_close.getWidth() * 1.5f - 15, -this.bg.getHeight() * 0.5f + btn_close.getHeight() * 0.5f + 13);
        btn_close.setActionListener(this);
        btn_close.setTouchRangeScale(2.5f);

        buttons.addButton(btn_close);
        this.bg.addChild(btn_close);

        XSprite ren = new XSprite(ResDefine.RemindBuyGoldView.REMIND_REN);
        ren.setScale(0.8f);
        // While the FIRST_CHARGE_AWARD count is zero or below, the character is clipped to its top
        // 302 pixels, leaving room for the first-charge banner; otherwise 368 pixels show. The
        // same test drives the banner's visibility and where the price text goes.
        if(UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD) <= 0){
            ren.setClipRect(new Rect((int)(-ren.getWidth() * 0.5f), (int)(-ren.getHeight() * 0.5f)
                        , (int)(ren.getWidth() * 0.5f), (int)(-ren.getHeight() * 0.5f) + 302));
        }else {
            ren.setClipRect(new Rect((int)(-ren.getWidth() * 0.5f), (int)(-ren.getHeight() * 0.5f)
                        , (int)(ren.getWidth() * 0.5f), (int)(-ren.getHeight() * 0.5f) + 368));
        }

        ren.setPos(-ren.getWidth() * 0.5f + 20 + 27, -11);
        this.bg.addChild(ren);

        XSprite spr_text = new XSprite(ResDefine.RemindBuyGoldView.REMIND_TEXT);
        // The character's right edge, used to place the text sprite directly beside it.
        float maxx = ren.getPosX() + ren.getWidth() * 0.5f;
        spr_text.setPos(maxx + spr_text.getWidth() * 0.5f, -10);
        this.bg.addChild(spr_text);

        XSprite j_ico = new XSprite(ResDefine.RemindBuyGoldView.REMIND_JINBI);
        j_ico.setPos(-j_ico.getWidth() * 1.2f, j_ico.getHeight() * 0.75f);
        spr_text.addChild(j_ico);

        // Shows the gold amount of the package chosen above, BUY_GOLD_COUNT[fee_index].
        XLabelAtlas label_value = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT, "" + RaldadorPay.BUY_GOLD_COUNT[fee_index], 11);
        label_value.setAnchorPoint(0,0.5f);
        label_value.setPos(j_ico.getPosX() + j_ico.getWidth() * 0.5f, j_ico.getPosY() );
        spr_text.addChild(label_value);

        XSprite shoucidali = new XSprite(ResDefine.RemindBuyGoldView.REMIND_SHOUCIDALI);
        shoucidali.setAnchorPoint(0,1);
        shoucidali.setPos(-this.bg.getWidth() * 0.5f + 12, this.bg.getHeight() * 0.5f -21);
        this.bg.addChild(shoucidali);
        shoucidali.setVisible(UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD) <= 0);

        String goumai = ResDefine.RemindBuyGoldView.REMIND_GOUMAI;
        if(ConfigUtils.SWINDLE_CUSTOMER) goumai = ResDefine.BaseRes.GAME_GIVEUP_BTN04;
        btn_enter = XButton.createImgsButton(goumai);
        btn_enter.setPos(this.bg.getWidth() * 0.5f -btn_enter.getWidth() - 14, this.bg.getHeight() * 0.5f - btn_enter.getHeight() - 14);
        btn_enter.setActionListener(this);
        buttons.addButton(btn_enter);
        this.bg.addChild(btn_enter);

        // Price text is added only when SWINDLE_CUSTOMER is off, and package 3 gets its own
        // REMIND_14_TEXT2 image.
        if(!ConfigUtils.SWINDLE_CUSTOMER){
            String shuzi = ResDefine.RemindBuyGoldView.REMIND_TEXT2;
            if(fee_index == 3){
                shuzi =  ResDefine.RemindBuyGoldView.REMIND_14_TEXT2;
            }
            XSprite text = new XSprite(shuzi);
            text.setAnchorPoint(0,1);
            if(UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD) <= 0){
                text.setPos(-this.bg.getWidth() * 0.5f + 18, shoucidali.getPosY() - shoucidali.getHeight() + 4);
            }else{
                text.setPos(-this.bg.getWidth() * 0.5f + 18, this.bg.getHeight() * 0.5f -18);
            }
            this.bg.addChild(text);
        }

        // Pop-in from scale 0 to 1.1 and back to 1.0; the buttons stay enabled during it.
        this.bg.setScale(0.0f);
        XSequence zoom = new XSequence(new XScaleTo(0.2f, 1.1f), new XScaleTo(0.1f, 1.0f));
        this.bg.runMotion(zoom);
    }

    @Override
    public void cycle(float deltaTime) {
        super.cycle(deltaTime);

        if (buttons != null) buttons.cycle();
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

    /**
     * Takes effect only if called before the close animation finishes, since its delegate reads
     * the flag.
     */
    public void isShowBuyGold(boolean b){
        pop_up_buy_gold = b;
    }

    @Override
    public void actionPerformed(XActionEvent event) {
        if (event.getSource() == btn_service) {
            Debug.logd("RACE_REMINDBUY", "btn_service");
            // Opens a SetupLayer on top; this prompt stays open underneath.
            SetupLayer layer = new SetupLayer(1);
            getXGS().addComponent(layer);
        } else if (event.getSource() == btn_enter) {
            Debug.logd("RACE_REMINDBUY", "btn_enter");
            //跳转购买页面
            RaldadorPay.getInstance().pay(fee_index, this);

        } else if (event.getSource() == btn_close) {
            Debug.logd("RACE_REMINDBUY", "btn_close");
            // Marks the outcome as cancelled; close() reads this to choose between BuyGoldLayer
            // and the listener.
            fee_index = -1;
            close();
        }
    }

    private void close() {
        // Nulling the group makes cycle and handleEvent skip the buttons, so no further clicks are
        // processed during the shrink; touches are still swallowed.
        buttons = null;
        XSequence zoom = new XSequence(new XScaleTo(0.1f, 1.1f), new XScaleTo(0.2f, 0.0f));
        zoom.setDelegate(new XMotionDelegate() {
            @Override
            public void onMotionFinish(XMotion xMotion, XMotionNode xMotionNode) {
                // When cancelled with the pop-up enabled, the listener is handed to a new
                // BuyGoldLayer. Otherwise the listener gets an XActionEvent built from fee_index:
                // -1 if cancelled, or 3 or 4 after a payment.
                if(fee_index < 0 && pop_up_buy_gold){
                    //某些情况下不弹出第一次购买层
                    BuyGoldLayer layer = new BuyGoldLayer(listener);
                    getXGS().addComponent(layer);
                }else if(null != listener){
                    listener.actionPerformed(new XActionEvent(fee_index));
                }
                RemindBuyGoldLayer.this.removeFromParent();
            }
        });
        bg.runMotion(zoom);
    }

    @Override
    public void onSuccess(int item) {
        close();//付款成功，关闭本页面
    }

    @Override
    public void onFaild(int item) {
    }
}
