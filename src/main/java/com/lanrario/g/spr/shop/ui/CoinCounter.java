/*
 * Shows the saved coin balance on a bar background, with a coin icon near the left edge and a buy
 * button centred on the right edge. The constructor sizes the group from the background, places
 * the children relative to that size and fills the label from save data. act then polls the same
 * value every frame and rewrites the label only when it differs from the cached lastValue. Tapping
 * the button brings up the shop's coin category.
 */
package com.lanrario.g.spr.shop.ui;

import com.badlogic.gdx.actor.PicString;
import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.listener.ColorChangeBtnListener;
import com.badlogic.gdx.manager.LayerM;
import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.lanrario.game.sprite.res.ResourcePaths;
import com.lanrario.game.sprite.res.SaveManager;
import com.lanrario.g.spr.effects.UiFactory;
import com.lanrario.g.spr.game.ShopLayer;
import com.lanrario.game.spr.data.ShopItemType;

public final class CoinCounter extends Group {
    private Image iconBackground = U.image(ResourcePaths.dataBarBackground);
    private PicString countLabel;
    private Image addButton;
    private int lastValue;
    public CoinCounter(){
        addActor(iconBackground);
        // Later positions read getWidth and getHeight, so this size must be set before the icon,
        // label and button are placed.
        setSize(iconBackground.getWidth(), iconBackground.getHeight());

        Image coin = U.image(ResourcePaths.tyLinxia);
        addActor(coin);
        coin.setPosition(14, getHeight() / 2, Align.center);

        countLabel=UiFactory.createSlashFont();
        // This placeholder is replaced by the saved balance at the end of the constructor.
        countLabel.setText("99999");
        countLabel.setAlignment(Align.center);
        addActor(countLabel);
        countLabel.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        addButton = U.image(ResourcePaths.cjBuyButton);
        // Centring on x equal to the group width leaves half the button sticking out past the
        // right edge.
        addButton.setPosition(getWidth(), getHeight() / 2, Align.center);
        addActor(addButton);
        addButton.addListener(new ColorChangeBtnListener(new CallBackObj() {
            @Override
            public void call(Object o) {
                SM.playAssetSound(ResourcePaths.seClick);
                // If the shop is already the top layer, only its category changes. Otherwise a new
                // shop is opened, and the category switch is handed to an actor from
                // U.createActorCall added to that layer instead of being called straight after
                // open.
                if(LayerM.getLastLayer() instanceof ShopLayer){
                    ((ShopLayer) LayerM.getLastLayer()).showCategory(ShopItemType.Coin);
                }else{
                     final ShopLayer shopLayer = ShopLayer.open();
                    shopLayer.addActor(U.createActorCall(new CallAction() {
                        @Override
                        public void call() {
                            shopLayer.showCategory(ShopItemType.Coin);
                        }
                    }));
                }
            }
        }));
        // Seeding the cache here makes the label correct before the first act call.
        lastValue = SaveManager.getCoinData().getIntValue();
        countLabel.setText(String.valueOf(lastValue));
    }

    @Override
    public void act(float delta) {
        // A purchase that takes 1200 coins down to 700 makes this check differ once: the label
        // shows 700 and later frames skip setText.
        if (lastValue != SaveManager.getCoinData().getIntValue()) {
            lastValue = SaveManager.getCoinData().getIntValue();
            countLabel.setText(String.valueOf(lastValue));
        }
        super.act(delta);
    }
}
