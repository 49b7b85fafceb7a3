/*
 * Single-method test whose checkOk() returns a boolean verdict.
 */
package com.badlogic.gdx.apis;

public interface Checker {
    boolean checkOk();
}
