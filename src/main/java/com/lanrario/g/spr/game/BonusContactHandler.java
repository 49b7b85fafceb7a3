/*
 * Passes every contact between the player and a bonus item to the item's collect method with the
 * layer's player; no position is checked.
 */
package com.lanrario.g.spr.game;

import com.lanrario.spr.physics.BonusItem;
import com.lanrario.game.spr.data.ContactInfo;
import com.lanrario.game.spr.data.ContactHandler;
import com.lanrario.game.spr.data.ContactType;

final class BonusContactHandler extends ContactHandler {
	private GameLayer layer;

	BonusContactHandler(GameLayer layer, ContactType typeA,
			ContactType typeB) {
		super(typeA, typeB);
		this.layer = layer;
	}

	/**
	 * The cast throws unless otherSide carries a BonusItem.
	 */
	@Override
	protected final void onContact(final ContactInfo oneSide,
			final ContactInfo otherSide) {
		// collect counts the item once and defers the trigger and removal to an actor call.
		((BonusItem) otherSide.data).collect(layer.player);
	}
}
