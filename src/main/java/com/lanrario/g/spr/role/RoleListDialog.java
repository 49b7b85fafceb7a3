/*
 * Builds the character roster: a framed panel showing the selected penguin's animation, name and
 * level, a stats box with save, distance and death counts, coin and diamond counters, and one
 * radio button per role slot. refreshRoleButtons rebuilds the buttons from save data. Owned slots
 * get a plain portrait. Unowned slots get the alternate portrait and are also passed to
 * U.disTouch. Slot 0 is granted to the player if it is not owned. Each button's click handler
 * refills the animation group and the text fields from SaveManager and RoleConfig. show selects
 * slot 0 when no button is clicked, then animates in. show and hide do nothing while contentGroup
 * still has actions. A roleUnlockedEvent rebuilds the buttons.
 */
package com.lanrario.g.spr.role;

import com.badlogic.gdx.actor.PicString;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.layer.LayerEventMsg;
import com.badlogic.gdx.listener.ColorChangeBtnListener;
import com.badlogic.gdx.manager.CM;
import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.oldapi.RadioButton;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.lanrario.game.spr.data.GameConfig;
import com.lanrario.game.spr.data.GameEvents;
import com.lanrario.g.spr.data.config.RoleConfig;
import com.lanrario.g.spr.effects.UiFactory;
import com.lanrario.g.spr.effects.SkeletonCache;
import com.lanrario.game.sprite.res.ResourcePaths;
import com.lanrario.game.sprite.res.SaveManager;
import com.lanrario.g.spr.stage.SpineActor;
import com.lanrario.g.spr.shop.ui.CoinCounter;
import com.lanrario.g.spr.shop.ui.DiamondCounter;

public final class RoleListDialog extends AnimatedDialog {
    /**
     * One slot per GameConfig.roleCount. Slot i is penguin id i + 1, so the ResourcePaths portrait
     * and animation arrays need at least that many entries.
     */
    private RadioButton[] roleButtons = new RadioButton[GameConfig.roleCount];
    /**
     * Anchored just above the name plate. It is cleared and refilled with a shadow image and a
     * skeleton on every button click.
     */
    Group roleGroup = new Group();
    private Image panel, closeButton;
    private Image detailBox;
    /**
     * These widgets are filled by the button click handler; their initial texts are placeholders
     * used when they are first positioned.
     */
    Label nameLabel;
    PicString levelValue;
    PicString distanceValue;
    PicString saveValue;
    PicString deathValue;

