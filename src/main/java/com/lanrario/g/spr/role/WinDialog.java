/*
 * Builds and runs the level-win screen: a panel with a title, three star images, a coin reward
 * line, a group of target rows and home, retry and next buttons. show() may first play a
 * full-screen ad and then calls showDialog(). showDialog() rebuilds the per-show content from the
 * static LevelScoring fields and the level's LevelConfig, then chains animations: the content
 * drops in, the title pops, stars burst in one by one, and the buttons appear after the last star.
 * When a native ad is shown, the content is shifted left and the nativeAdShown flag tells hide()
 * and layoutIconAds() about it. The next button is the one place that writes back to LevelScoring.
 */
package com.lanrario.g.spr.role;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.action.GravityFallRotateAction;
import com.badlogic.gdx.actor.PicString;
import com.badlogic.gdx.ad.IconAdBtns;
import com.badlogic.gdx.api.Helper;
import com.badlogic.gdx.apis.CallBack;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.layer.Dialog;
import com.badlogic.gdx.listener.ColorChangeBtnListener;
import com.badlogic.gdx.manager.CM;
import com.badlogic.gdx.manager.LayerM;
import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.oldad.CooYoGameParam;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.util.RandomUtil;
import com.badlogic.gdx.util.StringUtil;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.spr.data.config.LevelConfig;
import com.lanrario.g.spr.data.config.LevelTargetConfig;
import com.lanrario.g.spr.effects.UiFactory;
import com.lanrario.g.spr.game.GameLayer;
import com.lanrario.g.spr.game.MapSelectLayer;
import com.lanrario.game.sprite.res.LevelScoring;
import com.lanrario.game.sprite.res.ResourcePaths;

public final class WinDialog extends Dialog {
	Image titleImage;
	private Image mask;

	/**
	 * showDialog animates stars[0] up to stars[achievedTargetCount - 1], so that count is expected
	 * to stay within these three slots.
	 */
	private Image[] stars = new Image[3];

	private Image panel;
	private PicString coinText;
	private Image coinIcon;
	Image homeButton, retryButton, nextButton;
	Group contentGroup = new Group();
	private Group adGroup = new Group();
	/**
	 * Set on each showDialog. hide reads it so the native ad view is hidden only if this dialog
	 * opened it, and layoutIconAds reads it to shift the icon ads.
	 */
	private boolean nativeAdShown;
	private Group targetGroup = new Group();

