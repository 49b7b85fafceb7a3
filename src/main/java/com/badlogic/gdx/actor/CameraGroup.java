/*
 * Group that draws its children through its own orthographic camera's combined matrix, then
 * restores the batch's previous projection. The camera's combined matrix only changes when the
 * caller updates the camera.
 */
package com.badlogic.gdx.actor;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Group;

public class CameraGroup extends Group {
	protected OrthographicCamera camera = new OrthographicCamera();

	protected Matrix4 oldProjection = new Matrix4();

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The projection is copied into a reused matrix rather than kept as a reference, so
		// setProjectionMatrix can't change the saved value.
		oldProjection.set(batch.getProjectionMatrix());
		batch.setProjectionMatrix(camera.combined);
		super.draw(batch, parentAlpha);
		batch.setProjectionMatrix(oldProjection);
	}

	public OrthographicCamera getCamera() {
		return camera;
	}
}
