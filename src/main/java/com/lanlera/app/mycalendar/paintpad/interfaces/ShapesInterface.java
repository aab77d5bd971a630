/*
 * A shape that draws itself onto a canvas using the caller's paint.
 */
package com.lanlera.app.mycalendar.paintpad.interfaces;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface ShapesInterface {
	public void draw(Canvas canvas, Paint paint);
}