	public WinDialog() {
		mask = addMask();
		contentGroup.setTransform(false);
		addActor(contentGroup);
		adGroup.setTransform(false);
		addActor(adGroup);
		// The icon-ad column is anchored by its left edge at x 20, halfway up the dialog.
		adGroup.setPosition(20, getHeight() / 2, Align.left);

		panel = U.image(ResourcePaths.winPanelBg);
		contentGroup.addActor(panel);
		// The panel is centred horizontally with its top edge on the dialog's top edge. Every
		// later position is measured from its x and y.
		panel.setPosition(getWidth() / 2, getHeight(), Align.top);

		titleImage = U.image(ResourcePaths.txtWinText);
		contentGroup.addActor(titleImage);
		titleImage.setPosition(panel.getX() + panel.getWidth() / 2, panel.getY() + 400, Align.center);
		titleImage.setOrigin(Align.center);

		for (int i = 0; i < stars.length; i++) {
			stars[i] = U.image(ResourcePaths.slSnowIcon);
			contentGroup.addActor(stars[i]);
			stars[i].setOrigin(Align.center);
		}
		// The middle star is centred 502 above the panel bottom and then nudged 6 right and 25 up.
		// The side stars are laid out from its corner.
		stars[1].setPosition(panel.getX() + panel.getWidth() / 2, panel.getY() + 502, Align.center);
		stars[1].moveBy(6, 25);
		// With equal widths, the bottom-right anchor puts the left star's left edge 157 left of
		// the middle star and 26 lower. The right star starts 155 to the right at the same height.
		stars[0].setPosition(stars[1].getX() + stars[0].getWidth() - 157, stars[1].getY() - 26, Align.bottomRight);
		stars[2].setPosition(stars[1].getX() + 157 - 2, stars[0].getY());

		coinText = UiFactory.createSlashFont();
		contentGroup.addActor(coinText);
		coinText.setText("99999");
		coinText.setAlignment(Align.bottomRight);
		coinText.setPosition(panel.getX() + 400, panel.getY() + 250 - 7, Align.bottomRight);
		coinIcon = U.image(ResourcePaths.tyLinxia);
		contentGroup.addActor(coinIcon);
		coinIcon.setSize(35, 35);
		coinIcon.setPosition(coinText.getX(), coinText.getY());
		coinText.moveBy(0, 5);

		targetGroup.setTransform(false);
		targetGroup.setSize(370, 90);
		contentGroup.addActor(targetGroup);

		Image rewardText = U.image(ResourcePaths.rewardText);
		contentGroup.addActor(rewardText);
		rewardText.setPosition(panel.getX() + panel.getWidth() / 2 - 10, panel.getY() + 204, Align.bottomRight);
		// Final reward layout: the coin icon starts 20 right of the reward label's right edge, and
		// the amount follows right after the icon. Both are vertically centred on the label.
		coinIcon.setPosition(rewardText.getX() + rewardText.getWidth() + 20, rewardText.getY() + rewardText.getHeight()
				/ 2, Align.left);
		coinText.setPosition(coinIcon.getX() + coinIcon.getWidth(), coinIcon.getY() + coinIcon.getHeight() / 2,
				Align.left);
		
		// The target rows sit centred on the panel, with their bottom 20 above the reward label.
		targetGroup.setPosition(panel.getX() + panel.getWidth() / 2, rewardText.getY() + rewardText.getHeight() + 20, Align.bottom);

		homeButton = U.image(ResourcePaths.ztBackButton);
		contentGroup.addActor(homeButton);
		homeButton.setOrigin(Align.center);
		retryButton = U.image(ResourcePaths.ztRetryButton);
		contentGroup.addActor(retryButton);
		retryButton.setOrigin(Align.center);
		nextButton = U.image(ResourcePaths.slNextLevelButton);
		contentGroup.addActor(nextButton);
		nextButton.setOrigin(Align.center);
		// The retry button is centred 90 above the panel bottom. Home and next have their bottoms
		// 20 higher, with centres 150 to the left and right of retry.
		retryButton.setPosition(getWidth() / 2, panel.getY() + 90, Align.center);
		homeButton.setPosition(retryButton.getX() + retryButton.getWidth() / 2 - 150, retryButton.getY() + 20,
				Align.bottom);
		nextButton.setPosition(retryButton.getX() + retryButton.getWidth() / 2 + 150, homeButton.getY(), Align.bottom);

		// Each button plays the click sound and then replaces the current layer. Home returns to
		// map selection and retry opens a new GameLayer.
		homeButton.addListener(new ColorChangeBtnListener(new CallBackObj() {
			@Override
			public void call(Object obj) {
				SM.playAssetSound(ResourcePaths.seClick);
				LayerM.clearCurrentAndTransLayerTo(new MapSelectLayer());
			}
		}));
		retryButton.addListener(new ColorChangeBtnListener(new CallBackObj() {
			@Override
			public void call(Object obj) {
				SM.playAssetSound(ResourcePaths.seClick);
				LayerM.clearCurrentAndTransLayerTo(new GameLayer());
			}
		}));
		nextButton.addListener(new ColorChangeBtnListener(new CallBackObj() {
			@Override
			public void call(Object obj) {
				SM.playAssetSound(ResourcePaths.seClick);
				LevelConfig levelConfig = CM.config(LevelConfig.class, LevelScoring.levelId);
				LevelConfig nextConfig = CM.config(LevelConfig.class, LevelScoring.levelId + 1);
				// Only advance when the next level belongs to the same big map
				if (nextConfig != null && nextConfig.getBigMapId() == levelConfig.getBigMapId()) {
					// levelId is shared static state, so the map select layer is entered with the
					// level already advanced and levelFinished set. If the next level is missing
					// or on another big map, the click only plays the sound.
					LevelScoring.levelId++;
					LevelScoring.levelFinished = true;
					LayerM.clearCurrentAndTransLayerTo(new MapSelectLayer());
				}
			}
		}));
	}

	@Override
	protected void childShow() {

	}

	@Override
	protected void childHide() {

	}

	@Override
	public boolean backCall() {
		return false;
	}

