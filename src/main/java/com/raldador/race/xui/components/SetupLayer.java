/*
 * Shows one settings page as a modal panel centred on the screen. On the service page, the panel
 * holds the pay facade's about text. Every page has a close button that removes the layer;
 * GameStateView.cycle then drops and cleans up the layer.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;

import com.raldador.race.data.ResDefine;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ScreenManager;

/**
 * The settings pages; page 1 is the service page: the game's about and service text.
 */
public class SetupLayer extends ComponentBase implements XActionListener {
	public static final int PAGE_SERVICE = 1;

	private final int page;
	private final XButtonGroup buttons = new XButtonGroup();
	private XButton btn_close;
	XLabel text;

	public SetupLayer(int page) {
		this.page = page;
		init();
	}

	@Override
	public void init() {
		super.init();
		ScreenManager screen = ScreenManager.sharedScreenManager();
		addMask(0.75f);
		// The rectangle starts at (-260, -160), so setting its position to the screen centre
		// centres the 520 by 320 panel. Its children are placed relative to that centre.
		XColorRect panel = new XColorRect(-260, -160, 520, 320, 0xFF263238);
		panel.setPos(screen.getCenterX(), screen.getCenterY());
		addChild(panel);
		if (page == PAGE_SERVICE) {
			text = new XLabel(RaldadorPay.getInstance().getAbout(), 22);
			text.setColor(0xFFFFFFFF);
			text.setMaxWidth(460);
			text.setPos(-230, -120);
			panel.addChild(text);
		}
		btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		// Puts the close button 8 pixels inside the panel's top-right corner. Its x is 260 minus
		// its width minus 8, and its y is -152.
		btn_close.setPos(260 - btn_close.getWidth() - 8, -160 + 8);
		btn_close.setActionListener(this);
		buttons.addButton(btn_close);
		panel.addChild(btn_close);
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		buttons.cycle();
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		// Always returns true, so while this layer is open no touch reaches the layers or buttons
		// below it.
		if (!super.handleEvent(event)) {
			buttons.handleEvent(event);
		}
		return true;
	}

	public void actionPerformed(XActionEvent event) {
		if (event.getSource() == btn_close) {
			removeFromParent();
		}
	}
}
