/*
 * Keeps one GameData for the whole game, loading it lazily from save.dat in Gdx local storage and
 * writing it back as JSON on save. getData loads on first use and then returns the same object;
 * reload rereads the file into that object; the coin and diamond getters read items from it by
 * GameConfig ids.
 */
package com.lanrario.game.sprite.res;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.oldapi.Data;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.lanrario.game.spr.data.GameConfig;
import com.lanrario.game.spr.data.GameData;

/**
 * 游戏存档管理器
 */
public final class SaveManager {

    private static SaveManager instance;
    private GameData saveData;

    private static String getSavePath() {
        return String.format("%s/%s", Gdx.files.getLocalStoragePath(), "save.dat");
    }

    /**
     * Reads into the existing GameData rather than a new one, so references already handed out see
     * reloaded values; with no file, the current values stay.
     */
    private void loadSaveData() {
        if (saveData == null) saveData = new GameData();

        FileHandle file = Gdx.files.absolute(getSavePath());
        if (file.exists()) {
            String jsonString = file.readString("UTF-8");

            JsonReader reader = new JsonReader();
            JsonValue rootValue = reader.parse(jsonString);
            saveData.readData(rootValue);
        }

    }

    private static SaveManager getInstance() {
        if (instance == null) instance = new SaveManager();
        return instance;
    }

    public static GameData getData() {
        SaveManager instance = getInstance();
        if (instance.saveData != null) return instance.saveData;
        instance.loadSaveData();
        return instance.saveData;
    }

    /**
     * saveData is null until getData or reload has run, so one of them must come first; the false
     * argument overwrites the whole file.
     */
    public static void save() {
        JsonValue json = getInstance().saveData.writeData();
        String data = json.toJson(JsonWriter.OutputType.json);
        Gdx.files.absolute(getSavePath()).writeString(data, false, "UTF-8");
    }

    public static void reload() {
        getInstance().loadSaveData();
    }

    public static Data getCoinData() {
        return getData().getItem(GameConfig.coinItemId);
    }

    public static Data getDiamondData() {
        return getData().getItem(GameConfig.diamondItemId);
    }

}
