/*
 * Base of the drawable shapes, tied to one pen through Shapable. The constructor takes the pen's
 * path, point list and position object by reference, and draw and isNear read them again before
 * use, so a shape follows the pen's current stroke. toDb and fromDb move the two positions through
 * one database row, and drawBeziercurve rebuilds a path from stored points.
 */
package com.lanlera.app.mycalendar.paintpad.shapes;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.lanlera.app.mycalendar.paintpad.interfaces.Shapable;
import com.lanlera.app.mycalendar.paintpad.interfaces.ShapesInterface;
import com.lanlera.app.mycalendar.paintpad.painttools.FirstCurrentPosition;

import java.util.ArrayList;

/**
 * Base of the shapes. A shape shares the path, points and first/current position of the pen it
 * was made for; (x1, y1) is the drag's first and (x2, y2) its current position, set by draw.
 */
public abstract class ShapeAbstract implements ShapesInterface {
	protected Shapable paintTool;
	protected Path mPath;
	protected ArrayList<Point> points;
	protected FirstCurrentPosition firstCurrentPos;
	protected float x1, y1, x2, y2;

	/** Hit tolerance in px; diff_2 is twice it and diff2 its square. */
	protected float diff = 10;
	/**
	 * Both are computed once from the initial diff of 10, giving 20 and 100; changing diff later
	 * leaves them as they were.
	 */
	protected float diff_2 = 2 * diff;
	protected float diff2 = diff * diff;

	private boolean isErasered = false;

	public ShapeAbstract(Shapable paintTool) {
		this.paintTool = paintTool;
		mPath = paintTool.getPath();
		points = paintTool.getPoints();
		firstCurrentPos = paintTool.getFirstLastPoint();
	}

	/**
	 * Draws nothing itself; it only refreshes the path and the two positions from the pen.
	 */
	public void draw(Canvas canvas, Paint paint) {
		mPath = paintTool.getPath();
		readPosition();
	}

	/**
	 * Takes (x1, y1) and (x2, y2) from the pen's first and current position.
	 */
	private void readPosition() {
		firstCurrentPos = paintTool.getFirstLastPoint();
		x1 = firstCurrentPos.firstX;
		y1 = firstCurrentPos.firstY;
		x2 = firstCurrentPos.currentX;
		y2 = firstCurrentPos.currentY;
	}

	public float distance(float x1, float y1, float x2, float y2) {
		return (float) Math.sqrt(distance2(x1, y1, x2, y2));
	}

	public float distance2(float x1, float y1, float x2, float y2) {
		return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
	}

	/**
	 * Near the segment from the drag's first to its current position.
	 */
	public boolean isNear(float x, float y) {
		readPosition();
		return isNear(x, y, x1, y1, x2, y2);
	}

	/**
	 * Whether (x, y) lies within diff of the segment (ax, ay)-(bx, by).
	 */
	public boolean isNear(float x, float y, float ax, float ay, float bx, float by) {
		float len2 = distance2(ax, ay, bx, by);
		// t is the projection of the point onto the segment, as a fraction of the segment's
		// length. A zero-length segment uses t = 0, so the distance is measured to that single
		// point.
		float t = len2 == 0 ? 0 : ((x - ax) * (bx - ax) + (y - ay) * (by - ay)) / len2;
		// Clamping to 0..1 measures from the nearer end when the projection falls outside the
		// segment. For (0, 0)-(10, 0), the point (5, 3) gives t = 0.5 and a squared distance of 9,
		// and (15, 0) gives t = 1.5, clamped to 1, and a squared distance of 25; both are within
		// 100.
		t = Math.max(0, Math.min(1, t));
		return distance2(x, y, ax + t * (bx - ax), ay + t * (by - ay)) <= diff2;
	}

	/**
	 * One row of the shapes table: the type and the first and current position in number1-4.
	 */
	public ArrayList<ContentValues> toDb(int type) {
		ContentValues v = new ContentValues();
		v.put("calendar_type", type);
		v.put("number1", firstCurrentPos.firstX);
		v.put("number2", firstCurrentPos.firstY);
		v.put("number3", firstCurrentPos.currentX);
		v.put("number4", firstCurrentPos.currentY);
		ArrayList<ContentValues> list = new ArrayList<ContentValues>();
		list.add(v);
		return list;
	}

	/**
	 * Reads the row toDb wrote: number1-4 (columns 4-7) back into the first and current position.
	 */
	public void fromDb(Cursor c) {
		// Writes into the pen's shared position object, so the pen sees the loaded values too.
		// Because the columns are read by index, the result depends on the query's column order.
		firstCurrentPos = paintTool.getFirstLastPoint();
		firstCurrentPos.firstX = c.getFloat(4);
		firstCurrentPos.firstY = c.getFloat(5);
		firstCurrentPos.currentX = c.getFloat(6);
		firstCurrentPos.currentY = c.getFloat(7);
	}

	public void savePoint(float x, float y) {
		points.add(new Point(x, y));
	}

	/**
	 * Continues the path to a stored point through the midpoint from the last one, as the pen does
	 * while drawing. Returns non-zero, adding nothing, at the -1 filler that ends a curve's rows.
	 */
	public int drawBeziercurve(float x, float y) {
		// Both coordinates must be -1 to end the curve, so a real point at (-1, -1) would also be
		// taken as the filler.
		if (x == -1 && y == -1) {
			return 1;
		}
		// The point list must not be empty here. With (0, 0) as the last point, the stored point
		// (10, 4) adds a curve that ends at (5, 2).
		Point last = points.get(points.size() - 1);
		mPath.quadTo(last.x, last.y, (x + last.x) / 2, (y + last.y) / 2);
		savePoint(x, y);
		return 0;
	}

	public boolean isErasered() {
		return isErasered;
	}

	public void setErasered(boolean isErasered) {
		this.isErasered = isErasered;
	}
}
