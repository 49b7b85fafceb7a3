/*
 * Runs when a balloon bonus is collected. It resets the player's buffs, turns physics off and
 * slides the player under a rising crate. When the crate arrives it puts a follower image in the
 * player's place and moves the player up into the sky. The follower tracks the player until
 * GameLayer.flyDescend turns true, which the end of the rise sets, so that flag must be false when
 * this starts. Physics stays off for the whole rise and is turned back on at its end.
 */
package com.lanrario.g.spr.game;

import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.lanrario.spr.physics.BonusItem;
import com.lanrario.game.sprite.res.LevelScoring;
import com.lanrario.game.sprite.res.ResourcePaths;

/**
 * Handles a collected bonus item. A crate rises to the player, then the player is swapped for a
 * flying image and lifted toward the flight exit. paramObj must be a BonusItem, or the cast
 * throws.
 */
final class BalloonCallback implements CallBackObj {
	final GameLayer gameLayer;

	BalloonCallback(GameLayer gameLayer) {
		this.gameLayer = gameLayer;
	}

	@Override
	public final void call(Object paramObj) {
		BonusItem item = (BonusItem) paramObj;
		// The count rises on every collection, even if the player is dying when the crate arrives.
		LevelScoring.balloonEffectCount++;
		SM.playAssetSound(ResourcePaths.seGetItem);
		Image crate = U.image(ResourcePaths.bpRescuedPenguin2);
		gameLayer.player.getParent().addActor(crate);
		// Start centred over the item with the crate's top edge at y = -10, fully below zero. The
		// move below then brings its bottom edge up to the player's y in 0.5 s.
		crate.setPosition(item.getX() + item.getWidth() / 2f, -10, Align.top);
		// Example: a crate 50 high placed with its top at -10 has y = -60, so with the player at y
		// 300 it moves up by 360.
		crate.addAction(Actions.sequence(Actions.moveBy(0, gameLayer.player.getY() - crate.getY(), 0.5f),
				new CallAction() {
					@Override
					public void call() {
						// When the player is dying the crate does nothing more here and is only
						// removed.
						if (gameLayer.player.isDying()) {
							return;
						}
						SM.playAssetSound(ResourcePaths.seBalloon);
						gameLayer.player.setVisible(false);
						Image dummy = U.image(ResourcePaths.bpRescuedPenguin);
						gameLayer.player.getParent().addActor(dummy);
						dummy.setPosition(gameLayer.player.getX() + gameLayer.player.getWidth() / 2f,
								gameLayer.player.getY(), Align.bottom);
						// This is a distance, not a speed: from the image's bottom to 100 above
						// the camera's top over skyHeight. Example: skyHeight 1000, height 800, y
						// 200 gives 1700. Then targetY is 1400 and flightTime is 1200 / 1700 * 2.5
						// ≈ 1.76 s.
						float flightSpeed = (gameLayer.skyHeight + gameLayer.cameraGroup.getHeight() + 100f - dummy.getY());
						// The player's rise below recomputes this same target from skyHeight and
						// the camera height instead of reading targetY.
						float targetY = gameLayer.skyHeight + gameLayer.cameraGroup.getHeight() / 2f;
						float flightTime = (targetY - gameLayer.player.getY()) / flightSpeed * 2.5f;
						// The image follows the player until the descent starts, then flies off the top
						dummy.addAction(new Action() {
							@Override
							public boolean act(float paramFloat) {
								// Returning true ends this follower. The fly-off is queued on the
								// same actor, so it only starts once flyDescend is set.
								if (!gameLayer.flyDescend) {
									dummy.setY(gameLayer.player.getY());
								} else {
									// The fly-off moves up by the full layer height in 0.2 s, then
									// removes the image.
									dummy.addAction(Actions.sequence(Actions.moveBy(0, gameLayer.getHeight(), 0.2f),
											Actions.removeActor()));
									return true;
								}
								return false;
							}
						});
						// The player rises to the same targetY and turns visible again on arrival.
						// Setting flyDescend there also releases the image above.
						gameLayer.player.addAction(
								Actions.sequence(Actions.moveBy(0, gameLayer.skyHeight + gameLayer.cameraGroup.getHeight()
										/ 2f - gameLayer.player.getY(), flightTime), Actions.visible(true), new CallAction() {
									@Override
									public void call() {
										gameLayer.player.setPhysicsEnabled(true);
										gameLayer.flyDescend = true;
										gameLayer.flashGroup.setVisible(true);
										gameLayer.flashGroup.addAction(Actions.fadeIn(0.5f));
									}
								}));
						// enterSky runs at once, as the rise starts, not when it ends.
						gameLayer.enterSky();
					}
				}, Actions.removeActor()));
		// These steps run immediately, before the crate arrives: buffs are reset, their HUD icons
		// cleared, the speed scale restored and physics turned off until the rise ends.
		gameLayer.player.resetBuffs(false);
		gameLayer.buffIconGroup.clear();
		gameLayer.player.setSpeedScale(1.0f);
		gameLayer.player.setPhysicsEnabled(false);
		// Centre the player under the crate in 0.5 s, the same time the crate takes to arrive, so
		// both meet.
		gameLayer.player.addAction(
				Actions.moveToAligned(crate.getX() + crate.getWidth() / 2f, gameLayer.player.getY(), Align.bottom, 0.5f));
	}
}
