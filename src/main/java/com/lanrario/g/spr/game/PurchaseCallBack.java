/*
 * Confirm handler for buying a coin-priced shop item with diamonds instead. It charges the
 * config's diamond price, then flies the item's reward from the shop layer's center.
 */
package com.lanrario.g.spr.game;

import com.badlogic.gdx.apis.CallBack;
import com.lanrario.g.spr.effects.GameEffects;
import com.lanrario.game.sprite.res.SaveManager;
import com.lanrario.g.spr.data.config.ShopConfig;

final class PurchaseCallBack implements CallBack {
	private ShopConfig config;
	private ShopLayer layer;

	PurchaseCallBack(ShopLayer layer, ShopConfig config) {
		this.layer = layer;
		this.config = config;
	}

	@Override
	public void call() {

		SaveManager.getDiamondData().decreaseValue(config.getDiamondBuy());

		GameEffects.flyRewardTo(config.getShopItemId(), config.getCount(),
				layer.getWidth() / 2, layer.getHeight() / 2, layer);
	}
}
