/*
 * Callback with no arguments and no result, run through call().
 */
package com.badlogic.gdx.apis;

public interface CallBack {
    void call();
}
