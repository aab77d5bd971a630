/*
 * Represents one line of text on the paint pad. setPenPaint stores the string, converts its size
 * from dp to pixels and measures its bounds with the pen's Paint. draw renders it at the anchor
 * x2, y2 with the chosen alignment and style bits, and isNear hit-tests a box built from the
 * measured width and height. toDb writes the text, its metrics, its anchor and the pen settings
 * into a single row, and fromDb restores the text fields from a cursor row of the same shape type.
 * draw returns early until setPenPaint or fromDb has set mText.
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
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.ALIGN;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.FONT_TYPE;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.PEN_TYPE;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.SHAP;

import java.util.ArrayList;

public class Text extends ShapeAbstract {
	public String mText;
	/**
	 * Held in pixels. The 20 dp default is converted when the instance is built, and setPenPaint
	 * and fromDb replace it with pixel values.
	 */
	public int mTextSize = Common.dip2px(20);
	public Paint.Align mAlign = Paint.Align.LEFT;
	/**
	 * Width and height in pixels of the text's bounding rectangle, measured by setPenPaint; isNear
	 * builds its hit box from them.
	 */
	public float w, h;
	public Paint paint;
	/**
	 * Bit set of FONT_TYPE flags; draw tests underline, italic and bold separately, so any
	 * combination may be set.
	 */
	public int mTType = 0;
	public int mTAlign = 0;
	public int mPenType;

	public Text(Shapable paintTool) {
		super(paintTool);
		PenAbstract pa = (PenAbstract) paintTool;
		paint = pa.getPaint();
	};

	/**
	 * text must not be null. size is in dp and is stored as px. Bounds are measured with the pen's
	 * paint at that size.
	 */
	public void setPenPaint(String text, int size, int align, int tStyle) {
		mText = text;
		mTextSize = Common.dip2px(size);
		mTAlign = align;
		mAlign = getAlign(mTAlign);
		mTType = tStyle;

		Rect rect = new Rect();
		// The size must be on the paint before getTextBounds, or the bounds would reflect whatever
		// size the paint last had.
		paint.setTextSize(mTextSize);
		paint.getTextBounds(mText, 0, mText.length(), rect);
		w = rect.width();
		h = rect.height();
	}

	public Paint.Align getAlign(int align) {
		Paint.Align aa;
		switch (align) {
		case ALIGN.LEFT:
			aa = Paint.Align.LEFT;
			break;
		case ALIGN.CENTER:
			aa = Paint.Align.CENTER;
			break;
		case ALIGN.RIGHT:
			aa = Paint.Align.RIGHT;
			break;
		// Any value other than the three ALIGN constants falls back to left alignment.
		default:
			aa = Paint.Align.LEFT;
		}
		return aa;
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
			// A negative skew slants the glyphs to the right, giving a synthetic italic.
			paint.setTextSkewX(-0.5f);
		} else {
			paint.setTextSkewX(0);
		}
		if ((mTType & FONT_TYPE.BOLD) == FONT_TYPE.BOLD) {
			paint.setFakeBoldText(true);
		} else {
			paint.setFakeBoldText(false);
		}

		// x2, y2 is the baseline anchor; with CENTER or RIGHT alignment the text extends to the
		// left of x2.
		canvas.drawText(mText, x2, y2, paint);

	}

	@Override
	public ArrayList<ContentValues> toDb(int paperId) {
		ArrayList<ContentValues> alcv = new ArrayList<ContentValues>();
		PenAbstract pa = (PenAbstract) paintTool;
		pa.getPaint();
		ContentValues cv;

		cv = new ContentValues();
		cv.put("calendar_type", SHAP.TEXT);
		cv.put("number1", w);
		cv.put("number2", h);
		cv.put("number3", firstCurrentPos.currentX);
		cv.put("number4", firstCurrentPos.currentY);
		cv.put("pen_size", pa.getPenSize());
		cv.put("pen_style", pa.getPenStyle());
		cv.put("pen_color", pa.getPenColor());
		cv.put("pen_effect", pa.getEffectIdx());
		cv.put("pen_type", pa.getPenType());
		cv.put("text1", mText);
		cv.put("number5", mTAlign);
		cv.put("number6", mTextSize);
		cv.put("number7", mTType);
		// This replaces the pen_type put above with a constant chosen by the pen's class; a pen
		// that is neither a PlainPen nor a BlurPen is saved as EMBOSS.
		if (pa instanceof PlainPen) {
			cv.put("pen_type", PEN_TYPE.PLAIN_PEN);
		} else if (pa instanceof BlurPen) {
			cv.put("pen_type", PEN_TYPE.BLUR);
		} else {
			cv.put("pen_type", PEN_TYPE.EMBOSS);
		}
		alcv.add(cv);
		return alcv;
	}

	@Override
	public void fromDb(Cursor cursor) {
		super.fromDb(cursor);
		// Column 3 holds the row's shape type; rows of any other type leave the text fields
		// unchanged.
		if (cursor.getInt(3) == SHAP.TEXT) {
			w = firstCurrentPos.firstX;
			h = firstCurrentPos.firstY;
			mText = cursor.getString(cursor.getColumnIndex("text1"));
			mTAlign = cursor.getInt(cursor.getColumnIndex("number5"));
			mTextSize = cursor.getInt(cursor.getColumnIndex("number6"));
			mTType = cursor.getInt(cursor.getColumnIndex("number7"));

			mAlign = getAlign(mTAlign);
		}
	}

	@Override
	public boolean isNear(float x, float y) {
		firstCurrentPos = paintTool.getFirstLastPoint();
		// Overwrites the tool's first point with the text size, so the fields x1 and y1 hold w and
		// h while x2 and y2 hold the anchor.
		x1 = firstCurrentPos.firstX = w;
		y1 = firstCurrentPos.firstY = h;
		x2 = firstCurrentPos.currentX;
		y2 = firstCurrentPos.currentY;
		float xb;
		float xe;
		switch (mTAlign) {
		case ALIGN.CENTER:
			xb = x2 - x1 / 2;
			xe = x2 + x1 / 2;
			break;
		case ALIGN.RIGHT:
			xb = x2 - x1;
			xe = x2;
			break;
		default:
			xb = x2;
			xe = x2 + x1;
			break;
		}
		// The box rises from the baseline by the measured height.
		float yb = y2 - y1;
		float ye = y2;
		// These locals shadow the fields, and each edge is widened by diff. Example: LEFT, w 100,
		// h 30, anchor (50, 200), diff 10 accepts x from 40 to 160 and y from 160 to 210.
		float x1 = xe + diff;
		float x2 = xb - diff;
		float y1 = ye + diff;
		float y2 = yb - diff;
		return (x <= x1) && (x >= x2) && (y <= y1) && (y >= y2);
	}

	@Override
	public String toString() {
		return " text";
	}

	public Shapable getPaintTool() {
		return paintTool;
	}

}
