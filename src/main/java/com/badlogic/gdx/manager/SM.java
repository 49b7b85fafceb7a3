/*
 * Plays and tracks background music and short sounds through one lazily created instance behind
 * static methods. One Music object is held at a time: switching to a different path disposes the
 * old one, and files are found through RM.getFile. Sounds come either from RM's AssetManager or
 * from a local pool keyed by path, and each play records its id under its Sound so the stop, pause
 * and resume-all calls reach every tracked instance. Music and sound each have an on flag and a
 * volume in 0..1. A volume of 0 turns the flag off, and each flag change notifies the registered
 * callbacks and pauses or resumes playback.
 */
package com.badlogic.gdx.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.apis.CallBackObj;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

public class SM {
    private static final String TAG = "SoundManager";
    //~~~~~~~~~behaviors
    boolean isMusicOn = true;//玩法音乐是否开启的状态
    boolean isSoundOn = true;//玩法音效是否开启的状态

    Array<CallBackObj<Boolean>> musicStateChangeCalls = new Array<CallBackObj<Boolean>>();//触发音乐改变回调
    Array<CallBackObj<Boolean>> soundStateChangeCalls = new Array<CallBackObj<Boolean>>();//触发音效改变回调

    //~~~~~~~~resources
    Music music;//正在播放的音乐

    /**
     * Written only by the playOwnSound and playAssetSound paths; cacheAndPlay returns its id
     * without storing it here.
     */
    public static long lastSoundId;//最后一个音效的id

    /**
     * Ids build up until stopAllSoundPlayedInCache clears the map; pause and resume leave them in
     * place.
     */
    Map<Sound, Array<Long>> soundHasPlayedIdCaches = new HashMap<Sound, Array<Long>>();//记录已经播放过的声音缓存
    /**
     * Set only after a track loads, so it names the current track whenever music is non-null.
     */
    String musicName;

    /**
     * The volume setters keep this in 0..1.
     */
    float musicVolume = 1;//玩法默认播放音的音量大小1

    float soundVolume = 1;//玩法默认播放音的音量大小1

    /**
     * Sounds here belong to this class and are disposed by disposeOwnSounds or dispose; asset
     * sounds are left to the AssetManager.
     */
    Map<String, Sound> ownSoundPool = new HashMap<String, Sound>();//自己管理的小音频池

    private static SM _instance = null;

    private static SM getInstance() {
        if (_instance == null) {
            _instance = new SM();
        }
        return _instance;
    }

    /**
     * Disposes music and pooled sounds; the next call builds a fresh instance with both flags on
     * and both volumes at 1.
     */
    public static void dispose() {
        if (_instance != null) {
            _instance._dispose();
            _instance = null;
        }
    }

    public static boolean isMusicOn() {
        return getInstance().isMusicOn;
    }

    public static boolean isSoundOn() {
        return getInstance().isSoundOn;
    }

    public static void setMusicOn(boolean isOn) {
        getInstance()._setMusicOn(isOn);
    }

    public static void setSoundOn(boolean isOn) {
        getInstance()._setSoundOn(isOn);
    }

    public static void stopMusic() {
        getInstance()._stopMusic();
    }

    public static void addMusicStateChangeCall(CallBackObj<Boolean> call) {
        // contains with true compares by identity, so one callback object is registered only once.
        if (!getInstance().musicStateChangeCalls.contains(call, true)) {
            getInstance().musicStateChangeCalls.add(call);
        }
    }

    public static void removeMusicStateChangeCall(CallBackObj<Boolean> call) {
        getInstance().musicStateChangeCalls.removeValue(call, true);
    }

    public static Array<CallBackObj<Boolean>> getMusicStateChangeCalls() {
        return getInstance().musicStateChangeCalls;
    }

    public static void addSoundStateChangeCall(CallBackObj<Boolean> call) {
        if (!getInstance().soundStateChangeCalls.contains(call, true)) {
            getInstance().soundStateChangeCalls.add(call);
        }
    }

    public static void removeSoundStateChangeCall(CallBackObj<Boolean> call) {
        getInstance().soundStateChangeCalls.removeValue(call, true);
    }

    public static Array<CallBackObj<Boolean>> getSoundStateChangeCalls() {
        return getInstance().soundStateChangeCalls;
    }

    public static Music playMusic(String musicName) {
        return getInstance()._playMusic(musicName);
    }

    public static Music playMusicOnce(String musicName) {
        // Uses the same path as playMusic, then turns off the looping that _playMusic sets; this
        // also applies when the current track is reused.
        Music ret = getInstance()._playMusic(musicName);
        if (ret != null) {
            ret.setLooping(false);
        }
        return ret;
    }