	@Override
	public boolean isShowed() {
		// Visibility is the shown state: showDialog sets it true and hide sets it false.
		return isVisible();
	}
	@Override
	public void show() {
		// When a full-screen ad is due, showDialog runs only from the ad's callback, so the win
		// animation starts after the ad.
		if (Helper.checkAllIsShouldShowAllTypeFullScreenAd()) {
			Helper.showAllTypeFullScreenAds("WinDialog", new CallBack() {

				@Override
				public void call() {
					WinDialog.this.showDialog();
				}
			});
		} else {
			showDialog();
		}
	}

	private void showDialog() {
		setVisible(true);
		titleImage.setVisible(false);
		// Clearing the star actions stops the twinkle cycles left over from an earlier show before
		// the stars are hidden and replayed.
		for (int i = 0; i < stars.length; i++) {
			stars[i].setVisible(false);
			stars[i].clearActions();
		}
		coinText.setText(String.valueOf(LevelScoring.totalCoinReward));

		LevelConfig config = CM.config(LevelConfig.class, LevelScoring.levelId);

		// The rows are rebuilt on every show, so clearing first keeps the rows of a previous level
		// from stacking up.
		targetGroup.clear();

		// The first target row sits at 3/4 of the group height, the following ones at 1/4
		float offY = 3;
		// In each star-coin reward entry, element 0 is read as a LevelTargetConfig id. The rest of
		// the entry is not used here.
		for (int[] rewards : config.getStarCoinReward()) {
			LevelTargetConfig target = CM.config(LevelTargetConfig.class, rewards[0]);
			int[] targets = target.getTarget();
			// This default icon stays for BalloomEffectCount and CollectMapElement. The other
			// handled types replace it.
			Image targetIcon = U.image(ResourcePaths.bpCharacter2Image);
			PicString targetText = UiFactory.createSlashFont();

			int value = 0;
			switch (target.getTargetType()) {
			case ScoreTarget:
				targetIcon = U.image(ResourcePaths.fenshuIcon);
				value = LevelScoring.scoreData.getIntValue();
				break;
			case BalloomEffectCount:
				value = LevelScoring.balloonEffectCount;
				break;
			case CollectMapElement:
				value = LevelScoring.getCollectCount(targets[0]);
				break;
			case SavePenguinCount:
				targetIcon = U.image(ResourcePaths.bpCharacter1Image);
				value = LevelScoring.penguinSaveCount;
				break;
			case UseItemCount:
				// targets[0] counts items from 1: the icon array takes a 0-based index, while the
				// use counts are keyed by the item id itself.
				targetIcon = U.image(ResourcePaths.shopIcons[targets[0] - 1]);
				value = LevelScoring.getUseItemCount(targets[0]);
				break;
			case UsePowerItemCount:
				targetIcon = U.image(ResourcePaths.bpEnergyIcon);
				value = LevelScoring.powerItemUseCount;
				break;
			default:
				break;
			}

			// A one-element target holds only the goal. In longer arrays the goal is at index 1,
			// while index 0 is the element or item id used above. For example, targets {3, 5} with
			// value 4 shows "4/5".
			int targetVal = 0;
			if (targets.length == 1) {
				targetVal = targets[0];
			} else {
				targetVal = targets[1];
			}
			targetText.setText(StringUtil.format("%d/%d", value, targetVal));

			targetGroup.addActor(targetIcon);
			targetGroup.addActor(targetText);
			targetIcon.setSize(35, 35);

			Image checkIcon;
			// The row shows a cross only while the value is below the goal, so reaching the goal
			// exactly counts as met.
			if (value < targetVal) {
				checkIcon = U.image(ResourcePaths.jsCrossIcon);
			} else {
				checkIcon = U.image(ResourcePaths.jsCheckIcon);
			}
			targetGroup.addActor(checkIcon);

			// The width is measured after setText so the whole row (icon, text, 5-pixel gap,
			// check) can be centred. Example: widths 35 + 60 + 5 + 30 = 130 in the 370-wide group
			// puts the icon's left edge at 120.
			float totalWidth = targetIcon.getWidth() + targetText.getWidth() + 5 + checkIcon.getWidth();
			// With the group height of 90, the first row is centred at y 67.5 (90 / 4 * 3) and
			// later rows at 22.5.
			targetIcon.setPosition(targetGroup.getWidth() / 2 - totalWidth / 2, targetGroup.getHeight() / 4 * offY,
					Align.left);
			targetText.setPosition(targetIcon.getX() + targetIcon.getWidth(), targetIcon.getY()
							+ targetIcon.getHeight() / 2, Align.left);
			checkIcon.setPosition(targetText.getX() + targetText.getWidth() + 5, targetIcon.getY()
					+ targetIcon.getHeight() / 2, Align.left);

			offY = 1;
		}

		homeButton.setVisible(false);
		nextButton.setVisible(false);
		retryButton.setVisible(false);

		// The title waits hidden and transparent for 0.7s. It then appears at 3x scale, shrinks to
		// 1x while fading in over 0.2s, and triggers the shake and glow callback.
		titleImage.addAction(sequence(alpha(0), delay(0.7f), scaleTo(3, 3), visible(true),
				parallel(scaleTo(1, 1, 0.2f, Interpolation.circleIn), fadeIn(0.2f, Interpolation.circleIn)),
				new CallAction() {

					@Override
					public void call() {
						// Each up move is paired with an equal down move, with amplitude falling
						// 10, 8, 6, 4, 2. The shake leaves no net offset. These moves have no
						// duration, so the sequence steps through them frame by frame.
						contentGroup.addAction(sequence(Actions.moveBy(0, 10), Actions.moveBy(0, -10),
								Actions.moveBy(0, 8), Actions.moveBy(0, -8), Actions.moveBy(0, 6),
								Actions.moveBy(0, -6), Actions.moveBy(0, 4), Actions.moveBy(0, -4),
								Actions.moveBy(0, 2), Actions.moveBy(0, -2)));

						// Two title copies grow to 1.1x and fade over 0.5s, the first one 0.3s
						// after the second. Each removes itself when done.
						Image glow0 = U.image(ResourcePaths.txtWinText);
						contentGroup.addActor(glow0);
						glow0.setPosition(titleImage.getX(), titleImage.getY());
						glow0.setOrigin(Align.center);
						glow0.addAction(sequence(delay(0.3f), parallel(scaleTo(1.1f, 1.1f, 0.5f), fadeOut(0.5f)),
								Actions.removeActor()));

						Image glow1 = U.image(ResourcePaths.txtWinText);
						contentGroup.addActor(glow1);
						glow1.setPosition(titleImage.getX(), titleImage.getY());
						glow1.setOrigin(Align.center);
						glow1.addAction(sequence(parallel(scaleTo(1.1f, 1.1f, 0.5f), fadeOut(0.5f)), Actions.removeActor()));
					}
				}));

		// Stars are staggered by achieved count: star 0 appears at 0.9s, star 1 at 1.1s and star 2
		// at 1.3s, each scaling up from zero over 0.5s.
		for (int i = 0; i < LevelScoring.achievedTargetCount; i++) {
			final Image target = stars[i];
			SequenceAction action = sequence(scaleTo(0, 0), delay(0.9f + i * 0.2f), visible(true), new CallAction() {
				@Override
				public void call() {
					SM.playAssetSound(ResourcePaths.seStar);
					// When a star appears, 50 particles of random size 8 to 20 spawn transparent
					// at its centre. Each waits up to 0.4s, fades in, and fades out 0.2 to 0.6s
					// later before removing itself, while GravityFallRotateAction moves it.
					for (int j = 0; j < 50; j++) {
						Image star = U.image(ResourcePaths.slSnowIcon);
						float size = RandomUtil.rand(8f, 20f);
						star.setSize(size, size);
						WinDialog.this.contentGroup.addActor(star);
						star.setOrigin(Align.center);
						star.setPosition(target.getX() + target.getWidth() / 2, target.getY() + target.getHeight() / 2,
								Align.center);
						star.getColor().a = 0;
						star.addAction(sequence(delay(RandomUtil.rand(0, 0.4f)),
								parallel(fadeIn(0.2f), sequence(delay(RandomUtil.rand(0.2f, 0.6f)), fadeOut(0.3f), Actions.removeActor()),
										new GravityFallRotateAction(RandomUtil.rand(-20f, 20f), RandomUtil.rand(0f, 40f)))));
					}
				}
			}, scaleTo(1, 1, 0.5f, Interpolation.sineOut));
			// Only the last star's sequence reveals the buttons. Home, retry and next pop in 0.3s,
			// 0.4s and 0.5s after it, overshooting to 1.1x before settling at 1x.
			if (i == LevelScoring.achievedTargetCount - 1) {
				action.addAction(new CallAction() {
					@Override
					public void call() {
						homeButton.addAction(sequence(scaleTo(0, 0), delay(0.3f), visible(true),
								scaleTo(1.1f, 1.1f, 0.2f, Interpolation.circleIn),
								scaleTo(1, 1, 0.1f, Interpolation.circleIn)));
						retryButton.addAction(sequence(scaleTo(0, 0), delay(0.4f), visible(true),
								scaleTo(1.1f, 1.1f, 0.2f, Interpolation.circleIn),
								scaleTo(1, 1, 0.1f, Interpolation.circleIn)));
						nextButton.addAction(sequence(scaleTo(0, 0), delay(0.5f), visible(true),
								scaleTo(1.1f, 1.1f, 0.2f, Interpolation.circleIn),
								scaleTo(1, 1, 0.1f, Interpolation.circleIn)));
					}
				});
			}
			// After popping in, each star pulses between half and full alpha six times. Each cycle
			// lasts 2s, so the pulsing runs for 12s.
			action.addAction(repeat(6, sequence(alpha(0.5f, 1), fadeIn(1))));
			stars[i].addAction(action);
		}
		// The buttons start at zero scale so that their reveal sequence grows them from nothing.
		homeButton.setScale(0);
		retryButton.setScale(0);
		nextButton.setScale(0);

		SM.stopMusic();
		SM.playAssetSound(ResourcePaths.seWin);
		// When the native ad view is shown, the content is shifted 230 to the left. Otherwise its
		// x is reset to 0, undoing a shift from an earlier show.
		if (Helper.checkAllIsShouldShowNativeAdView()) {
			nativeAdShown = true;
			contentGroup.setX(-220 - 10);
			CooYoGameParam.adAction.showNativeAdView();
		}else {
			nativeAdShown = false;
			contentGroup.setX(0);
		}
		// The content starts at the dialog's top. It falls to y 20 in 0.3s, rebounds to 30 in 0.2s
		// and settles at 0 in 0.2s, keeping the x chosen above.
		contentGroup.setPosition(contentGroup.getX(), getHeight());
		contentGroup.addAction(sequence(moveTo(contentGroup.getX(), 20, 0.3f, Interpolation.circleIn),
				moveTo(contentGroup.getX(), 30, 0.2f, Interpolation.circleOut),
				moveTo(contentGroup.getX(), 0, 0.2f, Interpolation.circleIn)));

		layoutIconAds();
	}
	
