/*
 * Sends a coin image into the player's center over a random 0.4 to 0.6 seconds with pow3In easing.
 * It then plays the coin sound, shrinks the image to nothing over 0.15 seconds and removes it. A
 * second action re-aims the move every frame, so the coin reaches a player that is moving.
 */
package com.lanrario.g.spr.game;

import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.util.RandomUtil;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.spr.effects.GameEffects;

final class ScaleInAction extends CallAction {
	final CoinCallback parent;
	private Image image;
	ScaleInAction(CoinCallback parent, Image image) {
		super();
		this.parent = parent;
		this.image = image;
	}

	@Override
	public final void call() {
		// This initial target is replaced on the first frame by the tracking action added below.
		final MoveToAction action = Actions
				.moveToAligned(
						parent.layer.player.getWidth() / 2, parent.layer.player.getHeight() / 2, Align.center,
						RandomUtil.rand(0.4f, 0.6f), Interpolation.pow3In
						);

		image.addAction(Actions.sequence(
				action, new CallAction() {

					@Override
					public void call() {
						GameEffects.playCoinSound();
					}

				},
				Actions.scaleTo(0f, 0f, 0.15f),
				Actions.removeActor()
				));
		// keep the move target on the player's center while it moves
		image.addAction(new Action() {

			@Override
			public boolean act(float delta) {
				action.setPosition(
						parent.layer.player.getX() + parent.layer.player.getWidth() / 2,
						parent.layer.player.getY() + parent.layer.player.getHeight() / 2, Align.center
						);
				// Returning false keeps the re-aiming going for as long as the image exists, even
				// after the move has completed.
				return false;
			}
		});
	}
}
