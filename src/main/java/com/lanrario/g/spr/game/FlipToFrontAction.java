/*
 * Runs as the middle step of a back-face flip: it shows the front face and grows its x scale back
 * to 1 over 0.15 seconds.
 */
package com.lanrario.g.spr.game;

import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lanrario.g.spr.game.ShopLayer.ShopItemGroup;

final class FlipToFrontAction extends CallAction {

	private ShopItemGroup item;

	FlipToFrontAction(ShopItemGroup itemGroup) {
		item = itemGroup;
	}

	@Override
	public void call() {
		item.frontFace.setVisible(true);
		item.frontFace.addAction(Actions.scaleTo(1, 1, 0.15f));
	}

}
