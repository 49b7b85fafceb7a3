/*
 * Holds one float as the sum of two fields, num and a random offset off, so neither field alone
 * equals the value. Both constructors, setUpdate and the increase and decrease methods draw a
 * fresh offset through updateOff. setValue keeps the current offset, and getValue always returns
 * the sum.
 */
package com.badlogic.gdx.oldapi;

import com.badlogic.gdx.util.RandomUtil;
import com.badlogic.gdx.util.StringUtil;

import java.io.Serializable;

public class Data implements Serializable{
	private static final long serialVersionUID = -6441558193063592327L;
	private float num;
	private float off;

	public Data() {
		this(0);
	}

	public Data(float num) {
		super();
		// off is still 0 here, so num takes the whole value. For example, with Data(5), num is 5;
		// if updateOff then draws 1200, num becomes -1195 and off becomes 1200, and getValue still
		// gives 5.
		setValue(num);
		updateOff();
	}

	public float getValue() {
		return num + off;
	}
	
	public int getIntValue(){
	    // Rounds, since num + off carries float error from the random offset.
	    return Math.round(getValue());
	}

	public void setValue(float value) {
		num = value - off;
	}

	public void setUpdate(float value) {
		setValue(value);
		updateOff();
	}

	public void decreaseValue(float value) {
		// Negative amounts are ignored rather than applied in the other direction.
		if (value < 0)
			return;
		num -= value;
		updateOff();
	}

	public void increaseValue(float value) {
		if (value < 0)
			return;
		num += value;
		updateOff();
	}

	// Picks a new random offset while keeping the stored value unchanged
	public void updateOff() {
		// The fallback of 10000 is used when the draw minus 5000 is exactly 0, so the offset is
		// never zero.
		float newOff = 10000;
		float tmp = RandomUtil.rand(0.0F, 10000.0F) - 5000;
		if (tmp != 0)
			newOff = tmp;
		num = num + off - newOff;
		off = newOff;
	}

	public String toString() {
		return StringUtil.format("Data{Hash[%d],Value[%f]}", hashCode(),
		        getValue());
	}
}
