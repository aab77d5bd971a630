/*
 * Drives the cover page of a new calendar through real taps and touch events. Each test opens the
 * cover from the SelectMonth list built in setUp, and changes pens through SetPen and
 * ColorPickerActivity, returning each result by hand with Phone.returnResult. Strokes are read
 * straight from the PaintView undo stack, where undo, redo and the eraser show up as a flag on
 * each shape. The second test finishes the page, hands its result back to the list, and reopens
 * the cover to see which strokes were stored.
 */
package com.lanlera.app.mycalendar.paintpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.lanlera.app.mycalendar.Phone;
import com.lanlera.app.mycalendar.R;
import com.lanlera.app.mycalendar.display.ColorPickerActivity;
import com.lanlera.app.mycalendar.display.Common;
import com.lanlera.app.mycalendar.display.InputFirstPage;
import com.lanlera.app.mycalendar.display.MyCalendarDbAdapter;
import com.lanlera.app.mycalendar.display.SelectMonth;
import com.lanlera.app.mycalendar.display.SetPen;
import com.lanlera.app.mycalendar.paintpad.painttools.PenAbstract;
import com.lanlera.app.mycalendar.paintpad.shapes.Curv;
import com.lanlera.app.mycalendar.paintpad.shapes.ShapeAbstract;
import com.lanlera.app.mycalendar.paintpad.shapes.Text;
import com.lanlera.app.mycalendar.paintpad.shapes.TextOnPath;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.SHAP;
import com.lanlera.app.mycalendar.paintpad.view.PaintView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Pen settings, drawing with touches, undo, redo, the eraser, and the strokes saved with the page. */
@RunWith(RobolectricTestRunner.class)
public class DrawTest {
	/**
	 * The page list of the calendar created in setUp; openCover taps Edit on it.
	 */
	private SelectMonth months;
	/**
	 * Intent that started the cover page, kept so the page's result can be handed back to months.
	 */
	private Intent cover;

	/** A new calendar as MainActivity opens it after InputCalendar, on its cover page. */
	@Before
	public void setUp() {
		Phone.mountStorage();
		Common.setContext(RuntimeEnvironment.getApplication());
		Common.openDB();
		months = Phone.openPages(MyCalendarDbAdapter.createCalendar("Trip", "2025", 0, 0, 0, 0, 2025), 2025, 0);
	}

	@After
	public void tearDown() {
		Phone.reset();
	}

	/** The cover page opened from the page list, in draw mode. */
	private InputFirstPage openCover() {
		Phone.tap(months, R.id.button_edit);
		cover = shadowOf(months).getNextStartedActivityForResult().intent;
		InputFirstPage page = Phone.start(cover);
		// Lets the page's delayed main-thread work run before draw mode is switched on with
		// button_paint.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Phone.tap(page, R.id.button_paint);
		return page;
	}

	/**
	 * Takes x, y pairs: the first pair is ACTION_DOWN, each middle pair is ACTION_MOVE, and the
	 * last pair is repeated as ACTION_UP, all with one timestamp. For example, touch(view, 100,
	 * 150) sends DOWN and UP at (100, 150) with no move. At least one pair is required.
	 */
	private static void touch(View v, float... xy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
		for (int i = 2; i < xy.length; i += 2) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
		Phone.idle();
	}

	/**
	 * Index i is the i-th stroke in drawing order, since each finished stroke is appended to the
	 * undo stack.
	 */
	private static PenAbstract pen(PaintView view, int i) {
		return (PenAbstract) view.mUndoStack.mUndoStack.get(i);
	}

	/**
	 * Undo and the eraser both mark a shape through this flag, and redo clears it again.
	 */
	private static boolean erased(PaintView view, int i) {
		return ((ShapeAbstract) pen(view, i).getShap()).isErasered();
	}

