/*
 * Builds and shows the level-failed dialog: the constructor lays out a header, panel, title, three
 * stars, a reward line and two buttons inside contentGroup, with icon ads kept in a separate
 * buttonGroup at the left edge. show() may run a full-screen ad first, then refresh() resets the
 * layout, builds one goal row per level target from the level config and the LevelScoring
 * counters, and drops contentGroup in from the top. The drop ends in a RevealAction, which reads
 * this class's package-visible fields to swap the panels, drop the stars and pop the buttons
 * through ButtonPopAction. The native-ad flag set in refresh() drives the ad column's offset and
 * the cleanup in hide().
 */
package com.lanrario.g.spr.role;

import com.badlogic.gdx.actor.PicString;
import com.badlogic.gdx.ad.IconAdBtns;
import com.badlogic.gdx.api.Helper;
import com.badlogic.gdx.apis.CallBack;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.layer.Dialog;
import com.badlogic.gdx.listener.ColorChangeBtnListener;
import com.badlogic.gdx.manager.CM;
import com.badlogic.gdx.manager.LayerM;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.oldad.CooYoGameParam;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.util.StringUtil;
import com.badlogic.gdx.utils.Align;
import com.lanrario.game.sprite.res.LevelScoring;
import com.lanrario.game.sprite.res.ResourcePaths;
import com.lanrario.g.spr.data.config.LevelConfig;
import com.lanrario.g.spr.data.config.LevelTargetConfig;
import com.lanrario.g.spr.effects.UiFactory;
import com.lanrario.g.spr.game.GameLayer;
import com.lanrario.g.spr.game.MapSelectLayer;

import static com.badlogic.gdx.api.Helper.checkAllIsShouldShowAllTypeFullScreenAd;
import static com.badlogic.gdx.api.Helper.checkAllIsShouldShowNativeAdView;
import static com.badlogic.gdx.manager.SM.playAssetSound;
import static com.badlogic.gdx.manager.SM.stopMusic;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;
import static com.badlogic.gdx.util.U.image;

public final class LoseDialog extends Dialog {
    /**
     * Shown during the drop-in; RevealAction hides it and shows panelImage once the content lands.
     */
    Image headerImage;
    Image panelImage;
    private Image titleImage;

    /**
     * Package-visible, with retryButton, so ButtonPopAction can animate them; refresh() hides both
     * until that pop.
     */
    Image menuButton;
    Image retryButton;

    /**
     * Holds the goal rows, emptied and rebuilt on each refresh(); its 90 height sets the rows'
     * vertical spacing.
     */
    private Group rewardGroup = new Group();
    /**
     * Left, middle and right stars; the side stars are placed from index 1, so it must be
     * positioned first.
     */
    Image[] starImages = new Image[3];
    Group contentGroup = new Group();
    private PicString coinCountText;
    private Image coinIcon;
    private Group buttonGroup = new Group();
    private Image mask = addMask();
    /**
     * Set by refresh(); hide() closes the native ad view only when it is true, and showIconAds()
     * uses it to pick the ad column's X.
     */
    private boolean nativeAdShown;

