package com.badlogic.gdx.layer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.util.U;

/**
 * A full-stage screen held in LayerM's stack. It stays touchable at full size, so it takes the
 * touches meant for the layers below it.
 */
public abstract class Layer extends Group {

	public Layer() {
		U.stageSize(this);
	}

	/**
	 * Builds the content; LayerM calls it after the layer joins the stack.
	 */
	public abstract void initContent();

	/**
	 * Called on BACK/ESCAPE, top layer first. false consumes the key; true passes it to the layer
	 * below. The top-most shown dialog among the direct children gets it first, otherwise
	 * childBackCall decides.
	 */
	public boolean backCall() {
		Actor[] actors = getChildren().begin();
		try {
			for (int i = getChildren().size - 1; i >= 0; i--) {
				if (actors[i] instanceof Dialog && ((Dialog) actors[i]).isShowed()) {
					return ((Dialog) actors[i]).backCall();
				}
			}
		} finally {
			getChildren().end();
		}
		return childBackCall();
	}

	/**
	 * The layer's own back handling; by default not handled.
	 */
	protected boolean childBackCall() {
		return true;
	}

	/**
	 * Handles the message, then hands it to every direct child that is a layer (the dialogs).
	 */
	public void reciveEventMsg(LayerEventMsg msg) {
		childEventMsgHandler(msg);
		Actor[] actors = getChildren().begin();
		for (int i = 0, n = getChildren().size; i < n; i++) {
			if (actors[i] instanceof Layer) {
				((Layer) actors[i]).reciveEventMsg(msg);
			}
		}
		getChildren().end();
	}

	protected void childEventMsgHandler(LayerEventMsg msg) {
	}

	/**
	 * Called by LayerM after the layer has been removed.
	 */
	public void dispose() {
	}
}
