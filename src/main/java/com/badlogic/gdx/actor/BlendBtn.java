/*
 * Image button that draws its texture and, while pressed, draws it a second time between
 * DU.drawBlendOn and drawBlendOff at blendAlpha. A press plays the shared sound, and a release
 * inside the bounds fires clickCall.
 */
package com.badlogic.gdx.actor;

import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.util.DU;
import com.badlogic.gdx.util.U;

public class BlendBtn extends Actor {
	/**
	 * Shared by every button; when it is null, presses play no sound.
	 */
	public static String btnSoundEffectPath;

	TextureRegion trNormal;

	boolean isTouched;

	/**
	 * Order is left, right, top, bottom, matching setOverflows, and it is handed to DU on each
	 * draw.
	 */
	float[] overflows = new float[4];

	float blendAlpha = 0.35f;

	public BlendBtn(String path) {
		trNormal = U.region(path);
		setSize(trNormal.getRegionWidth(), trNormal.getRegionHeight());
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				isTouched = true;
				if (btnSoundEffectPath != null) {
					SM.playAssetSound(btnSoundEffectPath);
				}
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Coordinates are local, so a release outside 0..width by 0..height (dragged off)
				// cancels the click. isTouched is cleared either way.
				if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {

				} else {
					if (clickCall != null) {
						clickCall.call(BlendBtn.this);
					}
				}
				isTouched = false;
			}
		});
	}

	public float[] getOverflows() {
		return overflows;
	}

	public void setOverflows(float left, float right, float top,
			float bottom) {
		overflows[0] = left;
		overflows[1] = right;
		overflows[2] = top;
		overflows[3] = bottom;
	}

	/**
	 * Shrinks the actor by the overflows and moves it by left and bottom. For example, a 100x60
	 * texture with overflows 10, 10, 5, 5 becomes 80x50, moved by (10, 5).
	 */
	public void setOverflowsAndDesSize(float left, float right, float top,
			float bottom) {
		setOverflows(left, right, top, bottom);

		setSize(getWidth() - left - right, getHeight() - top - bottom);

		moveBy(left, bottom);
	}

	public float getBlendAlpha() {
		return blendAlpha;
	}

	public void setBlendAlpha(float blendAlpha) {
		this.blendAlpha = blendAlpha;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		DU.drawTextureByActor(batch, parentAlpha, trNormal, this,
				overflows);
		// The highlight pass is drawn only while pressed, scaled by blendAlpha (0.35 by default).
		if (isTouched) {
			DU.drawBlendOn(batch);
			DU.drawTextureByActor(batch, parentAlpha * blendAlpha,
					trNormal, this, overflows);
			DU.drawBlendOff(batch);
		}
	}

	public CallBackObj<BlendBtn> clickCall;
}
