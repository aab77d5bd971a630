/*
 * Draws a vertical line at the start point's x, skips drags under 4 px tall, and saves under the
 * LINE2 shape code.
 */
package com.lanlera.app.mycalendar.paintpad.shapes;

import android.content.ContentValues;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.lanlera.app.mycalendar.paintpad.interfaces.Shapable;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.SHAP;

import java.util.ArrayList;

/**
 * This class draw a y axis<br>
 *
 */
public class Line2 extends ShapeAbstract {

	public Line2(Shapable paintTool) {
		super(paintTool);
	}

	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		// Pins the stored end point to the start column so the kept position matches the vertical
		// line drawn below.
		firstCurrentPos.currentX = firstCurrentPos.firstX;
		if (Math.abs(y1 - y2) >= 4) {
			canvas.drawLine(x1, y1, x1, y2, paint);
		}
	}

	public ArrayList<ContentValues> toDb(int dumi) {
		return super.toDb(SHAP.LINE2);
	}

	public String toString() {
		return " line2";
	}

}
