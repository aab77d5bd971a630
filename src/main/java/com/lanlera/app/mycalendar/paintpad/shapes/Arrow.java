/*
 * Draws a straight line from the drag's start to its end with a two-stroke arrowhead at the end
 * point, and saves through the base class under the ARROW shape code.
 */
package com.lanlera.app.mycalendar.paintpad.shapes;

import android.content.ContentValues;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.lanlera.app.mycalendar.paintpad.interfaces.Shapable;
import com.lanlera.app.mycalendar.paintpad.painttools.PlainPen;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.SHAP;

import java.util.ArrayList;

/**
 * This class draws an arrow<br>
 *
 */
public class Arrow extends ShapeAbstract {

	public Arrow(Shapable paintTool) {
		super(paintTool);
	}

	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		float penSize = ((PlainPen) paintTool).getPenSize();
		int mArrHeight = 30;
		int mArrWidth = 10;
		// Drags under 4 px on both axes draw nothing, which also keeps len above zero for the
		// divisions below.
		if (Math.abs(x1 - x2) >= 4 || Math.abs(y1 - y2) >= 4) {
			float dx = x2 - x1;
			float dy = y2 - y1;
			double len = Math.sqrt(dx * dx + dy * dy);
			// (xn, yn) sits 30 px back from the tip along the line, so (0,0) to (100,0) gives
			// (70,0), and the barbs run from (70,-20) and (70,20) to the tip, 20 being 2 *
			// mArrWidth.
			float xn = (float) (x2 - dx * mArrHeight / len);
			float yn = (float) (y2 - dy * mArrHeight / len);
			float dxn = xn - x1;
			float dyn = yn - y1;
			double lenn = Math.sqrt(dxn * dxn + dyn * dyn);
			canvas.drawLine(x1, y1, x2, y2, paint);
			canvas.drawLine((float) (xn + 2 * mArrWidth * dyn / lenn),
					(float) (yn - 2 * mArrWidth * dxn / lenn), x2, y2, paint);
			canvas.drawLine((float) (xn - 2 * mArrWidth * dyn / lenn),
					(float) (yn + 2 * mArrWidth * dxn / lenn), x2, y2, paint);
		}

	}

	public ArrayList<ContentValues> toDb(int dumi) {
		return super.toDb(SHAP.ARROW);
	}

	public String toString() {
		return " line3";
	}

}
