/*
 * Bounces the player off an octopus and makes it pulse, but only when the player's bounds lie
 * wholly above the octopus.
 */
package com.lanrario.g.spr.game;

import com.lanrario.spr.physics.OctopusItem;
import com.lanrario.game.spr.data.ContactInfo;
import com.lanrario.game.spr.data.ContactHandler;
import com.lanrario.game.spr.data.ContactType;

final class OctopusContactHandler extends ContactHandler {
	private GameLayer layer;

	OctopusContactHandler(GameLayer layer, ContactType typeA,
			ContactType typeB) {
		super(typeA, typeB);
		this.layer = layer;
	}

	@Override
	protected final void onContact(final ContactInfo oneSide,
			final ContactInfo otherSide) {
		// The cast throws unless otherSide carries an OctopusItem, and it runs before the position
		// test, so even a side contact needs one.
		OctopusItem octopus = (OctopusItem) otherSide.data;
		// Only a landing from above counts: bounce at 475/16 = 29.6875, stronger than the 17.1875
		// block bounce, then pulse.
		if (oneSide.bounds.y > otherSide.bounds.y + otherSide.bounds.height) {
			layer.player.getBody().setLinearVelocity(layer.player.getBody()
					.getLinearVelocity().x, 475 / 16f);
			layer.player.getJumpController().setState(1);
			octopus.pulse();
		}
	}
}
