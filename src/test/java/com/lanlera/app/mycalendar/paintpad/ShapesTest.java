/*
 * Tests shapes built directly on pens from PaintView.newPen and PaintView.newShape, with no view
 * or activity. The stroke helper replays touchDown, touchMove and touchUp the way a touch does.
 * The first test saves one pen of every shape kind through MyCalendarDbAdapter.insertShapes and
 * compares what selectMonthShapes returns. The others check isNear hit testing against lines,
 * curves, outlines and filled shapes, and that moves within the touch tolerance add no points.
 * Only the first test uses storage and the database.
 */
package com.lanlera.app.mycalendar.paintpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lanlera.app.mycalendar.Phone;
import com.lanlera.app.mycalendar.display.Common;
import com.lanlera.app.mycalendar.display.MyCalendarDbAdapter;
import com.lanlera.app.mycalendar.paintpad.interfaces.ToolInterface;
import com.lanlera.app.mycalendar.paintpad.painttools.FirstCurrentPosition;
import com.lanlera.app.mycalendar.paintpad.painttools.PenAbstract;
import com.lanlera.app.mycalendar.paintpad.shapes.Curv;
import com.lanlera.app.mycalendar.paintpad.shapes.Point;
import com.lanlera.app.mycalendar.paintpad.shapes.ShapeAbstract;
import com.lanlera.app.mycalendar.paintpad.shapes.Text;
import com.lanlera.app.mycalendar.paintpad.shapes.TextOnPath;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.PEN_TYPE;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.SHAP;
import com.lanlera.app.mycalendar.paintpad.view.PaintView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShapesTest {

	@After
	public void tearDown() {
		Phone.reset();
	}

	/** A stroke drawn by touch, as PaintView makes it. */
	private static PenAbstract stroke(int shape, int style, int effect, float[] xy) {
		// Pen size 10 with a fixed colour, so the saved rows differ only in shape, style, effect
		// and points.
		PenAbstract pen = (PenAbstract) PaintView.newPen(PEN_TYPE.PLAIN_PEN, 10, 0xff3f48cc, style, effect);
		PaintView.newShape(shape, pen, null);
		pen.touchDown(xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2) {
			pen.touchMove(xy[i], xy[i + 1]);
		}
		pen.touchUp(xy[xy.length - 2], xy[xy.length - 1]);
		return pen;
	}

	@Test
	public void everyShapeKindComesBackFromTheShapesTable() {
		Phone.mountStorage();
		Common.setContext(RuntimeEnvironment.getApplication());
		MyCalendarDbAdapter.openDB(RuntimeEnvironment.getApplication());

		// eight points: a curve or a text on a path fills one row of six and part of the next
		float[] path = new float[16];
		// x runs 10, 20 … 80 and y alternates 50 and 70, so i = 3 gives (40, 70).
		for (int i = 0; i < 8; i++) {
			path[2 * i] = 10 + 10 * i;
			path[2 * i + 1] = 50 + (i % 2) * 20;
		}
		ArrayList<ToolInterface> saved = new ArrayList<ToolInterface>();
		// One pass past TEXTONPATH is clamped back to it, giving two text-on-path rows. Each
		// entry's list index is shape minus SHAP.RECT, and the reads at the end index directly by
		// SHAP.TEXT and SHAP.TEXTONPATH + 1.
		for (int shape = SHAP.RECT; shape <= SHAP.TEXTONPATH + 1; shape++) {
			int kind = Math.min(shape, SHAP.TEXTONPATH); // a second text on a path follows the first
			// Style 2 for the filled kinds from RECT_F to DIAMOND_F and for the text kinds,
			// otherwise 0.
			int style = (kind >= SHAP.RECT_F && kind <= SHAP.DIAMOND_F) || kind >= SHAP.TEXT ? 2 : 0;
			// kind % 6 cycles the effect index. Three-point strokes are offset by kind so that
			// every row differs; kind 3, for example, gives (23, 30), (60, 70), (120, 93).
			PenAbstract pen = stroke(kind, style, kind % 6, kind == SHAP.CURV || kind == SHAP.TEXTONPATH
					? path : new float[] { 20 + kind, 30, 60, 70, 120, 90 + kind });
			if (kind == SHAP.TEXT) {
				((Text) pen.getShap()).setPenPaint("Hi", 25, 2, 5);
			} else if (kind == SHAP.TEXTONPATH) {
				((TextOnPath) pen.getShap()).setPenPaint("Path " + shape, 15, 0, 3);
			}
			saved.add(pen);
		}
		// The rows are written under 7 and read back by selectMonthShapes(7), which must keep the
		// insertion order the index-by-index comparison relies on.
		MyCalendarDbAdapter.insertShapes(1L, 7L, saved);

		ArrayList<ToolInterface> loaded = MyCalendarDbAdapter.selectMonthShapes(7);
		assertEquals(saved.size(), loaded.size());
		for (int i = 0; i < saved.size(); i++) {
			PenAbstract a = (PenAbstract) saved.get(i), b = (PenAbstract) loaded.get(i);
			String kind = "shape " + i;
			assertEquals(kind, a.getShap().getClass(), b.getShap().getClass());
			assertEquals(kind, a.getPenSize(), b.getPenSize());
			assertEquals(kind, a.getPenColor(), b.getPenColor());
			assertEquals(kind, a.getPenStyle(), b.getPenStyle());
			assertEquals(kind, a.getEffectIdx(), b.getEffectIdx());
			assertEquals(kind, a.getPenType(), b.getPenType());
			FirstCurrentPosition p = a.getFirstLastPoint(), q = b.getFirstLastPoint();
			// Path shapes compare every point, other shapes except Text compare the first point,
			// and every non-path shape compares the current point.
			if (a.getShap() instanceof Curv || a.getShap() instanceof TextOnPath) {
				assertEquals(kind, a.getPoints().size(), b.getPoints().size());
				for (int j = 0; j < a.getPoints().size(); j++) {
					assertEquals(kind, a.getPoints().get(j).x, b.getPoints().get(j).x, 0);
					assertEquals(kind, a.getPoints().get(j).y, b.getPoints().get(j).y, 0);
				}
			} else if (!(a.getShap() instanceof Text)) {
				assertEquals(kind, p.firstX, q.firstX, 0);
				assertEquals(kind, p.firstY, q.firstY, 0);
			}
			if (!(a.getShap() instanceof Curv || a.getShap() instanceof TextOnPath)) {
				assertEquals(kind, p.currentX, q.currentX, 0);
				assertEquals(kind, p.currentY, q.currentY, 0);
			}
		}
		Text text = (Text) ((PenAbstract) loaded.get(SHAP.TEXT)).getShap();
		assertEquals("Hi", text.mText);
		// Text size is stored in dip and restored in pixels, so 25 comes back as
		// Common.dip2px(25).
		assertEquals(Common.dip2px(25), text.mTextSize);
		assertEquals(2, text.mTAlign);
		assertEquals(5, text.mTType);
		TextOnPath onPath = (TextOnPath) ((PenAbstract) loaded.get(SHAP.TEXTONPATH + 1)).getShap();
		assertEquals("Path 13", onPath.mText);
		assertEquals(Common.dip2px(15), onPath.mTextSize);
		assertEquals(3, onPath.mTType);
	}

	@Test
	public void isNearHitsTheStrokeAndMissesElsewhere() {
		Common.setContext(RuntimeEnvironment.getApplication());
		// (52, 48) lies about 2.8 from the segment, (70, 30) lies about 28.3 away, and (110, 110)
		// is on the line's extension but past the end at (100, 100), so it misses.
		ShapeAbstract line = (ShapeAbstract) stroke(SHAP.LINE3, 0, 0, new float[] { 0, 0, 50, 50, 100, 100 }).getShap();
		assertTrue(line.isNear(52, 48));
		assertFalse(line.isNear(70, 30));
		assertFalse(line.isNear(110, 110));

		ShapeAbstract curv = (ShapeAbstract) stroke(SHAP.CURV, 0, 0, new float[] { 0, 0, 40, 0, 80, 0 }).getShap();
		assertTrue(curv.isNear(42, 5));
		assertFalse(curv.isNear(60, 30));

		// On the 10 to 100 rectangle, (12, 50) is 2 from the left edge and hits. The centre (55,
		// 55) is 45 from every edge, so it misses the outline but hits the filled rectangle.
		ShapeAbstract outline = (ShapeAbstract) stroke(SHAP.RECT, 0, 0, new float[] { 10, 10, 100, 100 }).getShap();
		assertTrue(outline.isNear(12, 50));
		assertFalse(outline.isNear(55, 55));
		ShapeAbstract filled = (ShapeAbstract) stroke(SHAP.RECT_F, 2, 0, new float[] { 10, 10, 100, 100 }).getShap();
		assertTrue(filled.isNear(55, 55));

		// a filled diamond, drawn as on touch up: its centre and left side hit, its box's corner misses
		PenAbstract diamondPen = stroke(SHAP.DIAMOND_F, 2, 0, new float[] { 10, 10, 100, 100 });
		diamondPen.draw(new Canvas(Bitmap.createBitmap(110, 110, Bitmap.Config.ARGB_8888)));
		ShapeAbstract diamond = (ShapeAbstract) diamondPen.getShap();
		assertTrue(diamond.isNear(55, 55));
		assertTrue(diamond.isNear(30, 55));
		// The diamond's corners are (55, 10), (100, 55), (55, 100) and (10, 55). At (95, 95), |95
		// − 55| + |95 − 55| = 80 exceeds the half-width of 45, so the point is outside.
		assertFalse(diamond.isNear(95, 95));
	}

	@Test
	public void pointsOfAStrokeFollowTheTouches() {
		// The move to (1, 1) stays within the touch tolerance of the start, so the three touches
		// keep only two points.
		PenAbstract pen = stroke(SHAP.CURV, 0, 0, new float[] { 0, 0, 1, 1, 10, 0 });
		ArrayList<Point> points = pen.getPoints();
		// the move under the touch tolerance adds no point
		assertEquals(2, points.size());
		assertTrue(pen.hasDraw());
		// A stroke that never leaves the tolerance reports nothing drawn.
		assertFalse(stroke(SHAP.CURV, 0, 0, new float[] { 5, 5, 6, 6 }).hasDraw());
	}
}
