/*
 * Builds the main menu: a background, a logo, an animated character, music and sound toggles, a
 * start button, hidden role and reward dialogs, and optional icon ad buttons. The start button
 * shakes on a timer; pressing it switches to a faster shake, and releasing over it moves to map
 * selection. Two call actors added at setup offer the daily reward and choose between a one-time
 * full-screen ad and the banner. The static callbacks hide the banner while the role list or
 * reward dialog is showing and restore it when the dialog hides. The back key opens an exit
 * dialog.
 */
package com.lanrario.g.spr.game;

import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.ad.ExitDialog;
import com.badlogic.gdx.ad.FullAdDialog;
import com.badlogic.gdx.ad.IconAdBtns;
import com.badlogic.gdx.api.Helper;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.layer.Dialog;
import com.badlogic.gdx.layer.Layer;
import com.badlogic.gdx.listener.ColorChangeBtnListener;
import com.badlogic.gdx.manager.LayerM;
import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.oldad.CooYoGameParam;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.lanrario.g.spr.stage.SpineActor;
import com.lanrario.g.spr.role.DailyRewardScreen;
import com.lanrario.g.spr.role.RoleListDialog;
import com.lanrario.g.spr.role.RolePreviewDialog;
import com.lanrario.g.spr.shop.ui.MusicToggle;
import com.lanrario.g.spr.shop.ui.SoundToggle;
import com.lanrario.game.sprite.res.LevelScoring;
import com.lanrario.game.sprite.res.ResourcePaths;
import com.lanrario.game.sprite.res.SaveManager;
import com.lanrario.g.spr.effects.GameEffects;
import com.lanrario.g.spr.effects.SkeletonCache;

public final class MenuLayer extends Layer {
	/**
	 * Shared by the role list and reward dialogs; the dialog argument is ignored.
	 */
	public static CallBackObj<Dialog> hideBannerCallback = new CallBackObj<Dialog>() {
		@Override
		public void call(Dialog paramObj) {
			Helper.hideBannerAd();
		}
	};
	public static CallBackObj<Dialog> showBannerCallback = new CallBackObj<Dialog>() {
		@Override
		public void call(Dialog paramObj) {
			Helper.showBannerAd();
		}
	};
	Image startButton;
	RoleListDialog roleListDialog;
	DailyRewardScreen rewardDialog;
	Actor adDialog;
	private RolePreviewDialog rolePreviewDialog;
	/**
	 * Stage-sized holder for the menu controls; with transform off, its own scale and rotation are
	 * not applied to its children.
	 */
	Group uiRoot = new Group();

