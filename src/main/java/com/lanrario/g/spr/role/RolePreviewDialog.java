/*
 * Shows a framed panel with a close button and four stacked rows, each holding a horizontal bar
 * filled to a random fraction. Everything is attached to contentGroup, so it drops in and slides
 * out with the inherited animation. show and hide ignore requests while the content group still
 * has running actions, so a tap during an animation is dropped.
 */
package com.lanrario.g.spr.role;

import com.badlogic.gdx.actor.HpBar;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.listener.ColorChangeBtnListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.util.RandomUtil;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.lanrario.game.sprite.res.ResourcePaths;

public final class RolePreviewDialog extends AnimatedDialog {

	private Image background = U.image(ResourcePaths.tyDialogFrame);
	private Image closeButton;
	
	public RolePreviewDialog() {
		contentGroup.addActor(background);
		background.setPosition(getWidth()/2, getHeight(), Align.top);
		
		closeButton = U.image(ResourcePaths.tyCloseButton);
		contentGroup.addActor(closeButton);
		// Placed 20px in from the frame's right edge and 20px below the point 590px above the
		// frame's bottom.
		closeButton.setPosition(background.getX() + background.getWidth() - 20, 
				background.getY() + 590 - 20, Align.center);
		closeButton.addListener(new ColorChangeBtnListener(new CallBackObj() {
			@Override
			public void call(Object value) {
				// backCall calls hide, so a click during the drop-in animation is ignored.
				RolePreviewDialog.this.backCall();
			}
		}));
		
		// Rows stack upward from the frame bottom: row i sits at 35 + i*(110+20), giving 35, 165,
		// 295 and 425.
		for (int index = 0; index < 4; index++) {

			Group group = new Group();
			group.setSize(778, 110);
			//bg
			Image img = new Image(new NinePatch(
					U.region(ResourcePaths.cjDataBg), 
					15, 15, 15, 20));
			img.setSize(group.getWidth(), group.getHeight());
			group.addActor(img);
			//progress
			img = U.image(ResourcePaths.cjProgressBar);
			group.addActor(img);
			img.setPosition(group.getWidth() - 15, group.getHeight()/2, Align.right);
			
			HpBar bar = new HpBar(U.region(ResourcePaths.cjGetCoinButton), HpBar.BarType.Horizon);
			group.addActor(bar);
			bar.setPosition(img.getX() + img.getWidth()/2, img.getY() + img.getHeight()/2, Align.center);
			bar.setAnimationDelay(0);
			// Fill is random in [0,1] and chosen once, at construction, so it stays the same
			// across later shows.
			bar.setPercent(RandomUtil.rand(0.0f, 1.0f));
			
			//add group
			contentGroup.addActor(group);
			group.setPosition(background.getX() + background.getWidth()/2, 
					background.getY() + 35 + index * (group.getHeight() + 20), Align.bottom);
			
		}
		
		
		
	}
	
	@Override
	protected void childShow() {}

	@Override
	protected void childHide() {}

	@Override
	public void show() {
		// Skipping while actions run keeps a second show from restarting the bounce halfway
		// through.
		if(contentGroup.hasActions()) 
			return;
		animateShow();
	}

	@Override
	public void hide() {
		if(contentGroup.hasActions())
			return;
		animateHide();
	}

	

}
