/*
 * Robolectric tests of deleting calendars from the list in edit mode. Setup seeds three calendars
 * directly through MyCalendarDbAdapter, each with two month pages saved with a bitmap and an image
 * file, plus a PDF named after its title, and remembers all of those files. The tests tick rows,
 * open the confirm dialog, and then either confirm, checking that only the unticked calendar's
 * rows and files remain, or cancel, checking that everything stays and edit mode ends.
 */
package com.lanlera.app.mycalendar.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlera.app.mycalendar.Phone;
import com.lanlera.app.mycalendar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Calendars ticked in the list's edit mode are deleted after the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class DeleteTest {
	private MainActivity main;
	private final List<File> files = new ArrayList<>();

	@Before
	public void setUp() throws IOException {
		Phone.mountStorage();
		Phone.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		// three calendars made as InputCalendar makes them, each with two saved pages and a PDF
		Common.openDB();
		String year = Integer.toString(Calendar.getInstance().get(Calendar.YEAR));
		Bitmap page = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
		for (String title : new String[] { "One", "Two", "Three" }) {
			long id = MyCalendarDbAdapter.createCalendar(title, year, 0, 0, 0, 0, Integer.parseInt(year));
			Cursor c = MyCalendarDbAdapter.selectMonths(id);
			// Only the first two month rows of each calendar get a page, or fewer if selectMonths
			// returns fewer.
			for (int seq = 0; seq < 2 && c.moveToNext(); seq++) {
				File f = new File(Common.getDbDir(), title + seq + ".png");
				MyCalendarDbAdapter.updateMonth(id, c.getLong(0), "0", title, "", 0, 0, null, null, null,
						page, f.getPath(), 17);
				files.add(f);
			}
			c.close();
			// The PDF is made by hand so the test can see it removed along with its calendar.
			File pdf = new File(Common.getDbDir(), title + ".pdf");
			assertTrue(pdf.createNewFile());
			files.add(pdf);
		}
		Phone.tap(welcome, R.id.button_continue);
		main = Phone.next(welcome);
	}

	@After
	public void tearDown() {
		Phone.reset();
	}

	@Test
	public void tickedCalendarsAreDeletedAfterTheConfirmDialog() {
		// Row 1's title is read before the delete, since the test does not fix the list order.
		String kept = title(1);
		tick(0, 2);
		IntentForResult asked = askToDelete();
		DialogActivity dialog = Phone.start(asked.intent);
		View box = dialog.getWindow().getDecorView();
		assertEquals(main.getString(R.string.delete_confirm_msg), text(box, R.id.dlg_text1));
		assertEquals(main.getString(R.string.delete_name), text(box, R.id.button_confirm));
		Phone.tap(dialog, R.id.button_confirm);
		Phone.returnResult(main, asked.intent, dialog);

		assertEquals(1, list().getCount());
		assertEquals(kept, title(0));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.delete_layout).getVisibility());
		for (File f : files) {
			// A file must exist exactly when its name starts with the kept title; the file name is
			// the failure message.
			assertEquals(f.getName(), f.getName().startsWith(kept), f.exists());
		}
		// one calendar row left, and no page of a deleted one
		Cursor c = MyCalendarDbAdapter.mDb.rawQuery("SELECT title FROM calendar UNION ALL SELECT title FROM detail"
				+ " WHERE calendar_id NOT IN (SELECT _id FROM calendar)", null);
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void cancelInTheDialogKeepsTheCalendarsAndLeavesEditMode() {
		tick(1);
		IntentForResult asked = askToDelete();
		DialogActivity dialog = Phone.start(asked.intent);
		Phone.tap(dialog, R.id.button_cancel);
		Phone.returnResult(main, asked.intent, dialog);

		assertEquals(3, list().getCount());
		for (File f : files) {
			assertTrue(f.getName(), f.exists());
		}
		assertEquals(View.INVISIBLE, main.findViewById(R.id.delete_layout).getVisibility());
		// The box ticked before cancel is hidden again once edit mode ends.
		assertEquals(View.INVISIBLE, list().getChildAt(1).findViewById(R.id.check_delete).getVisibility());
		// in edit mode again, the box left ticked shows unticked and does not count against a new tick
		tick(0);
	}

	private void tick(int... rows) {
		Phone.tap(main, R.id.button_edit);
		assertEquals(View.VISIBLE, main.findViewById(R.id.delete_layout).getVisibility());
		assertFalse(main.findViewById(R.id.button_del).isEnabled());
		// the user ticks the rows quickly, one after another
		for (int row : rows) {
			// The checkboxes are clicked directly and without pause, so quick ticks in a row must
			// all register.
			list().getChildAt(row).findViewById(R.id.check_delete).performClick();
		}
		Phone.idle();
		// Each round starts with the button disabled and ends with it enabled, which shows that
		// ticking, not a leftover state, enabled it.
		assertTrue(main.findViewById(R.id.button_del).isEnabled());
	}

	private IntentForResult askToDelete() {
		Phone.tap(main, R.id.button_del);
		IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		// Checks the request code MainActivity passes when it asks for confirmation.
		assertEquals(49, asked.requestCode);
		return asked;
	}

	private ListView list() {
		return main.findViewById(R.id.calendar_list);
	}

	private String title(int row) {
		// getChildAt reads the laid-out rows, so the index is a position on screen.
		return text(list().getChildAt(row), R.id.calendar_title);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
