/*
 * Function-style callback that maps two arguments, O and O1, to a T.
 */
package com.badlogic.gdx.apis;

public interface CallResultObj2<T,O,O1> {
    T call(O o,O1 o1);
}
