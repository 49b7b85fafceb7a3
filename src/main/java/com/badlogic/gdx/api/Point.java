/*
 * A mutable pair of public int fields with no behaviour.
 */
package com.badlogic.gdx.api;

/**
 * An int pair. The ad lists use x as an index into the ad names and y as the show count.
 */
public class Point {
	public int x, y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
