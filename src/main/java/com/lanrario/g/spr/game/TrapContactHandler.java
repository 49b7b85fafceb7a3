package com.lanrario.g.spr.game;

import com.lanrario.spr.physics.BonusItem;
import com.lanrario.game.spr.data.ContactInfo;
import com.lanrario.game.spr.data.ContactListener2;
import com.lanrario.game.spr.data.ContactType;

final class TrapContactHandler extends ContactListener2 {
	final GameLayer layer;

	TrapContactHandler(GameLayer layer, ContactType block, ContactType player) {
		super(block, player);
		this.layer = layer;
	}

	@Override
	protected final void onContact(final ContactInfo oneSide,
	                               final ContactInfo otherSide) {
		if (otherSide.data instanceof BonusItem) {
			final BonusItem item = (BonusItem) otherSide.data;
			// Any running action, including an earlier SuckInAction, blocks a new one, so repeated
			// contacts start the suck-in once. Hidden items are skipped.
			if (!item.hasActions() && item.visible) {
				item.addAction(new SuckInAction(this, item));
			}
		}
	}

}