	@Test
	public void setPenChoicesComeBackIntoThePage() {
		InputFirstPage page = openCover();
		PaintView view = page.mPaintView;

		Phone.tap(page, R.id.button_color);
		Intent asked = shadowOf(page).getNextStartedActivityForResult().intent;
		SetPen pen = Phone.start(asked);
		Phone.tap(pen, R.id.radioBtnColor03);
		Phone.tap(pen, R.id.RadioButtonLineSize04);
		Phone.tap(pen, R.id.RadioButtonPen03);
		Phone.tap(pen, R.id.RadioButtonShap12);
		assertEquals(View.VISIBLE, pen.findViewById(R.id.textSelectLayout1).getVisibility());
		((EditText) pen.findViewById(R.id.input_text)).setText("Hello");
		Phone.tap(pen, R.id.RadioButtonType01);
		Phone.tap(pen, R.id.RadioButtonType03);
		Phone.tap(pen, R.id.RadioButtonType06);
		((SeekBar) pen.findViewById(R.id.text_size)).setProgress(5);
		Phone.tap(pen, R.id.button_OK);
		Phone.returnResult(page, asked, pen);

		// Each SetPen choice reaches the view: the third colour button gives index 2, the fourth
		// size button size 20, the third pen effect 2, and the seek bar at 5 gives text size 35.
		assertEquals(2, view.getPenColorIdx());
		assertEquals(PaintConstants.COLOR3, view.getPenColor());
		assertEquals(20, view.getPenSize());
		assertEquals(2, view.mPathEffect);
		assertEquals(SHAP.TEXT, view.mCurrentShapeType);
		assertEquals("Hello", view.mText);
		assertEquals(5, view.mTextType); // bold and underline
		assertEquals(2, view.mTextAlign);
		assertEquals(35, view.mTextSize);
		touch(view, 100, 150);
		Text text = (Text) pen(view, 0).getShap();
		assertEquals("Hello", text.mText);
		// The text shape stores its size in pixels, so the 35 chosen in dip comes back as
		// Common.dip2px(35).
		assertEquals(Common.dip2px(35), text.mTextSize);
		assertEquals(5, text.mTType);
		assertEquals(2, text.mTAlign);
		assertEquals(PaintConstants.COLOR3, pen(view, 0).getPenColor());

		// again, now with a colour from the palette and the text on a path
		Phone.tap(page, R.id.button_color);
		asked = shadowOf(page).getNextStartedActivityForResult().intent;
		pen = Phone.start(asked);
		// SetPen reopens with the previous size and shape still checked.
		assertTrue(((RadioButton) pen.findViewById(R.id.RadioButtonLineSize04)).isChecked());
		assertTrue(((RadioButton) pen.findViewById(R.id.RadioButtonShap12)).isChecked());
		Phone.tap(pen, R.id.palette_color);
		Intent palette = shadowOf(pen).getNextStartedActivityForResult().intent;
		ColorPickerActivity picker = Phone.start(palette);
		View wheel = ((LinearLayout) picker.findViewById(R.id.ll_palette)).getChildAt(0);
		// Touches the colour wheel at dip (100, 175) and requires that the picked centre colour
		// differs from COLOR19.
		touch(wheel, Common.dip2px(100), Common.dip2px(95 + 80));
		int picked = ColorPickerActivity.mCenterColor;
		assertNotEquals(PaintConstants.COLOR19, picked);
		Phone.tap(picker, R.id.btn_ok);
		Phone.returnResult(pen, palette, picker);
		Phone.tap(pen, R.id.RadioButtonShap13);
		Phone.tap(pen, R.id.button_OK);
		Phone.returnResult(page, asked, pen);

		// Choosing from the palette sets colour index 7, and the stroke takes the picked colour
		// rather than a fixed constant.
		assertEquals(7, view.getPenColorIdx());
		assertEquals(picked, view.mPaletteColor);
		assertEquals(SHAP.TEXTONPATH, view.mCurrentShapeType);
		assertEquals(5, view.mTextType); // bold, underline and right kept from the first time
		assertEquals(2, view.mTextAlign);
		touch(view, 50, 300, 100, 320, 150, 300);
		assertTrue(pen(view, 1).getShap() instanceof TextOnPath);
		assertEquals(picked, pen(view, 1).getPenColor());
		assertEquals("Hello", ((TextOnPath) pen(view, 1).getShap()).mText);
	}

	@Test
	public void strokesUndoRedoEraseAndComeBackWhenThePageReopens() {
		InputFirstPage page = openCover();
		PaintView view = page.mPaintView;
		View undo = page.findViewById(R.id.imageButtonUndo), redo = page.findViewById(R.id.imageButtonRedo);

		// Four touch points with one stroke give one Curv. Undo then shows and redo stays hidden
		// until something is undone.
		touch(view, 20, 200, 60, 220, 100, 200, 140, 220);
		assertEquals(1, view.mUndoStack.mUndoStack.size());
		assertTrue(pen(view, 0).getShap() instanceof Curv);
		assertEquals(View.VISIBLE, undo.getVisibility());
		assertEquals(View.INVISIBLE, redo.getVisibility());

		Phone.tap(undo);
		assertTrue(erased(view, 0));
		assertEquals(View.INVISIBLE, undo.getVisibility());
		assertEquals(View.VISIBLE, redo.getVisibility());
		Phone.tap(redo);
		assertFalse(erased(view, 0));
		assertEquals(View.INVISIBLE, redo.getVisibility());

		touch(view, 20, 400, 60, 420, 100, 400);
		Phone.tap(page, R.id.button_eraser);
		// The eraser touch at (62, 221) lies by the first stroke's point (60, 220) and far from
		// the second stroke at y 400 to 420, so only stroke 0 is marked.
		touch(view, 62, 221);
		assertTrue(erased(view, 0));
		assertFalse(erased(view, 1));

		// Writing finishes the page, and returning its result to months stores the strokes.
		Phone.tap(page, R.id.button_write);
		assertTrue(page.isFinishing());
		Phone.returnResult(months, cover, page);

		PaintView again = openCover().mPaintView;
		// Only the stroke that was not erased comes back, with its three points from (20, 400) to
		// (100, 400), and the same colour and size as before.
		assertEquals(1, again.mUndoStack.mUndoStack.size());
		PenAbstract kept = pen(again, 0);
		assertTrue(kept.getShap() instanceof Curv);
		assertEquals(3, kept.getPoints().size());
		assertEquals(20, kept.getPoints().get(0).x, 0);
		assertEquals(400, kept.getPoints().get(0).y, 0);
		assertEquals(100, kept.getPoints().get(2).x, 0);
		assertEquals(pen(view, 1).getPenColor(), kept.getPenColor());
		assertEquals(pen(view, 1).getPenSize(), kept.getPenSize());
	}
}
