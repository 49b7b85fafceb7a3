/*
 * Holds the GameLayer it was built with and calls its showCountdown with 3 when the action runs.
 */
package com.lanrario.g.spr.game;

import com.badlogic.gdx.action.CallAction;

/**
 * Shows countdown step 3; CountdownTwoAction and CountdownOneAction follow.
 */
final class CountdownThreeAction extends CallAction {
	private GameLayer gameLayer;

	CountdownThreeAction(GameLayer gameLayer) {
		super();
		this.gameLayer = gameLayer;
	}

	@Override
	public final void call() {
		gameLayer.showCountdown(3);
	}
}
