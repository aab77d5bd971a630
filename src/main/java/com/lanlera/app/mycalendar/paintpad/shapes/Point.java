/*
 * A plain mutable coordinate pair, kept in a stroke's point list.
 */
package com.lanlera.app.mycalendar.paintpad.shapes;

/**
 * A point of a drawn stroke.
 */
public class Point {
	public float x;
	public float y;

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
