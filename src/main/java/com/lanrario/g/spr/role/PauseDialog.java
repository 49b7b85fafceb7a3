/*
 * Shows the in-game pause dialog: a panel with a message label and menu, restart and resume
 * buttons in contentGroup, plus icon ads in a bottom-centred buttonGroup. show() fires
 * showCallBack, may run a full-screen ad, then showContent() drops the content in from the top and
 * pauses the music. Resume and Back call hide(), which slides the content up and, when the slide
 * ends, hides the dialog and fires hideCallBack; both then resume the music. While contentGroup
 * has any running action, hide() and both resume paths do nothing, so the dialog can't close
 * mid-animation or twice.
 */
package com.lanrario.g.spr.role;

import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.ad.IconAdBtns;
import com.badlogic.gdx.api.Helper;
import com.badlogic.gdx.apis.CallBack;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.layer.Dialog;
import com.badlogic.gdx.listener.ColorChangeBtnListener;
import com.badlogic.gdx.manager.LayerM;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.oldad.CooYoGameParam;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.lanrario.game.sprite.res.ResourcePaths;
import com.lanrario.g.spr.effects.UiFactory;
import com.lanrario.g.spr.game.GameLayer;
import com.lanrario.g.spr.game.MapSelectLayer;

import static com.badlogic.gdx.api.Helper.checkAllIsShouldShowAllTypeFullScreenAd;
import static com.badlogic.gdx.api.Helper.checkAllIsShouldShowNativeAdView;
import static com.badlogic.gdx.manager.SM.pauseMusic;
import static com.badlogic.gdx.manager.SM.playAssetSound;
import static com.badlogic.gdx.manager.SM.resumeMusic;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.util.U.image;

public final class PauseDialog extends Dialog {
    private Image panelImage;

    private Image menuButton;
    private Image resumeButton;
    private Image restartButton;
    private Label messageLabel;
    private Group contentGroup = new Group();
    private Group buttonGroup = new Group();
    private Image mask = addMask();
    /**
     * Set by showContent(); decides whether hide() closes the native ad view and where
     * showIconAds() centres the ad row.
     */
    private boolean nativeAdShown;

    public PauseDialog() {
        contentGroup.setTransform(false);
        addActor(contentGroup);

        buttonGroup.setTransform(false);
        addActor(buttonGroup);
        // Bottom-centred 20 above the bottom edge; showIconAds() later changes only X.
        buttonGroup.setPosition(getWidth() / 2, 20, Align.bottom);

        panelImage = image(ResourcePaths.pauseBgTile);
        contentGroup.addActor(panelImage);
        panelImage.setPosition(getWidth() / 2, getHeight(), Align.top);

        // Callers replace the text through getMessageLabel(); the 390 by 130 size with wrap breaks
        // long messages onto new lines.
        messageLabel = UiFactory.createBlueLabel("AAAA");

        messageLabel.setSize(350 + 40, 130);
        messageLabel.setWrap(true);

        contentGroup.addActor(messageLabel);
        messageLabel.setPosition(panelImage.getX() + panelImage.getWidth() / 2, panelImage.getY() + 185, Align.bottom);

        menuButton = image(ResourcePaths.ztBackButton);
        contentGroup.addActor(menuButton);
        menuButton.setOrigin(Align.center);
        restartButton = image(ResourcePaths.ztRetryButton);
        contentGroup.addActor(restartButton);
        restartButton.setOrigin(Align.center);

        resumeButton = image(ResourcePaths.ztContinueButton);
        contentGroup.addActor(resumeButton);
        resumeButton.setOrigin(Align.center);

        // Restart is centred on the dialog's middle 85 above the panel bottom; menu and resume are
        // centred 150 either side of it, bottoms 20 above its bottom edge.
        restartButton.setPosition(getWidth() / 2, panelImage.getY() + 110 - 25, Align.center);

        menuButton.setPosition(restartButton.getX() + restartButton.getWidth() / 2 - 150, restartButton.getY() + 20, Align.bottom);
        resumeButton.setPosition(restartButton.getX() + restartButton.getWidth() / 2 + 150, menuButton.getY(), Align.bottom);

        menuButton.addListener(new ColorChangeBtnListener(new CallBackObj() {
            @Override
            public void call(Object obj) {
                playAssetSound(ResourcePaths.seClick);

                // Replaces the current layer with the map-selection layer.
                LayerM.clearCurrentAndTransLayerTo(new MapSelectLayer());
            }
        }));
        restartButton.addListener(new ColorChangeBtnListener(new CallBackObj() {
            @Override
            public void call(Object obj) {
                playAssetSound(ResourcePaths.seClick);
                // Restart disposes the layers and shows a new GameLayer, unlike the
                // clear-and-transition used by the menu button.
                LayerM.disposeLayers();
                LayerM.showAndInitLayer(new GameLayer());
            }
        }));
        this.resumeButton.addListener(new ColorChangeBtnListener(new CallBackObj() {
            @Override
            public void call(Object obj) {
                playAssetSound(ResourcePaths.seClick);
                // A tap during the drop-in is ignored, as hide() ignores it.
                if (contentGroup.hasActions()) return;
                hide();
                resumeMusic();
            }
        }));
    }

