/*
 * Lazily creates and caches one SpriteBatch, CpuSpriteBatch, PolygonSpriteBatch and
 * FrameBufferCanvas behind static getters, all reached through the singleton from I(). The
 * singleton is passed to RM.addDisposable when first made. Its dispose releases the three batches
 * and clears the singleton, so the next getter call builds and registers a fresh instance.
 */
package com.badlogic.gdx.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.actor.FrameBufferCanvas;
import com.badlogic.gdx.graphics.g2d.CpuSpriteBatch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.manager.RM;
import com.badlogic.gdx.utils.Disposable;

public class BU implements Disposable {
	
	private static BU instance;
	public static BU I() {
		if (instance==null) {
			RM.addDisposable((instance = new BU()));
		}
		return instance;
	}
	
	FrameBufferCanvas tmpCanvas;
	
	SpriteBatch spriteBatch;
	
	CpuSpriteBatch cpuBatch;
	
	PolygonSpriteBatch polygonBatch;

	@Override
	public void dispose() {
		if (spriteBatch!=null){
			spriteBatch.dispose();
			spriteBatch = null;
		}
		if (cpuBatch!=null) {
			cpuBatch.dispose();
			cpuBatch = null;
		}
		if (polygonBatch!=null){
			polygonBatch.dispose();
			polygonBatch = null;
		}
		
		// Only clears the static while it still points at this object, so disposing a stale
		// instance leaves a newer one in place.
		if (instance==this)instance = null;
	}
	
	private BU(){
		
	}
	
	/**
	 * The canvas takes the graphics size at its first request and is reused after that; with clear
	 * set, a clear is issued between startDraw and endDraw on every fetch.
	 */
	private FrameBufferCanvas _getCanvas(boolean clear) {
		if (tmpCanvas==null) {
			tmpCanvas = new FrameBufferCanvas(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
		if (clear) {
			tmpCanvas.startDraw();
			FrameBufferCanvas.GLClear();
			tmpCanvas.endDraw();
		}
		return tmpCanvas;
	}
	
	public static FrameBufferCanvas canvas(boolean clear) {
		return BU.I()._getCanvas(clear);
	}
	
	private SpriteBatch _getSpriteBatch() {
		if (spriteBatch == null){
			spriteBatch = new SpriteBatch();
		}
		return spriteBatch;
	}
	
	public static SpriteBatch spriteBatch(){
		return BU.I()._getSpriteBatch();
	}
	
	private CpuSpriteBatch _getCpuSpriteBatch() {
		if (cpuBatch == null){
			cpuBatch = new CpuSpriteBatch();
		}
		return cpuBatch;
	}
	
	public static CpuSpriteBatch cpuBatch(){
		return BU.I()._getCpuSpriteBatch();
	}
	
	private PolygonSpriteBatch _getPolygonSpriteBatch() {
		if (polygonBatch == null) {
			polygonBatch = new PolygonSpriteBatch();
		}
		return polygonBatch;
	}
	
	public static PolygonSpriteBatch polygonBatch(){
		return BU.I()._getPolygonSpriteBatch();
	}
	

}
