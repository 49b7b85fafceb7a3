/*
 * Holds a float range, with the constructor swapping its arguments so that min never exceeds max.
 * Values are drawn through RandomUtil.rand, and getIntValue rounds the drawn value.
 */
package com.badlogic.gdx.data;

import com.badlogic.gdx.util.RandomUtil;

public class RandValue {
	public float min;
	public float max;
	
	public RandValue(float first, float second) {
		if (first > second) {
			min = second;
			max = first;
		}else {
			min = first;
			max = second;
		}
	}
	
	public int getIntValue() {
		return Math.round(RandomUtil.rand(min, max));
	}
	
	public float getValue() {
		return RandomUtil.rand(min, max);
	}
}