    public LoseDialog() {
        contentGroup.setTransform(false);
        addActor(contentGroup);

        buttonGroup.setTransform(false);
        addActor(buttonGroup);
        // Left edge 20 in and vertically centred; showIconAds() later changes only X.
        buttonGroup.setPosition(20, getHeight() / 2, Align.left);

        //header board
        headerImage = image(ResourcePaths.winPanelBg);
        contentGroup.addActor(headerImage);
        headerImage.setPosition(getWidth() / 2, this.getHeight(), Align.top);

        panelImage = image(ResourcePaths.losePanelBg);
        contentGroup.addActor(panelImage);
        // The panel takes the header's bottom-left corner, so swapping their visibility in
        // RevealAction shows no jump.
        panelImage.setPosition(headerImage.getX(), headerImage.getY());


        titleImage = image(ResourcePaths.txtLoseText);
        contentGroup.addActor(titleImage);
        // Title is centred horizontally on the panel, its centre 400 above the panel bottom.
        titleImage.setPosition(panelImage.getX() + panelImage.getWidth() / 2, panelImage.getY() + 400, Align.center);
        titleImage.setOrigin(Align.center);

        for (int i = 0; i < starImages.length; i++) {
            starImages[i] = image(ResourcePaths.slSnowIcon);
            contentGroup.addActor(starImages[i]);
            starImages[i].setOrigin(Align.center);
        }
        // The middle star is centred 502 above the panel bottom, then nudged 6 right and 25 up.
        starImages[1].setPosition(panelImage.getX() + panelImage.getWidth() / 2, panelImage.getY() + 336 + 166, Align.center);
        starImages[1].moveBy(6, 25);
        // Left star's bottom-right corner goes at middleX + width - 157, 26 below the middle
        // star's bottom; with width 100 the corner is at middleX - 57, so the star spans middleX -
        // 157 to middleX - 57.
        starImages[0].setPosition(starImages[1].getX() + starImages[0].getWidth() - 157, starImages[1].getY() - 26, Align.bottomRight);
        // Right star's bottom-left corner is 155 right of the middle star's left edge, on the left
        // star's baseline.
        starImages[2].setPosition(starImages[1].getX() + 157 - 2, starImages[0].getY());

        rewardGroup.setTransform(false);

        rewardGroup.setSize(370, 90);
        contentGroup.addActor(rewardGroup);

        coinCountText = UiFactory.createSlashFont();
        contentGroup.addActor(coinCountText);
        coinCountText.setText("x99999");
        coinCountText.setAlignment(Align.bottomLeft);
        coinCountText.setPosition(panelImage.getX() + 400, panelImage.getY() + 250 - 7, Align.bottomRight);

        coinIcon = image(ResourcePaths.tyLinxia);
        contentGroup.addActor(coinIcon);
        coinIcon.setSize(35, 35);
        coinIcon.setPosition(coinCountText.getX(), coinCountText.getY());

        coinCountText.moveBy(0, 5);

        Image rewardText = image(ResourcePaths.rewardText);
        contentGroup.addActor(rewardText);
        // Bottom-right corner 10 left of the panel's centre, so the label ends just left of centre
        // and the coin icon and count follow it to the right.
        rewardText.setPosition(panelImage.getX() + panelImage.getWidth() / 2 - 10, panelImage.getY() + 204, Align.bottomRight);

        // Final icon placement: left edge 20 past the reward text's right edge, centred on its
        // height.
        coinIcon.setPosition(rewardText.getX() + rewardText.getWidth() + 20, rewardText.getY() + rewardText.getHeight() / 2, Align.left);

        // The count text starts at the icon's right edge, centred on the icon.
        coinCountText.setPosition(coinIcon.getX() + coinIcon.getWidth(), coinIcon.getY() + coinIcon.getHeight() / 2, Align.left);


        // Goal rows are centred on the panel, their group's bottom 20 above the reward text's top.
        rewardGroup.setPosition(panelImage.getX() + panelImage.getWidth() / 2, rewardText.getY() + rewardText.getHeight() + 20, Align.bottom);

        menuButton = image(ResourcePaths.ztBackButton);
        contentGroup.addActor(menuButton);
        menuButton.setOrigin(Align.center);

        retryButton = image(ResourcePaths.ztRetryButton);
        contentGroup.addActor(retryButton);
        retryButton.setOrigin(Align.center);

        // Both buttons share a bottom edge 40 above the panel bottom, retry 100 right and menu 100
        // left of the dialog centre; contentGroup's X offset moves them with the panel.
        retryButton.setPosition(getWidth() / 2 + 100, panelImage.getY() + 40, Align.bottom);

        menuButton.setPosition(getWidth() / 2 - 100, retryButton.getY(), Align.bottom);


        // Plays the click and replaces the current layer with the map-selection layer.
        menuButton.addListener(new ColorChangeBtnListener(new CallBackObj() {
            @Override
            public void call(Object obj) {
                playAssetSound(ResourcePaths.seClick);
                LayerM.clearCurrentAndTransLayerTo(new MapSelectLayer());
            }
        }));

        // Replaces the current layer with a new GameLayer, then records the retry against the
        // current LevelScoring.levelId.
        retryButton.addListener(new ColorChangeBtnListener(new CallBackObj() {
            @Override
            public void call(Object obj) {
                playAssetSound(ResourcePaths.seClick);
                LayerM.clearCurrentAndTransLayerTo(new GameLayer());
                Helper.gameRecordRetryLevel(LevelScoring.levelId);
            }
        }));


    }


    @Override
    public boolean backCall() {
        return false;
    }

    @Override
    public boolean isShowed() {
        return this.isVisible();
    }

