/*
 * Keeps one lazily built SaveData and persists it to a file under local storage. The first call to
 * data() or save() builds the instance, which installs DefaultSaveDataOperation if no
 * saveDataOperation was set. It then loads the file, or creates and writes a fresh SaveData when
 * the file is missing. saveFileName and saveDataOperation are read at that point, so they must be
 * set before first access.
 */
package com.badlogic.gdx.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.apis.SaveDataOperation;
import com.badlogic.gdx.data.DefaultSaveDataOperation;
import com.badlogic.gdx.data.SaveData;
import com.badlogic.gdx.files.FileHandle;

public class UserM {
    private static UserM instance;

    private static UserM getInstance(){
        if (instance==null){
            instance = new UserM();
        }
        return instance;
    }

    public static void dispose(){
        if (instance!=null){
            instance._dispose();
            // Dropping the reference makes the next data() or save() build a new instance, which
            // rereads the file from disk.
            instance = null;
        }
    }

    private void _dispose(){}

    public static void save(){
        getInstance()._save();
    }

    public static SaveData data(){
        return getInstance().saveData;
    }
    SaveData saveData;
    public static String saveFileName = "savedata.dat";
    public static SaveDataOperation saveDataOperation;

    public static FileHandle getSaveFile(){
        // With the default name this resolves to the local storage path, then "/savedata.dat".
        return Gdx.files.absolute(Gdx.files.getLocalStoragePath()+"/"+ saveFileName);
    }

    private UserM(){
        if (saveDataOperation==null){
            saveDataOperation = new DefaultSaveDataOperation();
        }
        load();
    }

    private void load(){
        FileHandle saveFile = getSaveFile();
        if (!saveFile.exists()){
            saveData = new SaveData();
            _save();
            return;
        }
        saveData = saveDataOperation.load(saveFile.read());
    }

    private void _save(){
        FileHandle saveFile = getSaveFile();
        // write(false) truncates any existing file, so each save replaces the whole content.
        saveDataOperation.save(saveData,saveFile.write(false));
    }
}
