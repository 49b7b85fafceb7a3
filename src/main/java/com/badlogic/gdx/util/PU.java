/*
 * Converts between pixels and physics units at 64 pixels per unit; GRAVITY is -2000 pixels, or
 * -31.25 units.
 */
package com.badlogic.gdx.util;

/** 
 * 像素单位与物理运算单位的换算，1个物理单位等于64像素。
 * */
public class PU {
	
	public static float PIX_PHYSIC_UNIT = 1f/64f;
	
	public static float GRAVITY = physicUnit(-2000f);
	
	/** 物理运算单位转成像素单位，一般用于测量、调试显示 */
	public static float pix(float physicValue) {
		return physicValue/PIX_PHYSIC_UNIT;
	}

	/** 像素单位转换成物理运算单位，一般用于数据配置 */
	public static float physicUnit(float pixelValue) {
		return pixelValue*PIX_PHYSIC_UNIT;
	}
}
