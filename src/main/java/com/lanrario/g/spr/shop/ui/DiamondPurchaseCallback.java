/*
 * Completes a coin-priced purchase paid in diamonds once the player confirms the dialog raised by
 * ShopItemView: it subtracts the item's diamond price from the balance, then shows the item's
 * reward.
 */
package com.lanrario.g.spr.shop.ui;

import com.badlogic.gdx.apis.CallBack;
import com.lanrario.game.sprite.res.SaveManager;
import com.lanrario.g.spr.effects.GameEffects;

final class DiamondPurchaseCallback implements CallBack{

    private ShopItemView view;

    DiamondPurchaseCallback(ShopItemView itemView) {
        view = itemView;
    }

    @Override
    public void call() {

        SaveManager.getDiamondData().decreaseValue(view.shopConfig.getDiamondBuy());
        GameEffects.showReward(view.shopConfig.getShopItemId(), view.shopConfig.getCount());

    }
}
