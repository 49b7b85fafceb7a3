/*
 * Shows a full-screen ad for a given placement: a dark backdrop, the ad image fitted to the whole
 * dialog, an ad badge and a close button at the top-left. Each show picks a cached full ad;
 * without a cached image the dialog hides and closes itself through a queued action. Tapping the
 * ad reports the click, opens the store page and closes the dialog, and every hide detaches the
 * dialog from its parent.
 */
package com.badlogic.gdx.ad;

import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.api.Helper;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.layer.Dialog;
import com.badlogic.gdx.listener.ColorChangeBtnListener;
import com.badlogic.gdx.oldad.AdImageLoader;
import com.badlogic.gdx.oldad.AdLoader;
import com.badlogic.gdx.oldad.AdType;
import com.badlogic.gdx.oldad.AdUtil;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.util.AdResUtil;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Scaling;

/**
 * 全屏广告
 */
public class FullAdDialog extends Dialog {
	private static final String BTN_CLOSE = "adclose.png";

	TextureRegion fullAdTexture;
	String adApk = "";// 广告的Apk

	Image adBtn;
	Image adSign;
	Image adCloseBtn;
	/**
	 * Placement label passed in by the caller and sent with each click report.
	 */
	String pos="";

	public FullAdDialog(String pos) {
		Image img = U.createMask();
		img.setColor(Color.DARK_GRAY);

		addActor(img);

		this.pos=pos;
		adBtn = U.createMask();
		adBtn.setSize(getWidth(), getHeight());
		adBtn.setPosition(0, 0);
		// Scaling.fit keeps the ad's aspect ratio, so the gray backdrop shows in any letterbox
		// bands.
		adBtn.setScaling(Scaling.fit);
		adBtn.addListener(new ColorChangeBtnListener(new CallBackObj<Actor>() {
			@Override
			public void call(Actor data) {
				adClicked();
			}
		}));
		addActor(adBtn);

		adSign = AdResUtil.image("ad.png");
		addActor(adSign);
		U.disTouch(adSign);

		adCloseBtn = AdResUtil.image(BTN_CLOSE);
		// Top-left corner: x = 0 and y puts the button's top edge at the dialog's top.
		adCloseBtn.setPosition(0, getHeight() - adCloseBtn.getHeight());
		adCloseBtn.addListener(new ColorChangeBtnListener(new CallBackObj<Actor>() {
			@Override
			public void call(Actor data) {
				backCall();
			}
		}));
		addActor(adCloseBtn);

	}

	protected void adClicked() {
		AdUtil.clickAd(adApk + AdLoader.getIOSAppId(adApk), AdType.fullAd, pos);
		Helper.openStoreApk(adApk);
		// The dialog closes itself after opening the store, so returning to the game does not show
		// the same ad again.
		backCall();
	}

	@Override
	protected void childShow() {
		adApk = AdUtil.getFullAd(true);
		fullAdTexture = AdImageLoader.getTextureFromDownloadCaches(adApk, AdType.fullAd);
		if (fullAdTexture != null) {
			adBtn.setDrawable(new TextureRegionDrawable(fullAdTexture));
			adBtn.layout();
			// Badge sits at the drawn image's lower-left corner; layout() above updates
			// imageX/imageY for the new drawable.
			adSign.setPosition(adBtn.getX() + adBtn.getImageX(),
					adBtn.getY() + adBtn.getImageY());
		} else {
			// no cached ad image: close the dialog right away
			setVisible(false);
			// backCall is deferred to the action queue, so the close happens on a later act pass
			// instead of during childShow.
			addAction(new CallAction() {
				@Override
				public void call() {
					backCall();
				}
			});
		}
	}

	@Override
	protected void childHide() {
		// Detaches on every hide, whether closed by button, by ad tap or because no image was
		// cached.
		remove();
	}

}