    @Override
    public void show() {
        // When a full-screen ad is due, refresh() runs only from the ad's callback; otherwise it
        // runs at once.
        if (checkAllIsShouldShowAllTypeFullScreenAd()) {
            Helper.showAllTypeFullScreenAds("LoseDialog", new CallBack() {
                @Override
                public void call() {
                    refresh();
                }
            });
        } else {
            refresh();
        }
    }

    /**
     * Resets everything a previous showing changed, then fills the goal rows and starts the
     * drop-in; the panel is hidden and the header shown because RevealAction swaps them when the
     * drop ends.
     */
    private void refresh() {
        this.setVisible(true);
        panelImage.setVisible(false);
        headerImage.setVisible(true);

        // shift the content aside to make room for the native ad
        if (checkAllIsShouldShowNativeAdView()) {
            this.nativeAdShown = true;

            CooYoGameParam.adAction.showNativeAdView();
            contentGroup.setX(-230);
        }else {
            this.nativeAdShown = false;
            contentGroup.setX(0);
        }
        // From Y equal to the dialog height the content drops to 20, bounces up to 30 and settles
        // at 0, 0.7s in all, then RevealAction runs; the moveTo X values are read now, so the -230
        // or 0 offset holds throughout.
        contentGroup.setPosition(contentGroup.getX(), this.getHeight());
        contentGroup.addAction(sequence(
                moveTo(contentGroup.getX(), 20, 0.3f, Interpolation.circleIn),
                moveTo(contentGroup.getX(), 30, 0.2f, Interpolation.circleOut),
                moveTo(contentGroup.getX(), 0, 0.2f, Interpolation.circleIn),
                new RevealAction(this)


        ));


        titleImage.setVisible(false);

        for (int i = 0; i < starImages.length; i++) {
            // Stars may still be mid-fall from a previous showing, so their actions are cleared,
            // rotation is zeroed and the constructor's layout is applied again.
            starImages[i].clearActions();
            starImages[i].setRotation(0);
        }
        starImages[1].setPosition(panelImage.getX() + panelImage.getWidth() / 2, panelImage.getY() + 336 + 166, Align.center);
        starImages[1].moveBy(6, 25);
        starImages[0].setPosition(starImages[1].getX() + starImages[0].getWidth() - 157, starImages[1].getY() - 26, Align.bottomRight);
        starImages[2].setPosition(starImages[1].getX() + 157 - 2, starImages[0].getY());


        coinCountText.setText("x" + 0);
        // Each entry of getStarCoinReward() holds a LevelTargetConfig id in its first value.
        LevelConfig levelConfig = CM.config(LevelConfig.class, LevelScoring.levelId);
        // Removes the previous showing's rows before new ones are added.
        rewardGroup.clear();

        // first row sits higher, the following rows lower
        float offY = 3;

        for (int[] rewardData : levelConfig.getStarCoinReward()) {
            LevelTargetConfig targetConfig = CM.config(LevelTargetConfig.class, rewardData[0]);
            int[] target = targetConfig.getTarget();
            // Default icon, kept for BalloomEffectCount, CollectMapElement and any type without a
            // case.
            Image icon = image(ResourcePaths.bpCharacter2Image);
            PicString countDisplay = UiFactory.createSlashFont();
            int currentVal = 0;
            // Picks the live counter for the target's type; a type with no case leaves the counter
            // at 0.
            switch (targetConfig.getTargetType()) {
                case ScoreTarget:
                    currentVal = LevelScoring.scoreData.getIntValue();
                    icon = image(ResourcePaths.fenshuIcon);
                    break;
                case BalloomEffectCount:
                    currentVal = LevelScoring.balloonEffectCount;
                    break;
                case SavePenguinCount:
                    currentVal = LevelScoring.penguinSaveCount;
                    icon = image(ResourcePaths.bpCharacter1Image);
                    break;
                case UsePowerItemCount:
                    currentVal = LevelScoring.powerItemUseCount;
                    icon = image(ResourcePaths.bpEnergyIcon);
                    break;
                case UseItemCount:
                    // target[0] is a 1-based item number: shopIcons is indexed from 0, while the
                    // use counts are keyed by the item id itself.
                    currentVal = LevelScoring.getUseItemCount(target[0]);
                    icon = image(ResourcePaths.shopIcons[target[0] - 1]);
                    break;
                case CollectMapElement:
                    // Counts collected elements by the id held in target[0].
                    currentVal = LevelScoring.getCollectCount(target[0]);


                    break;
            }
            int targetVal = 0;
            // A one-value target is the required count itself; otherwise target[0] is the id used
            // above and target[1] the count.
            if (target.length == 1) {
                targetVal = target[0];
            } else {
                targetVal = target[1];
            }
            // Example: 12 penguins saved of 20 shows 12/20 and, being short, gets a cross.
            countDisplay.setText(StringUtil.format("%d/%d", currentVal, targetVal));
            rewardGroup.addActor(icon);
            rewardGroup.addActor(countDisplay);
            icon.setSize(35, 35);
            Image check;
            // Met once the counter reaches the target, so 20/20 gets a check.
            if (currentVal >= targetVal) {

                check = image(ResourcePaths.jsCheckIcon);
            } else {
                check = image(ResourcePaths.jsCrossIcon);
            }
            rewardGroup.addActor(check);
            // The 5 is the gap placed between count and check below; with icon 35, text 60 and
            // check 30 the total is 130, so the icon's left edge lands at 185 - 65 = 120.
            float totalWidth = icon.getWidth() + countDisplay.getWidth() + 5 + check.getWidth();

            // With the group 90 high, the first row's icon is centred at 90 / 4 * 3 = 67.5 and
            // every later row at 22.5, since offY becomes 1 after the first row.
            icon.setPosition(rewardGroup.getWidth() / 2 - totalWidth / 2, rewardGroup.getHeight() / 4 * offY, Align.left);
            countDisplay.setPosition(icon.getX() + icon.getWidth(), icon.getY() + icon.getHeight() / 2, Align.left);
            check.setPosition(countDisplay.getX() + countDisplay.getWidth() + 5, icon.getY() + icon.getHeight() / 2, Align.left);
            offY = 1;
        }
        // Buttons stay hidden until ButtonPopAction reveals them after the stars fall.
        menuButton.setVisible(false);
        retryButton.setVisible(false);

        // The 0.7s delay matches the drop-in, so the title fades in over 0.5s once the content
        // lands.
        titleImage.addAction(sequence(
                alpha(0),
                delay(0.7f),
                visible(true),
                fadeIn(0.5f)

        ));

        // Music is stopped rather than paused before the lose sound; icon ads are built last,
        // after nativeAdShown has been set above.
        stopMusic();
        playAssetSound(ResourcePaths.seLose);
        showIconAds();
    }

