/*
 * Callback that receives two values, of types T and E, and returns nothing.
 */
package com.badlogic.gdx.apis;

public interface CallBackObj2<T,E> {
    void call(T t,E e);
}
