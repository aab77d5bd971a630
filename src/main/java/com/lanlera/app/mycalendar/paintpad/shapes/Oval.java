/*
 * Draws an ellipse that fills the drag's bounding rectangle, and hit-tests touches against its
 * outline, or against its whole area when the pen fills.
 */
package com.lanlera.app.mycalendar.paintpad.shapes;

import android.content.ContentValues;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanlera.app.mycalendar.paintpad.interfaces.Shapable;
import com.lanlera.app.mycalendar.paintpad.painttools.PenAbstract;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.PAINT_STYLE;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.SHAP;

import java.util.ArrayList;

/**
 * This class draw a oval<br>
 *
 */
public class Oval extends ShapeAbstract {
	/**
	 * Reused by each draw call rather than allocated per call.
	 */
	RectF mRectF = new RectF();

	public Oval(Shapable paintTool) {
		super(paintTool);
	}

	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		mRectF.set(x1, y1, x2, y2);
		canvas.drawOval(mRectF, paint);
	}

	public ArrayList<ContentValues> toDb(int dumi) {
		return super.toDb(SHAP.OVAL);
	}

	// Judge if is near the point
	public boolean isNear(float x, float y) {
		firstCurrentPos = paintTool.getFirstLastPoint();
		x1 = firstCurrentPos.firstX;
		y1 = firstCurrentPos.firstY;
		x2 = firstCurrentPos.currentX;
		y2 = firstCurrentPos.currentY;
		int pen_style = ((PenAbstract) paintTool).getPenStyle();
		float x0 = (x1 + x2) / 2;
		float y0 = (y1 + y2) / 2;
		float a1 = Math.abs(x1 - x2) / 2;
		float b1 = Math.abs(y1 - y2) / 2;
		// The semi-axes a1 and b1 give the focal distance c on the longer axis; a box 0..100 by
		// 0..60 gives a=50, c=40 and foci at (10,30) and (90,30).
		float c = (float) Math.sqrt(Math.abs(a1 * a1 - b1 * b1));
		float r1, r2, a;
		if (a1 >= b1) {
			r1 = distance(x, y, x0 - c, y0);
			r2 = distance(x, y, x0 + c, y0);
			a = a1;
		} else {
			r1 = distance(x, y, x0, y0 - c);
			r2 = distance(x, y, x0, y0 + c);
			a = b1;
		}

		r1 = (r1 + r2) / 2; // half the sum of the distances to the foci

		// On the ellipse that mean equals a: (100,30) is 90 and 10 from the foci, mean 50. A touch
		// hits when the mean is within diff of a, or anywhere up to a + diff when filled or when a
		// semi-axis is at most diff.
		return (a1 <= diff || b1 <= diff)
				&& (r1 - a <= diff) ? true
				: (r1 - a <= diff && (pen_style == PAINT_STYLE.FILL || pen_style == PAINT_STYLE.FILL_AND_STROKE || a - r1 <= diff)) ? true
						: false;
	}

	public String toString() {
		return " oval";
	}

}
