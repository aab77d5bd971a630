/*
 * Draws a string along a path rebuilt from stored points. setPenPaint sets the text, pixel size,
 * style bits and measured bounds, and draw lays the text on mPath, shifted half the text height
 * below it. toDb emits a header row with the first point, bounds, text and pen type, followed by
 * CONTINUE rows that pack the tool's points six to a row. fromDb reads rows in that order: a
 * header resets the tool's path and point list, and each later CONTINUE row feeds its pairs back
 * into the path until drawBeziercurve returns non-zero, tracked in the static end field shared by
 * all instances. isNear tests the touch against each stored point.
 */
package com.lanlera.app.mycalendar.paintpad.shapes;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanlera.app.mycalendar.display.Common;
import com.lanlera.app.mycalendar.paintpad.interfaces.Shapable;
import com.lanlera.app.mycalendar.paintpad.painttools.BlurPen;
import com.lanlera.app.mycalendar.paintpad.painttools.PenAbstract;
import com.lanlera.app.mycalendar.paintpad.painttools.PlainPen;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.FONT_TYPE;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.PEN_TYPE;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.SHAP;

import java.util.ArrayList;

public class TextOnPath extends ShapeAbstract {
	public String mText;
	public int mTextSize = Common.dip2px(20);
	public Paint.Align mAlign = Paint.Align.LEFT;

	/**
	 * Measured text bounds in pixels; h also sets the vertical offset used by draw.
	 */
	public float w, h;

	public Paint paint;
	public int mTType = 0;
	public int mTAlign = 0;
	public int mPenType;
	private static float x0, y0;
	/**
	 * Static, so every instance shares it. Once it is non-zero, fromDb reads no more point rows
	 * until the next header row resets it.
	 */
	private static int end = 0;

	public TextOnPath(Shapable paintTool) {
		super(paintTool);
		PenAbstract pa = (PenAbstract) paintTool;
		paint = pa.getPaint();
	};

	public void setPenPaint(String text, int size, int align, int tStyle) {
		mText = text;
		mTextSize = Common.dip2px(size);
		mTAlign = align;
		mAlign = getAlign(mTAlign);
		mTType = tStyle;

		Rect rect = new Rect();
		paint.setTextSize(mTextSize);
		paint.getTextBounds(mText, 0, mText.length(), rect);
		w = rect.width();
		h = rect.height();
	}

	/**
	 * Every input maps to LEFT, so mTAlign is stored and restored but never changes how the text
	 * is drawn.
	 */
	public Paint.Align getAlign(int align) {
		return Paint.Align.LEFT;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (canvas == null || paint == null || mText == null || mText.isEmpty()) {
			return;
		}
		super.draw(canvas, paint);
		paint.setTextSize(mTextSize);
		paint.setTextAlign(mAlign);
		// Each flag is written in both branches, so settings left on this Paint by an earlier draw
		// are cleared.
		if ((mTType & FONT_TYPE.UNDERLINE) == FONT_TYPE.UNDERLINE) {
			paint.setUnderlineText(true);
		} else {
			paint.setUnderlineText(false);
		}
		if ((mTType & FONT_TYPE.ITTELIC) == FONT_TYPE.ITTELIC) {
			paint.setTextSkewX(-0.5f);
		} else {
			paint.setTextSkewX(0);
		}
		if ((mTType & FONT_TYPE.BOLD) == FONT_TYPE.BOLD) {
			paint.setFakeBoldText(true);
		} else {
			paint.setFakeBoldText(false);
		}
		// An hOffset of 0 starts at the beginning of the path, and a positive vOffset of h/2
		// places the baseline half the text height below the path.
		canvas.drawTextOnPath(mText, mPath, 0, h / 2, paint);

	}

	/**
	 * Fills every point slot with -1, so the unused pairs of a partial last row read as -1. The
	 * values are stored as floats to match the coordinates.
	 */
	public ContentValues initContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("number1", (float) -1);
		cv.put("number2", (float) -1);
		cv.put("number3", (float) -1);
		cv.put("number4", (float) -1);
		cv.put("number5", (float) -1);
		cv.put("number6", (float) -1);
		cv.put("number7", (float) -1);
		cv.put("number8", (float) -1);
		cv.put("pen_size", (float) -1);

		cv.put("pen_style", (float) -1);

		cv.put("pen_color", (float) -1);

		cv.put("pen_effect", (float) -1);

