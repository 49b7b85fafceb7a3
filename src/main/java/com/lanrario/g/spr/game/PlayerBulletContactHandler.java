/*
 * Applies a hazard hit on any contact with an enemy bullet while the player is neither flying nor
 * invincible; the contact data is never read.
 */
package com.lanrario.g.spr.game;

import com.lanrario.game.spr.data.ContactInfo;
import com.lanrario.game.spr.data.ContactHandler;
import com.lanrario.game.spr.data.ContactType;

final class PlayerBulletContactHandler extends ContactHandler {
	private GameLayer layer;

	PlayerBulletContactHandler(GameLayer layer, ContactType typeA,
			ContactType typeB) {
		super(typeA, typeB);
		this.layer = layer;
	}

	@Override
	protected final void onContact(final ContactInfo oneSide,
			final ContactInfo otherSide) {
		// An enemy bullet follows the trap rule; the bullet itself stays.
		if (!layer.player.isFlying() &&
				!layer.player.isInvincible()) {
			layer.player.hitByHazard();
		}
	}
}
