/*
 * Group that draws its whole subtree between DU.drawBlendOn and DU.drawBlendOff, so every child
 * uses that blend state.
 */
package com.badlogic.gdx.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.util.DU;

public class BlendGroup extends Group {

	@Override
	public void draw(Batch batch, float parentAlpha) {
		DU.drawBlendOn(batch);
		super.draw(batch, parentAlpha);
		DU.drawBlendOff(batch);
	}
}
