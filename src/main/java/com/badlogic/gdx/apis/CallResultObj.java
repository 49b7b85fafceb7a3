/*
 * Function-style callback that maps one argument of type O to a T.
 */
package com.badlogic.gdx.apis;

public interface CallResultObj<T,O> {
    T call(O o);
}