    /**
     * Gives callers the label to set the pause message.
     */
    public Label getMessageLabel() {
        return messageLabel;
    }

    @Override
    public boolean backCall() {
        // Back hides the dialog like resume.
        if (contentGroup.hasActions()) return false;
        this.hide();
        resumeMusic();
        return false;
    }

    @Override
    protected void childShow() {
    }

    @Override
    protected void childHide() {
    }

    @Override
    public boolean isShowed() {
        return this.isVisible();
    }

    @Override
    public void show() {
        // showCallBack fires before any full-screen ad, so it runs at once even when the content
        // waits for the ad's callback.
        if (showCallBack != null) {

            showCallBack.call(this);
        }
        if (checkAllIsShouldShowAllTypeFullScreenAd()) {
            Helper.showAllTypeFullScreenAds("PauseDialog", new CallBack() {
                @Override
                public void call() {
                    showContent();
                }
            });
        } else {
            showContent();
        }
    }

    private void showContent() {
        this.setVisible(true);
        // shift the content aside to make room for the native ad
        if (checkAllIsShouldShowNativeAdView()) {
            this.nativeAdShown = true;
            CooYoGameParam.adAction.showNativeAdView();
            // A wider shift than LoseDialog's -230 when the native ad is shown.
            contentGroup.setX(-300);
        } else {
            this.nativeAdShown = false;
            contentGroup.setX(0);
        }
        // Same 0.7s drop as LoseDialog: from the top edge to 20, up to 30, then 0; X is read now,
        // so the native-ad offset holds.
        contentGroup.setPosition(contentGroup.getX(), this.getHeight());
        contentGroup.addAction(sequence(
                moveTo(contentGroup.getX(), 20, 0.3f, Interpolation.circleIn),
                moveTo(contentGroup.getX(), 30, 0.2f, Interpolation.circleOut),
                moveTo(contentGroup.getX(), 0, 0.2f, Interpolation.circleIn)


        ));
        showIconAds();
        // Music is paused after the drop starts; the resume paths and Back resume it.
        pauseMusic();
    }

    @Override
    public void hide() {
        // A running drop-in or exit blocks hide(), so repeated taps can't queue a second exit.
        if (contentGroup.hasActions()) {
            return;
        }
        // Slides up over 0.15s, then hides the dialog and fires hideCallBack, so the callback
        // comes only after the slide ends.
        contentGroup.addAction(sequence(
                moveTo(contentGroup.getX(), this.getHeight(), 0.15f),
                new CallAction() {
                    @Override
                    public void call() {
                        PauseDialog.this.setVisible(false);
                        if (hideCallBack != null) {
                            hideCallBack.call(PauseDialog.this);
                        }
                    }
                }
        ));

        // The native ad view closes at once, before the slide finishes.
        if (nativeAdShown)
            CooYoGameParam.adAction.hideNativeAdView();
    }

    /**
     * Rebuilds up to three icon ads in a row: ad1 centred on the group's origin, ad2 to its right,
     * ad3 to its left; the row centres at half the width, or a quarter when the native ad is
     * shown.
     */
    private void showIconAds() {
        buttonGroup.clear();
        if (nativeAdShown) {
            buttonGroup.setX(getWidth() / 4);
        } else {
            buttonGroup.setX(getWidth() / 2);
        }
        if (Helper.isShowInGameIconAd()) {
            IconAdBtns iconAdBtns  = new IconAdBtns("PauseDialog");
            Actor ad1 = iconAdBtns.getBtnAd1();
            if (ad1 != null) {
                ad1.setOrigin(Align.center);
                ad1.setScale(1);
                buttonGroup.addActor(ad1);
                ad1.setPosition(0, 0,  Align.bottom);
            }
            Actor ad2 = iconAdBtns.getBtnAd2();
            if (ad2 != null) {
                ad2.setOrigin(Align.center);
                ad2.setScale(1);
                buttonGroup.addActor(ad2);
                // ad2's left edge is half of ad1's width plus 70 right of centre; ad1 100 wide
                // puts it at 120.
                ad2.setPosition((ad1 != null ? ad1 : ad2).getWidth() / 2 + 70, 0);
            }
            Actor ad3 = iconAdBtns.getBtnAd3();
            if (ad3 != null) {
                ad3.setOrigin(Align.center);
                ad3.setScale(1);
                buttonGroup.addActor(ad3);
                // ad3's right edge mirrors that on the left, at -120 for the same ad1.
                ad3.setPosition(-(ad1 != null ? ad1 : ad3).getWidth() / 2 - 70, 0, Align.bottomRight);
            }
        }

    }
}
