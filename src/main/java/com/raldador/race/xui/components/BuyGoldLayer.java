/*
 * Modal gold shop layer: init dims the screen and pops in a background holding five purchase
 * buttons, a close button and the player's current gold, with input off until the pop-in finishes.
 * A buy button records its package index in fee_index and starts a payment with this layer as the
 * callback. onSuccess then runs close(), whose shrink animation ends by handing the listener an
 * event carrying that index, or null when the close button was used. createButton builds each
 * package button from RaldadorPay's gold count and price tables, and cycle and handleEvent feed
 * the shared button group.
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
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ScreenManager;

/**
 * 充值界面
 */
public class BuyGoldLayer extends ComponentBase implements XActionListener, RaldaDorPayCallback {

    XSprite bg = null;
    XButtonGroup buttons = new XButtonGroup();
    XButton[] btn_buy = new XButton[5];
    /**
     * Per-button x offsets from the background's left edge, indexed like btn_buy: the first two
     * are on the upper row and the last three on the lower row.
     */
    float[] f_btn_x = { 125, 345, 22, 232, 442 };
    /**
     * Row offsets from the background's top edge; row 0 holds buttons 0 and 1, row 1 holds buttons
     * 2, 3 and 4.
     */
    float[] f_btn_y = { 70, 192 };
    XButton btn_close = null;
    XLabelAtlas label_now_gold = null;
    XActionListener listener = null;

    /**
     * Package index of the payment in progress; -1 means the layer is closing without a purchase,
     * which makes close() hand the listener null.
     */
    private int fee_index = -1;

    public BuyGoldLayer(XActionListener listener) {
        this.listener = listener;
        init();
    }

    @Override
    public void actionPerformed(XActionEvent event) {
        // Buy button i always pays package i, and fee_index is stored before pay() so that
        // onSuccess, which calls close(), reports the right package.
        if (event.getSource() == btn_buy[0]) {
            fee_index = 0;
            RaldadorPay.getInstance().pay(0, this);
        } else if (event.getSource() == btn_buy[1]) {
            fee_index = 1;
            RaldadorPay.getInstance().pay(1, this);
        } else if (event.getSource() == btn_buy[2]) {
            fee_index = 2;
            RaldadorPay.getInstance().pay(2, this);
        } else if (event.getSource() == btn_buy[3]) {
            fee_index = 3;
            RaldadorPay.getInstance().pay(3, this);
        } else if (event.getSource() == btn_buy[4]) {
            fee_index = 4;
            RaldadorPay.getInstance().pay(4, this);
        } else if (event.getSource() == btn_close) {
            // 防止连点
            buttons.setEnableOnAllButtons(false);
            // Reset so that a package tapped earlier but never paid is not reported by close().
            fee_index = -1;
            close();
        }
    }

    public void close() {
        // Grows the background to 1.1 and then shrinks it to 0; the listener is told and the layer
        // detached only when that motion ends.
        XSequence seq = new XSequence(new XScaleTo(0.1f, 1.1f), // .
                new XScaleTo(0.2f, 0)); // .
        seq.setDelegate(new XMotionDelegate() {
            @Override
            public void onMotionFinish(XMotion motion, XMotionNode node) {
                if (listener != null) {
                	XActionEvent event = null;
                	// An event with the package index means a completed purchase; null means the
                	// layer was dismissed.
                	if(fee_index >= 0) {
                		event = new XActionEvent(fee_index);
                	}
                    listener.actionPerformed(event);
                }
                removeFromParent();
            }
        });
        bg.runMotion(seq);
    }

