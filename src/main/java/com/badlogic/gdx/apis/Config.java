/*
 * Config entry with an integer id that fills itself from string key-value pairs.
 */
package com.badlogic.gdx.apis;

import java.util.Map;

public interface Config {
    int getId();
    boolean readData(Map<String,String> datas);
}