    @Override
    protected void childShow() {
    }

    @Override
    protected void childHide() {
    }

    @Override
    public void hide() {
        // Queues an instant move of the content back to X 0 at the top edge and hides the dialog
        // at once, with no exit animation.
        contentGroup.addAction(moveTo(0, this.getHeight()));
        this.setVisible(false);
        // Closes the native ad view only if refresh() opened it.
        if (nativeAdShown)
            CooYoGameParam.adAction.hideNativeAdView();


    }
    /**
     * Rebuilds up to three icon ads in a vertical column: ad1 centred on the group's origin, ad2
     * above it, ad3 below; any may be null, and the gaps use ad1's height when present, else the
     * ad's own.
     */
    private void showIconAds() {
        buttonGroup.clear();

        if (nativeAdShown) {
            // The column sits at X 30 beside a native ad, else at 20.
            buttonGroup.setX(30);
        } else {
            buttonGroup.setX(20);
        }

        if (Helper.isShowInGameIconAd()) {
            IconAdBtns iconAdBtns  = new IconAdBtns("LoseDialog");
            Actor ad1 = iconAdBtns.getBtnAd1();
            if (ad1 != null) {
                ad1.setOrigin(Align.center);
                ad1.setScale(1);
                buttonGroup.addActor(ad1);
                ad1.setPosition(0, 0,  Align.left);
            }
            Actor ad2 = iconAdBtns.getBtnAd2();
            if (ad2 != null) {
                ad2.setOrigin(Align.center);
                ad2.setScale(1);
                buttonGroup.addActor(ad2);
                // ad2's bottom sits half of ad1's height plus 70 above the centre line; ad1 80
                // high puts it at 110.
                ad2.setPosition(0, (ad1 != null ? ad1 : ad2).getHeight() / 2 + 70);
            }
            Actor ad3 = iconAdBtns.getBtnAd3();
            if (ad3 != null) {
                ad3.setOrigin(Align.center);
                ad3.setScale(1);
                buttonGroup.addActor(ad3);
                // ad3's top lands half of ad1's height plus 70 below the centre line: with ad1 and
                // ad3 both 80 high, ad3 spans -190 to -110.
                ad3.setPosition(0, -(ad1 != null ? ad1 : ad3).getHeight() / 2 - 70 - ad3.getHeight() );
            }
        }

    }
}
