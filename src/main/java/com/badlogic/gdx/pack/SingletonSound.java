/*
 * Wraps one Sound and keeps the instance id of its most recent play, so one owner controls a
 * single running instance. stop, setVolum and setLooping all act on that stored id. soundLiftTime
 * is only stored and returned.
 */
package com.badlogic.gdx.pack;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.manager.SM;

public class SingletonSound {
    Sound sound;
    float soundLiftTime;
    long soundPlayedId;
    float volume = 1;
    boolean isLooping, isPlaying;

    public SingletonSound(Sound sound) {
        super();
        initSoundTarget(sound);
    }

    /**
     * isAsset chooses whether SM looks the sound up among asset sounds or its own sounds.
     */
    public SingletonSound(String name, boolean isAsset) {
        super();
        if (isAsset)
            initSoundTarget(SM.getLoadAssetSound(name));
        else
            initSoundTarget(SM.getLoadOwnSound(name));
    }

    public void initSoundTarget(Sound sound) {
        this.sound = sound;
    }

    public void play() {
        play(false);
    }

    public void play(boolean isLooping) {
        // While a loop is playing, further play calls return without restarting it. A one-shot
        // still flagged as playing is stopped and started over. isPlaying is cleared only by stop,
        // not when a one-shot ends by itself.
        if (this.isPlaying) {
            if (this.isLooping)
                return;
            else
                stop();
        }
        this.soundPlayedId = SM.cacheAndPlay(sound, isLooping, volume);
        this.isPlaying = true;
        this.isLooping = isLooping;
    }

    public void stop() {
        sound.stop(this.soundPlayedId);
        this.isPlaying = false;
    }

    public float getVolum() {
        return volume;
    }

    public void setVolum(float volum) {
        // The volume is kept for later plays and also applied to the current instance id.
        this.volume = volum;
        sound.setVolume(this.soundPlayedId, volum);
    }

    public Sound getSound() {
        return sound;
    }

    public float getSoundLiftTime() {
        return soundLiftTime;
    }

    public void setSoundLiftTime(float soundLiftTime) {
        this.soundLiftTime = soundLiftTime;
    }

    public long getSoundPlayedId() {
        return soundPlayedId;
    }

    public void setSoundPlayedId(long soundPlayedId) {
        // Replacing the id redirects later stop, volume and looping calls to that instance.
        this.soundPlayedId = soundPlayedId;
    }

    public boolean isLooping() {
        return isLooping;
    }

    public void setLooping(boolean isLooping) {
        this.isLooping = isLooping;
        // Changes both the stored flag and the current instance, which affects whether a later
        // play returns early.
        this.sound.setLooping(this.soundPlayedId, isLooping);
    }

    public boolean isPlaying() {
        return isPlaying;
    }
}
