/*
 * Runs as the middle step of a card's front-face flip: it shows the back face and grows its x
 * scale back to 1 over 0.15 seconds.
 */
package com.lanrario.g.spr.game;

import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lanrario.g.spr.game.ShopLayer.ShopItemGroup;

final class FlipToBackAction extends CallAction {

	private ShopItemGroup item;

	FlipToBackAction(ShopItemGroup itemGroup) {
		item = itemGroup;
	}

	@Override
	public void call() {
		item.backFace.setVisible(true);
		item.backFace.addAction(Actions.scaleTo(1, 1, 0.15f));

	}

}
