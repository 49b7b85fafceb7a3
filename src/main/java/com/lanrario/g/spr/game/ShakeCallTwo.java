package com.lanrario.g.spr.game;

import com.badlogic.gdx.action.CallAction;

final class ShakeCallTwo extends CallAction {
	private GameLayer owner;

	ShakeCallTwo(GameLayer owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void call() {
		// Shows countdown step 1; ShakeCallOne shows step 2.
		owner.showCountdown(1);
	}

}
