/*
 * Actor backed by an RGBA8888 frame buffer with depth and stencil. Code draws into it between
 * startDraw and endDraw, and draw paints the buffer texture over the actor. The buffer is
 * registered with RM on creation and unregistered and freed on dispose.
 */
package com.badlogic.gdx.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.manager.GM;
import com.badlogic.gdx.manager.RM;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.util.BU;
import com.badlogic.gdx.util.DU;
import com.badlogic.gdx.utils.Disposable;

public class FrameBufferCanvas extends Actor implements Disposable {
	protected FrameBuffer fbo;

	public FrameBufferCanvas(int width, int height) {
		fbo = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, true, true);
		setSize(width, height);
		RM.addDisposable(this, fbo);
	}

	public FrameBufferCanvas(TextureRegion tr) {
		this(tr.getRegionWidth(), tr.getRegionHeight());
		// Fills the new buffer with the region at the origin; DrawTextureRegion clears the buffer
		// first, so earlier content is lost.
		DrawTextureRegion(tr, 0, 0);
	}

	public void DrawTextureRegion(TextureRegion tr, float x, float y) {
		Batch sb = BU.spriteBatch();
		startDraw();
		GLClear();
		sb.begin();
		sb.draw(tr, x, y);
		sb.end();
		endDraw();
	}

	public static void GLClear() {
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
	}

	public FrameBuffer getFBO() {
		return fbo;
	}

	public void startDraw() {
		// The stage viewport is applied with the camera centred after binding, so drawing into the
		// buffer uses stage coordinates.
		fbo.begin();
		GM.stage.getViewport().apply(true);
	}

	public void endDraw() {
		fbo.end();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		DU.drawTextureByActor(batch, parentAlpha,
				fbo.getColorBufferTexture(), this, 0, 0, fbo.getWidth(),
				fbo.getHeight(), false, true);
	}

	@Override
	public void dispose() {
		// fbo is nulled after freeing, so a second dispose does nothing, but any later startDraw
		// or draw would fail.
		if (fbo != null) {
			RM.removeDisposable(this);
			fbo.dispose();
			fbo = null;
		}
	}
}
