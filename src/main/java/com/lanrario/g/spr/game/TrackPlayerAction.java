/*
 * Retargets a MoveToAction every frame, so an item being sucked in chases the player as it moves.
 * It reaches the player through the SuckInAction's parent and that parent's layer, and never
 * finishes on its own.
 */
package com.lanrario.g.spr.game;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.utils.Align;
import com.lanrario.spr.physics.Player;

final class TrackPlayerAction extends Action {
	private SuckInAction suckIn;
	private MoveToAction move;

	TrackPlayerAction(SuckInAction suckIn, MoveToAction move) {
		super();
		this.suckIn = suckIn;
		this.move = move;
	}

	@Override
	public boolean act(float delta) {
		// Keeps the pull's target on the player's centre; runs until the item is removed.
		Player player = suckIn.parent.layer.player;
		move.setPosition(player.getX() + player.getWidth() / 2,
				player.getY() + player.getHeight() / 2, Align.center);
		return false;
	}
}
