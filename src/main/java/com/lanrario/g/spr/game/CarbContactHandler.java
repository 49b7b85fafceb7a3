/*
 * Applies a hazard hit when the player is at or above the top of a carb item, and ignores other
 * data on the contact.
 */
package com.lanrario.g.spr.game;

import com.lanrario.spr.physics.CarbItem;
import com.lanrario.game.spr.data.ContactInfo;
import com.lanrario.game.spr.data.ContactHandler;
import com.lanrario.game.spr.data.ContactType;

final class CarbContactHandler extends ContactHandler {
	private GameLayer layer;

	CarbContactHandler(GameLayer layer, ContactType typeA,
			ContactType typeB) {
		super(typeA, typeB);
		this.layer = layer;
	}

	@Override
	protected final void onContact(final ContactInfo oneSide,
			final ContactInfo otherSide) {
		// Other kinds of data on otherSide are ignored, so a wrongly paired contact does nothing
		// instead of throwing.
		if (otherSide.data instanceof CarbItem) {
			CarbItem carb = (CarbItem) otherSide.data;
			// Acts only when the player's y reaches the item's top, with no tolerance, and the
			// player is neither flying nor invincible.
			if (layer.player.getY() >= carb.getY() + carb.getHeight()) {
				if (!layer.player.isFlying() &&
						!layer.player.isInvincible()) {
					layer.player.hitByHazard();
				}
			}
		}
	}
}
