/*
 * Gives dialogs a shared show and hide animation: the content group drops in from above with a
 * small bounce while a mask fades to 40% opacity, and on hide it slides back up while the mask
 * fades out. Subclasses put their widgets in contentGroup and call animateShow or animateHide from
 * their own show and hide. The dialog's visible flag is the shown state that isShowed reports.
 * During hide it only turns off once the slide has finished.
 */
package com.lanrario.g.spr.role;

import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.layer.Dialog;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public abstract class AnimatedDialog extends Dialog {

	protected Group contentGroup = new Group();
	private Image maskImage;
	
	public AnimatedDialog() {
		
		this.setTransform(false);
		contentGroup.setTransform(false);
		maskImage = this.addMask();
		this.addActor(contentGroup);
		
	}
	@Override
	public boolean isShowed() {
		return this.isVisible();
	}
	
	@Override
	public boolean backCall() {
		// The close gesture is handled by hide(), which subclasses may override to ignore it while
		// an animation runs.
		hide();
		return false;
	}
	
	protected final void animateShow() {
		this.setVisible(true);
		// A hide still running would fade the mask out and make the dialog invisible again.
		maskImage.clearActions();
		contentGroup.clearActions();
		maskImage.addAction(Actions.alpha(0.4f, 0.15f));

		// Content starts one dialog height above its rest spot. It drops to y=20 in 0.2s, rises to
		// 30 and settles at 0, taking 0.4s in all.
		contentGroup.setPosition(0, getHeight());
		contentGroup.addAction(Actions.sequence(
				Actions.moveTo(0, 20, 0.2f, Interpolation.circleIn),
				Actions.moveTo(0, 30, 0.1f, Interpolation.circleOut),
				Actions.moveTo(0, 0, 0.1f, Interpolation.circleIn)));
	
		// The callback fires as soon as the animation is queued, not when it ends.
		if(this.showCallBack != null) {
			this.showCallBack.call(this);
		}
		
	}
	
	protected final void animateHide() {
		
		// The mask fades in 0.15s, before the 0.2s slide finishes. The dialog stays visible until
		// the CallAction at the end of the slide hides it.
		maskImage.addAction(Actions.fadeOut(0.15f));
		contentGroup.addAction(Actions.sequence(
				Actions.moveTo(0, this.getHeight(), 0.2f),
				new CallAction(){
					@Override
					public void call() {
						AnimatedDialog.this.setVisible(false);
					}
				}));
		
		// As in animateShow, this runs at once, while the dialog is still visible and sliding.
		if(this.hideCallBack != null) {
			this.hideCallBack.call(this);
		}
	}
	
}
