/*
 * Draws a freehand curve from the tool's path and stores its points in rows: one CURV row with up
 * to four points, then CONTINUE rows with six points each. fromDb replays those rows in order into
 * the tool's shared path and point list, and the static end flag carries over between rows and
 * across all instances.
 */
package com.lanlera.app.mycalendar.paintpad.shapes;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.lanlera.app.mycalendar.paintpad.interfaces.Shapable;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.SHAP;

import java.util.ArrayList;

/**
 * This class draw a curv<br>
 *
 */
public class Curv extends ShapeAbstract {
	/**
	 * Set from drawBeziercurve; once it is nonzero, fromDb feeds no more points, including from
	 * later CONTINUE rows.
	 */
	private static int end = 0;

	public Curv(Shapable paintTool) {
		super(paintTool);
	}

	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		canvas.drawPath(mPath, paint);
	}

	public ArrayList<ContentValues> toDb(int dumi) {

		ArrayList<ContentValues> aList = new ArrayList<ContentValues>();
		ContentValues v = null;
		// Eleven points, for example, give three rows: points 0-3, points 4-9 and point 10. With
		// no points, the list holds a single null.
		for (int i = 0; i < paintTool.getPoints().size(); i++) {
			Point p = paintTool.getPoints().get(i);
			switch (i) {
			case 0:
				v = initContentValues();
				v.put("calendar_type", SHAP.CURV);
				v.put("number1", p.x);
				v.put("number2", p.y);
				break;
			case 1:
				if (v != null) {
					v.put("number3", p.x);
					v.put("number4", p.y);
				}
				break;
			case 2:
				if (v != null) {
					v.put("number5", p.x);
					v.put("number6", p.y);
				}
				break;
			case 3:
				if (v != null) {
					v.put("number7", p.x);
					v.put("number8", p.y);
				}
				break;
			default:
				// Each CONTINUE row takes six points, with the fifth and sixth going into the
				// pen_size/pen_style and pen_color/pen_effect columns; starting a new group first
				// appends the finished row.
				switch ((i - 4) % 6) {
				case 0:

					aList.add(v);
					v = initContentValues();
					v.put("calendar_type", SHAP.CONTINUE);
					v.put("number1", p.x);

					v.put("number2", p.y);
					break;
				case 1:

					if (v != null) {

						v.put("number3", p.x);

						v.put("number4", p.y);
					}
					break;
				case 2:
					if (v != null) {
						v.put("number5", p.x);

						v.put("number6", p.y);
					}
					break;
				case 3:
					if (v != null) {
						v.put("number7", p.x);
						v.put("number8", p.y);
					}
					break;

				case 4:
					if (v != null) {
						v.put("pen_size", p.x);
						v.put("pen_style", p.y);
					}
					break;
				case 5:
					if (v != null) {
						v.put("pen_color", p.x);
						v.put("pen_effect", p.y);
					}
					break;
				}
				break;
			}
		}
		aList.add(v);
		return aList;
	}

	/**
	 * Every column starts at -1, so slots that a short row never fills still hold a value.
	 */
	public ContentValues initContentValues() {
		ContentValues v = new ContentValues();
		v.put("number1", -1f);
		v.put("number2", -1f);
		v.put("number3", -1f);
		v.put("number4", -1f);
		v.put("number5", -1f);
		v.put("number6", -1f);
		v.put("number7", -1f);
		v.put("number8", -1f);
		v.put("pen_size", -1f);
		v.put("pen_style", -1f);
		v.put("pen_color", -1f);
		v.put("pen_effect", -1f);
		return v;
	}

	public void fromDb(Cursor c) {

		// Column 3 holds the row type; a CURV row clears the tool's path and points and resets end
		// before replaying.
		if (c.getInt(3) == SHAP.CURV) {
			mPath = paintTool.getPath();
			mPath.reset();
			points = paintTool.getPoints();
			points.clear();
			firstCurrentPos = paintTool.getFirstLastPoint();

			end = 0;
			firstCurrentPos.firstX = c.getFloat(4);
			firstCurrentPos.firstY = c.getFloat(5);
			mPath.moveTo(firstCurrentPos.firstX, firstCurrentPos.firstY);
			savePoint(firstCurrentPos.firstX, firstCurrentPos.firstY);

			// The extra i++ steps through pairs, so columns 6-11 give up to three points after the
			// start point in columns 4-5.
			for (int i = 6; i < 12 && end == 0; i++) {
				float x = c.getFloat(i++);
				float y = c.getFloat(i);

				end = drawBeziercurve(x, y);
			}
		} else if (c.getInt(3) == SHAP.CONTINUE) {
			// A CONTINUE row adds up to six pairs from columns 4-15 to the path left by the
			// previous row, and does nothing if end is already set.
			for (int i = 4; i < 16 && end == 0; i++) {
				float x = c.getFloat(i++);
				float y = c.getFloat(i);

				end = drawBeziercurve(x, y);
			}
		}
	}

	// Judge if is near the point
	public boolean isNear(float x, float y) {
		// Only the stored points are tested, not the path between them; comparing squared
		// distances avoids a square root.
		boolean ret = false;
		for (Point p : paintTool.getPoints()) {
			float dist2 = distance2(x, y, p.x, p.y);
			if (dist2 < diff2) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	public String toString() {
		return "curv";
	}
}
