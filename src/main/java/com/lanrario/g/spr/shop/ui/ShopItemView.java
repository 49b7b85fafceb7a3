/*
 * Draws one shop price button and carries out the purchase when it is tapped. The constructor
 * builds a 78 by 36 nine-patch background, picks a coin or diamond icon from the price's currency
 * id, and lays the scaled price label and icon side by side around the centre. The click listener
 * checks the matching balance, deducts the price and shows the reward through GameEffects. For
 * coin items it can instead offer a diamond purchase through MessageDialog and
 * DiamondPurchaseCallback, which reads this view's package-private shopConfig.
 */
package com.lanrario.g.spr.shop.ui;

import com.badlogic.gdx.actor.PicString;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.listener.ColorChangeBtnListener;
import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.lanrario.game.spr.data.GameConfig;
import com.lanrario.g.spr.data.config.ShopConfig;
import com.lanrario.game.sprite.res.ResourcePaths;
import com.lanrario.game.sprite.res.SaveManager;
import com.lanrario.g.spr.effects.UiFactory;
import com.lanrario.g.spr.effects.GameEffects;
import com.lanrario.g.spr.role.MessageDialog;

public final class ShopItemView extends Group{
    ShopConfig shopConfig;
    public ShopItemView(ShopConfig shopConfig,float width,float height){
        this.shopConfig=shopConfig;
        Image image = new Image(new NinePatch(U.region(ResourcePaths.shopBuyButton), 20, 20, 20, 20));
        // height now holds the nine-patch's starting height, taken before the resize below; it
        // becomes the divisor for the label scale.
        height=image.getHeight();
        addActor(image);
        // This fixed size makes the group 78 by 36 whatever the texture's own size.
        image.setSize(78, 36);
        setSize(image.getWidth(), image.getHeight());
        Image icon = null;
        // Element 0 of the price picks the currency: equal to GameConfig.coinCurrencyId means coins,
        // anything else means diamonds. Element 1 is the amount.
        if (shopConfig.getItemPrice()[0] == GameConfig.coinCurrencyId) {
            icon = U.image(ResourcePaths.tyLinxia);
        } else {
            icon = U.image(ResourcePaths.tyDiamond);
        }
        // The icon is a square of 36 - 15 = 21 units per side.
        icon.setSize(getHeight() - 15, getHeight() - 15);
        addActor(icon);
        U.disTouch(icon);
        PicString priceLabel = UiFactory.createSlashFont();
        priceLabel.setText(String.valueOf(shopConfig.getItemPrice()[1]));
        priceLabel.setAlignment(Align.left);
        addActor(priceLabel);
        priceLabel.setPosition(getWidth()/2, getHeight()/2+5, Align.center);
        // This shifts the label right by half the icon width (10.5) to leave room for the icon on
        // its left.
        priceLabel.moveBy(icon.getWidth()/2,0);
        priceLabel.setOrigin(Align.center);
        // The label is scaled by the background's resize ratio. For example, a background starting
        // 48 tall gives 36 / 48 = 0.75.
        float scale=image.getHeight()/height;
        priceLabel.setScale(scale);
        // The icon is centred half the label's scaled width left of the middle, level with the
        // label's vertical centre.
        icon.setPosition(image.getWidth()/2-priceLabel.getWidth()*priceLabel.getScaleX()/2, priceLabel.getY() + priceLabel.getHeight() / 2, Align.center);
        addListener(new ColorChangeBtnListener(new CallBackObj() {
            @Override
            public void call(Object o) {
                SM.playAssetSound(ResourcePaths.seClick);
                // The amount is element 1 of the price; element 0 decides which balance is checked
                // below.
                int price = ShopItemView.this.shopConfig.getItemPrice()[1];

                if (ShopItemView.this.shopConfig.getItemPrice()[0] == GameConfig.coinCurrencyId) {
                    if (SaveManager.getCoinData().getIntValue() < price) {
                        // The diamond offer needs a positive diamond price and a diamond balance
                        // that covers it; if either is missing, the player only sees the shortage
                        // message.
                        if (ShopItemView.this.shopConfig.getDiamondBuy() > 0
                                && SaveManager.getDiamondData().getIntValue() >= ShopItemView.this.shopConfig.getDiamondBuy()) {
                            //金币不足时，可以花钻石购买
                            MessageDialog.showMessageWithCallback("Coin not enough,do you\r\nwant use "+ShopItemView.this.shopConfig.getDiamondBuy()+" diamond to buy?",new DiamondPurchaseCallback(ShopItemView.this));
                            return;
                        }
                        MessageDialog.showMessage("Need more coin!");
                        return;
                    }
                    // Coins come off before the reward shows. For example, 1200 coins and a price
                    // of 500 leave 700.
                    SaveManager.getCoinData().decreaseValue(price);
                    GameEffects.showReward(ShopItemView.this.shopConfig.getShopItemId(), ShopItemView.this.shopConfig.getCount());
                } else {
                    // Diamond-priced items have no fallback currency, so a shortfall just shows
                    // this message.
                    if (SaveManager.getDiamondData().getIntValue() < price) {
                        MessageDialog.showMessage("Need more diamond!");
                        return;
                    }

                    SaveManager.getDiamondData().decreaseValue(price);
                    GameEffects.showReward(ShopItemView.this.shopConfig.getShopItemId(), ShopItemView.this.shopConfig.getCount());
                }

            }

        }));
    }
}
