/*
 * The last step of the suck-in sequence, which hands the item to the layer's player through
 * collect.
 */
package com.lanrario.g.spr.game;

import com.badlogic.gdx.action.CallAction;

final class FinishSuckAction extends CallAction {
	private SuckInAction suckIn;

	FinishSuckAction(SuckInAction suckIn) {
		super();
		this.suckIn = suckIn;
	}

	@Override
	public final void call() {
		suckIn.item.collect(suckIn.parent.layer.player);
	}
}
