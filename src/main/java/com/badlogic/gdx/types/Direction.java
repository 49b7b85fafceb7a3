/*
 * Eight directions, each holding its angle in degrees from Right at 0 toward Up at 90, so Down is
 * 270; CROSS lists the four axis directions in CROSS_ constant order.
 */
package com.badlogic.gdx.types;

public enum Direction {
	Left(180f), LeftDown(225f), Down(270f), RightDown(315f), Right(0f), RightUp(45f), Up(90f), LeftUp(135f),;
	float degree;
	Direction(float degree) {
		this.degree = degree;
	}
	public final float getDegrees() {
		return degree;
	}
	
	public static final int CROSS_LEFT = 0;
	public static final int CROSS_UP = 1;
	public static final int CROSS_RIGHT = 2;
	public static final int CROSS_DOWN = 3;
	public static final Direction[] CROSS = new Direction[] {
		Direction.Left,
		Direction.Up,
		Direction.Right,
		Direction.Down
		};
}
