/*
 * Handles the outcome of the full-level purchase started by RoleUpgradeDialog. When the reported
 * SKU matches the one it was created with, it sets the dialog's current role to its limit level
 * and saves. It then flies a coin reward, sends roleUpgradedEvent to all layers and refreshes the
 * dialog. Results for any other SKU are ignored.
 */
package com.lanrario.g.spr.role;

import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.manager.CM;
import com.badlogic.gdx.manager.LayerM;
import com.lanrario.game.spr.data.GameConfig;
import com.lanrario.game.spr.data.GameEvents;
import com.lanrario.g.spr.data.config.RoleConfig;
import com.lanrario.g.spr.effects.GameEffects;
import com.lanrario.game.sprite.res.SaveManager;

final class RoleUpgradeBuyCallback implements CallBackObj {

	private String sku;
	private RoleUpgradeDialog dialog;
	
	RoleUpgradeBuyCallback(RoleUpgradeDialog dialog, String sku) {
		this.dialog = dialog;
		this.sku = sku;
	}
	
	@Override
	public void call(Object value) {
		// The value must be a String, or this cast throws.
		String purchasedSku = (String) value;
		if(sku.equals(purchasedSku)) {
			final RoleConfig config = CM.config(RoleConfig.class, dialog.roleId);
			int level = SaveManager.getData().getPenguinLevel(dialog.roleId);
			// The reward is computed from the level before it is overwritten. For example, cost
			// 100, base level 1 and saved level 4 give 100*(4-1)=300 coins.
			int price = config.getLevelUpCostCoin() * (level - config.getBaseLevel());
			SaveManager.getData().setPenguinLevel(dialog.roleId, config.getLimitLevel());
			SaveManager.save();
			// At base level the price is 0, so no reward animation plays.
			if (price > 0) {
				GameEffects.flyRewardTo(GameConfig.coinItemId, price, dialog.getWidth()/2, dialog.getHeight()/2, dialog.contentGroup);
			}
			
			LayerM.sendEventMsgToAllLayer(GameEvents.roleUpgradedEvent);
			dialog.refresh();
		}
	}

}
