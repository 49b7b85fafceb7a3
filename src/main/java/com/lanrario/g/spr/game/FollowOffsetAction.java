/*
 * Runs every frame and pins the clear flag onto the finish flag's position and the player at a
 * fixed offset from it. Because act always returns false, it never finishes and runs until it is
 * removed.
 */
package com.lanrario.g.spr.game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class FollowOffsetAction extends Action {
	private LevelEndCallAction parent;
	private float offsetX;
	private float offsetY;

	FollowOffsetAction(LevelEndCallAction parent, float offsetX,
			float offsetY) {
		super();
		this.parent = parent;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	@Override
	public boolean act(float delta) {
		parent.layer.clearFlag.setPosition(parent.layer.finishFlag.getX(), parent.layer.finishFlag.getY());
		parent.layer.player.setPosition(parent.layer.finishFlag.getX() + offsetX, parent.layer.finishFlag.getY() + offsetY);
		return false;
	}
}