    /**
     * 播放音效，自动记录已经播放过的音效
     *
     * @param sound 音效
     * @return 播放的音效id，音效关闭时为-1
     */
    public static long cacheAndPlay(Sound sound) {
        return cacheAndPlay(sound, false, 1);
    }

    /**
     * 播放音效，自动记录已经播放过的音效
     *
     * @param sound    音效
     * @param isLooped 是否循环播放
     * @return 播放的音效id，音效关闭时为-1
     */
    public static long cacheAndPlay(Sound sound, boolean isLooped) {
        return cacheAndPlay(sound, isLooped, 1);
    }

    /**
     * 播放音效，自动记录已经播放过的音效
     *
     * @param sound     音效
     * @param isLooped  是否循环播放
     * @param rawVolume 未计算音效音量前的音量参数，此参数要在0-1之间
     * @return 播放的音效id，音效关闭时为-1
     */
    public static long cacheAndPlay(Sound sound, boolean isLooped, float rawVolume) {
        // Effective volume is the sound volume times rawVolume: 0.5 × 0.8 plays at 0.4. When sound
        // is off nothing plays, nothing is recorded and -1 is returned.
        if (isSoundOn()) {
            long soundId;
            if (isLooped) {
                soundId = sound.loop(getSoundVolume() * rawVolume);
            } else {
                soundId = sound.play(getSoundVolume() * rawVolume);
            }
            addSoundPlayedCacheId(sound, soundId);
            return soundId;
        }
        return -1;
    }

    /**
     * 释放自己的音频并清空音频池
     */
    public static void disposeOwnSounds() {
        getInstance()._disposeOwnSounds();
    }

    /**
     * 播放音频池管理的音效，并更新lastSoundId
     *
     * @param soundPath 音效文件路径
     * @return 音效对象，找不到时为null
     */
    public static Sound playOwnSound(String soundPath) {
        return getInstance()._playOwnSound(soundPath);
    }

    /**
     * 播放音频池管理的音效，并更新lastSoundId
     *
     * @param soundPath 音效文件路径
     * @param isLooping 是否循环播放
     * @return 音效对象，找不到时为null
     */
    public static Sound playOwnSound(String soundPath, boolean isLooping) {
        return getInstance()._playOwnSound(soundPath, isLooping);
    }

    /**
     * 播放asset管理的音效，并更新lastSoundId
     *
     * @param soundPath asset中sound资源的路径
     * @return 音效对象，加载失败时为null
     */
    public static Sound playAssetSound(String soundPath) {
        return getInstance()._playAssetSound(soundPath);
    }

    public static Sound getLoadAssetSound(String soundPath) {
        // Loads the sound with a blocking call if needed and returns it without playing.
        return getInstance()._getLoadAssetSound(soundPath);
    }

    /**
     * 获取资源文件的sound，并放入音频池
     */
    public static Sound getLoadOwnSound(String soundStorageName) {
        return getInstance()._getLoadOwnSound(soundStorageName);
    }

    /**
     * 播放asset管理的音效，并更新lastSoundId
     *
     * @param soundPath asset中sound资源的路径
     * @param isLooping 是否循环播放
     * @return 音效对象，加载失败时为null
     */
    public static Sound playAssetSound(String soundPath, boolean isLooping) {
        return getInstance()._playAssetSound(soundPath, isLooping);
    }

    /**
     * 获取音频池中的sound，不存在时加载
     */
    public static Sound getOwnSound(String soundName) {
        // Takes the same path as getLoadOwnSound: pooled, or loaded and pooled.
        return getInstance()._getLoadOwnSound(soundName);
    }

    public static Map<String, Sound> getOwnSoundPool() {
        return getInstance().ownSoundPool;
    }

    public static String getCurrentMusicPathName() {
        return getInstance().musicName;
    }

    public static Music getCurrentMusic() {
        return getInstance().music;
    }

    public static float getMusicVolume() {
        return getInstance().musicVolume;
    }

    public static float getSoundVolume() {
        return getInstance().soundVolume;
    }

    public static void setMusicVolume(float musicVolume) {
        getInstance()._setMusicVolume(musicVolume);
    }

    public static void setSoundVolume(float soundVolume) {
        getInstance()._setSoundVolume(soundVolume);
    }

    public static Map<Sound, Array<Long>> getSoundHasPlayedIdCaches() {
        return getInstance().soundHasPlayedIdCaches;
    }

