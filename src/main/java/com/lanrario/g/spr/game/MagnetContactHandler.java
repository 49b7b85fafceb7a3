/*
 * Starts pulling a bonus item toward the player when a magnet contact pair touches it, by adding a
 * SuckInAction to the item.
 */
package com.lanrario.g.spr.game;

import com.lanrario.spr.physics.BonusItem;
import com.lanrario.game.spr.data.ContactInfo;
import com.lanrario.game.spr.data.ContactHandler;
import com.lanrario.game.spr.data.ContactType;

final class MagnetContactHandler extends ContactHandler {
	final GameLayer layer;

	MagnetContactHandler(GameLayer layer, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
		this.layer = layer;
	}

	@Override
	protected final void onContact(final ContactInfo oneSide,
	                               final ContactInfo otherSide) {
		// Data that is not a BonusItem is ignored rather than cast.
		if (otherSide.data instanceof BonusItem) {
			final BonusItem item = (BonusItem) otherSide.data;
			// Any running action, including an earlier SuckInAction, blocks a new one, so repeated
			// contacts start the suck-in once. Hidden items are skipped.
			if (!item.hasActions() && item.magnetic) {
				item.addAction(new SuckInAction(this, item));
			}
		}
	}

}
