/*
 * Reacts to the player meeting stage land. While the player is flying it only marks the fly as
 * blocked; otherwise it resets the jump state once the player's bottom is near the land's top.
 */
package com.lanrario.g.spr.game;

import com.lanrario.spr.physics.Player;
import com.lanrario.game.spr.data.ContactInfo;
import com.lanrario.game.spr.data.ContactHandler;
import com.lanrario.game.spr.data.ContactType;

final class StageLandContactHandler extends ContactHandler {
	private GameLayer layer;

	StageLandContactHandler(GameLayer layer, ContactType typeA,
			ContactType typeB) {
		super(typeA, typeB);
		this.layer = layer;
	}

	@Override
	protected final void onContact(final ContactInfo oneSide,
			final ContactInfo otherSide) {
		Player pl = layer.player;
		// Ground met while dashing: the dash ends without the auto-fly to a land point.
		if (pl.isFlying()) {
			pl.markFlyBlocked(true);
			return;
		}
		// Up to 4 units below the land's top still counts as standing on it, as on a snowball.
		if (oneSide.bounds.y >= otherSide.bounds.y + otherSide.bounds.height - 4) {
			pl.getJumpController().setState(0);
		}
	}
}
