/*
 * Draws a straight segment between the drag's start and end points and saves it under the LINE3
 * shape code.
 */
package com.lanlera.app.mycalendar.paintpad.shapes;

import android.content.ContentValues;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.lanlera.app.mycalendar.paintpad.interfaces.Shapable;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.SHAP;

import java.util.ArrayList;

/**
 * This class draw a line<br>
 *
 */
public class Line3 extends ShapeAbstract {

	public Line3(Shapable paintTool) {
		super(paintTool);
	}

	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		// A drag under 4 px on both axes draws nothing, so a plain tap leaves no mark.
		if (Math.abs(x1 - x2) >= 4 || Math.abs(y1 - y2) >= 4) {
			canvas.drawLine(x1, y1, x2, y2, paint);
		}
	}

	public ArrayList<ContentValues> toDb(int dumi) {
		return super.toDb(SHAP.LINE3);
	}

	public String toString() {
		return " line3";
	}

}
