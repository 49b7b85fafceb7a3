/*
 * Shows the saved diamond balance the way the coin bar shows coins: a sized background, a diamond
 * icon, a centred label and a buy button on the right edge, with act refreshing the label from
 * save data only when the value changes. Its button behaves differently: it selects the diamond
 * category only on a shop layer already on top, and otherwise just opens the shop.
 */
package com.lanrario.g.spr.shop.ui;

import com.badlogic.gdx.actor.PicString;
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

/**
 * Same layout as CoinCounter, but shows the diamond count.
 */
public final class DiamondCounter extends Group {
    private Image iconBackground = U.image(ResourcePaths.dataBarBackground);
    private PicString countLabel;
    private Image addButton;
    private int lastValue;
    public DiamondCounter(){
        addActor(iconBackground);
        // Sizing from the background comes first because the icon, label and button positions read
        // getWidth and getHeight.
        setSize(iconBackground.getWidth(), iconBackground.getHeight());

        Image diamond = U.image(ResourcePaths.tyDiamond);
        addActor(diamond);
        diamond.setPosition(14,getHeight()/2, Align.center);

        countLabel=UiFactory.createSlashFont();
        countLabel.setText("99999");
        countLabel.setAlignment(Align.center);
        addActor(countLabel);
        countLabel.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        addButton = U.image(ResourcePaths.cjBuyButton);
        // Because the button is centred on x equal to getWidth(), half of it lies beyond the right
        // edge.
        addButton.setPosition(getWidth(), getHeight() / 2, Align.center);
        addActor(addButton);
        addButton.addListener(new ColorChangeBtnListener(new CallBackObj() {
            @Override
            public void call(Object o) {
                SM.playAssetSound(ResourcePaths.seClick);
                if (LayerM.getLastLayer() instanceof ShopLayer) {
                    ((ShopLayer) LayerM.getLastLayer()).showCategory(ShopItemType.Diamond);
                } else {
                    // A freshly opened shop gets no showCategory call here, unlike the coin bar's
                    // path.
                    ShopLayer.open();
                }
            }
        }));
        lastValue = SaveManager.getDiamondData().getIntValue();
        countLabel.setText(String.valueOf(lastValue));
    }

    @Override
    public void act(float delta) {
        // Reading save data each frame keeps the label in step with spending from anywhere, such
        // as DiamondPurchaseCallback, while setText runs only on a change.
        if (lastValue != SaveManager.getDiamondData().getIntValue()) {
            lastValue = SaveManager.getDiamondData().getIntValue();
            countLabel.setText(String.valueOf(lastValue));
        }
        super.act(delta);
    }
}
