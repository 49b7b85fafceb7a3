package com.lanrario.g.spr.game;

import com.lanrario.spr.physics.Player;
import com.lanrario.game.spr.data.ContactInfo;
import com.lanrario.game.spr.data.ContactHandler;
import com.lanrario.game.spr.data.ContactType;

final class PlayerContactHandler extends ContactHandler {
	private GameLayer layer;

	PlayerContactHandler(GameLayer layer, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
		this.layer = layer;
	}

	@Override
	protected final void onContact(final ContactInfo oneSide,
			final ContactInfo otherSide) {
		Player pl = (Player) oneSide.data;
		// While jumping or falling with its y at or above the other's bounds y, the contact is
		// dropped. The player is made to fall unless already falling or taking off.
		if (pl.getCurrentY() >= otherSide.bounds.y &&
				(pl.getJumpController().isRising() || pl.getJumpController()
						.isFalling())) {

			if ((!pl.getJumpController().isFalling()) &&
					!pl.getJumpController().isTakeOffPending())
				pl.getJumpController().startFalling();
			return;
		}
		oneSide.ignored.add(otherSide);
	}

}
