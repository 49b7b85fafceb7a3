/*
 * Builds a modal message box: a dimming mask, framed wrapped text, a close button and an OK
 * button. The static helpers add it to the topmost layer and show it at once. OK removes the box
 * and then runs the public callback; the close button only hides it, and childHide then removes
 * it.
 */
package com.lanrario.g.spr.role;

import com.badlogic.gdx.apis.CallBack;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.layer.Dialog;
import com.badlogic.gdx.listener.ColorChangeBtnListener;
import com.badlogic.gdx.manager.LayerM;
import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.lanrario.game.sprite.res.ResourcePaths;
import com.lanrario.g.spr.effects.UiFactory;

public final class MessageDialog extends Dialog {
	private Label titleLabel;
	/**
	 * Run after OK removes the dialog; may stay null.
	 */
	public CallBack callback;

	public MessageDialog() {
		Image mask = U.createMask();
		mask.setColor(Color.BLACK);
		// Black mask at 40% opacity over whatever lies behind.
		mask.getColor().a = 0.4f;
		this.addActor(mask);

		Image bg = new Image(new NinePatch(U.region(ResourcePaths.tsBackground), 15, 15, 15, 15));
		// A 510 by 280 frame; the nine-patch stretches its middle and keeps its 15-pixel borders
		// unscaled.
		bg.setSize(17 * 30f, 280);
		addActor(bg);
		bg.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
		Image closeBtn = U.image(ResourcePaths.tyCloseButton);
		this.addActor(closeBtn);
		// Close button centred on the frame's top-right corner.
		closeBtn.setPosition(bg.getX() + bg.getWidth(), bg.getY() + bg.getHeight(), Align.center);
		closeBtn.addListener(new ColorChangeBtnListener(new CallBackObj() {

			@Override
			public void call(Object obj) {
				SM.playAssetSound(ResourcePaths.seClickClose);
				backCall();
			}
		}));
		titleLabel = UiFactory.createLabel("ABC");
		titleLabel.setColor(0x10 / 255f, 0x25 / 255f, 0x40 / 255f, 1);
		this.addActor(titleLabel);
		titleLabel.setAlignment(Align.center);
		// 10 narrower than the frame, so wrapped text stays inside it.
		titleLabel.setWidth(17 * 30 - 10);
		titleLabel.setWrap(true);
		titleLabel.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
		Image btnImg = U.image(ResourcePaths.shopBuyButton);
		this.addActor(btnImg);
		btnImg.setPosition(bg.getX() + bg.getWidth() / 2, bg.getY() + 5, Align.bottom);
		btnImg.addListener(new ColorChangeBtnListener(new CallBackObj() {

			@Override
			public void call(Object obj) {
				SM.playAssetSound(ResourcePaths.seClick);
				MessageDialog.this.remove();
				if (callback != null) {
					callback.call();
				}
			}
		}));
		Label okLabel = UiFactory.createOrangeLabel("OK");
		this.addActor(okLabel);
		okLabel.setPosition(btnImg.getX() + btnImg.getWidth() / 2, btnImg.getY() + btnImg.getHeight() / 2 + 5, Align.center);
		// Moves the text up by half the button height so it sits centred in the space above the
		// button.
		titleLabel.moveBy(0, btnImg.getHeight() / 2);
	}

	@Override
	protected void childHide() {
		this.remove();
	}

	@Override
	protected void childShow() {
	}

	@Override
	public boolean backCall() {
		this.hide();
		return false;
	}

	@Override
	public boolean isShowed() {
		return this.isVisible();
	}

	public static MessageDialog showMessage(String msg) {
		return buildMessage(msg, null, null);
	}

	public static MessageDialog showMessageWithCallback(String msg, CallBack callback) {
		return buildMessage(msg, null, callback);
	}

	private static MessageDialog buildMessage(String titleStr, CallBack okCallback, CallBack callback) {
		MessageDialog dialog = new MessageDialog();
		dialog.titleLabel.setText(titleStr);
		// Added to the last layer and marked to be raised on show, so it draws above whatever is
		// already open.
		LayerM.getLastLayer().addActor(dialog);
		dialog.isSetToTopWhenShow = true;
		dialog.hideCallBack = new CallBackObj() {
			/** 关闭时调用 */
			private CallBack callback = null;

			@Override
			public void call(Object obj) {
				if (callback != null) {
					callback.call();
				}
			}
		};
		dialog.callback = callback;
		dialog.show();
		return dialog;
	}
}
