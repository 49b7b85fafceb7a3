/*
 * Picture actor sized to its region. When isBlending is set, it draws the region a second time
 * between DU.drawBlendOn and drawBlendOff at the same parent alpha, unlike BlendBtn, which scales
 * the overlay by blendAlpha.
 */
package com.badlogic.gdx.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.util.DU;
import com.badlogic.gdx.util.U;

public class BlendPic extends Actor {
	TextureRegion trNormal;

	boolean isBlending;

	public BlendPic(String path) {
		trNormal = U.region(path);
		setSize(trNormal.getRegionWidth(), trNormal.getRegionHeight());
	}

	public BlendPic(TextureRegion tr) {
		trNormal = tr;
		setSize(tr.getRegionWidth(), tr.getRegionHeight());
	}

	/**
	 * Resizes the actor to the new region's pixel size and discards any size set earlier.
	 */
	public void setRegion(TextureRegion tr) {
		trNormal = tr;
		setSize(tr.getRegionWidth(), tr.getRegionHeight());
	}

	public boolean isBlending() {
		return isBlending;
	}

	public void setBlending(boolean isBlending) {
		this.isBlending = isBlending;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		DU.drawTextureByActor(batch, parentAlpha, trNormal, this);
		if (isBlending) {
			DU.drawBlendOn(batch);
			DU.drawTextureByActor(batch, parentAlpha, trNormal, this);
			DU.drawBlendOff(batch);
		}
	}
}
