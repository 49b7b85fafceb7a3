/*
 * Lands every snowman the player touches; the player's state and both sides' bounds are never
 * read.
 */
package com.lanrario.g.spr.game;

import com.lanrario.spr.physics.SnowManActor;
import com.lanrario.game.spr.data.ContactInfo;
import com.lanrario.game.spr.data.ContactHandler;
import com.lanrario.game.spr.data.ContactType;

final class SnowManContactHandler extends ContactHandler {
	private GameLayer layer;

	SnowManContactHandler(GameLayer layer, ContactType typeA,
			ContactType typeB) {
		super(typeA, typeB);
		this.layer = layer;
	}

	@Override
	protected final void onContact(final ContactInfo oneSide,
			final ContactInfo otherSide) {
		// otherSide must carry a SnowManActor, or the cast throws. Every contact lands it, with no
		// position check.
		SnowManActor snowMan = (SnowManActor) otherSide.data;
		snowMan.land();
	}
}
