package com.badlogic.gdx.oldapi;

import com.badlogic.gdx.manager.SM;
import com.badlogic.gdx.scenes.scene2d.Action;

public class PlaySoundEffectAction extends Action {
	String s;

    public PlaySoundEffectAction(String s) {
        super();
        this.s = s;
    }

    @Override
    public boolean act(float delta) {
        SM.playAssetSound(s);
        // Returning true ends the action after its first act, so the sound plays once.
        return true;
    }

    public static PlaySoundEffectAction create(String s) {
        return new PlaySoundEffectAction(s);
    }
}
