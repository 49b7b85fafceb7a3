/*
 * A call step built with the item as its held object. When reached, it casts that object to
 * BonusItem and deactivates it, so any other object makes it throw.
 */
package com.lanrario.g.spr.game;

import com.badlogic.gdx.action.CallAction;
import com.lanrario.spr.physics.BonusItem;

final class DeactivateItemAction extends CallAction {
	private BigCoinCallback owner;

	DeactivateItemAction(BigCoinCallback owner, Object cs2BonusItem) {
		super(cs2BonusItem);
		this.owner = owner;
	}

	/**
	 * Deactivates the held item. BigCoinCallback runs this first, before the fall.
	 */
	@Override
	public final void call() {
		((BonusItem) obj).deactivate();
	}
}
