/*
 * Layers form a tree of scene2d groups. Back keys go from a layer to its top-most shown dialog,
 * and event messages spread from a layer to each nested layer in child order. Subclasses override
 * childBackCall and childEventMsgHandler rather than the public methods.
 */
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
		// Sized to the stage when built; nothing here resizes it later.
		U.stageSize(this);
	}

	/**
	 * Builds the content; LayerM calls it after the layer joins the stack.
	 */
	public abstract void initContent();

	/**
	 * Called on BACK/ESCAPE, top layer first. false consumes the key; true passes it to the layer
	 * below. The top-most shown dialog among the children, or inside plain child groups, gets it
	 * first, otherwise childBackCall decides.
	 */
	public boolean backCall() {
		Dialog dialog = showedDialog(this);
		if (dialog != null) {
			return dialog.backCall();
		}
		return childBackCall();
	}

	/**
	 * The top-most shown dialog in the group, looking into plain groups but not into other layers.
	 */
	private static Dialog showedDialog(Group group) {
		// begin takes a snapshot of the children, so they may change during the search; the
		// finally block pairs end with begin on every return.
		Actor[] actors = group.getChildren().begin();
		try {
			// Walks from the last child, which is drawn on top. With children [shown dialog A,
			// plain group holding shown dialog B], B is found first.
			for (int i = group.getChildren().size - 1; i >= 0; i--) {
				if (actors[i] instanceof Dialog && ((Dialog) actors[i]).isShowed()) {
					return (Dialog) actors[i];
				}
				// Dialogs are Layers, so a dialog that is not shown is not searched, and neither
				// are nested layers.
				if (actors[i] instanceof Group && !(actors[i] instanceof Layer)) {
					Dialog dialog = showedDialog((Group) actors[i]);
					if (dialog != null) {
						return dialog;
					}
				}
			}
		} finally {
			group.getChildren().end();
		}
		return null;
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
		// The layer handles the message before any of its children.
		childEventMsgHandler(msg);
		// Snapshot again, so a handler may add or remove children. Only direct child layers get
		// the message: layers inside plain child groups are not reached.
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
