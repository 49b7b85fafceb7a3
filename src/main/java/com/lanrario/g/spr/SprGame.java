/*
 * Fills the ExGameMain hooks: the design size, the first layer on stage, and clearing static game
 * state at dispose.
 */
package com.lanrario.g.spr;

import com.badlogic.gdx.manager.ExGameMain;
import com.badlogic.gdx.manager.GM;
import com.badlogic.gdx.manager.LayerM;
import com.lanrario.g.spr.effects.SkeletonCache;
import com.lanrario.g.spr.game.LoadingLayer;

/**
 * The game's main class. The activity creates it and hands it to initializeForView. Assets are
 * read plain from the asset root.
 */
public class SprGame extends ExGameMain {

	/**
	 * The layers are laid out landscape for 1280x720; ExtendViewport widens or heightens the
	 * stage to the screen's aspect.
	 */
	@Override
	public void initialzeValueSet() {
		// Design size in pixels, landscape.
		GM.gamePixelWidth = 1280;
		GM.gamePixelHeight = 720;
	}

	@Override
	public void stageStart() {
		// Goes through LayerM so initContent runs after the loading layer joins the stack.
		LayerM.showAndInitLayer(new LoadingLayer());
	}

	/**
	 * Runs before RM disposes the atlases, so the cached skeleton data that points at them is
	 * dropped, and with it the static timers and off-stage actors of this run.
	 */
	@Override
	public void childDispose() {
		// These collections are static and outlive this game object; without clearing, a later
		// start would keep this run's entries.
		SkeletonCache.skeletonData.clear();
		GM.timeUpdateListeners.clear();
		GM.actionActors.clear();
	}
}