    public RoleListDialog() {
        super();

        // 背景面板完整图片
        {
            panel = U.image(ResourcePaths.tyDialogFrame);
            contentGroup.addActor(panel);
            panel.setPosition(getWidth() / 2, getHeight(), Align.top);

            closeButton = U.image(ResourcePaths.tyCloseButton);
            contentGroup.addActor(closeButton);
            closeButton.setPosition(panel.getX() + panel.getWidth() - 20, panel.getY() + 590 - 20, Align.center);

            closeButton.addListener(new ColorChangeBtnListener(new CallBackObj<Actor>() {
                @Override
                public void call(Actor obj) {
                    SM.playAssetSound(ResourcePaths.seClickClose);
                    backCall();
                }
            }));
        }

        // 圆角背景
        Image panel = new Image(new NinePatch(U.region(ResourcePaths.jsDataBg), 16, 16, 16, 16));
        panel.setSize(834, 496);
        contentGroup.addActor(panel);
        // The inner panel is centred horizontally, with its bottom 50 px above the frame's bottom.
        panel.setPosition(getWidth() / 2, this.panel.getY() + 50, Align.bottom);

        // 圆角背景
        Image panel2 = new Image(new NinePatch(U.region(ResourcePaths.jsRoleDisplayBg), 16, 16, 16, 16));
        panel2.setSize(300, 434);
        contentGroup.addActor(panel2);
        panel2.setPosition(panel.getX() + 25, panel.getY() + 35);

        // 名字背景
        Image nameImage = new Image(new NinePatch(U.region(ResourcePaths.jsCharacterInfoBg), 12, 12, 12, 12));
        nameImage.setSize(290, 55);
        contentGroup.addActor(nameImage);
        nameImage.setPosition(panel2.getX() + panel2.getWidth() / 2, panel2.getY() + 3, Align.bottom);

        // 角色roleGroup 动画容器
        {
            contentGroup.addActor(roleGroup);
            // The group's origin is the name plate's horizontal centre, 20 px above its top. The
            // shadow and skeleton are both placed at the group's (0, 0).
            roleGroup.setPosition(nameImage.getX() + nameImage.getWidth() / 2, nameImage.getY() + nameImage.getHeight() + 20);
        }

        // 名字
        nameLabel = UiFactory.createBlueLabel("Penguin");
        contentGroup.addActor(nameLabel);
        nameLabel.setAlignment(Align.center);
        nameLabel.setPosition(nameImage.getX() + nameImage.getWidth() / 2, nameImage.getY() + nameImage.getHeight() / 2, Align.center);

        // 等级
        Image levelBg = new Image(new NinePatch(U.region(ResourcePaths.jsCharacterLevelBg), 12, 12, 12, 12));
        levelBg.setSize(160, 45);
        contentGroup.addActor(levelBg);
        levelBg.setPosition(panel2.getX() + panel2.getWidth() / 2, panel2.getY() + panel2.getHeight() - 14, Align.top);

        {
            Image levelIcon = U.image(ResourcePaths.levelLvIcon);
            contentGroup.addActor(levelIcon);

            levelValue = UiFactory.createNumberFont();
            contentGroup.addActor(levelValue);
            levelValue.setText("99");
            levelValue.setAlignment(Align.center);
            levelValue.setPosition(levelBg.getX() + levelBg.getWidth() / 2, levelBg.getY() + levelBg.getHeight() / 2, Align.center);
            // Shifts the number right by half the icon's width, then puts the icon's bottom-right
            // corner at the number's bottom-left. For a 30 px icon, the number moves 15 px right
            // and the icon fills the 30 px just left of it, so the pair is centred on levelBg.
            levelValue.moveBy(levelIcon.getWidth() / 2, 0);

            levelIcon.setPosition(levelValue.getX(), levelValue.getY(), Align.bottomRight);

        }

        // 按钮框
        {
            detailBox = new Image(new NinePatch(U.region(ResourcePaths.jsHeroAvatarBg), 16, 16, 16, 16));
            detailBox.setSize(472, 205);

            {
                Image bgImage = new Image(new NinePatch(U.region(ResourcePaths.jsHeroAvatarBg), 16, 16, 16, 16));
                bgImage.setSize(472, 205);
                bgImage.setPosition(panel2.getX() + panel2.getWidth() + 15, panel2.getY());

                // bgImage is the stats box beside the display area. detailBox sits 25 px above it
                // and holds the role buttons and counters.
                detailBox.setPosition(bgImage.getX(), bgImage.getY() + bgImage.getHeight() + 25);
                contentGroup.addActor(detailBox);
                contentGroup.addActor(bgImage);

                Label saveLabel = UiFactory.createBlueLabel("Save penguins:");
                contentGroup.addActor(saveLabel);
                saveLabel.setAlignment(Align.left);
                saveLabel.setPosition(bgImage.getX() + 15, bgImage.getY() + bgImage.getHeight() / 2, Align.left);

                Label distance = UiFactory.createBlueLabel("Runing distance:");
                contentGroup.addActor(distance);
                distance.setAlignment(Align.left);
                // Centres the distance label halfway between the save label's centre and the box's
                // top. With a box at y 100 and 205 px high, the save label's centre is at 202.5,
                // so this gives (305 + 202.5) / 2 = 253.75.
                distance.setPosition(saveLabel.getX(), (bgImage.getY() + bgImage.getHeight() - saveLabel.getY()
                                + saveLabel.getPrefHeight() / 2) / 2 + saveLabel.getY(),
                        Align.left);

                Label deadLabel = UiFactory.createBlueLabel("Death times");
                contentGroup.addActor(deadLabel);
                deadLabel.setAlignment(Align.left);
                // Mirrors the distance label: halfway between the save label's centre and the
                // box's bottom. With the same numbers, (202.5 - 100) / 2 + 100 = 151.25.
                deadLabel.setPosition(saveLabel.getX(), (saveLabel.getY() + saveLabel.getPrefHeight() / 2 - bgImage.getY()) / 2 + bgImage.getY(),
                        Align.left);

                saveValue = UiFactory.createSlashFont();
                contentGroup.addActor(saveValue);
                saveValue.setText("999999");
                saveValue.setAlignment(Align.right);
                // Values are right-aligned 15 px in from the box's right edge, each at the
                // vertical centre of its label.
                saveValue.setPosition(bgImage.getX() + bgImage.getWidth() + -15, saveLabel.getY() + saveLabel.getPrefHeight() / 2, Align.right);

                distanceValue = UiFactory.createSlashFont();
                contentGroup.addActor(distanceValue);
                distanceValue.setText("999999");
                distanceValue.setAlignment(Align.right);
                distanceValue
                        .setPosition(bgImage.getX() + bgImage.getWidth() + -15, distance.getY() + distance.getPrefHeight() / 2, Align.right);

                deathValue = UiFactory.createSlashFont();
                contentGroup.addActor(deathValue);
                deathValue.setText("999999");
                deathValue.setAlignment(Align.right);
                deathValue.setPosition(bgImage.getX() + bgImage.getWidth() + -15, deadLabel.getY() + deadLabel.getPrefHeight() / 2, Align.right);

                CoinCounter coinCounter = new CoinCounter();
                contentGroup.addActor(coinCounter);
                DiamondCounter diamonCounter = new DiamondCounter();
                contentGroup.addActor(diamonCounter);
                // The counters sit on either side of detailBox's centre with a 40 px gap. Their
                // origins are on the inner edges, so scaling to 0.8 keeps that gap and shrinks
                // them outward from it.
                coinCounter.setPosition(detailBox.getX() + detailBox.getWidth() / 2 - 20, detailBox.getY() + detailBox.getHeight() - 33, Align.topRight);
                diamonCounter.setPosition(detailBox.getX() + detailBox.getWidth() / 2 + 20, coinCounter.getY());
                coinCounter.setOrigin(Align.right);
                diamonCounter.setOrigin(Align.left);
                coinCounter.setScale(0.8f);
                diamonCounter.setScale(0.8f);
            }

        }

        // Must run after detailBox is placed, because button positions are computed from it.
        refreshRoleButtons();
    }

