/*
 * Shows a modal prompt asking the player to rate the game, with every element placed relative to
 * one centred background image. The rate button calls Helper.openRate() and then the optional
 * public callback. The close button hides the dialog, but only while it is shown. show and hide
 * switch visibility directly and fire the inherited show and hide callbacks, and isShowed simply
 * reads visibility.
 */
package com.lanrario.g.spr.role;

import com.badlogic.gdx.api.Helper;
import com.badlogic.gdx.apis.CallBack;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.layer.Dialog;
import com.badlogic.gdx.listener.ColorChangeBtnListener;
import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.spr.effects.UiFactory;
import com.lanrario.game.sprite.res.ResourcePaths;

public final class RateDialog extends Dialog {

    private Image background;

    @Override
    public boolean backCall() {
        // Returns false on every call and does nothing else.
        return false;
    }

    public RateDialog() {
        super();
        addMask();

        background = U.image(ResourcePaths.fuhuoBg);
        addActor(background);
        // The background is centred first because every other element below takes its position
        // from the background's final bounds.
        background.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        // 圆角背景
        Image panel = new Image(new NinePatch(U.region(ResourcePaths.jsDataBg), 15, 15, 15, 15));
        panel.setSize(325, 150);
        addActor(panel);
        // The panel is centred horizontally, with its top 20 px below the background's top edge.
        panel.setPosition(background.getX() + background.getWidth() / 2, background.getY() + background.getHeight() - 20, Align.top);

        Label bodyLabel = UiFactory.createBlueLabel("If you like this game\nwould you please\ngive us a good rate?");
        bodyLabel.setColor(0.07058824f, 0.4392157f, 0.63529414f, 1);
        addActor(bodyLabel);
        bodyLabel.setAlignment(Align.center);
        bodyLabel.setPosition(panel.getX() + panel.getWidth() / 2, panel.getY() + panel.getHeight() / 2, Align.center);

        Image buttonBg = U.image(ResourcePaths.fuhuoButton);
        addActor(buttonBg);
        // The button hangs below the panel, with its top 10 px under the panel's bottom edge, so
        // the panel must already be placed.
        buttonBg.setPosition(panel.getX() + panel.getWidth() / 2, panel.getY() - 10, Align.top);

        Image rateTextImage = U.image(ResourcePaths.rateText);
        addActor(rateTextImage);
        rateTextImage.setPosition(buttonBg.getX() + buttonBg.getWidth() / 2, buttonBg.getY() + buttonBg.getHeight() / 2, Align.center);
        U.disTouch(rateTextImage);

        buttonBg.addListener(new ColorChangeBtnListener(new CallBackObj<Actor>() {
            @Override
            public void call(Actor obj) {
                Helper.openRate();

                // The callback is optional and runs after Helper.openRate(). This listener never
                // hides the dialog itself.
                if (callback!=null) {
                    callback.call();
                }
            }
        }));

        {
            Image closeButton = U.image(ResourcePaths.tyCloseButton);
            addActor(closeButton);
            closeButton
                    .setPosition(background.getX() + background.getWidth() - 10, background.getY() + background.getHeight() - 10, Align.center);
            closeButton.addListener(new ColorChangeBtnListener(new CallBackObj<Actor>() {
                @Override
                public void call(Actor obj) {
                    // Ignores clicks while the dialog is hidden.
                    if (RateDialog.this.isShowed()) {
                        SM.playAssetSound(ResourcePaths.seClickClose);
                        RateDialog.this.hide();
                    }
                }
            }));
        }
    }

    /**
     * Set by the caller after construction. It may stay null, which the rate listener checks for.
     */
    public CallBack callback;

    @Override
    public boolean isShowed() {
        return isVisible();
    }

    @Override
    protected void childShow() {

    }

    @Override
    public void show() {
        setVisible(true);
        if (this.showCallBack != null) {
            this.showCallBack.call(this);
        }
    }

    @Override
    protected void childHide() {

    }

    @Override
    public void hide() {
        // Returning early when already hidden makes hideCallBack fire once per visible-to-hidden
        // change. show has no such guard, so calling it twice fires showCallBack twice.
        if (!isVisible()) {
            return;
        }
        setVisible(false);
        if (this.hideCallBack != null) {
            this.hideCallBack.call(this);
        }
    }

}
