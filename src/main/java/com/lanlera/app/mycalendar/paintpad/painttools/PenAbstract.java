/*
 * Records one touch stroke at a time and keeps the Paint it is drawn with. touchDown resets the
 * path, the point list and the first/current position, touchMove extends them once the finger has
 * moved far enough, and touchUp tries the release point the same way. These three objects are
 * created once and handed out by reference, so a shape built from this pen reads the same live
 * stroke. draw only delegates to the shape set through setShap.
 */
package com.lanlera.app.mycalendar.paintpad.painttools;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.lanlera.app.mycalendar.paintpad.interfaces.Shapable;
import com.lanlera.app.mycalendar.paintpad.interfaces.ShapesInterface;
import com.lanlera.app.mycalendar.paintpad.interfaces.ToolInterface;
import com.lanlera.app.mycalendar.paintpad.shapes.Point;
import com.lanlera.app.mycalendar.paintpad.shapes.Text;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.PAINT_STYLE;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.PEN_TYPE;

import java.util.ArrayList;

/**
 * A pen: its Paint, and the path, points and first/current position of one stroke, which the
 * current shape draws.
 */
public abstract class PenAbstract implements ToolInterface, Shapable {
	/** Moves shorter than this on both axes add no point. */
	public static final float TOUCH_TOLERANCE = 4;

	/**
	 * Dash intervals of the line types SetPen offers, in pen widths; index 0 is the solid line.
	 */
	private static final float[][] EFFECTS = { null, { 4, 4 }, { 6, 6 }, { 8, 4 }, { 8, 2, 2, 2 },
			{ 8, 2, 2, 2, 2, 2 } };

	protected Paint mPenPaint;
	protected ShapesInterface currentShape;
	protected int mPenSize;
	protected int mPenColor;
	protected int mStyle;
	protected int mEffectIdx;
	protected int mPenType = PEN_TYPE.PLAIN_PEN;

	protected Path mPath = new Path();
	protected ArrayList<Point> mPoints = new ArrayList<Point>();
	protected FirstCurrentPosition mFirstCurrentPosition = new FirstCurrentPosition();
	/**
	 * The last accepted point, which starts the next curve segment and is the base of the
	 * tolerance test.
	 */
	private float mX, mY;
	/**
	 * Becomes true on the first accepted move, or at touchUp when the shape is a Text; nothing
	 * shown here sets it back to false.
	 */
	private boolean mHasDraw = false;

	public PenAbstract(int size, int penColor, int style, int effect) {
		mPenSize = size;
		mPenColor = penColor;
		mStyle = style;
		mEffectIdx = effect;
		mPenPaint = new Paint();
		mPenPaint.setAntiAlias(true);
		mPenPaint.setDither(true);
		mPenPaint.setColor(penColor);
		mPenPaint.setStrokeWidth(size);
		mPenPaint.setStrokeJoin(Paint.Join.ROUND);
		mPenPaint.setStrokeCap(Paint.Cap.ROUND);
		// Only FILL and FILL_AND_STROKE are mapped; any other style value draws as a plain stroke.
		switch (style) {
		case PAINT_STYLE.FILL:
			mPenPaint.setStyle(Paint.Style.FILL);
			break;
		case PAINT_STYLE.FILL_AND_STROKE:
			mPenPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			break;
		default:
			mPenPaint.setStyle(Paint.Style.STROKE);
		}
		// Index 0 and indexes past the end of the table leave the paint without dashes. The row is
		// cloned so that scaling it by the pen size leaves the shared table unchanged: effect 1 at
		// size 5 gives dashes and gaps of 20 px.
		if (effect > 0 && effect < EFFECTS.length) {
			float[] intervals = EFFECTS[effect].clone();
			for (int i = 0; i < intervals.length; i++) {
				intervals[i] *= size;
			}
			mPenPaint.setPathEffect(new DashPathEffect(intervals, 0));
		}
	}

	@Override
	public void touchDown(float x, float y) {
		// A new stroke starts from scratch. The first point is both the first and the current
		// position, so a tap alone leaves a zero-length drag.
		mPath.reset();
		mPath.moveTo(x, y);
		mPoints.clear();
		mPoints.add(new Point(x, y));
		mX = x;
		mY = y;
		mFirstCurrentPosition.firstX = x;
		mFirstCurrentPosition.firstY = y;
		mFirstCurrentPosition.currentX = x;
		mFirstCurrentPosition.currentY = y;
	}

	/**
	 * Continues the path through the midpoint from the last point, so it curves smoothly.
	 */
	@Override
	public void touchMove(float x, float y) {
		// A move counts when either axis changes by 4 or more: from (10, 10), a move to (12, 13)
		// is ignored but a move to (15, 10) is taken.
		if (Math.abs(x - mX) >= TOUCH_TOLERANCE || Math.abs(y - mY) >= TOUCH_TOLERANCE) {
			// The last point is the control point and the midpoint is the end, so the path stays
			// half a segment behind the finger: from (10, 10) to (15, 10) it ends at (12.5, 10).
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mPoints.add(new Point(x, y));
			mX = x;
			mY = y;
			mFirstCurrentPosition.currentX = x;
			mFirstCurrentPosition.currentY = y;
			mHasDraw = true;
		}
	}

	/**
	 * A text is placed by a tap as well; other shapes need a move.
	 */
	@Override
	public void touchUp(float x, float y) {
		touchMove(x, y);
		if (currentShape instanceof Text) {
			mHasDraw = true;
		}
	}

	@Override
	public boolean hasDraw() {
		return mHasDraw;
	}

	@Override
	public void draw(Canvas canvas) {
		// Nothing is drawn before setShap. The shape draws with this pen's paint, so the pen's
		// color, width, dashes and mask filter apply.
		if (canvas != null && currentShape != null) {
			currentShape.draw(canvas, mPenPaint);
		}
	}

	public Paint getPaint() {
		return mPenPaint;
	}

	public int getPenSize() {
		return mPenSize;
	}

	public int getPenColor() {
		return mPenColor;
	}

	public int getPenStyle() {
		return mStyle;
	}

	public int getEffectIdx() {
		return mEffectIdx;
	}

	public int getPenType() {
		return mPenType;
	}

	@Override
	public ShapesInterface getShap() {
		return currentShape;
	}

	@Override
	public void setShap(ShapesInterface shap) {
		currentShape = shap;
	}

	@Override
	public Path getPath() {
		return mPath;
	}

	@Override
	public FirstCurrentPosition getFirstLastPoint() {
		return mFirstCurrentPosition;
	}

	@Override
	public ArrayList<Point> getPoints() {
		return mPoints;
	}
}
