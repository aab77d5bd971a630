/*
 * Robolectric tests of the calendar list screen and the screens it opens. They cover adding a
 * calendar through InputCalendar and the year picker, rejecting an empty title, paging the list by
 * year with buttons, a swipe and the picker, filtering by title, and opening, renaming and leaving
 * a calendar's pages. Each test reaches MainActivity through Welcome's continue button, seeds rows
 * with have where it needs them, and resets static app state afterwards.
 */
package com.lanlera.app.mycalendar.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lanlera.app.mycalendar.Phone;
import com.lanlera.app.mycalendar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CalendarListTest {
	/**
	 * Read once from the device clock, so the tests follow the current year instead of a fixed
	 * one.
	 */
	private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);
	private Welcome welcome;

	@Before
	public void setUp() {
		Phone.mountStorage();
		Phone.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		welcome = Robolectric.buildActivity(Welcome.class).setup().get();
	}

	@After
	public void tearDown() {
		Phone.reset();
	}

	/** The phone already holds this calendar. */
	private static void have(String title, int year, int pattern) {
		// Opens the database through Common when nothing has opened it yet, since seeding can run
		// before MainActivity exists.
		if (MyCalendarDbAdapter.mDb == null) {
			Common.openDB();
		}
		MyCalendarDbAdapter.createCalendar(title, String.valueOf(year), pattern, 0, 1, 1, year);
	}

	private MainActivity list() {
		Phone.tap(welcome, R.id.button_continue);
		return Phone.next(welcome);
	}

	/** Titles of the rows the list shows, sorted. */
	private static List<String> rows(MainActivity main) {
		ListView list = main.findViewById(R.id.calendar_list);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			// A null convert view makes the adapter build a fresh row for every position, not only
			// for the rows on screen. Sorting makes the check independent of query order.
			View row = list.getAdapter().getView(i, null, list);
			titles.add(((TextView) row.findViewById(R.id.calendar_title)).getText().toString());
		}
		Collections.sort(titles);
		return titles;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** In the year picker that `from` opened, only the year shows; the user turns it to `year`. */
	private static void pickYear(Activity from, int year) {
		Intent asked = shadowOf(from).getNextStartedActivity();
		DatePickActivity pick = Phone.start(asked);
		DatePicker picker = pick.findViewById(R.id.datepicker);
		// The spinners sit two levels down: the picker's first child holds a container whose
		// children are the NumberPickers.
		ViewGroup spinners = (ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0);
		int shown = 0;
		for (int i = 0; i < spinners.getChildCount(); i++) {
			NumberPicker spinner = (NumberPicker) spinners.getChildAt(i);
			if (spinner.getVisibility() == View.VISIBLE) {
				shown++;
				assertEquals(picker.getYear(), spinner.getValue());
			}
		}
		// Exactly one spinner may be visible, and it must show the picker's current year.
		assertEquals(1, shown);
		picker.updateDate(year, 0, 1);
		Phone.tap(pick, R.id.button_confirm);
		Phone.returnResult(from, asked, pick);
	}

	@Test
	public void createsAHalfMonthCalendarAndOpensItsPages() throws Exception {
		MainActivity main = list();
		Phone.tap(main, R.id.button_add);
		Intent add = shadowOf(main).getNextStartedActivity();
		InputCalendar input = Phone.start(add);
		// A new calendar's year defaults to the current one.
		assertEquals(String.valueOf(YEAR), text(input, R.id.calendar_year));
		((EditText) input.findViewById(R.id.calendar_title)).setText("Trip");
		Phone.tap(input, R.id.calendar_year);
		pickYear(input, 2030);
		assertEquals("2030", text(input, R.id.calendar_year));
		((ViewPager) input.findViewById(R.id.view_pager)).setCurrentItem(2);

		Phone.tap(input, R.id.button_confirm);
		// Confirm does not finish the screen at once, so the test sleeps in real time and idles
		// the looper each round. It gives up after 50 rounds of 100 ms, five seconds in all.
		for (int i = 0; i < 50 && !input.isFinishing(); i++) {
			Thread.sleep(100);
			Phone.idle();
		}
		assertTrue(input.isFinishing());
		Phone.returnResult(main, add, input);

		// Once the result is back, MainActivity opens the new calendar's pages.
		SelectMonth pages = Phone.next(main);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ViewPager pager = pages.findViewById(R.id.view_pager);
		// The third pattern page gives 25 pager pages, and the last one takes its title from entry
		// 24 of month_name24.
		assertEquals(25, pager.getAdapter().getCount());
		assertEquals(pages.getResources().getStringArray(R.array.month_name24)[24],
				pager.getAdapter().getPageTitle(24));
		assertEquals("Trip", text(pages, R.id.calendar_title));
		assertEquals("2030", text(pages, R.id.calendar_year));
		assertEquals("2030", text(main, R.id.date));
		assertEquals(Collections.singletonList("Trip"), rows(main));

		// the list now stands at 2030, so the picker can turn it back
		Phone.tap(main, R.id.date);
		pickYear(main, YEAR);
		assertEquals(String.valueOf(YEAR), text(main, R.id.date));
	}

	@Test
	public void anEmptyTitleShowsTheErrorAndStoresNothing() {
		MainActivity main = list();
		Phone.tap(main, R.id.button_add);
		InputCalendar input = Phone.next(main);
		((EditText) input.findViewById(R.id.calendar_title)).setText("  ");
		// A title made only of spaces counts as empty.
		Phone.tap(input, R.id.button_confirm);

		DialogActivity dialog = Phone.next(input);
		assertEquals(input.getString(R.string.lbl_no_title), text(dialog, R.id.dlg_title));
		assertEquals(input.getString(R.string.title_error), text(dialog, R.id.dlg_text1));
		// The input screen stays open behind the error dialog, and the calendar table gets no row.
		assertFalse(input.isFinishing());
		Cursor c = MyCalendarDbAdapter.mDb.rawQuery("SELECT count(*) FROM calendar", null);
		c.moveToFirst();
		assertEquals(0, c.getInt(0));
		c.close();
	}

	@Test
	public void listsOneYearAtATime() {
		have("This year", YEAR, 0);
		have("Next year", YEAR + 1, 4);
		MainActivity main = list();
		assertEquals(Collections.singletonList("This year"), rows(main));

		Phone.tap(main, R.id.next);
		assertEquals(String.valueOf(YEAR + 1), text(main, R.id.date));
		ListView list = main.findViewById(R.id.calendar_list);
		View row = list.getAdapter().getView(0, null, list);
		// The row shows sequence 1, the pattern entry at index 4, which matches the pattern the
		// calendar was created with, and its year.
		assertEquals("1", ((TextView) row.findViewById(R.id.text_seq)).getText().toString());
		assertEquals(main.getResources().getStringArray(R.array.calender_pattern_entries)[4],
				((TextView) row.findViewById(R.id.calendar_pattern)).getText().toString());
		assertEquals(String.valueOf(YEAR + 1), ((TextView) row.findViewById(R.id.calendar_year)).getText().toString());

		Phone.tap(main, R.id.prev);
		assertEquals(Collections.singletonList("This year"), rows(main));

		// a swipe to the left shows the next year
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 110, 0));
		assertEquals(Collections.singletonList("Next year"), rows(main));

		Phone.tap(main, R.id.date);
		pickYear(main, YEAR + 5);
		assertEquals(String.valueOf(YEAR + 5), text(main, R.id.date));
		assertEquals(0, rows(main).size());
	}

	@Test
	public void searchesTitlesAndClears() {
		have("Summer trip", YEAR, 0);
		have("Winter", YEAR, 1);
		have("Trip home", YEAR, 3);
		MainActivity main = list();
		View clear = main.findViewById(R.id.button_delete);
		// The clear button stays hidden while the search box is empty.
		assertEquals(View.GONE, clear.getVisibility());

		((EditText) main.findViewById(R.id.text_search)).setText("trip");
		// Filtering matches a substring regardless of case: "trip" finds both the lower-case and
		// the capitalised title.
		assertEquals(List.of("Summer trip", "Trip home"), rows(main));
		assertEquals(View.VISIBLE, clear.getVisibility());

		Phone.tap(clear);
		assertEquals("", text(main, R.id.text_search));
		assertEquals(View.GONE, clear.getVisibility());
		// Clearing the box hides the button again and brings back every row of the year.
		assertEquals(List.of("Summer trip", "Trip home", "Winter"), rows(main));
	}

	@Test
	public void opensACalendarAndRenamesIt() {
		have("Old name", YEAR, 1);
		MainActivity main = list();
		ListView list = main.findViewById(R.id.calendar_list);
		View row = list.getAdapter().getView(0, null, list);
		// performItemClick bypasses Phone.tap, so the click guard is reset by hand first.
		Phone.pause();
		list.performItemClick(row, 0, list.getAdapter().getItemId(0));
		Phone.idle();
		Intent open = shadowOf(main).getNextStartedActivity();
		SelectMonth pages = Phone.start(open);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ViewPager pager = pages.findViewById(R.id.view_pager);
		// Pattern 1 gives 13 pager pages, and the last one takes its title from entry 12 of
		// month_name.
		assertEquals(13, pager.getAdapter().getCount());
		assertEquals(pages.getResources().getStringArray(R.array.month_name)[12],
				pager.getAdapter().getPageTitle(12));

		((EditText) pages.findViewById(R.id.calendar_title)).setText("New name");
		// The title typed on the pages is saved when they finish, and the list shows it once the
		// result returns.
		Phone.tap(pages, R.id.button_finish);
		assertTrue(pages.isFinishing());
		Phone.returnResult(main, open, pages);
		assertEquals(Collections.singletonList("New name"), rows(main));
	}

	@Test
	public void returnBeforeThePagesAreBuiltClosesTheScreenAndKeepsTheTitle() {
		have("Kept", YEAR, 0);
		// The activity is started directly and without idling, so the pages are not built yet when
		// the taps arrive. CALENDAR_ID 1 is the row that have has just made.
		SelectMonth pages = Phone.start(new Intent(welcome, SelectMonth.class).putExtra("CALENDAR_ID", 1L)
				.putExtra("YEAR", YEAR).putExtra("PATTERNID", 0));
		// the user taps edit, print, the title box and return within the first half second
		for (int id : new int[] { R.id.button_edit, R.id.button_print, R.id.calendar_title, R.id.button_finish }) {
			// A pause before each tap keeps the click guard from swallowing it.
			Phone.pause();
			pages.findViewById(id).performClick();
		}
		assertTrue(pages.isFinishing());
		// None of the early taps started another screen, and return closed this one as cancelled.
		assertEquals(null, shadowOf(pages).getNextStartedActivity());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(pages).getResultCode());
		assertEquals(Collections.singletonList("Kept"), rows(list()));
	}
}
