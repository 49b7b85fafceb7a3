/*
 * A music on/off button made of the music icon with a close mark centred over it; the mark is
 * visible while music is off. A touch anywhere on the group plays a click and flips SM's music
 * flag. act shows or hides the mark each frame to match that flag, so changes made elsewhere
 * appear too.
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

public final class MusicToggle extends Group{
    private Image musicOffMark;
    public MusicToggle(){
        Image image = U.image(ResourcePaths.szMusicButton);
        addActor(image);
        setSize(image.getWidth(), image.getHeight());

        musicOffMark = U.image(ResourcePaths.szCloseButton);
        addActor(musicOffMark);
        musicOffMark.setPosition(getWidth()/2,getHeight()/2, Align.center);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                SM.playAssetSound(ResourcePaths.seClick);
                if (SM.isMusicOn()) {
                    SM.setMusicOn(false);
                } else {
                    SM.setMusicOn(true);
                }
                // Returning true claims the touch, so this listener receives the rest of that
                // touch's events.
                return true;
            }
        });
    }

    @Override
    public void act(float delta) {
        // The mark being visible while music is on, or hidden while it is off, means the two are
        // out of step. For example, with music on and the mark shown, the mark gets hidden.
        if (musicOffMark.isVisible() == SM.isMusicOn()) {
            musicOffMark.setVisible(!SM.isMusicOn());
        }
        super.act(delta);
    }
}
