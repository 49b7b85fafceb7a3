package com.lanrario.g.spr.game;

import com.badlogic.gdx.action.CallAction;

/**
 * Shows countdown step 3 when the action runs; ShakeCallOne and ShakeCallTwo show 2 and 1.
 */
final class DelayedLayerAction extends CallAction {
	private GameLayer gameLayer;

	DelayedLayerAction(GameLayer gameLayer) {
		super();
		this.gameLayer = gameLayer;
	}

	@Override
	public final void call() {
		gameLayer.showCountdown(3);
	}
}
