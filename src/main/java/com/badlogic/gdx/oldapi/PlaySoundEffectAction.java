/*
 * A scene2d Action that plays the asset sound at soundPath through SM the first time it acts. It
 * returns true right away, so it plays once each time it runs.
 */
package com.badlogic.gdx.oldapi;

import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.scenes.scene2d.Action;

public class PlaySoundEffectAction extends Action {
	String soundPath;

    public PlaySoundEffectAction(String soundPath) {
        super();
        this.soundPath = soundPath;
    }

    @Override
    public boolean act(float delta) {
        SM.playAssetSound(soundPath);
        return true;
    }

    public static PlaySoundEffectAction create(String soundPath) {
        return new PlaySoundEffectAction(soundPath);
    }
}
