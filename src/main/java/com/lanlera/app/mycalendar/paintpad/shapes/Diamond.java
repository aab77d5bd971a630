/*
 * Draws a diamond whose corners are the midpoints of the edges of the drag's bounding box, as a
 * filled path or as four stroked lines depending on the pen style. It hit-tests touches against
 * its edges or, when filled, its inside.
 */
package com.lanlera.app.mycalendar.paintpad.shapes;

import android.content.ContentValues;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.lanlera.app.mycalendar.paintpad.interfaces.Shapable;
import com.lanlera.app.mycalendar.paintpad.painttools.PenAbstract;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.PAINT_STYLE;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.SHAP;

import java.util.ArrayList;

/**
 * This class draw a diamond<br>
 *
 */
public class Diamond extends ShapeAbstract {

	public Diamond(Shapable paintTool) {
		super(paintTool);
	}

	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);

		// These are half the box size; the corners are top (xb+dx, yb), right (xe, yb+dy), bottom
		// (xb+dx, ye) and left (xb, yb+dy).
		float mDeltaX = Math.abs(x1 - x2) / 2;
		float mDeltaY = Math.abs(y1 - y2) / 2;
		float xb = Math.min(x1, x2);
		float yb = Math.min(y1, y2);
		float xe = Math.max(x1, x2);
		float ye = Math.max(y1, y2);

		int pen_style = ((PenAbstract) paintTool).getPenStyle();
		if (pen_style == PAINT_STYLE.FILL || pen_style == PAINT_STYLE.FILL_AND_STROKE) {
			Path path=new Path();
			path.moveTo(xb+mDeltaX, yb);
			path.lineTo(xe, yb+mDeltaY);
			path.lineTo(xb+mDeltaX, ye);
			path.lineTo(xb, yb+mDeltaY);
			path.lineTo(xb+mDeltaX, yb);
			canvas.drawPath(path, paint);
		}
		else{
		// drawLines takes four floats per segment, so these sixteen give the four edges.
		float[] pts = { xb + mDeltaX, yb, xe, yb + mDeltaY, xe, yb + mDeltaY,
				xb + mDeltaX, ye, xb + mDeltaX, ye, xb, yb + mDeltaY, xb,
				yb + mDeltaY, xb + mDeltaX, yb };
		canvas.drawLines(pts, paint);
		}
	}

	public ArrayList<ContentValues> toDb(int dumi) {
		return super.toDb(SHAP.DIAMOND);
	}

	public boolean isNear(float x, float y) {

		// Uses x1..y2 as last held, without reloading them from the tool.
		float w = Math.abs(x1 - x2);
		float h = Math.abs(y1 - y2);
		float mDeltaX = w / 2;
		float mDeltaY = h / 2;
		float xb = Math.min(x1, x2);
		float yb = Math.min(y1, y2);
		float xe = Math.max(x1, x2);
		float ye = Math.max(y1, y2);
		float x3 = xb + mDeltaX - x;
		float y3 = yb + mDeltaY - y;
		// Edges are tried first with the base segment test; the fill test is |x3|/dx + |y3|/dy < 1
		// scaled by w*h, so in a 100x60 box the touch (70,40) gives 20*60 + 10*100 = 2200 < 3000,
		// which is inside.
		return super.isNear(x, y, xb + mDeltaX, yb, xe, yb + mDeltaY) ? true
				: super.isNear(x, y, xe, yb + mDeltaY, xb + mDeltaX, ye) ? true
						: super.isNear(x, y, xb + mDeltaX, ye, xb, yb
								+ mDeltaY) ? true : super.isNear(x, y, xb, yb
								+ mDeltaY, xb + mDeltaX, yb) ? true : (((PenAbstract) paintTool)
								.getPenStyle() == PAINT_STYLE.FILL || ((PenAbstract) paintTool)
								.getPenStyle() == PAINT_STYLE.FILL_AND_STROKE) ? Math
								.abs(x3 * h) + Math.abs(y3 * w) < (h * mDeltaX) ? true
								: false
								: false;
	}

	public String toString() {
		return "Square";
	}

}
