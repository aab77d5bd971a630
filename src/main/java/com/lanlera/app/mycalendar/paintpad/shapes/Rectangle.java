/*
 * Draws an axis-aligned rectangle from the drag's corners, and hit-tests touches against a band
 * around its border, or against its whole area when the pen fills.
 */
package com.lanlera.app.mycalendar.paintpad.shapes;

import android.content.ContentValues;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.lanlera.app.mycalendar.paintpad.interfaces.Shapable;
import com.lanlera.app.mycalendar.paintpad.painttools.PenAbstract;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.PAINT_STYLE;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.SHAP;

import java.util.ArrayList;

/**
 * This class draw a rectangle<br>
 *
 */
public class Rectangle extends ShapeAbstract {

	public Rectangle(Shapable paintTool) {
		super(paintTool);
	}

	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		canvas.drawRect(x1, y1, x2, y2, paint);
	}

	public ArrayList<ContentValues> toDb(int dumi) {
		return super.toDb(SHAP.RECT);
	}

	// Judge if is near the point
	public boolean isNear(float x, float y) {
		// Corners are reloaded from the tool and sorted so the bands below work for a drag in any
		// direction.
		firstCurrentPos = paintTool.getFirstLastPoint();
		x1 = firstCurrentPos.firstX;
		y1 = firstCurrentPos.firstY;
		x2 = firstCurrentPos.currentX;
		y2 = firstCurrentPos.currentY;
		int pen_style = ((PenAbstract) paintTool).getPenStyle();
		float xb = Math.min(x1, x2);
		float yb = Math.min(y1, y2);
		float xe = Math.max(x1, x2);
		float ye = Math.max(y1, y2);

		// The outer box (n) is the rectangle grown by diff and the inner box (i) is the rectangle
		// shrunk by diff; a border hit lies in the outer box but not strictly inside the inner
		// one.
		float x0n = xe + diff;
		float x1n = xb - diff;
		float y0n = ye + diff;
		float y1n = yb - diff;
		float x0i = xe - diff;
		float x1i = xb + diff;
		float y0i = ye - diff;
		float y1i = yb + diff;
		// A rectangle no more than diff_2 wide or high counts every touch in its outer box, so
		// thin shapes can still be picked.
		return ((xe - xb <= diff_2 || ye - yb <= diff_2) && x <= x0n && x >= x1n && y <= y0n && y >= y1n) ? true
				: (x <= x0n && x >= x1n && y <= y0n && y >= y1n && (pen_style == PAINT_STYLE.FILL
						|| pen_style == PAINT_STYLE.FILL_AND_STROKE || x >= x0i
						|| x <= x1i || y >= y0i || y <= y1i)) ? true : false;
	}

	public String toString() {
		return "rectangle";
	}
}
