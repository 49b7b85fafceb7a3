/*
 * Logging sink with log, debug and error levels, each taking a tag and message, optionally with a
 * Throwable.
 */
package com.badlogic.gdx.apis;

public interface Logger {
    void log(String tag,String msg);
    void log(String tag,String msg,Throwable throwable);
    void debug(String tag,String msg);
    void debug(String tag,String msg,Throwable throwable);
    void error(String tag,String msg);
    void error(String tag,String msg,Throwable throwable);
}