    /**
     * 创建购买金币按钮
     * @param btn_type
     *            按钮类型 0或1
     * @param btn_file
     *            图标文件
     * @param gold_count
     *            金币数量
     * @param price
     *            价格
     * @return 按钮对象
     */
    public XButton createButton(int btn_type, String btn_file, int gold_count,
            int price) {
        // Stays null for any btn_type other than 0 or 1.
        XButton btnNew = null;
        XSprite iconDaoJu = new XSprite(btn_file); // 道具图标
        XSprite sxj = null;
        XLabelAtlas label_add_gold = new XLabelAtlas(48,
                ResDefine.BuyGoldView.JIFEI_JINBI,
                gold_count + "", 10);
        label_add_gold.setScale(0.95f);
        label_add_gold.setAnchorPoint(0, 0.5f);
        // Price group: the price digits followed by the currency sprite placed right after them,
        // with a content size equal to both widths combined so it can be centred as one block.
        XNode label_shoujia = new XNode();
        label_shoujia.init();
        XLabelAtlas label_shoujia_word = new XLabelAtlas(48,
                ResDefine.BuyGoldView.JIFEI_SHOUJIA,
                price + "", 10);
        label_shoujia_word.setAnchorPoint(0, 0.5f);
        label_shoujia_word.setPos(0, -4);
        label_shoujia.addChild(label_shoujia_word);
        XSprite label_fuhao = new XSprite(ResDefine.BuyGoldView.JIFEI_FUHAO);
        label_fuhao.setAnchorPoint(0, 0.5f);
        label_fuhao.setPos(label_shoujia_word.getWidth(), label_shoujia_word.getPosY());
        label_shoujia.addChild(label_fuhao);
        int w = label_fuhao.getWidth();
        label_shoujia.setContentSize(label_shoujia_word.getWidth() + w,
                label_fuhao.getHeight());
        // Only type 1 buttons show sxj; prices 20 and 29 share one sprite.
        switch (price) {
        case 10:
        	sxj = new XSprite(ResDefine.BuyGoldView.JIFEI_10);
            break;
        case 14:
        	sxj = new XSprite(ResDefine.BuyGoldView.JIFEI_15);
            break;
        case 20:
        case 29:
        	sxj = new XSprite(ResDefine.BuyGoldView.JIFEI_30);
            break;
        }

        // Every button joins the button group, which routes touches and enabling, and is drawn as
        // a child of bg, so the positions init sets later are relative to the background.
        switch (btn_type) {
        case 0:
            btnNew = XButton
                    .createImgsButton(ResDefine.BuyGoldView.JIFEI_BG1);
            btnNew.setTouchRangeScale(0.9f);
            btnNew.setActionListener(this);
            buttons.addButton(btnNew);
            bg.addChild(btnNew);

            // Icon sits 12 px in from the button's left edge and is vertically centred.
            iconDaoJu.setPos(iconDaoJu.getWidth() * 0.5f + 12, btnNew.getHeight() * 0.5f);
            btnNew.addChild(iconDaoJu);

            // Gold count starts just right of the icon and is pulled 15 px left for counts of
            // 100000 or more; shorter counts such as 50000 get the unshifted position set just
            // below.
            label_add_gold.setPos(iconDaoJu.getPosX()
                    + iconDaoJu.getWidth() * 0.5f - 15,
                    iconDaoJu.getPosY() - label_add_gold.getHeight()
                    * 0.5f - 3);
            if(gold_count<100000){
                label_add_gold.setPos(iconDaoJu.getPosX()
                        + iconDaoJu.getWidth() * 0.5f,
                        iconDaoJu.getPosY() - label_add_gold.getHeight()
                        * 0.5f - 3);  
            }
            
            btnNew.addChild(label_add_gold);

            // Centres the price group on the gold label, x = goldX + (goldW - priceW) / 2, so a
            // 100 px label over a 40 px price moves it 30 px in; vertically it sits half their
            // combined heights plus 17 px away.
            label_shoujia.setPos(label_add_gold.getPosX() + (label_add_gold.getWidth() - label_shoujia.getWidth()) * 0.5f,
                    label_add_gold.getPosY() + (label_add_gold.getHeight() + label_shoujia.getHeight()) * 0.5f + 17);
            btnNew.addChild(label_shoujia);
            break;
        case 1:
            btnNew = XButton
                    .createImgsButton(ResDefine.BuyGoldView.JIFEI_BG2);
            btnNew.setTouchRangeScale(0.9f);
            btnNew.setActionListener(this);
            buttons.addButton(btnNew);
            bg.addChild(btnNew);

            // Type 1 adds sxj near the corner and lifts the icon, and leaves a 10 px gap before
            // the price group instead of 17.
            sxj.setPos(sxj.getWidth() * 0.5f + 63, sxj.getHeight() * 0.5f + 8);
            btnNew.addChild(sxj);

            iconDaoJu
                    .setPos(iconDaoJu.getWidth() * 0.5f + 12, iconDaoJu.getHeight()
                            * 0.8f + 10);
            btnNew.addChild(iconDaoJu);

            label_add_gold.setPos(iconDaoJu.getPosX()
                    + iconDaoJu.getWidth() * 0.5f - 10,
                    iconDaoJu.getPosY() - label_add_gold.getHeight()
                            * 0.5f + 4);
            btnNew.addChild(label_add_gold);

            label_shoujia.setPos(label_add_gold.getPosX() + (label_add_gold.getWidth() - label_shoujia.getWidth()) * 0.5f,
                    label_add_gold.getPosY() + (label_add_gold.getHeight() + label_shoujia.getHeight()) * 0.5f + 10);
            btnNew.addChild(label_shoujia);
            break;
        }

        return btnNew;
    }