    private void refreshRoleButtons() {
        for (int i = 0; i < roleButtons.length; i++) {
            // Removes the previous button before building a new one, so a rebuild does not stack
            // duplicates. On the first call every slot is null.
            if (roleButtons[i] != null && roleButtons[i].getParent() != null) {
                roleButtons[i].remove();
            }
            boolean isLock = true;
            Image roleImage = null;
            // Slot i maps to penguin id i + 1; for example, slot 2 shows penguin 3.
            if (SaveManager.getData().ownsPenguin(i + 1)) {
                roleImage = U.image(ResourcePaths.jsPlainPortraits[i]);
                isLock = false;
            } else {
                if (i != 0) {
                    roleImage = U.image(ResourcePaths.jsPortraits[i]);
                } else {
                    // The first role is always owned
                    SaveManager.getData().addPenguin(1);
                    RoleConfig roleConfig = CM.config(RoleConfig.class, 1);
                    // Granting penguin 1 gives it the configured base level and a run length of 0,
                    // then saves. This happens during the first refresh, in the constructor.
                    SaveManager.getData().setPenguinLevel(1, roleConfig.getBaseLevel());
                    SaveManager.getData().setPenguinRunLength(1, 0L);
                    SaveManager.save();
                    roleImage = U.image(ResourcePaths.jsPlainPortraits[i]);
                    isLock = false;
                }
            }

            // A fresh button is created on every refresh, so any earlier selection is lost.
            RadioButton btn = new RadioButton(roleImage, U.image(ResourcePaths.jsSelectedFrame), true);
            if (isLock) {
                U.disTouch(btn);
            }
            roleButtons[i] = btn;
            contentGroup.addActor(btn);
            // The buttons form one row. With 100 px wide buttons, slots 0, 1 and 2 sit at
            // detailBox x + 35, + 165 and + 295.
            btn.setPosition(detailBox.getX() + 35 + i * (btn.getWidth() + 30), detailBox.getY() + 30);
            btn.setUserObject(i);
            // The slot index goes into CallAction and is read back as obj, because the loop
            // variable i cannot be captured by the anonymous class.
            btn.setClickCall(new CallAction(i) {
                @Override
                public void call() {
                    SM.playAssetSound(ResourcePaths.seClick);

                    int roleIndex = (Integer) obj;

                    // Clearing first leaves only the newly selected role's shadow and skeleton in
                    // the group.
                    roleGroup.clear();

                    Image image = U.image(ResourcePaths.touyingImage);
                    roleGroup.addActor(image);
                    image.setPosition(0, 0, Align.center);

                    SpineActor actor = new SpineActor(SkeletonCache.loadSkeleton(ResourcePaths.shopCharacterAnimations[roleIndex]));
                    actor.getAnimationState().setAnimation(0, ResourcePaths.newAnimationName, true);
                    roleGroup.addActor(actor);
                    // Position tweaks exist only for slots 0 and 1; other slots use the default
                    // placement.
                    if (roleIndex == 0) {
                        image.moveBy(-10, 0);
                    }
                    if (roleIndex == 1) {
                        actor.moveBy(0, -8);
                        image.moveBy(-35, 0);
                    }

                    int playerId = roleIndex + 1;
                    // Level and stats are read from the save data at click time. Values that
                    // change while the dialog is open show up only on the next click.
                    levelValue.setText(SaveManager.getData().getPenguinLevel(playerId) + "");

                    RoleConfig roleConfig = CM.config(RoleConfig.class, playerId);
                    nameLabel.setText(roleConfig.getName());

                    distanceValue.setText(SaveManager.getData().getPenguinRunLength(playerId) + "");
                    saveValue.setText(SaveManager.getData().getPenguinSaveCount(playerId) + "");
                    deathValue.setText(SaveManager.getData().getPenguinDeadCount(playerId) + "");
                }
            });
        }
    }

    @Override
    public void reciveEventMsg(LayerEventMsg msg) {
        if (msg == GameEvents.roleUnlockedEvent) {
            // An unlock changes ownership, so the buttons are rebuilt. With none selected
            // afterwards, the next show selects slot 0.
            refreshRoleButtons();
        }

    }

    @Override
    protected void childShow() {

    }

    @Override
    public void show() {
        // Ignored while contentGroup still has actions queued, so a repeated show does not restart
        // them.
        if (contentGroup.hasActions()) {
            return;
        }

        boolean noneSelected = true;
        for (RadioButton button : roleButtons) {
            if (button.isClicked()) {
                noneSelected = false;
                break;
            }
        }

        if (noneSelected) {
            // Slot 0 is owned after every refresh, so selecting it always shows an unlocked role.
            roleButtons[0].clicked();
        }

        animateShow();
    }

    @Override
    protected void childHide() {

    }

    @Override
    public void hide() {
        // Same guard as show: a hide during running actions is dropped.
        if (contentGroup.hasActions()) {
            return;
        }

        animateHide();
    }
}
