/*
 * A call step that asks the owning GameLayer to show countdown step 1 when its action sequence
 * reaches it.
 */
package com.lanrario.g.spr.game;

import com.badlogic.gdx.action.CallAction;

final class CountdownOneAction extends CallAction {
	private GameLayer owner;

	CountdownOneAction(GameLayer owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void call() {
		// Shows countdown step 1; CountdownTwoAction shows step 2.
		owner.showCountdown(1);
	}

}
