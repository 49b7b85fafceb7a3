/*
 * Offers a timed revive: a bar counts down totalTime seconds (3) while the dialog is shown over a
 * GameLayer, and hides the dialog when it runs out. The player can revive by paying 5 diamonds, or
 * by watching a video whose result arrives in reviveResultCallBack. If fewer than 5 diamonds are
 * held, the shop's diamond category opens instead. Both revive paths call the public
 * reviveCallBack and then SM.resumeMusic, while show resets the timer and calls SM.pauseMusic. The
 * watchingAd flag freezes the countdown while a video is pending; it is set by the video button
 * and cleared by the result callback, show and hide.
 */
package com.lanrario.g.spr.role;

import com.badlogic.gdx.actor.HpBar;
import com.badlogic.gdx.actor.PicString;
import com.badlogic.gdx.api.Helper;
import com.badlogic.gdx.apis.CallBack;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.layer.Dialog;
import com.badlogic.gdx.listener.ColorChangeBtnListener;
import com.badlogic.gdx.manager.LayerM;
import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.lanrario.game.spr.data.ShopItemType;
import com.lanrario.g.spr.effects.UiFactory;
import com.lanrario.g.spr.game.GameLayer;
import com.lanrario.g.spr.game.ShopLayer;
import com.lanrario.game.sprite.res.ResourcePaths;
import com.lanrario.game.sprite.res.SaveManager;
import com.lanrario.g.spr.shop.ui.DiamondCounter;

public final class ReviveDialog extends Dialog {
    private Image background;
    private HpBar timeBar;
    /**
     * Seconds left in the countdown. It is reset to totalTime in show and reduced in act.
     */
    private float remainingTime;
    /**
     * Length of the countdown in seconds, also used as the bar's maximum, so a full bar means 3 s
     * remain.
     */
    private float totalTime = 3;

    @Override
    public boolean backCall() {
        return false;
    }

    public ReviveDialog() {
        super();
        addMask();

        background = U.image(ResourcePaths.fuhuoBg);
        addActor(background);
        background.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        Image label = U.image(ResourcePaths.reviveText);
        addActor(label);
        label.setPosition(background.getX() + background.getWidth() / 2, background.getY() + background.getHeight() / 2 + 45, Align.bottom);

        Image frame = U.image(ResourcePaths.jingdutiaoBg);
        addActor(frame);
        frame.setPosition(background.getX() + background.getWidth() / 2, background.getY() + 128, Align.center);

        timeBar = new HpBar(U.region(ResourcePaths.jingdutiaoBar), HpBar.BarType.Horizon);
        addActor(timeBar);
        timeBar.setPosition(frame.getX() + frame.getWidth() / 2, frame.getY() + frame.getHeight() / 2, Align.center);
        timeBar.setMaxValue(totalTime, true);
        timeBar.setAnimationDelay(0);

        Group buttonGroup = new Group();
        // With transform off, the group draws its children without its own transform matrix. It is
        // only moved, never scaled or rotated.
        buttonGroup.setTransform(false);

        Image buttonBg = U.image(ResourcePaths.fuhuoButton);
        buttonGroup.addActor(buttonBg);
        buttonGroup.setSize(buttonBg.getWidth(), buttonBg.getHeight());

        Image diamondImage = U.image(ResourcePaths.tyDiamond);
        diamondImage.setSize(55, 55);
        diamondImage.setScaling(Scaling.fit);
        buttonGroup.addActor(diamondImage);
        diamondImage.setPosition(5, buttonGroup.getHeight() / 2, Align.left);

        PicString value = UiFactory.createSlashFont();
        buttonGroup.addActor(value);
        value.setText("5");
        // Centres the price in the space to the right of the diamond icon, then shifts it 10 px
        // left. With a 200 px wide button, the icon at x 5 and 55 px wide: (200 - 5 - 55) / 2 + 60
        // - 10 = 120.
        value.setPosition((buttonGroup.getWidth() - diamondImage.getX() - diamondImage.getWidth()) / 2 + diamondImage.getX() + diamondImage
                .getWidth() - 10, buttonGroup.getHeight() / 2, Align.center);
        U.disTouch(diamondImage);
        U.disTouch(value);

        buttonBg.addListener(new ColorChangeBtnListener(new CallBackObj<Actor>() {
            @Override
            public void call(Actor obj) {
                if (ReviveDialog.this.isShowed()) {
                    SM.playAssetSound(ResourcePaths.seClick);
                    // The price of 5 is fixed here and matches the "5" shown on the button. With
                    // fewer diamonds the shop category opens and the dialog stays shown.
                    if (SaveManager.getDiamondData().getIntValue() < 5) {
                        ShopLayer.openCategory(ShopItemType.Diamond);
                    } else {
                        // Diamonds are deducted before reviveCallBack runs, and the save happens
                        // afterwards, so the saved state includes the deduction. This listener
                        // does not hide the dialog.
                        SaveManager.getDiamondData().decreaseValue(5f);
                        if (reviveCallBack != null) {
                            reviveCallBack.call();
                        }
                        SaveManager.save();
                        SM.resumeMusic();
                    }
                }
            }
        }));
        addActor(buttonGroup);
        // Bottom-right alignment puts the diamond button left of centre with a 15 px gap. The
        // video button below uses bottom-left placement at centre + 15, so the two buttons mirror
        // each other across a 30 px gap.
        buttonGroup.setPosition(background.getX() + background.getWidth() / 2 - 15, background.getY() + 30, Align.bottomRight);

        Group videoButtonGroup = new Group();
        videoButtonGroup.setTransform(false);

        Image videoButtonBg = U.image(ResourcePaths.fuhuoButton);
        videoButtonGroup.addActor(videoButtonBg);
        videoButtonGroup.setSize(videoButtonBg.getWidth(), videoButtonBg.getHeight());

        Image title = U.image(ResourcePaths.guangaoTitle);
        videoButtonGroup.addActor(title);
        title.setPosition(0, videoButtonGroup.getHeight(), Align.topLeft);
        U.disTouch(title);

        videoButtonBg.addListener(new ColorChangeBtnListener(new CallBackObj<Actor>() {
            @Override
            public void call(Actor obj) {
                if (ReviveDialog.this.isShowed()) {
                    // Set before requesting the video so that act stops reducing remainingTime
                    // while the video plays.
                    ReviveDialog.this.watchingAd = true;
                    SM.playAssetSound(ResourcePaths.seClick);
                    Helper.showVideoAD("revive", reviveResultCallBack);
                }
            }
        }));
        addActor(videoButtonGroup);
        videoButtonGroup.setPosition(background.getX() + background.getWidth() / 2 + 15, buttonGroup.getY());

        // Without the video option only the diamond button remains, centered
        if (!Helper.checkAllIsShouldShowVideoAdClickOn()) {
            videoButtonGroup.setVisible(false);
            // Centres the remaining diamond button horizontally on the background.
            buttonGroup.setX(background.getX() + background.getWidth() / 2 - buttonGroup.getWidth() / 2);
        }

        Image closeButton = U.image(ResourcePaths.tyCloseButton);
        addActor(closeButton);
        closeButton.setPosition(background.getX() + background.getWidth() - 10, background.getY() + background.getHeight() - 10, Align.center);
        closeButton.addListener(new ColorChangeBtnListener(new CallBackObj<Actor>() {
            @Override
            public void call(Actor obj) {
                if (ReviveDialog.this.isShowed()) {
                    SM.playAssetSound(ResourcePaths.seClickClose);
                    ReviveDialog.this.hide();
                }
            }
        }));

        DiamondCounter diamondCounter = new DiamondCounter();
        addActor(diamondCounter);
        // Puts the diamond counter in the dialog's top-right corner, 60 px in from the right and
        // 30 px down.
        diamondCounter.setPosition(getWidth() - 60, getHeight() - 30, Align.topRight);
    }

