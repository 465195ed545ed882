/*
 * Gift package offer: the constructor turns the award string into AwardInfo records and keeps the
 * car id, and actionPerformed dispatches on event ids to payments, a gold purchase or the settings
 * layer. Paid packages come back through onSuccess, which hands out the items, shows a story layer
 * bound to the listener and removes this layer. Closing either opens BuyGoldLayer or notifies the
 * listener with null, depending on on_summary.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.motion.XSprite;

import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

import java.util.ArrayList;

/**
 * 礼包界面
 */
public class GiftPackageLayer extends ComponentBase implements XActionListener , RaldaDorPayCallback{

    XSprite bg = null;

    ArrayList<AwardInfo> award_list = new ArrayList<AwardInfo>();

    protected final int BTN_SERVICE = 5;

    protected final int BTN_GET_TYPE1 = 1;

    protected final int BTN_CLOSE = 2;

    protected final int BTN_GET_TYPE2 = 3;

    protected final int BTN_GET_TYPE29 = 4;

    protected int car_id = 0;
    protected int fee_index = -1;
    protected XActionListener listener = null;
    
    /**
     * When true, close() skips the gold shop; ConfigUtils.POP_ONCE_ONLY or hidePopupBuyGoldOnClose
     * sets it.
     */
    boolean on_summary = false;

    public GiftPackageLayer(String awardInfo, int car_id) {
        if (ConfigUtils.POP_ONCE_ONLY) {
            on_summary = true;
        }

        // One AwardInfo is created per record; a null reader leaves the list empty, so
        // giveItem2User then gives nothing.
        XDReader reader = XDReader.create(awardInfo);
        if (reader != null) {
            for (int i = 0; i < reader.getRecordCount(); i++) {
                AwardInfo info = AwardInfo.giftCreate(reader);
                award_list.add(info);
            }
        }

        this.car_id = car_id;
    }

    @Override
    public void actionPerformed(XActionEvent event) {
        if (event.getId() == BTN_SERVICE) {
            Debug.logd("RACE_GIFT", "btn_service");
            SetupLayer setting = new SetupLayer(1);
            getXGS().addComponent(setting);
        } else if (event.getId() == BTN_GET_TYPE1) {
            Debug.logd("RACE_GIFT", "btn_get_type1");
            RaldadorPay.getInstance().pay(8, this);
        } else if (event.getId() == BTN_GET_TYPE2) {
            // 金币购买
            if (UserData.instance().addGold(-345000)) {
                giveCar2User();

                giveToUser();

                 Debug.logToServer("carBox(1," + car_id + ")");
                
            } else {
                // Not enough gold: with MM_OFFICAL a reminder layer opens whose listener re-runs
                // this branch when it returns an event id above 0; otherwise payment 3 starts, and
                // a successful payment also re-runs this branch.
                if(ConfigUtils.MM_OFFICAL){
                	RemindBuyGoldLayer rl = new RemindBuyGoldLayer(new XActionListener(){
						@Override
						public void actionPerformed(XActionEvent event) {
							if (event != null && event.getId() > 0) {
								GiftPackageLayer.this.actionPerformed(new XActionEvent(BTN_GET_TYPE2));
							}
						}
                	}, -1);
                	rl.isShowBuyGold(false);
                	
                	getXGS().addComponent(rl);
                }else{
                    RaldadorPay.getInstance().pay(3, this);
                }
            }

        } else if (event.getId() == BTN_GET_TYPE29) {
            Debug.logd("RACE_GIFT", "btn_get_type29");
            RaldadorPay.getInstance().pay(6, this);
        } else if (event.getId() == BTN_CLOSE) {
            close();
        }
    }

    /**
     * Both branches remove this layer; the listener has to be set through setXActionListener
     * beforehand for the next layer or the caller to receive anything.
     */
    protected void close() {
        if (!on_summary) {
            BuyGoldLayer layer = new BuyGoldLayer(listener);
            getXGS().addComponent(layer);
        }else{
            if(listener != null){
                listener.actionPerformed(null);
            }
        }
        removeFromParent();
    }

    protected void giveCar2User() {
        UserData.instance().unlockCar(car_id);
        UserData.instance().save();
    }

    protected void giveItem2User() {
        if (award_list != null) {
            for (AwardInfo info : award_list) {
                info.giveItToPlayer();
            }
        }
    }

    protected void giveToUser() {
        giveItem2User();

        // Story tips for a gold-bought car use index car_id + 9, so car 2 shows tips 11.
        StoryLayer layer = StoryLayer.create(GameSettings.instance().getStoryTips(car_id + 9), listener);
        getXGS().addComponent(layer);
        removeFromParent();
    }

    public void hidePopupBuyGoldOnClose(boolean b) {
        on_summary = b;
    }

	public void setXActionListener(XActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(int fee_index) {
		// Payment 3 re-enters the gold purchase path and payment 4 the BTN_GET_TYPE1 path;
		// payments 6 and 8 give the items and show the story tips with the same index as the
		// payment.
		if (fee_index == 3) {
        	actionPerformed(new XActionEvent(BTN_GET_TYPE2));
        } else {
			if (fee_index == 4) {
	    		actionPerformed(new XActionEvent(BTN_GET_TYPE1));
	    	} else if (fee_index == 6) {
	    		giveItem2User();
	    		
	    		StoryLayer layer = StoryLayer.create(GameSettings.instance().getStoryTips(fee_index), listener);
	            getXGS().addComponent(layer);
	            removeFromParent();
	    	} else if (fee_index == 8) {
	    		giveItem2User();
	    		
	    		StoryLayer layer = StoryLayer.create(GameSettings.instance().getStoryTips(fee_index), listener);
	            getXGS().addComponent(layer);
	            removeFromParent();
	    	}
        }
	}

	@Override
	public void onFaild(int fee_index) {
		// Only fee_index is reset; the layer stays open.
		this.fee_index = -1;
	}


}
