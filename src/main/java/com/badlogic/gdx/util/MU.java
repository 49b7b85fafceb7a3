package com.badlogic.gdx.util;

import com.badlogic.gdx.math.MathUtils;

public class MU {

	/**
	 * 计算三角形某一角的角度，使用的是余弦定理
	 * @param x 角所在的顶点的坐标
	 * @param y 角所在的顶点的坐标
	 * @param bx 任意一参考点的坐标
	 * @param by 任意一参考点的坐标
	 * @param cx 任意一参考点的坐标
	 * @param cy 任意一参考点的坐标
	 * @return 返回角度值，0～180，公式的结果是余弦值，通过反余弦计算出来角度；两参考点重合时返回0
	 */
	public static double calcDegreeOfTrianges(float x, float y, float bx, float by, float cx, float cy) {
		double a = lengthOfTwoPoint(bx, by, cx, cy);
		if (a == 0) {
			return 0;
		}
		double b = lengthOfTwoPoint(bx, by, x, y);
		double c = lengthOfTwoPoint(cx, cy, x, y);
		// Side a faces the vertex at x, y. If that vertex coincides with a reference point, b or c
		// is zero and the result is NaN.
		return caleDegreeOfTriangles(a, b, c);
	}

	/** 通过三边长计算边b、c之间的夹角（a的对角）的角度值，使用的是余弦定理 */
	public static double caleDegreeOfTriangles(double a, double b, double c) {
		double h = (b * b + c * c - a * a) / (2 * b * c);
		double r = Math.acos(h);
		// Converts the acos result from radians to degrees.
		return r * MathUtils.radiansToDegrees;
	}

	/**
	 * 计算两点的直线距离
	 * @param x,y 第一个点坐标
	 * @param x1,y1 第二个点坐标
	 * */
	public static double lengthOfTwoPoint(float x, float y, float x1, float y1) {
		float a = x - x1, b = y - y1;
		return Math.sqrt((a * a + b * b));
	}
}
