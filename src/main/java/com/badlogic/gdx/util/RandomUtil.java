/*
 * Random helpers over one shared Random seeded from the clock: inclusive integer ranges, float
 * ranges and weighted index picks.
 */
package com.badlogic.gdx.util;

import java.util.Random;

public class RandomUtil {
	private static final Random _RND = new Random(System.currentTimeMillis());

	/**
	 * 返回两数之间（含两端）的随机整数，参数顺序不限
	 * 
	 * @param one
	 *            范围的一端
	 * @param two
	 *            范围的另一端
	 * @return 随机数n
	 * */
	public static int randInt(int one, int two) {
		if (one == two)
			return one;
		else if (one > two) {
			int tmp = one;
			one = two;
			two = tmp;
		}
		int ret = _RND.nextInt();
		// A signed remainder lies in -(n-1)..n-1 and abs folds it into 0..n-1; randInt(3, 1) swaps
		// to 1..3, so n is 3 and the result is 1, 2 or 3.
		ret = Math.abs(ret % (two - one + 1)) + one;
		return ret;
	}

	/** 0<=ret<bound之间的随机值，若bound<=0，ret永远是0。 */
	public static int randInt(int bound) {
		if (bound <= 0)
			return 0;
		return randInt(0, bound - 1);
	}

	/** 获取默认的随机器 */
	public static Random getRand() {
		return _RND;
	}

	/** 返回两数之间的随机浮点数，参数顺序不限 */
	public static float rand(float one, float two) {
		if (one == two)
			return one;
		else if (one > two) {
			float ftmp = one;
			one = two;
			two = ftmp;
		}
		return _RND.nextFloat() * (two - one) + one;
	}

	/**
	 * 随机命中数组中的某一个位置,所有元素的加和为总概率，0的概率将无命中机会，且 0<=idx <
	 * intArray.length
	 * */
	public static int randIndex(int[] intArray) {
		int total = 0;
		for (int i = 0; i < intArray.length; i++) {
			total += intArray[i];
		}
		// Weights {1,0,3} total 4: hit 0 returns index 0, hits 1 to 3 return index 2, and index 1
		// never comes up. A zero total gives hit 0 and returns 0.
		int hit = randInt(total);
		total = 0;
		for (int i = 0; i < intArray.length; i++) {
			total += intArray[i];
			if (hit < total) {
				return i;
			}
		}
		return 0;
	}
}
