package com.lanrario.g.spr.game;

import com.badlogic.gdx.action.CallAction;
import com.lanrario.spr.physics.BonusItem;

final class RemoveAfterFall extends CallAction {
	private EnemyDeathCallback owner;

	RemoveAfterFall(EnemyDeathCallback owner, Object cs2BonusItem) {
		super(cs2BonusItem);
		this.owner = owner;
	}

	/**
	 * Deactivates the held item. EnemyDeathCallback runs this first, before the fall.
	 */
	@Override
	public final void call() {
		((BonusItem) obj).deactivate();
	}
}
