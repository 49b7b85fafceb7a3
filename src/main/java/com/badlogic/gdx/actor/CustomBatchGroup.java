/*
 * Group that, when customBatch is set, ends the caller's batch, draws its children with
 * customBatch, then restarts the caller's batch so the parent can keep drawing. Without
 * customBatch it draws normally.
 */
package com.badlogic.gdx.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

public class CustomBatchGroup extends Group {
	public Batch customBatch;

	public boolean isNeedUpdateBatchByParents = true, isNeedUpdateColor = true,
			isNeedUpdateBlend = true, isNeedUpdateShader = true;

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (customBatch == null) {
			super.draw(batch, parentAlpha);
			return;
		}
		batch.end();
		customBatch.begin();
		// Copies projection and transform, then colour, blend function and shader, each under its
		// own flag, so children render in the parent's space. The three inner flags have no effect
		// when this one is false.
		if (isNeedUpdateBatchByParents) {
			customBatch.setProjectionMatrix(batch.getProjectionMatrix());
			customBatch.setTransformMatrix(batch.getTransformMatrix());
			if (isNeedUpdateColor) {
				customBatch.setColor(batch.getColor());
			}
			if (isNeedUpdateBlend) {
				customBatch.setBlendFunction(batch.getBlendSrcFunc(),
						batch.getBlendDstFunc());
			}
			if (isNeedUpdateShader) {
				customBatch.setShader(batch.getShader());
			}
		}
		super.draw(customBatch, parentAlpha);
		customBatch.end();
		batch.begin();
	}
}
