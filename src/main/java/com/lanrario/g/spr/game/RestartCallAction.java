/*
 * Resumes play by clearing the pause and input-lock flags and starting the player's blink with 2f.
 * It then shows a go icon centered on the layer inside the UI group, which waits 0.5 seconds,
 * fades out over 0.2 seconds and is removed.
 */
package com.lanrario.g.spr.game;

import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.lanrario.game.sprite.res.ResourcePaths;

final class RestartCallAction extends CallAction {
	private GameLayer layer;

	RestartCallAction(GameLayer layer) {
		super();
		this.layer = layer;
	}

	@Override
	public final void call() {
		layer.paused = false;
		layer.inputLocked = false;
		layer.player.startBlink(2f);
		Image go = U.image(
				ResourcePaths.djsGoIcon);
		layer.uiGroup.addActor(go);
		go.setPosition(layer.getWidth() / 2,
				layer.getHeight() / 2, Align.center);
		go.setOrigin(Align.center);
		go.addAction(Actions.sequence(
				Actions.delay(0.5f),
				Actions.fadeOut(0.2f),
				Actions.removeActor()
				));
	}
}