    public static void addSoundPlayedCacheId(Sound sound, long playedSoundId) {
        getInstance()._addSoundPlayedIdCache(sound, playedSoundId);
    }

    public static void stopAllSoundPlayedInCache() {
        getInstance()._stopAllCachedSounds();
    }

    public static void pauseAllSoundPlayedInCache() {
        getInstance()._pauseAllCachedSounds();
    }

    public static void resumeAllSoundPlayedInCache() {
        getInstance()._resumeAllCachedSounds();
    }

    public static void pauseMusic() {
        getInstance()._pauseMusic();
    }

    public static void resumeMusic() {
        getInstance()._resumeMusic();
    }

    /**
     * Clamps, stores and applies the volume to the current track before changing the on flag. For
     * example, -0.2 becomes 0 and turns music off with callbacks notified; a later 0.3 turns it
     * back on, and the track resumes at 0.3.
     */
    private void _setMusicVolume(float musicVolume) {
        if (musicVolume < 0) {
            musicVolume = 0;
        }
        if (musicVolume > 1) {
            musicVolume = 1;
        }
        this.musicVolume = musicVolume;
        if (music != null) music.setVolume(this.musicVolume);
        if (musicVolume == 0) {
            if (isMusicOn) setMusicOn(false);
        } else {
            if (!isMusicOn) setMusicOn(true);
        }
    }

    /**
     * Same clamping as music. Sounds already playing keep the volume they started with; 0 pauses
     * every tracked id through _setSoundOn.
     */
    private void _setSoundVolume(float soundVolume) {
        if (soundVolume < 0) {
            soundVolume = 0;
        }
        if (soundVolume > 1) {
            soundVolume = 1;
        }
        this.soundVolume = soundVolume;
        if (soundVolume == 0) {
            if (isSoundOn) setSoundOn(false);
        } else {
            if (!isSoundOn) setSoundOn(true);
        }
    }

    /**
     * Any exception during load or get is printed and turned into null, so callers treat null as
     * failure.
     */
    private Sound _getLoadAssetSound(String path) {
        Sound sound = null;
        try {
            if (!RM.getAsset().isLoaded(path, Sound.class)) {
                RM.getAsset().load(path, Sound.class);
                RM.getAsset().finishLoadingAsset(path);
            }
            sound = RM.getAsset().get(path, Sound.class);
        } catch (Exception e) {
            e.printStackTrace();
            GM.logger.error(TAG, "getLoadAssetSound> asset load sound named [" + path + "] faild!");
            return null;
        }
        return sound;
    }

    /**
     * A missing file returns null and nothing is pooled. A loaded sound is pooled, so later calls
     * return the same object; if newSound gives null, nothing is stored and the final get returns
     * null.
     */
    private Sound _getLoadOwnSound(String path) {
        if (!ownSoundPool.containsKey(path)) {
            if (!RM.getFile(path).exists()) {
                GM.logger.error(TAG, "getLoadOwnSound> sound named [" + path + "] not found!");
                return null;
            }
            Sound sound = Gdx.audio.newSound(RM.getFile(path));
            if (sound == null) {
                GM.logger.error(TAG, "getLoadOwnSound> sound named [" + path + "] load error!");
            } else {
                ownSoundPool.put(path, sound);
            }
        }
        return ownSoundPool.get(path);
    }

    private void _stopMusic() {
        if (music != null) {
            music.stop();
        }
    }

    private void _pauseMusic() {
        if (music != null) {
            music.pause();
        }
    }

    private void _resumeMusic() {
        // Resumes only while music is on, so this cannot override the off flag.
        if (music != null && isMusicOn) {
            music.play();
        }
    }

    private Sound _playAssetSound(String path) {
        return _playAssetSound(path, false);
    }

    /**
     * Loads even when sound is off and returns the Sound in that case too, but plays nothing. When
     * it does play, looping is set on the new id right after starting.
     */
    private Sound _playAssetSound(String path, boolean isLooping) {
        Sound target = _getLoadAssetSound(path);
        if (target != null) {
            if (isSoundOn) {
                long id = target.play(soundVolume);
                target.setLooping(id, isLooping);
                _addSoundPlayedIdCache(target, id);
                lastSoundId = id;
            }
        }
        return target;
    }

    /**
     * Keeps one id list per Sound. contains with false compares with equals, so a boxed id that is
     * already listed is not added again.
     */
    private void _addSoundPlayedIdCache(Sound sound, long soundId) {
        Array<Long> playedIds;
        if (!soundHasPlayedIdCaches.containsKey(sound)) {
            playedIds = new Array<Long>();
            soundHasPlayedIdCaches.put(sound, playedIds);
        } else {
            playedIds = soundHasPlayedIdCaches.get(sound);
        }
        if (!playedIds.contains(soundId, false)) {
            playedIds.add(soundId);
        }
    }

