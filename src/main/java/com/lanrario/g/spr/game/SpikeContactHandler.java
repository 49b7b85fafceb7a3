package com.lanrario.g.spr.game;

import com.lanrario.spr.physics.SnowManActor;
import com.lanrario.game.spr.data.ContactInfo;
import com.lanrario.game.spr.data.ContactListener2;
import com.lanrario.game.spr.data.ContactType;

final class SpikeContactHandler extends ContactListener2 {
	private GameLayer layer;

	SpikeContactHandler(GameLayer layer, ContactType block,
			ContactType player) {
		super(block, player);
		this.layer = layer;
	}

	@Override
	protected final void onContact(final ContactInfo oneSide,
			final ContactInfo otherSide) {
		// otherSide must carry a SnowManActor, or the cast throws. Every contact lands it, with no
		// position check.
		SnowManActor chase = (SnowManActor) otherSide.data;
		chase.land();
	}
}