	@Override
	public void hide() {
		// Placing the content back at the top lets the next show start its drop from there. The
		// dialog is hidden at once, without an exit animation.
		contentGroup.addAction(moveTo(contentGroup.getX(), getHeight()));
		setVisible(false);
		if (nativeAdShown) {
			CooYoGameParam.adAction.hideNativeAdView();
		}
	}
	
	/**
	 * The ad column is rebuilt on each show and moved to x 30 when a native ad is up. Ad 1 is
	 * centred on the group's origin, ad 2 sits above it and ad 3 below. Both are placed half of ad
	 * 1's height plus 70 away, using their own height when ad 1 is missing.
	 */
	private void layoutIconAds() {
		adGroup.clear();
		if (nativeAdShown) {
			adGroup.setX(30);
		}
		if(Helper.isShowInGameIconAd()){
			IconAdBtns ads = new IconAdBtns("WinDialog");
			Actor ad1 = ads.getBtnAd1();
			if(ad1 != null){
				ad1.setOrigin(Align.center);
				ad1.setScale(1);
				adGroup.addActor(ad1);
				ad1.setPosition(0, 0, Align.left);
			}
			Actor ad2 = ads.getBtnAd2();
			if(ad2 != null){
				ad2.setOrigin(Align.center);
				ad2.setScale(1);
				adGroup.addActor(ad2);
				ad2.setPosition(0, (ad1 != null ? ad1 : ad2).getHeight() / 2 + 70);
			}
			Actor ad3 = ads.getBtnAd3();
			if(ad3 != null){
				ad3.setOrigin(Align.center);
				ad3.setScale(1);
				adGroup.addActor(ad3);
				ad3.setPosition(0, -(ad1 != null ? ad1 : ad3).getHeight() / 2 - 70 - ad3.getHeight());
			}
		}
	}
}
