/*
 * Builds the home screen from a background, a status line showing gold and the three item counts,
 * and four buttons in one button group. Each button press opens a modal layer through
 * addComponent. Refreshes the status line when an event with no source arrives, or when a layer
 * posts MSG_ITEM_BOUGHT. Touches reach the layers before the buttons.
 */
package com.raldador.race.view;

import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XFont;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;

import android.os.Message;

import com.raldador.race.componements.GameBuyItemLayer;
import com.raldador.race.data.UserData;
import com.raldador.race.xui.components.BuyGoldLayer;
import com.raldador.race.xui.components.GoldTicketTips;
import com.raldador.race.xui.components.TreasureBoxGift;

/**
 * The home screen: the player's gold and items, and the buttons that open the gold shop, the
 * gift box (while the best car is below 5), the gold-race tickets and the item purchase.
 */
public class HomeView extends GameStateView implements XActionListener {
	/** the message a layer sends when the player bought items */
	public static final int MSG_ITEM_BOUGHT = 11;

	private final XButtonGroup buttons = new XButtonGroup();
	XButton btnShop, btnGift, btnTickets, btnItems;
	XLabel status;

	@Override
	public void init() {
		super.init();
		XColorRect background = new XColorRect(0, 0, Common.viewWidth, Common.viewHeight, 0xff1b2a49);
		// At z -1, below the layers that addComponent adds, so the layers always draw over the
		// home content.
		root.addChild(background, -1);
		status = new XLabel("", 24);
		status.setColor(0xFFFFD54F);
		status.setPos(40, 30);
		root.addChild(status, -1);
		btnShop = button("金币商店", 0);
		btnGift = button("超值礼盒", 1);
		btnTickets = button("黄金赛门票", 2);
		btnItems = button("购买道具", 3);
		// The gift box is built here only to decide whether its button shows. It is never added,
		// so it is cleaned up at once.
		TreasureBoxGift probe = giftBox();
		if (probe != null) {
			probe.cleanup();
		}
		freshStatus();
	}

	private XButton button(String word, int i) {
		// Buttons are 140 wide at x = 100 + i * 160. For i = 0 to 3 that gives x 100, 260, 420 and
		// 580, with 20 pixels between them.
		XButton b = new XButton(100 + i * 160, 360, 140, 70);
		XColorRect face = new XColorRect(0, 0, 140, 70, 0xFF2E7D32);
		b.addChild(face);
		XLabel label = new XLabel(word, 20, XFont.CENTER);
		label.setColor(0xFFFFFFFF);
		label.setPos(70, 35);
		b.addChild(label);
		b.setActionListener(this);
		buttons.addButton(b);
		root.addChild(b, -1);
		return b;
	}

	/** The gift box, or null, and its button hidden, once the best car is too good for it. */
	private TreasureBoxGift giftBox() {
		TreasureBoxGift gift = TreasureBoxGift.create(1);
		btnGift.setVisible(gift != null);
		return gift;
	}

	void freshStatus() {
		UserData data = UserData.instance();
		status.setString("金币 " + data.getGold() + "    道具 " + data.getItemCount(0) + " / " + data.getItemCount(1) + " / "
				+ data.getItemCount(2));
	}

	public void actionPerformed(XActionEvent event) {
		// An event with no source is taken as a request to refresh the status line. This is the
		// path by which a listener such as the gift box updates the gold and item counts.
		if (event == null || event.getSource() == null) {
			freshStatus();
			return;
		}
		Object button = event.getSource();
		if (button == btnShop) {
			addComponent(new BuyGoldLayer(this));
		} else if (button == btnGift) {
			// The box is created again on each press, so the button also hides if create returns
			// null by then.
			TreasureBoxGift gift = giftBox();
			if (gift != null) {
				gift.setXActionListener(this);
				addComponent(gift);
			}
		} else if (button == btnTickets) {
			addComponent(new GoldTicketTips(this));
		} else if (button == btnItems) {
			addComponent(new GameBuyItemLayer(this, 0));
		}
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		buttons.cycle();
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		// The layers get the touch first, so an open layer stops the home buttons underneath it.
		if (super.handleEvent(event)) {
			return true;
		}
		return buttons.handleEvent(event);
	}

	@Override
	protected void handleMessage(Message msg) {
		// Arrives on the main thread through sendMessage, after a layer reports that items were
		// bought.
		if (msg.what == MSG_ITEM_BOUGHT) {
			freshStatus();
		}
	}
}
