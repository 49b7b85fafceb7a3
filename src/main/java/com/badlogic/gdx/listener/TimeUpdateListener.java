/*
 * A single frame callback that receives delta and returns nothing.
 */
package com.badlogic.gdx.listener;

/**
 * Called once a frame by ExGameMain for every listener in GM.timeUpdateListeners.
 */
public interface TimeUpdateListener {
	void update(float delta);
}
