/*
 * Paired calls that read a SaveData from an input stream and write one to an output stream.
 */
package com.badlogic.gdx.apis;

import com.badlogic.gdx.data.SaveData;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 存档持久化的读写接口，通过这个接口可以实现对存档的加密
 */
public interface SaveDataOperation {
    SaveData load(InputStream fileInputStream);
    void save(SaveData saveData, OutputStream fileOutputStream);
}
