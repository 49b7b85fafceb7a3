/*
 * A sound-effects on/off button built like the music toggle: the sound icon with a close mark on
 * top that is visible while sound is off. A touch plays a click and inverts SM's sound flag. act
 * re-syncs the mark with that flag every frame.
 */
package com.lanrario.g.spr.shop.ui;

import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Align;
import com.lanrario.game.sprite.res.ResourcePaths;

public final class SoundToggle extends Group {
    private Image soundOffMark;
    public SoundToggle(){
        Image image = U.image(ResourcePaths.szSoundButton);
        addActor(image);
        setSize(image.getWidth(), image.getHeight());

        soundOffMark = U.image(ResourcePaths.szCloseButton);
        addActor(soundOffMark);
        soundOffMark.setPosition(getWidth()/2,getHeight()/2, Align.center);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                SM.playAssetSound(ResourcePaths.seClick);
                if (SM.isSoundOn()) {
                    SM.setSoundOn(false);
                } else {
                    SM.setSoundOn(true);
                }
                // Returning true keeps this listener receiving the rest of the touch.
                return true;
            }
        });
    }

    @Override
    public void act(float delta) {
        // Visibility equal to the sound state means a mismatch. For example, turning sound off
        // elsewhere makes the mark appear on the next frame.
        if (soundOffMark.isVisible() == SM.isSoundOn()) {
            soundOffMark.setVisible(!SM.isSoundOn());
        }
        super.act(delta);
    }
}
