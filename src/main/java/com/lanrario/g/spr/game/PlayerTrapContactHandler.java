/*
 * Treats any trap contact as a hazard hit, with no position check and without reading either
 * side's data; a flying or invincible player is not hit.
 */
package com.lanrario.g.spr.game;

import com.lanrario.game.spr.data.ContactInfo;
import com.lanrario.game.spr.data.ContactHandler;
import com.lanrario.game.spr.data.ContactType;

final class PlayerTrapContactHandler extends ContactHandler {
	private GameLayer layer;

	PlayerTrapContactHandler(GameLayer layer, ContactType typeA,
			ContactType typeB) {
		super(typeA, typeB);
		this.layer = layer;
	}

	@Override
	protected final void onContact(final ContactInfo oneSide,
			final ContactInfo otherSide) {
		// A trap polygon kills unless the player is flying or invincible. hitByHazard defers
		// the death out of the world step and lets a shield absorb it.
		if (!layer.player.isFlying() &&
				!layer.player.isInvincible()) {
			layer.player.hitByHazard();
		}
	}
}
