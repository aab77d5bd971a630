/*
 * Draws a horizontal line at the height of the start point, skips drags under 4 px wide, and saves
 * under the LINE1 shape code.
 */
package com.lanlera.app.mycalendar.paintpad.shapes;

import android.content.ContentValues;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.lanlera.app.mycalendar.paintpad.interfaces.Shapable;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.SHAP;

import java.util.ArrayList;

/**
 * This class draw a x axis<br>
 *
 */
public class Line1 extends ShapeAbstract {

	public Line1(Shapable paintTool) {
		super(paintTool);
	}

	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		// Pins the stored end point to the start row so the kept position matches the horizontal
		// line drawn below.
		firstCurrentPos.currentY = firstCurrentPos.firstY;
		if (Math.abs(x1 - x2) >= 4) {
			canvas.drawLine(x1, y1, x2, y1, paint);
		}
	}

	public ArrayList<ContentValues> toDb(int dumi) {
		return super.toDb(SHAP.LINE1);
	}

	public String toString() {
		return " line1";
	}

}