    private Sound _playOwnSound(String path) {
        return _playOwnSound(path, false);
    }

    private Sound _playOwnSound(String path, boolean isLooping) {
        Sound target = _getLoadOwnSound(path);
        if (target != null) {
            if (isSoundOn) {
                long id = target.play(soundVolume);
                target.setLooping(id, isLooping);
                _addSoundPlayedIdCache(target, id);
                lastSoundId = id;
            }
        }
        return target;
    }

    /**
     * Stopped instances cannot be resumed, so every id list is dropped; pause keeps them for a
     * later resume.
     */
    private void _stopAllCachedSounds() {
        for (Map.Entry<Sound, Array<Long>> hasPlayedSounds : soundHasPlayedIdCaches.entrySet()) {
            for (long soundId : hasPlayedSounds.getValue()) {
                hasPlayedSounds.getKey().stop(soundId);
            }
        }
        soundHasPlayedIdCaches.clear();
    }

    private void _pauseAllCachedSounds() {
        for (Map.Entry<Sound, Array<Long>> hasPlayedSounds : soundHasPlayedIdCaches.entrySet()) {
            for (long soundId : hasPlayedSounds.getValue()) {
                hasPlayedSounds.getKey().pause(soundId);
            }
        }
    }

    private void _resumeAllCachedSounds() {
        for (Map.Entry<Sound, Array<Long>> hasPlayedSounds : soundHasPlayedIdCaches.entrySet()) {
            for (long soundId : hasPlayedSounds.getValue()) {
                hasPlayedSounds.getKey().resume(soundId);
            }
        }
    }

    /**
     * Ids recorded for these sounds stay in soundHasPlayedIdCaches until that map is cleared.
     */
    private void _disposeOwnSounds() {
        for (Sound sound : ownSoundPool.values()) {
            sound.dispose();
        }
        ownSoundPool.clear();
    }

    /**
     * With music loaded under the same path, the track is replayed if music is on and returned
     * without reloading. A different path disposes the old track first. A new track always loops
     * and starts only when music is on, so a later _setMusicOn(true) starts it.
     */
    private Music _playMusic(String musicPathName) {
        if (music != null) {
            if (musicName.equals(musicPathName)) {
                if (isMusicOn) {
                    music.play();
                    music.setVolume(musicVolume);
                }
                return music;
            } else {
                music.dispose();
                music = null;
            }
        }
        // A missing file leaves music null, so the next call loads again rather than reusing a
        // track.
        if (!RM.getFile(musicPathName).exists()) {
            GM.logger.error(TAG, "PlayMusic> music named [" + musicPathName + "] not found!");
            return null;
        }

        music = Gdx.audio.newMusic(RM.getFile(musicPathName));
        if (music == null) {
            GM.logger.error(TAG, "PlayMusic> music named [" + musicPathName + "] read error!");
            return null;
        }
        if (isMusicOn) {
            music.play();
            music.setVolume(musicVolume);
        }
        music.setLooping(true);
        musicName = musicPathName;
        return music;
    }

    /**
     * Acts only on a change, and the callbacks run before playback changes. It pauses rather than
     * stops, so turning music back on continues the track from where it was.
     */
    private void _setMusicOn(boolean isOn) {
        if (isMusicOn != isOn) {
            isMusicOn = isOn;
            for (CallBackObj<Boolean> call : musicStateChangeCalls) {
                call.call(isOn);
            }
            if (music != null) {
                if (isMusicOn && !music.isPlaying()) {
                    music.play();
                    music.setVolume(musicVolume);
                } else if (!isMusicOn && music.isPlaying()) {
                    music.pause();
                }
            }
        }
    }

    /**
     * Turning sound off pauses every tracked id and turning it on resumes them, so looped effects
     * continue where they were.
     */
    private void _setSoundOn(boolean isOn) {
        if (isSoundOn != isOn) {
            isSoundOn = isOn;
            for (CallBackObj<Boolean> call : soundStateChangeCalls) {
                call.call(isOn);
            }
            if (isOn) {
                _resumeAllCachedSounds();
            } else {
                _pauseAllCachedSounds();
            }
        }
    }

    /**
     * Asset sounds stay with RM's AssetManager; tracked ids and callbacks go with the dropped
     * instance.
     */
    private void _dispose() {
        if (music != null) {
            music.dispose();
            music = null;
        }
        _disposeOwnSounds();
    }
}
