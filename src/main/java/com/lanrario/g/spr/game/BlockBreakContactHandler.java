/*
 * Checks whether the two contacting bounds are stacked vertically without overlap, and if so
 * breaks the block held by the other side. When the first side lies above, the layer's player also
 * gets a fixed upward velocity and jump state 1. A break schedules the block's removal, plays a
 * sound, scatters one falling image per frame path from the block's center and plays a one-shot
 * frame animation there.
 */
package com.lanrario.g.spr.game;

import com.badlogic.gdx.action.GravityFallAction;
import com.badlogic.gdx.actor.FrameAnimationActor;
import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.util.RandomUtil;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.lanrario.spr.physics.BlockBox;
import com.lanrario.game.spr.data.ContactInfo;
import com.lanrario.game.spr.data.ContactHandler;
import com.lanrario.game.spr.data.ContactType;
import com.lanrario.g.spr.effects.GameEffects;
import com.lanrario.game.sprite.res.ResourcePaths;

final class BlockBreakContactHandler extends ContactHandler {
	private GameLayer layer;

	BlockBreakContactHandler(GameLayer layer, ContactType typeA,
			ContactType typeB) {
		super(typeA, typeB);
		this.layer = layer;
	}

	@Override
	protected final void onContact(final ContactInfo oneSide,
			final ContactInfo otherSide) {
		// the block breaks only when hit from above or from below
		boolean breaks = false;
		// True when oneSide's bottom is above otherSide's top, e.g. one y 50 against other y 20
		// with height 16: 50 > 36.
		if (oneSide.bounds.y > otherSide.bounds.y + otherSide.bounds.height) {
			// Keeps the horizontal velocity and sets the vertical one to 275/16 = 17.1875.
			layer.player.getBody().setLinearVelocity(layer.player.getBody()
					.getLinearVelocity().x, 275 / 16f);
			layer.player.getJumpController().setState(1);
			breaks = true;
		} else if (otherSide.bounds.y > oneSide.bounds.y +
				oneSide.bounds.height) {
			breaks = true;
		}
		if (breaks) {

			// otherSide's data must be a BlockBox, or this cast throws.
			BlockBox blockbox = (BlockBox) otherSide.data;
			// The code below still reads the block's parent and position, so the block must stay
			// attached after this call.
			blockbox.scheduleRemoval();
			SM.playAssetSound(ResourcePaths.seIceBlock);
			Image[] pieces = new Image[ResourcePaths.bingkuaiFrames.length];
			for (int i = 0; i < pieces.length; i++) {
				Image image = U.image(ResourcePaths.bingkuaiFrames[i]);
				pieces[i] = image;
				blockbox.getParent().addActor(image);
				image.addAction(Actions.sequence(
						new GravityFallAction(RandomUtil.rand(-10f, 10f),
								RandomUtil.rand(0f, 30f), -300f),
						Actions.removeActor()
						));
				// The center placement must come before the random nudge of up to 10 per axis, or
				// it would overwrite that nudge.
				image.setPosition(
						blockbox.getX() + blockbox.getWidth() / 2,
						blockbox.getY() + blockbox.getHeight() / 2, Align.center
						);
				image.moveBy(RandomUtil.rand(-10f, 10f), RandomUtil.rand(-10f, 10f));
			}
			FrameAnimationActor effect = GameEffects.createFrameAnimation(ResourcePaths.bpIcePosuiEffect, 10, 9, 0.07f);
			blockbox.getParent().addActor(effect);
			effect.setPosition(blockbox.getX() + blockbox.getWidth() / 2,
					blockbox.getY() + blockbox
					.getHeight() / 2, Align.center);
			effect.setLoop(false);
			effect.setIsRemoveEndPlay(true);
		}
	}
}