	@Override
	public void initContent() {
		Image backgroundImage = U.image(ResourcePaths.zjmPhoto);
		addActor(backgroundImage);
		backgroundImage.setFillParent(true);
		U.stageSize(uiRoot);
		uiRoot.setTransform(false);
		addActor(uiRoot);
		Image logoImage = U.image(ResourcePaths.zjmLogo);
		uiRoot.addActor(logoImage);
		logoImage.setPosition(getWidth() / 2f, getHeight() - 30f, Align.top);
		SpineActor spineActor = new SpineActor(SkeletonCache.loadSkeleton(ResourcePaths.shopCharacterAnimations[3]));
		uiRoot.addActor(spineActor);
		// 148 and 300 are points in the background image's own size, turned into fractions; they
		// must be read before setSize below changes that size. For a 600-wide image, rawX is about
		// 0.247 of the layer width.
		float rawX = 148 / backgroundImage.getWidth();
		float rawY = 300 / backgroundImage.getHeight();
		backgroundImage.setScaling(Scaling.fill);
		backgroundImage.setSize(getWidth(), getHeight());
		backgroundImage.setOrigin(Align.center);
		spineActor.setScale(0.75f);
		// Lowers the actor by the height lost to scaling: at 0.75, a quarter of its height.
		spineActor.setPosition(getWidth() * rawX, getHeight() * rawY - spineActor.getHeight() * (1 - spineActor.getScaleY()));
		spineActor.getAnimationState().setAnimation(0, ResourcePaths.newAnimationName, true);
		// Entering the menu clears the finished flag; the map and level ids are reset to 0 further
		// down.
		LevelScoring.levelFinished = false;
		MusicToggle musicToggle = new MusicToggle();
		uiRoot.addActor(musicToggle);
		musicToggle.setPosition(getWidth() - 40f, getHeight() - 10f, Align.topRight);
		SoundToggle soundToggle = new SoundToggle();
		uiRoot.addActor(soundToggle);
		// Sits 30 to the left of the music toggle, at the same y.
		soundToggle.setPosition(musicToggle.getX() - soundToggle.getWidth() - 30f, musicToggle.getY());
		Image characterImage = U.image(ResourcePaths.zjmCharacterImage);
		uiRoot.addActor(characterImage);
		characterImage.setPosition(getWidth() - 85f, getHeight() - 180f, Align.top);
		characterImage.addListener(new ColorChangeBtnListener(new CallBackObj<Actor>() {
			@Override
			public void call(Actor paramObj) {
				SM.playAssetSound(ResourcePaths.seClick);
				// roleListDialog is assigned later in this method, but a click only happens after
				// setup, so it is set by then.
				roleListDialog.show();
			}
		}));
		startButton = U.image(ResourcePaths.zjmPlayButton);
		uiRoot.addActor(startButton);
		startButton.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
		// Shifted 125 below the layer centre.
		startButton.moveBy(0, -125);
		startButton.setOrigin(Align.center);
		shakeStartButton();
		startButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent paramInputEvent, float paramFloat1, float paramFloat2, int paramInt1,
					int paramInt2) {
				// Returning true below is what makes touchUp fire. The idle shake is replaced by a
				// faster loop: tilt to 5, confetti at both side edges, 20 swings between -3 and 3,
				// back to 0, forever.
				startButton.clearActions();
				startButton.addAction(Actions.repeat(-1, Actions.sequence(
						Actions.rotateTo(5f), new CallAction() {
							@Override
							public void call() {
								GameEffects.spawnConfetti(uiRoot, startButton.getX(), startButton.getY()
										+ startButton.getHeight() / 2f);
								GameEffects.spawnConfetti(uiRoot, startButton.getX() + startButton.getWidth(),
										startButton.getY() + startButton.getHeight() / 2f);
							}
						}, Actions.repeat(20, Actions.sequence(Actions.rotateTo(-3f), Actions.rotateTo(3f))),
						Actions.rotateTo(0))));
				SM.playAssetSound(ResourcePaths.seClick);
				return true;
			}

