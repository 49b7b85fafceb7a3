/*
 * Shows a splash logo over a fading mask, queues config tables, sounds and ad resources for
 * loading, grows a progress bar while the asset manager works, and then hands over to the menu.
 * One action sequence on the logo sets the order: a short delay, the load calls, the logo fade-in,
 * polling until loading ends, a wait that tops loading up to one second, then sound warm-up and
 * the layer switch. The final wait's length is set by the polling step, so those two steps share
 * it. Meanwhile a stage listener scatters small falling images at each touch point.
 */
package com.lanrario.g.spr.game;

import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.action.GravityFallRotateAction;
import com.badlogic.gdx.api.Helper;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.layer.Layer;
import com.badlogic.gdx.manager.CM;
import com.badlogic.gdx.manager.GM;
import com.badlogic.gdx.manager.LayerM;
import com.badlogic.gdx.manager.RM;
import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.util.RandomUtil;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.spr.data.config.DailyRewardConfig;
import com.lanrario.g.spr.data.config.ItemBuffConfig;
import com.lanrario.g.spr.data.config.ItemConfig;
import com.lanrario.g.spr.data.config.LevelConfig;
import com.lanrario.g.spr.data.config.LevelTargetConfig;
import com.lanrario.g.spr.data.config.MapConfig;
import com.lanrario.g.spr.data.config.MapElementConfig;
import com.lanrario.g.spr.data.config.RoleConfig;
import com.lanrario.g.spr.data.config.RoleSkillConfig;
import com.lanrario.g.spr.data.config.ShopConfig;
import com.lanrario.game.sprite.res.LevelScoring;
import com.lanrario.game.sprite.res.ResourcePaths;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class LoadingLayer extends Layer {
	/**
	 * Seconds spent in the polling action, summed from frame deltas; it is used only to shorten
	 * the final wait.
	 */
	float elapsed;
	/**
	 * Its width is the asset manager's progress fraction times the layer width; its height stays
	 * 5.
	 */
	Image progressBar;
	private Image logo;

	/**
	 * Both the loading loop and the zero-volume warm-up loop read this list, so a path added here
	 * is loaded and warmed up.
	 */
	List<String> assetNames = new ArrayList<String>(Arrays.asList(new String[] { ResourcePaths.seClick,
			ResourcePaths.seClickClose, ResourcePaths.seCoin, ResourcePaths.seGameWin, ResourcePaths.seFly,
			ResourcePaths.seGetItem, ResourcePaths.seJump1, ResourcePaths.seJump2, ResourcePaths.seLose,
			ResourcePaths.seMagnet, ResourcePaths.seUnlockRole, ResourcePaths.seWin, ResourcePaths.seDeadByScreen,
			ResourcePaths.seDeadByTrap, ResourcePaths.seCoin2, ResourcePaths.seBalloon, ResourcePaths.seBullet,
			ResourcePaths.seIceBlock, ResourcePaths.seShieldCreate, ResourcePaths.seStar,
			ResourcePaths.seUsePowerItem }));

	@Override
	public void initContent() {
		Image colorBg = U.createMask();
		addActor(colorBg);
		// Alpha starts at 0 so the fade-in animates from transparent over half a second.
		colorBg.getColor().a = 0;
		colorBg.addAction(Actions.fadeIn(0.5f));
		colorBg.setFillParent(true);
		progressBar = U.createMask();
		progressBar.setOrigin(Align.bottomLeft);
		progressBar.setColor(Color.BLUE);
		// Starts with zero width; the polling action widens it each frame.
		progressBar.setSize(0, 5);
		addActor(progressBar);
		logo = U.image(ResourcePaths.brandLogo);
		addActor(logo);
		logo.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
		// The logo stays transparent until the load calls have been queued, then fades in.
		logo.getColor().a = 0;
		// Its length is set once loading is done, from the time loading took.
		final DelayAction minimumWait = Actions.delay(1.0f);
		// The load calls must run before the polling action, or update() would report done with
		// nothing queued.
		logo.addAction(Actions.sequence(Actions.delay(0.5f), new CallAction() {
			@Override
			public void call() {
				CM.loadConfig(LevelConfig.class, "config/level.txt");
				CM.loadConfig(DailyRewardConfig.class, "config/daily.txt");
				CM.loadConfig(ItemBuffConfig.class, "config/buff.txt");
				CM.loadConfig(ItemConfig.class, "config/item.txt");
				CM.loadConfig(LevelTargetConfig.class, "config/levelTarget.txt");
				CM.loadConfig(MapConfig.class, "config/map.txt");
				CM.loadConfig(MapElementConfig.class, "config/mapElem.txt");
				CM.loadConfig(RoleConfig.class, "config/role.txt");
				CM.loadConfig(RoleSkillConfig.class, "config/roleSkill.txt");
				// The shop pages are static and each row read is appended, so a start after an
				// earlier one in the same process (the activity recreated) empties them first.
				ShopConfig.typeConfigsMap.clear();
				CM.loadConfig(ShopConfig.class, "config/shop.txt");
				List<String> musicQueue = new ArrayList<String>(
						Arrays.asList(new String[] { ResourcePaths.bgmShop, ResourcePaths.bgmTheme }));
				String[] paths = ResourcePaths.bgmRun;
				for (String path : paths) {
					musicQueue.add(path);
				}
				for (String asset : assetNames) {
					RM.getAsset().load(asset, Sound.class);
				}
				Helper.loadCompanyAdRes();
				Helper.loadAdResources();
			}
		}, Actions.fadeIn(0.5f), new Action() {
			@Override
			public boolean act(float paramFloat) {
				elapsed += paramFloat;
				progressBar.setWidth(RM.getAsset().getProgress() * getWidth());
				// update() does a slice of loading per call and returns true once every queued
				// asset is finished; returning false keeps this action running on the next frame.
				if (RM.getAsset().update()) {
					progressBar.setWidth(RM.getAsset().getProgress() * getWidth());
					// For example, polling that took 0.3s leaves a 0.7s wait, and polling that
					// took 1.4s leaves none; the earlier delay and fade-in are not counted.
					minimumWait.setDuration(Math.max(1.0f - elapsed, 0.0f));
					return true;
				}
				return false;
			}
		}, minimumWait, new CallAction() {
			@Override
			public void call() {
				// Play each sound once at zero volume so it is ready for use
				for (String asset : assetNames) {
					SM.getLoadAssetSound(asset).play(0.0f);
				}
				// Cleared on each load so the menu may show its full-screen ad once again.
				LevelScoring.menuAdShown = false;
				LayerM.clearCurrentAndTransLayerTo(new MenuLayer());
			}
		}));
		GM.stage.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent paramInputEvent, float paramFloat1, float paramFloat2, int paramInt1,
					int paramInt2) {
				Group stageRoot = GM.stage.getRoot();
				// Each touch spawns between 5 and 15 images, each a random frame from the list.
				int count = RandomUtil.randInt(5, 15);
				for (int i = 0; i < count; i++) {
					String[] spawnImages = ResourcePaths.slSuibinFrames;
					Image spawnImage = U.image(spawnImages[RandomUtil.randInt(spawnImages.length)]);
					// Square size between 8 and 20.
					float size = RandomUtil.rand(8.0f, 20.0f);
					spawnImage.setSize(size, size);
					stageRoot.addActor(spawnImage);
					// Touch is disabled on the particles so they do not catch later touches.
					U.disTouch(spawnImage);
					spawnImage.setOrigin(Align.center);
					spawnImage.setPosition(paramFloat1, paramFloat2, Align.center);
					spawnImage.getColor().a = 0.0f;
					// After up to 0.2s, each image fades in over 0.2s, stays 0.2 to 0.6s, fades
					// out over 0.3s and removes itself, while GravityFallRotateAction runs with
					// random values from -20 to 20 and from 0 to 40.
					spawnImage.addAction(Actions.sequence(Actions.delay(RandomUtil.rand(0.0f, 0.2f)),
							Actions.parallel(Actions.fadeIn(0.2f),
									Actions.sequence(Actions.delay(RandomUtil.rand(0.2f, 0.6f)), Actions.fadeOut(0.3f),
											Actions.removeActor()),
									new GravityFallRotateAction(RandomUtil.rand(-20f, 20f), RandomUtil.rand(0f, 40f)))));
				}
				// Returning false leaves the touch unhandled, so this listener gets no drag or up
				// events for it.
				return false;
			}
		});
	}

	@Override
	public void dispose() {
	}
}
