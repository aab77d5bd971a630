package com.lanlera.app.mycalendar.paintpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlera.app.mycalendar.Phone;
import com.lanlera.app.mycalendar.display.Common;
import com.lanlera.app.mycalendar.display.MyCalendarDbAdapter;
import com.lanlera.app.mycalendar.paintpad.interfaces.ToolInterface;
import com.lanlera.app.mycalendar.paintpad.painttools.FirstCurrentPosition;
import com.lanlera.app.mycalendar.paintpad.painttools.PenAbstract;
import com.lanlera.app.mycalendar.paintpad.shapes.Point;
import com.lanlera.app.mycalendar.paintpad.shapes.ShapeAbstract;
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
	public void savedStrokesComeBackWithTheirPoints() {
		Phone.mountStorage();
		Common.setContext(RuntimeEnvironment.getApplication());
		MyCalendarDbAdapter.openDB(RuntimeEnvironment.getApplication());

		float[] curve = new float[22];
		for (int i = 0; i < 11; i++) {
			curve[2 * i] = 10 + 10 * i;
			curve[2 * i + 1] = 50 + (i % 2) * 20;
		}
		PenAbstract curv = stroke(SHAP.CURV, 0, 2, curve);
		PenAbstract rect = stroke(SHAP.RECT_F, 2, 0, new float[] { 20, 30, 60, 70, 120, 90 });
		ArrayList<ToolInterface> saved = new ArrayList<ToolInterface>();
		saved.add(curv);
		saved.add(rect);
		MyCalendarDbAdapter.insertShapes(1L, 7L, saved);

		ArrayList<ToolInterface> loaded = MyCalendarDbAdapter.selectMonthShapes(7);
		assertEquals(2, loaded.size());
		PenAbstract curv2 = (PenAbstract) loaded.get(0);
		assertEquals(11, curv2.getPoints().size());
		for (int i = 0; i < 11; i++) {
			assertEquals(curve[2 * i], curv2.getPoints().get(i).x, 0);
			assertEquals(curve[2 * i + 1], curv2.getPoints().get(i).y, 0);
		}
		assertEquals(2, curv2.getEffectIdx());
		assertEquals(0xff3f48cc, curv2.getPenColor());

		PenAbstract rect2 = (PenAbstract) loaded.get(1);
		FirstCurrentPosition p = rect2.getFirstLastPoint();
		assertEquals(20, p.firstX, 0);
		assertEquals(30, p.firstY, 0);
		assertEquals(120, p.currentX, 0);
		assertEquals(90, p.currentY, 0);
		assertEquals(2, rect2.getPenStyle());
		assertEquals(10, rect2.getPenSize());
	}

	@Test
	public void isNearHitsTheStrokeAndMissesElsewhere() {
		Common.setContext(RuntimeEnvironment.getApplication());
		ShapeAbstract line = (ShapeAbstract) stroke(SHAP.LINE3, 0, 0, new float[] { 0, 0, 50, 50, 100, 100 }).getShap();
		assertTrue(line.isNear(52, 48));
		assertFalse(line.isNear(70, 30));
		assertFalse(line.isNear(110, 110));

		ShapeAbstract curv = (ShapeAbstract) stroke(SHAP.CURV, 0, 0, new float[] { 0, 0, 40, 0, 80, 0 }).getShap();
		assertTrue(curv.isNear(42, 5));
		assertFalse(curv.isNear(60, 30));

		ShapeAbstract outline = (ShapeAbstract) stroke(SHAP.RECT, 0, 0, new float[] { 10, 10, 100, 100 }).getShap();
		assertTrue(outline.isNear(12, 50));
		assertFalse(outline.isNear(55, 55));
		ShapeAbstract filled = (ShapeAbstract) stroke(SHAP.RECT_F, 2, 0, new float[] { 10, 10, 100, 100 }).getShap();
		assertTrue(filled.isNear(55, 55));
	}

	@Test
	public void pointsOfAStrokeFollowTheTouches() {
		PenAbstract pen = stroke(SHAP.CURV, 0, 0, new float[] { 0, 0, 1, 1, 10, 0 });
		ArrayList<Point> points = pen.getPoints();
		// the move under the touch tolerance adds no point
		assertEquals(2, points.size());
		assertTrue(pen.hasDraw());
		assertFalse(stroke(SHAP.CURV, 0, 0, new float[] { 5, 5, 6, 6 }).hasDraw());
	}
}
