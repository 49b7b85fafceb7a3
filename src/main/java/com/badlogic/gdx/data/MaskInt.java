/*
 * Holds an int as two doubles whose sum is the value: set splits it with RandomUtil.rand, value
 * adds the parts and truncates, and add and sub re-split.
 */
package com.badlogic.gdx.data;

import com.badlogic.gdx.util.RandomUtil;

/**
 * 掩码重加密 value
 */
public class MaskInt {
    double up;
    double down;

    public MaskInt() {

    }

    public MaskInt(int value) {
        set(value);
    }

    public int value() {
        return (int)(up+down);
    }

    public void set(int value) {
        up = RandomUtil.rand(value, value/2);
        down = value - up;
    }

    public void add(int value) {
        set(value()+value);
    }

    public void sub(int value) {
        set(value()-value);
    }
}
