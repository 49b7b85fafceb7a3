package com.lanrario.g.spr.game;

import com.badlogic.gdx.action.CallAction;

final class ShakeCallOne extends CallAction {
	private GameLayer owner;

	ShakeCallOne(GameLayer owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void call() {
		// Shows countdown step 2; ShakeCallTwo shows step 1.
		owner.showCountdown(2);
	}

}
