/*
 * Handles the player touching a snowball: a launched ball hits the player, and any ball lets a
 * player who is not flying stand on its top. Both checks run on the same contact, so a launched
 * ball can hit the player and also reset the jump state.
 */
package com.lanrario.g.spr.game;

import com.lanrario.spr.physics.SnowBallActor;
import com.lanrario.game.spr.data.ContactInfo;
import com.lanrario.game.spr.data.ContactHandler;
import com.lanrario.game.spr.data.ContactType;

final class SnowBallContactHandler extends ContactHandler {
	private GameLayer layer;

	SnowBallContactHandler(GameLayer layer, ContactType typeA,
			ContactType typeB) {
		super(typeA, typeB);
		this.layer = layer;
	}

	@Override
	protected final void onContact(final ContactInfo oneSide,
			final ContactInfo otherSide) {
		// Data other than a SnowBallActor is ignored.
		if (otherSide.data instanceof SnowBallActor) {
			SnowBallActor ball = (SnowBallActor) otherSide.data;
			// A launched ball calls the fall-death check unless the player is flying or
			// invincible.
			if (ball.isLaunched()) {
				if (!layer.player.isFlying() &&
						!layer.player.isInvincible()) {
					layer.player.hitByHazard();
				}
			}
			// standing on top of the ball counts as ground
			if (!layer.player.isFlying())
				if (layer.player.getY() >= ball.getY() + ball
						.getHeight() - 4) {
					// Up to 4 units below the ball's top still counts as standing, and sets jump
					// state 0.
					layer.player.getJumpController().setState(0);
				}
		}
	}
}
