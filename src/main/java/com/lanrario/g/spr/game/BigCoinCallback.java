/*
 * Runs when a big coin is collected: the item is deactivated first, then turns 90 degrees
 * clockwise while it falls, and is finally removed from the stage.
 */
package com.lanrario.g.spr.game;

import com.badlogic.gdx.action.GravityFallAction;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.lanrario.spr.physics.BonusItem;
import com.lanrario.game.sprite.res.ResourcePaths;

final class BigCoinCallback implements CallBackObj {
	private GameLayer layer;
	BigCoinCallback(GameLayer layer) {
		super();
		this.layer = layer;
	}
	@Override
	public final void call(Object arg) {
		// The argument must be a BonusItem, or the cast throws.
		BonusItem item = (BonusItem) arg;
		// Clearing first stops any running actions. Transform and a centre origin make the -90
		// degree turn pivot on the middle.
		item.clearActions();
		item.setTransform(true);
		item.setOrigin(Align.center);
		// The rotation and the fall run in parallel, and removal waits for both to finish.
		item.addAction(Actions.sequence(
				new DeactivateItemAction(this, item),
				Actions.parallel(
						Actions.rotateBy(-90, 0.7f),
						new GravityFallAction(120f, 120f, -item.getHeight(), 30f)
						),
				Actions.removeActor()
				));
		// The sound plays at once, not after the fall.
		SM.playAssetSound(ResourcePaths.seGetItem);
	}
}
