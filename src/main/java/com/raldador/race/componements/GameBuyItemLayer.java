/*
 * A modal dialog over a dimmed screen lets the player choose how many of one item type to buy,
 * from 1 to 99 starting at 10, and pay for them with gold. init() builds the sprites, labels and
 * four buttons under a node at the screen's centre and registers the buttons in a group, which
 * cycle() and handleEvent() drive; actionPerformed() reacts to the buttons. On confirm, gold equal
 * to price × quantity is deducted and the items are added. When gold is short, either a
 * remind-to-buy-gold layer or a pay call is opened, and the purchase is retried in its callback.
 * The parent gets message 6 on cancel and message 11 with the type on purchase, and cleanup()
 * releases the textures that init() loaded.
 */
package com.raldador.race.componements;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XColorRect;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ItemType;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.GameStateView;
import com.raldador.race.xui.components.RemindBuyGoldLayer;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class GameBuyItemLayer extends ComponentBase implements XActionListener{	
	
	
	
	/**
	 * Screen centre, used to place normalNode and to turn the right button's node-relative
	 * position into screen coordinates.
	 */
	float centerX;
	float centerY;
	private GameStateView parent;
	private int type;
	/**
	 * Chosen quantity, kept between 1 and 99 by changeItemState.
	 */
	private int showBuyItemNum;
	private XLabelAtlas goldNum;
	private XLabelAtlas itemNum;
	
	private XNode normalNode;
	
	private XButtonGroup buttongroup;	
	private XButton leftBtn;
	private XButton rightBtn;
	private XButton sureBtn;
	private XButton cancelBtn;
	

	/**
	 * type is stored before init() runs because init() picks the item sprite and price from it.
	 */
	public GameBuyItemLayer(GameStateView parent,int type){
		this.parent=parent;
		this.type=type;
		init();
	}

	@Override
	public void actionPerformed(XActionEvent event) {
		Object obj =event.getSource();
		if(obj==cancelBtn){
			parent.sendMessage(6, 0, 0, null);
			removeFromParent();
		}else if(obj==sureBtn){
			// With a price of 50 and a quantity of 10, this asks addGold to add -500; a false
			// result sends the flow into the buy-gold branch below.
			if(UserData.instance().addGold(-1*ItemType.getItemPrice(type)*showBuyItemNum)){
				if(UserData.instance().addItem(type,showBuyItemNum)){
					Debug.logToServer(String.format("item(%d,%d,%d)", type,showBuyItemNum,1));
					parent.sendMessage(11, type, 0, null);
	   				removeFromParent();
				}
			}else{
				// The flag chooses between the in-game remind layer and an external pay call with
				// id 4.
				if(ConfigUtils.MM_OFFICAL){
					RemindBuyGoldLayer layer = new RemindBuyGoldLayer(new XActionListener(){

						@Override
						public void actionPerformed(XActionEvent event) {
							// A non-negative event id counts as completion, so the same deduction
							// is tried again and the dialog closes only if it now succeeds.
							if(event.getId()>=0){
								
									if(UserData.instance().addGold(-1*ItemType.getItemPrice(type)*showBuyItemNum)){
										UserData.instance().addItem(type,showBuyItemNum);
										parent.sendMessage(11, type, 0, null);
										
					   					Debug.logToServer(String.format("item(%d,%d,%d)", type,showBuyItemNum,1));
										removeFromParent();
									}						
								}
							}
						}, ItemType.getItemPrice(type)*showBuyItemNum);						
					// The layer is built with the total price and added to the game screen, not to
					// this dialog.
					layer.isShowBuyGold(false);
					getXGS().addComponent(layer);									
				}else{
					RaldadorPay.getInstance().pay(4, new RaldaDorPayCallback(){

					@Override
					public void onFaild(int id) {
					}

					@Override
					public void onSuccess(int id) {
						// After a successful payment the gold deduction is retried, and the dialog
						// closes only if it succeeds.
						if(UserData.instance().addGold(-1*ItemType.getItemPrice(type)*showBuyItemNum)){
							UserData.instance().addItem(type,showBuyItemNum);
							parent.sendMessage(11, type, 0, null);
                        
                        	Debug.logToServer(String.format("item(%d,%d,%d)", type,showBuyItemNum,1));
							removeFromParent();
						}						
					}
						
					});
				}
			}
  		
		}else if(obj==leftBtn){
			changeItemState(-1);		
		}else if(obj==rightBtn){
			changeItemState(1);
		}
	}
	
	public void changeItemState(int num){

		// A step that would leave 1..99 is ignored, so at 99 the right button does nothing and at
		// 1 the left button does nothing. Both labels are refreshed from the same quantity.
		if(this.showBuyItemNum+num<=99&&this.showBuyItemNum+num>=1){

			this.showBuyItemNum+=num;			
			
			goldNum.setString(this.showBuyItemNum*ItemType.getItemPrice(type)+"");
			itemNum.setString(this.showBuyItemNum+"");

		}
	}
	

	@Override
	public void cleanup() {
		super.cleanup();
		// Textures are released by key when the dialog closes, each one that init() loads.
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_GIVEUP_BG);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_BUYITEM_TXT);
		XTextureCache.getInstance().removeTexture(ResDefine.Common.GAME_ITEM2_BTN);
		XTextureCache.getInstance().removeTexture(ResDefine.Common.GAME_ITEM1_BTN);
		XTextureCache.getInstance().removeTexture(ResDefine.Common.GAME_ITEM3_BTN);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_BUYITEM_TXT01);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.JIDI_JINBI2_TEXT);

		
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_BUYITEM_BG);
		XTextureCache.getInstance().removeTexture(ResDefine.Common.GAME_COMMONITEM_NUM);
		// Releases whichever confirm texture init() chose, by the same flag test.
		XTextureCache.getInstance().removeTexture(ConfigUtils.SWINDLE_CUSTOMER?ResDefine.BaseRes.GAME_GIVEUP_BTN04:ResDefine.BaseRes.GAME_GIVEUP_BTN03);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_GIVEUP_BTN02);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_BUYITEM_BTN);
	}

	@Override
	public void cycle(float delta) {
		
		// The button group is cycled before the base class.
		buttongroup.cycle();
		super.cycle(delta);
	}
	
	
	@Override
	public boolean handleEvent(XMotionEvent event) {
		
		buttongroup.handleEvent(event);
		// Always returns true, reporting the event as handled whether or not a button took it.
		return true;
	}

	@Override
	public void init() {
		super.init();
		
		centerX = ScreenManager.sharedScreenManager().getCenterX();
		centerY = ScreenManager.sharedScreenManager().getCenterY();
		
		// A full-screen black rectangle at 0.75 alpha dims everything behind the dialog.
		XColorRect rect = new XColorRect(0, 0,
				(int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(),
				0xFF000000);
		addChild(rect);
		rect.setAlpha(0.75f);

		
		normalNode = new XNode();
		normalNode.init();
		// Every later element is positioned relative to this node, so its offsets are measured
		// from the screen's centre.
		normalNode.setPos(centerX, centerY);
		addChild(normalNode);
		
		buttongroup = new XButtonGroup();
		
		XSprite bg = new XSprite(ResDefine.BaseRes.GAME_GIVEUP_BG);
		normalNode.addChild(bg);
		XSprite textSp = new XSprite(ResDefine.BaseRes.GAME_BUYITEM_TXT);
		textSp.setPos(0,-95);
		normalNode.addChild(textSp);
		
		// The quantity is set before the labels are built, because both labels use it for their
		// initial text.
		this.showBuyItemNum=10;
		
		String ch="";
		// Type 0 maps to ITEM2, type 1 to ITEM1 and type 2 to ITEM3. Any other type leaves the
		// image key empty.
		if(type==0)
			ch=ResDefine.Common.GAME_ITEM2_BTN;
		else if(type==1)
			ch=ResDefine.Common.GAME_ITEM1_BTN;
		else if(type==2)
			ch=ResDefine.Common.GAME_ITEM3_BTN;
		
		// For an unmapped type, the sprite is built from the empty key.
		XSprite itemsp = new XSprite(ch);
		itemsp.setPos(-106, -10);
		itemsp.setScale(1.11f);
		normalNode.addChild(itemsp);
		
		
		XSprite jinbiText= new XSprite(ResDefine.BaseRes.GAME_BUYITEM_TXT01);
		jinbiText.setPos(2, 30);
		normalNode.addChild(jinbiText);
		
		goldNum = new XLabelAtlas(48,
				ResDefine.BaseRes.JIDI_JINBI2_TEXT, showBuyItemNum*ItemType.getItemPrice(type) +"",
				10);
		// The price label starts at the right edge of the gold caption, at the same height.
		goldNum.setPos(jinbiText.getPosX()+jinbiText.getWidth(), jinbiText.getPosY());
		normalNode.addChild(goldNum);
		this.goldNum.setScale(0.8f);
		
		XSprite perNumber = new XSprite(ResDefine.BaseRes.GAME_BUYITEM_BG);
		perNumber.setPos(53,-33);
		normalNode.addChild(perNumber);
		
		itemNum = new XLabelAtlas(48,
				ResDefine.Common.GAME_COMMONITEM_NUM, showBuyItemNum +"",
				10);
		itemNum.setPos(perNumber.getPosX(), perNumber.getPosY());
		normalNode.addChild(itemNum);
		
		String sureStr=ResDefine.BaseRes.GAME_GIVEUP_BTN03;
		sureBtn =XButton.createImgsButton(ConfigUtils.SWINDLE_CUSTOMER?ResDefine.BaseRes.GAME_GIVEUP_BTN04:sureStr);
		sureBtn.setPos(30, 60);
		sureBtn.setActionListener(this);
		normalNode.addChild(sureBtn);
		buttongroup.addButton(sureBtn);
		
		cancelBtn = XButton.createImgsButton(ResDefine.BaseRes.GAME_GIVEUP_BTN02);
		// Cancel sits to the left of the centre line and confirm to the right, both 30 units away.
		cancelBtn.setPos(-cancelBtn.getWidth()-30, 60);	
		cancelBtn.setActionListener(this);
		normalNode.addChild(cancelBtn);
		buttongroup.addButton(cancelBtn);
		
		
		leftBtn = XButton.createImgsButton(ResDefine.BaseRes.GAME_BUYITEM_BTN);
		// The left arrow sits 10 units left of the quantity box and is shifted up by half its own
		// height.
		leftBtn.setPos(perNumber.getPosX()-perNumber.getWidth()/2-leftBtn.getWidth()-10, perNumber.getPosY()-leftBtn.getHeight()/2);
		leftBtn.setActionListener(this);
		normalNode.addChild(leftBtn);
		buttongroup.addButton(leftBtn);
		
		// mirrored arrow sprite for the right button
		XSprite tempSp=new XSprite(ResDefine.BaseRes.GAME_BUYITEM_BTN);
		tempSp.setScaleX(-1);	
		rightBtn = XButton.createSpriteButton(tempSp);
		rightBtn.setPos(perNumber.getPosX()+perNumber.getWidth()/2+rightBtn.getWidth()/2+10, perNumber.getPosY());
		// Adding the centre gives screen coordinates, and subtracting half the width and height
		// gives the top-left corner of the touch area.
		rightBtn.setCustomTouchPos((int)(centerX+rightBtn.getPosX()-rightBtn.getWidth()/2),(int)(centerY+rightBtn.getPosY()-rightBtn.getHeight()/2));
		rightBtn.setActionListener(this);
		normalNode.addChild(rightBtn);
		buttongroup.addButton(rightBtn);

	}

}
