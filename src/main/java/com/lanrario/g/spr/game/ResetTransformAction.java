/*
 * Casts its target actor to BonusItem and turns its transform back on. SuckInAction queues this
 * right after the move and before the scale-down.
 */
package com.lanrario.g.spr.game;

import com.badlogic.gdx.action.CallAction;
import com.lanrario.spr.physics.BonusItem;

final class ResetTransformAction extends CallAction {
	private SuckInAction suckIn;

	ResetTransformAction(SuckInAction suckIn) {
		super();
		this.suckIn = suckIn;
	}

	@Override
	public final void call() {
		((BonusItem) this.getTarget()).setTransform(true);
	}

}
