/*
 * Draws a circle whose diameter is the drag from start to end, and hit-tests a touch against its
 * outline, or against the whole disc when the pen fills.
 */
package com.lanlera.app.mycalendar.paintpad.shapes;

import android.content.ContentValues;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.lanlera.app.mycalendar.paintpad.interfaces.Shapable;
import com.lanlera.app.mycalendar.paintpad.painttools.PenAbstract;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.PAINT_STYLE;

import java.util.ArrayList;

/**
 * This class draw a circle<br>
 *
 */
public class Circle extends ShapeAbstract {

	public Circle(Shapable paintTool) {
		super(paintTool);
	}

	public void draw(Canvas canvas, Paint paint) {
		if (canvas != null && paint != null) {
			super.draw(canvas, paint);
			// The centre is the drag's midpoint and the radius is half its length, so both drag
			// points lie on the circle.
			float mCenterX = (x1 + x2) / 2;
			float mCenterY = (y1 + y2) / 2;
			float mRadius = distance(x1, y1, x2, y2) / 2;
			canvas.drawCircle(mCenterX, mCenterY, mRadius, paint);
		}
	}

	public ArrayList<ContentValues> toDb(int dumi) {
		return super.toDb(1);
	}

	public boolean isNear(float x, float y) {
		// The corner fields are reloaded from the tool's first and last points, so the test uses
		// the current drag.
		firstCurrentPos = paintTool.getFirstLastPoint();
		x1 = firstCurrentPos.firstX;
		y1 = firstCurrentPos.firstY;
		x2 = firstCurrentPos.currentX;
		y2 = firstCurrentPos.currentY;
		int pen_style = ((PenAbstract) paintTool).getPenStyle();
		float mCenterX = (x1 + x2) / 2;
		float mCenterY = (y1 + y2) / 2;
		float mRadius = distance(x1, y1, x2, y2) / 2;
		float r = distance(mCenterX, mCenterY, x, y);

		// A circle with radius at most diff takes any touch within radius + diff of the centre; a
		// larger one also needs the touch at least radius - diff away unless the style fills,
		// giving a ring 2 * diff wide.
		return mRadius <= diff && r - mRadius <= diff ? true
				: (r - mRadius <= diff && (pen_style == PAINT_STYLE.FILL || pen_style == PAINT_STYLE.FILL_AND_STROKE || mRadius - r <= diff)) ? true
						: false;
	}

	public String toString() {
		return " circle";
	}

}