			@Override
			public void touchUp(InputEvent paramInputEvent, float paramFloat1, float paramFloat2, int paramInt1,
					int paramInt2) {
				// Only start when the touch is released over the button
				if (paramFloat1 >= 0 && paramFloat1 <= startButton.getWidth() && paramFloat2 >= 0
						&& paramFloat2 <= startButton.getHeight()) {
					LayerM.clearCurrentAndTransLayerTo(new MapSelectLayer());
				} else {
					// Released away from the button: restart the idle shake.
					shakeStartButton();
				}
			}
		});
		roleListDialog = new RoleListDialog();
		addActor(roleListDialog);
		roleListDialog.setVisible(false);
		roleListDialog.setShowCallBack(hideBannerCallback);
		roleListDialog.setHideCallBack(showBannerCallback);
		rolePreviewDialog = new RolePreviewDialog();
		addActor(rolePreviewDialog);
		rolePreviewDialog.setVisible(false);
		rewardDialog = new DailyRewardScreen();
		addActor(rewardDialog);
		rewardDialog.setVisible(false);
		rewardDialog.setShowCallBack(hideBannerCallback);
		rewardDialog.setHideCallBack(showBannerCallback);
		addActor(U.createActorCall(new CallAction() {
			@Override
			public void call() {
				// The reward screen shows only when claimDailyReward returns true.
				if (rewardDialog.claimDailyReward()) {
					rewardDialog.show();
				}
			}
		}));
		LevelScoring.selectedMapId = 0;
		LevelScoring.levelId = 0;
		SM.playMusic(ResourcePaths.bgmTheme);
		addActor(U.createActorCall(new CallAction() {
			@Override
			public void call() {
				// Users for whom isPayUserAndNoAd is true get neither the full-screen ad nor the
				// banner.
				if (!Helper.instance().isPayUserAndNoAd()) {
					// The full-screen ad shows at most once until LoadingLayer clears menuAdShown.
					// The flag is set before showing, and the banner returns when the ad hides.
					if (SaveManager.getData().getLevelStars(1) > 0 && !LevelScoring.menuAdShown) {
						LevelScoring.menuAdShown = true;
						FullAdDialog fullAdDialog = new FullAdDialog("Home");
						addActor(fullAdDialog);
						fullAdDialog.show();
						fullAdDialog.setHideCallBack(new CallBackObj<Dialog>() {
							@Override
							public void call(Dialog paramObj) {
								Helper.showBannerAd();
							}
						});
						adDialog = fullAdDialog;
					} else {
						Helper.showBannerAd();
					}
				}
			}
		}));
		Helper.instance().loadAdResources();
		// Hides the native ad view on the menu.
		CooYoGameParam.adAction.hideNativeAdView();
		// Buttons 2 and 3 are placed from button 1, or from where it would sit. Button 2's top
		// sits 25 below button 1's bottom, and button 3's bottom sits 25 above its top.
		if (Helper.isShowHomeIconAd()) {
			IconAdBtns iconAdBtns = new IconAdBtns("Home");
			Actor adBtn1 = iconAdBtns.getBtnAd1();
			if (adBtn1 != null) {
				adBtn1.setOrigin(Align.center);
				adBtn1.setScale(1.0f);
				addActor(adBtn1);
				adBtn1.setPosition(20f, getHeight() / 2f, Align.left);
			}
			Actor adBtn2 = iconAdBtns.getBtnAd2();
			if (adBtn2 != null) {
				adBtn2.setOrigin(Align.center);
				adBtn2.setScale(1.0f);
				addActor(adBtn2);
				// With button 1 absent, a 480-high layer and an 80-high button 2: the top goes at
				// (480-80)/2-25 = 175, 25 below where a centred button's bottom (200) would sit.
				adBtn2.setPosition(20f, (adBtn1 != null ? adBtn1.getY() : (getHeight() - adBtn2.getHeight()) / 2f) - 25f, Align.topLeft);
			}
			Actor adBtn3 = iconAdBtns.getBtnAd3();
			if (adBtn3 != null) {
				adBtn3.setOrigin(Align.center);
				adBtn3.setScale(1.0f);
				addActor(adBtn3);
				// No align is given, so this sets the bottom-left corner, 25 above button 1's top
				// or above where a centred button 3's top would be.
				adBtn3.setPosition(20f, (adBtn1 != null ? adBtn1.getTop() : (getHeight() + adBtn3.getHeight()) / 2f) + 25f);
			}
		}
	}

	/**
	 * Idle shake, repeated forever: wait 2s, tilt to 5, confetti at both side edges, seven more
	 * swings, then back upright. Clearing the actions and rotation first lets it restart cleanly
	 * after the press shake.
	 */
	private void shakeStartButton() {
		startButton.clearActions();
		startButton.setRotation(0);
		startButton.addAction(Actions.repeat(-1, Actions.sequence(Actions.delay(2.0f), Actions.rotateTo(5f),
				new CallAction() {
					@Override
					public void call() {
						GameEffects.spawnConfetti(uiRoot, startButton.getX(), startButton.getY()
								+ startButton.getHeight() / 2f);
						GameEffects.spawnConfetti(uiRoot, startButton.getX() + startButton.getWidth(),
								startButton.getY() + startButton.getHeight() / 2f);
					}
				}, Actions.rotateTo(-5f), Actions.rotateTo(5f), Actions.rotateTo(-5f), Actions.rotateTo(5f),
				Actions.rotateTo(-5f), Actions.rotateTo(5f), Actions.rotateTo(-5f), Actions.rotateTo(0))));
	}

	@Override
	protected boolean childBackCall() {
		// A new exit dialog is built on each back press, and the banner returns when it hides.
		final ExitDialog exitDialog = new ExitDialog();
		addActor(exitDialog);
		exitDialog.show();
		exitDialog.setHideCallBack(new CallBackObj<Dialog>() {
			@Override
			public void call(Dialog paramObj) {
				Helper.showBannerAd();
			}
		});
		return false;
	}

	@Override
	public void dispose() {
	}
}
