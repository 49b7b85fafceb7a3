package com.lanrario.g.spr.game;

import com.badlogic.gdx.action.CallAction;

/**
 * Calls the GameLayer accessor with argument 3 when the action runs.
 */
final class DelayedLayerAction extends CallAction {
	private GameLayer gameLayer;

	DelayedLayerAction(GameLayer gameLayer) {
		super();
		this.gameLayer = gameLayer;
	}

	@Override
	public final void call() {
		GameLayer.access$3600(gameLayer, 3);
	}
}