    public CallBack reviveCallBack;
    boolean watchingAd = false;
    /**
     * A null or false result only clears watchingAd, so the countdown resumes from where it
     * paused. Only a true result revives the player, resumes music and records the finished video.
     */
    CallBackObj<Boolean> reviveResultCallBack = new CallBackObj<Boolean>() {

        @Override
        public void call(Boolean result) {
            watchingAd = false;
            if (result != null && result) {
                if (reviveCallBack != null) {
                    reviveCallBack.call();
                }
                SM.resumeMusic();
                Helper.gameRecordWatchVideoDone("Revive");
            }
        }
    };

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

        // Each show restarts the full countdown and the full bar. It also clears any leftover ad
        // flag.
        timeBar.setCurrentValue(totalTime, true);
        remainingTime = totalTime;
        watchingAd = false;
        // Music is resumed only by the two revive paths; timing out or closing does not resume it
        // here.
        SM.pauseMusic();

    }

    @Override
    protected void childHide() {

    }

    @Override
    public void hide() {
        if (!isVisible()) {
            return;
        }
        // Clearing the flag here means a reopened dialog never starts with a frozen countdown.
        watchingAd = false;
        setVisible(false);
        if (this.hideCallBack != null) {
            this.hideCallBack.call(this);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The countdown advances only while the dialog is shown and LayerM.getLastLayer() returns
        // a GameLayer.
        if (isShowed() && LayerM.getLastLayer() instanceof GameLayer) {
            if (remainingTime > 0) {
                if (!watchingAd) {
                    // At 60 fps the delta is about 0.0167 s, so 3 s take about 180 frames. While
                    // watchingAd is set, the bar is still refreshed but the value stays fixed.
                    remainingTime -= delta;
                }
                timeBar.setCurrentValue(remainingTime);
            } else {
                // Hiding happens on the first frame where remainingTime is at or below zero. The
                // previous frame may already have pushed a slightly negative value to the bar.
                hide();
            }
        }
    }
}