    /**
     * Buttons are ticked every frame through the group.
     */
    public void cycle(float dt) {
        super.cycle(dt);
        if (buttons != null) {
            buttons.cycle();
        }
    }

    /**
     * Public so callers can refresh the shown gold after it changes; the label only exists once
     * init has run.
     */
    public void freshNowGold() {
        label_now_gold.setString(UserData.instance().getGold() + "");
    }

    @Override
    public boolean handleEvent(XMotionEvent event) {
        // Super sees the event first, and the button group gets it only when super does not handle
        // it; true is returned either way, so every event counts as handled here.
        if (!super.handleEvent(event)) {
            if (buttons != null && buttons.handleEvent(event)) {
            }
        }
        return true;
    }

    public void init() {
        super.init();
        float x = ScreenManager.sharedScreenManager().getCenterX();
        float y = ScreenManager.sharedScreenManager().getCenterY();
        // Full-screen black rect at 75% alpha behind the panel.
        XColorRect mask = new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), 0xFF000000);
        addChild(mask);
        mask.setAlpha(0.75f);

        // 背景
        bg = new XSprite(ResDefine.BuyGoldView.JIFEI_BG);
        bg.setPos(x, y);
        addChild(bg);
        for (int i = 0; i < btn_buy.length; i++) {
            // i / 2 gives rows 0, 0, 1, 1, 2; capping at 1 puts button 4 on the lower row.
            int line = (i / 2 > 1) ? 1 : i / 2;
            
            // Upper-row buttons are always type 0; the lower row is type 1 unless the
            // FIRST_CHARGE_AWARD count is above zero.
            int btn_type = 1;
            if(UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD)>0) {
            	btn_type = 0;
            }
            if(i < 2) {
            	btn_type = 0;
            }
            
            // Converts the offsets from the background's top-left corner to coordinates about its
            // centre, because the buttons are children of bg.
            float btn_x = -bg.getWidth() * 0.5f + f_btn_x[i];
            float btn_y = -bg.getHeight() * 0.5f + f_btn_y[line];
            String btn_file = ResDefine.DailyView.DAILY_COIN_2;
            // Icon tier from the package's gold amount: up to 120000 gets COIN_1, up to 345000
            // COIN_2, anything larger COIN_3; for example, 200000 falls in the middle tier.
            if(RaldadorPay.BUY_GOLD_COUNT[i] <= 100000 + 20000) {
            	btn_file = ResDefine.DailyView.DAILY_COIN_1;
            } else if(RaldadorPay.BUY_GOLD_COUNT[i] <= 300000 + 45000) {
            	btn_file = ResDefine.DailyView.DAILY_COIN_2;
            } else {
            	btn_file = ResDefine.DailyView.DAILY_COIN_3;
            }
            btn_buy[i] = createButton(btn_type, btn_file,
            		RaldadorPay.BUY_GOLD_COUNT[i], RaldadorPay.FEE_MONEY[i]);
            btn_buy[i].setPos(btn_x, btn_y);
            
        }

        // 关闭
        btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
        btn_close.setPos(bg.getWidth() * 0.5f - 57, -bg.getHeight() * 0.5f + 30);
        // Touch area doubled for the small close icon.
        btn_close.setTouchRangeScale(2.0f);
        btn_close.setActionListener(this);
        buttons.addButton(btn_close);
        bg.addChild(btn_close);

        // 当前金币
        label_now_gold = new XLabelAtlas(48,
                ResDefine.Common.JIDI_JINBI2_TEXT,
                UserData.instance().getGold() + "", 10);
        label_now_gold.setColor(0xFFFFFFFF);
        label_now_gold.setAnchorPoint(0, 0.5f);
        label_now_gold.setPos(bg.getWidth() * 0.5f - 164,
                bg.getHeight() * 0.5f - label_now_gold.getHeight() * 1.5f - 6);
        bg.addChild(label_now_gold);

        // 动作
        bg.setScale(0);
        XSequence seq = new XSequence(new XScaleTo(0.2f, 1.1f), // .
                new XScaleTo(0.1f, 1.0f)); // .
        buttons.setEnableOnAllButtons(false);
        seq.setDelegate(new XMotionDelegate() {
            @Override
            public void onMotionFinish(XMotion motion, XMotionNode node) {
                buttons.setEnableOnAllButtons(true);
            }
        });
        bg.runMotion(seq);
    }

	@Override
	public void onSuccess(int fee_index) {
		// Disabling first stops another purchase or close tap while the closing animation plays;
		// close() then reports the fee_index recorded at the tap.
		if(buttons != null) {
    		buttons.setEnableOnAllButtons(false);
    	}
		close();
	}

	@Override
	public void onFaild(int fee_index) {
	}
}
