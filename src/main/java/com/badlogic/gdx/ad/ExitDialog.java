/*
 * Builds an exit-confirmation dialog that shows the current cached full-screen ad as a tappable
 * image above three buttons: exit, more games and cancel. The constructor lays out every widget
 * once. Each show then loads a full ad into adBtn and hides the banner and native ads. If no ad
 * image is cached, the dialog hides itself and exits the app. Tapping the ad reports the click and
 * opens the store page for that ad's package.
 */
package com.badlogic.gdx.ad;

import com.badlogic.gdx.Gdx;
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
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public class ExitDialog extends Dialog {
	private static final String PIC_TITLE = "exit.png";
	private static final String BTN_MORE="more-anniu.png";
	private static final String BTN_EXIT="yes-anniu.png";
	private static final String BTN_CANCEL="cancel-anniu.png";
	/**
	 * Set on each show by updateAdBtn and read by adClicked, so a tap before the first show works
	 * with the empty string.
	 */
	String adApk = "";// 广告的Apk
	Image adBtn;
	Image adSign;
	/**
	 * Fixed placement label sent with every click report from this dialog.
	 */
	String pos="Home";
	Image btnExit,btnMore,btnCancel;
	public ExitDialog() {
		Image img=U.createMask();
		img.setColor(Color.BLACK);
		// The black backdrop is added first, so it draws beneath every later actor and spans the
		// dialog's full size.
		img.setSize(getWidth(), getHeight());
		addActor(img);
		adBtn = U.createMask();
		adBtn.addListener(new ColorChangeBtnListener(new CallBackObj<Actor>() {
			@Override
			public void call(Actor data) {
				adClicked();
			}
		}));
		addActor(adBtn);
		U.centerBy(adBtn, this);
		adSign = AdResUtil.image("ad.png");
		addActor(adSign);
		U.disTouch(adSign);

		Image imgTitle=AdResUtil.image(PIC_TITLE);
		addActor(imgTitle);
		imgTitle.setPosition(getWidth()/2f, getHeight(), Align.top);
		
		btnMore=AdResUtil.image(BTN_MORE);
		addActor(btnMore);
		btnMore.setPosition(getWidth()/2f, 15, Align.bottom);
		btnMore.addListener(new ColorChangeBtnListener(new CallBackObj<Actor>() {
			@Override
			public void call(Actor data) {
				Helper.openMoreGame();
			}
		}));
		
		btnExit=AdResUtil.image(BTN_EXIT);
		addActor(btnExit);
		// Align.left anchors the button's left-middle point: it sits 30 px left of btnMore's left
		// edge, vertically centred on btnMore.
		btnExit.setPosition(btnMore.getX()-btnExit.getWidth()-30, btnMore.getY()+btnMore.getHeight()/2f, Align.left);
		btnExit.addListener(new ColorChangeBtnListener(new CallBackObj<Actor>() {
			@Override
			public void call(Actor data) {
				exitCall();
			}
		}));
		btnCancel=AdResUtil.image(BTN_CANCEL);
		addActor(btnCancel);
		// Mirrors btnExit on the other side, 30 px right of btnMore's right edge.
		btnCancel.setPosition(btnMore.getX()+btnMore.getWidth()+30, btnMore.getY()+btnMore.getHeight()/2f, Align.left);
		btnCancel.addListener(new ColorChangeBtnListener(new CallBackObj<Actor>() {
			@Override
			public void call(Actor data) {
				backCall();
			}
		}));
		
		
		adBtn.setOrigin(Align.bottom);
		// The ad area fills the height left over after a 20 px margin, the button row's top and
		// the title. For example, a height of 800, btnMore at y=15 with height 80 and a title 100
		// high gives 800-20-15-80-100 = 585.
		adBtn.setSize(getWidth() - 20, getHeight() - 20-btnMore.getY()-btnMore.getHeight()-imgTitle.getHeight());
		adBtn.setScaling(Scaling.fit);
		// Bottom-centred 10 px above the button row, so the ad area never overlaps the buttons.
		adBtn.setPosition(getWidth()/2f, btnMore.getY()+btnMore.getHeight()+10, Align.bottom);
	}

	protected void adClicked() {
		// The click report key joins the package name with its iOS app id.
		AdUtil.clickAd(adApk + AdLoader.getIOSAppId(adApk), AdType.fullAd, pos);
		Helper.openStoreApk(adApk);
	}
	public void exitCall(){
		Gdx.app.exit();
	}
	@Override
	protected void childShow() {
		updateAdBtn();
		Helper.hideBannerAd();
		Helper.hideNativeAd();
	}

	private void updateAdBtn() {
		adApk = AdUtil.getFullAd(true);
		TextureRegion adTexture = AdImageLoader.getTextureFromDownloadCaches(
				adApk, AdType.fullAd);
		if (adTexture != null) {
			adBtn.setDrawable(new TextureRegionDrawable(adTexture));
			adBtn.layout();
			// layout() must run first so that imageX/imageY reflect the new drawable; Scaling.fit
			// can letterbox, so the badge goes on the drawn image's lower-left corner rather than
			// on adBtn's own.
			adSign.setPosition(adBtn.getX() + adBtn.getImageX(),
					adBtn.getY() + adBtn.getImageY());
		} else {
			// no cached ad image: skip the dialog and exit directly
			setVisible(false);
			// The exit runs from the action queue on a later act pass rather than inside
			// childShow.
			addAction(new CallAction() {
				@Override
				public void call() {
					exitCall();
				}
			});
		}
	}

	/**
	 * Nothing extra happens on hide; FullAdDialog, by contrast, calls remove() here.
	 */
	@Override
	protected void childHide() {

	}

}
