/*
 * Callback that takes nothing and returns a value of type T.
 */
package com.badlogic.gdx.apis;

public interface CallResult<T> {
    T call();
}
