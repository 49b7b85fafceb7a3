/*
 * A call step that asks the owning GameLayer to show countdown step 2 when its action sequence
 * reaches it.
 */
package com.lanrario.g.spr.game;

import com.badlogic.gdx.action.CallAction;

final class CountdownTwoAction extends CallAction {
	private GameLayer owner;

	CountdownTwoAction(GameLayer owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void call() {
		// Shows countdown step 2; CountdownOneAction shows step 1.
		owner.showCountdown(2);
	}

}
