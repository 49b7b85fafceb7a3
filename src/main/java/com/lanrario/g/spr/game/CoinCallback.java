/*
 * Runs when a coin bonus is collected. It plays a coin sound and a one-shot burst animation at the
 * item's centre. For items whose first tiled size value exceeds 2 it also scatters twenty score
 * icons, which spread out and then hand over to ScaleInAction.
 */
package com.lanrario.g.spr.game;

import com.badlogic.gdx.actor.FrameAnimationActor;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.util.RandomUtil;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.lanrario.spr.physics.BonusItem;
import com.lanrario.g.spr.effects.GameEffects;
import com.lanrario.game.sprite.res.ResourcePaths;

final class CoinCallback implements CallBackObj {
	final GameLayer layer;

	CoinCallback(GameLayer layer) {
		super();
		this.layer = layer;
	}

	@Override
	public final void call(Object obj) {
		// The argument must be a BonusItem, or the cast throws ClassCastException.
		BonusItem item = (BonusItem) obj;
		GameEffects.playRandomCoinSound();
		// The burst goes on the player's parent but is centred on the item, and removes itself
		// after one play.
		FrameAnimationActor effect = GameEffects.createFrameAnimation(ResourcePaths.bpCoinEffect, 6, 5, 0.07f);
		// The burst joins the player's parent while the icons join the item's parent, so both must
		// share one coordinate space for the centring to line up.
		layer.player.getParent().addActor(effect);
		effect.setPosition(item.getX() + item.getWidth() / 2, item.getY() +
				item.getHeight() / 2, Align.center);
		effect.setLoop(false);
		effect.setIsRemoveEndPlay(true);
		// larger items burst into icons that fly to the player
		if (item.config.getTiledSize()[0] > 2) {
			for (int i = 0; i < 20; i++) {
				final Image img = U.image(
						ResourcePaths.fenshuIcon);
				item.getParent().addActor(img);
				img.setPosition(item.getX() + item.getWidth() / 2, item.getY() +
						item.getHeight() / 2, Align.center);
				// Each icon starts at a random offset within the item's half size, then moves out
				// twice that offset, so an offset of 10 ends 30 from the centre before it flies to
				// the player.
				float xx = RandomUtil.rand(-item.getWidth() / 2, item.getWidth() / 2);
				float yy = RandomUtil.rand(-item.getHeight() / 2, item.getHeight() / 2);
				img.moveBy(xx, yy);
				// The origin is centred for the scale action that follows the spread.
				img.setOrigin(Align.center);
				img.addAction(Actions.sequence(
						Actions.moveBy(xx * 2, yy * 2, 0.15f, Interpolation.pow3Out),
						Actions.delay(0.05f),
						new ScaleInAction(this, img)
						));

			}
		}
	}
}
