/*
 * Mutable holder for a first point and a current point, all starting at zero.
 */
package com.lanlera.app.mycalendar.paintpad.painttools;

public class FirstCurrentPosition{

	public float firstX = 0;
	public float firstY = 0;
	public float currentX = 0;
	public float currentY = 0;
}