		return cv;
	}

	@Override
	public ArrayList<ContentValues> toDb(int paperId) {
		ArrayList<ContentValues> alcv = new ArrayList<ContentValues>();
		PenAbstract pa = (PenAbstract) paintTool;
		pa.getPaint();
		ContentValues cv;

		cv = new ContentValues();
		cv.put("calendar_type", SHAP.TEXTONPATH);
		// Unlike Text.toDb, the header row carries no pen size, style, color or effect.
		cv.put("number1", firstCurrentPos.firstX);
		cv.put("number2", firstCurrentPos.firstY);
		cv.put("number3", w);
		cv.put("number4", h);
		cv.put("text1", mText);
		cv.put("number5", mTAlign);
		cv.put("number6", mTextSize);
		cv.put("number7", mTType);

		if (pa instanceof PlainPen) {
			cv.put("pen_type", PEN_TYPE.PLAIN_PEN);
		} else if (pa instanceof BlurPen) {
			cv.put("pen_type", PEN_TYPE.BLUR);
		} else {
			cv.put("pen_type", PEN_TYPE.EMBOSS);
		}
		alcv.add(cv);

		// path points are packed six per extra row
		for (int i = 0; i < paintTool.getPoints().size(); i++) {
			Point point = paintTool.getPoints().get(i);
			// Points fill pairs in order: number1/2, 3/4, 5/6, 7/8, pen_size/pen_style, then
			// pen_color/pen_effect. The row is added at its first point, so a last partial row is
			// kept too.
			switch (i % 6) {
			case 0:
				// The list holds this same object, so the puts for the next five points still
				// reach it. Example: 8 points give one full row, then a second row with points 6
				// and 7 in number1 to number4 and -1 in every other slot.
				cv = initContentValues();
				alcv.add(cv);
				cv.put("calendar_type", SHAP.CONTINUE);
				cv.put("number1", point.x);
				cv.put("number2", point.y);
				break;
			case 1:
				if (cv != null) {
					cv.put("number3", point.x);
					cv.put("number4", point.y);
				}
				break;
			case 2:
				if (cv != null) {
					cv.put("number5", point.x);
					cv.put("number6", point.y);
				}
				break;
			case 3:
				if (cv != null) {
					cv.put("number7", point.x);
					cv.put("number8", point.y);
				}

				break;
			case 4:
				if (cv != null) {
					cv.put("pen_size", point.x);

					cv.put("pen_style", point.y);
				}
				break;
			case 5:
				if (cv != null) {
					cv.put("pen_color", point.x);

					cv.put("pen_effect", point.y);
				}
				break;
			}
		}

		return alcv;
	}

	@Override
	public void fromDb(Cursor cursor) {
		super.fromDb(cursor);
		// Column 3 holds the row type: a TEXTONPATH header starts a new shape, and CONTINUE rows
		// extend it.
		if (cursor.getInt(3) == SHAP.TEXTONPATH) {
			// w and h are read from currentX and currentY as left by super.fromDb.
			w = firstCurrentPos.currentX;
			h = firstCurrentPos.currentY;
			mText = cursor.getString(cursor.getColumnIndex("text1"));
			mTAlign = cursor.getInt(cursor.getColumnIndex("number5"));
			mTextSize = cursor.getInt(cursor.getColumnIndex("number6"));
			mTType = cursor.getInt(cursor.getColumnIndex("number7"));

			mAlign = getAlign(mTAlign);
			end = 0;

			// The path and the point list belong to the paint tool and are emptied here, so the
			// point rows that follow rebuild this shape from its start.
			mPath = paintTool.getPath();
			mPath.reset();
			points = paintTool.getPoints();
			points.clear();
		} else if (cursor.getInt(3) == SHAP.CONTINUE) {
			// Reads cursor columns 4 to 15 as up to six x,y pairs.
			int i = 4;
			while (i < 16 && end == 0) {
				// The first pair of a shape starts the path with moveTo and is saved as a point. i
				// has then moved on by two, so the same pass hands the next pair to
				// drawBeziercurve.
				if (points.size() == 0) {
					mPath.moveTo(cursor.getFloat(i), cursor.getFloat(i + 1));
					// Java evaluates arguments left to right, so x comes from column i and y from
					// column i + 1.
					savePoint(cursor.getFloat(i++), cursor.getFloat(i++));
				}
				// Trace for the first row of a shape: columns 4 and 5 start the path, pairs 6,7
				// through 14,15 go to drawBeziercurve, and the loop ends when i reaches 16 or a
				// non-zero result stops it.
				end = drawBeziercurve(cursor.getFloat(i++),
						cursor.getFloat(i++));
			}
		}
	}

	@Override
	public boolean isNear(float x, float y) {

		boolean ret = false;
		// Returns true at the first stored point whose distance2 from the touch is below diff2;
		// with no points it returns false.
		for (Point point : paintTool.getPoints()) {
			float dis = distance2(x, y, point.x, point.y);
			if (dis < diff2) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	@Override
	public String toString() {
		return " text";
	}

	public Shapable getPaintTool() {
		return paintTool;
	}

}
