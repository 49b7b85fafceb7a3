/*
 * A Dialog keeps its own shown flag apart from scene2d visibility. show always runs, even when
 * already shown, while hide runs only once per show. Subclasses supply childShow and childHide.
 * Back hides the dialog and consumes the key.
 */
package com.badlogic.gdx.layer;

import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.util.U;

/**
 * A full-stage layer added as a child of another layer. It starts hidden; show and hide toggle
 * its visibility and run the childShow/childHide hooks and the callbacks.
 */
public abstract class Dialog extends Layer {
	protected CallBackObj<Dialog> showCallBack, hideCallBack;
	/** When true, show raises the dialog above its siblings. */
	protected boolean isSetToTopWhenShow;
	/**
	 * Package-private; Layer's back routing reads it through isShowed.
	 */
	boolean isShowed;

	/**
	 * Hidden from the start, so adding it to a layer shows nothing until show.
	 */
	public Dialog() {
		setVisible(false);
	}

	public void setShowCallBack(CallBackObj<Dialog> showCallBack) {
		this.showCallBack = showCallBack;
	}

	public void setHideCallBack(CallBackObj<Dialog> hideCallBack) {
		this.hideCallBack = hideCallBack;
	}

	/**
	 * show has no shown check: calling it twice runs childShow and the show callback twice.
	 */
	public void show() {
		if (isSetToTopWhenShow) {
			toFront();
		}
		// Visible before childShow, which may hide the dialog again.
		setVisible(true);
		isShowed = true;
		childShow();
		if (showCallBack != null) {
			showCallBack.call(this);
		}
	}

	public void hide() {
		// Guarded by the shown flag, not by isVisible: childShow may have made the dialog
		// invisible and still expects this hide to run the callback.
		if (!isShowed) {
			return;
		}
		isShowed = false;
		setVisible(false);
		childHide();
		if (hideCallBack != null) {
			hideCallBack.call(this);
		}
	}

	public boolean isShowed() {
		return isShowed;
	}

	protected abstract void childShow();

	protected abstract void childHide();

	@Override
	public boolean backCall() {
		// false consumes the key, so layers below never see it.
		hide();
		return false;
	}

	/**
	 * Appends a full-stage black mask at 40% alpha; it stays touchable, so it blocks touches
	 * underneath.
	 */
	protected Image addMask() {
		// Added last, so it draws above the dialog's earlier children and below any added after
		// it.
		Image mask = U.createMask();
		mask.setColor(0, 0, 0, 0.4f);
		addActor(mask);
		return mask;
	}

	@Override
	public void initContent() {
	}
}
