package com.lanlera.app.mycalendar.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlera.app.mycalendar.Phone;
import com.lanlera.app.mycalendar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EditPageTest {
	private SelectMonth pages;
	private Intent opened;

	@Before
	public void setUp() {
		Phone.mountStorage();
		Phone.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Common.setContext(RuntimeEnvironment.getApplication());
		Common.openDB();
	}

	@After
	public void tearDown() {
		Phone.reset();
	}

	private void openCalendar(int pattern) {
		long id = MyCalendarDbAdapter.createCalendar("Trip", "2021", pattern, 0, 0, 0, 2021);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectMonth.class)
				.putExtra("OPERATOR", "UPDATE").putExtra("CALENDAR_ID", id)
				.putExtra("YEAR", 2021).putExtra("PATTERNID", pattern);
		pages = Phone.start(intent);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private <T extends Activity> T openPage(int page) {
		((ViewPager) pages.findViewById(R.id.view_pager)).setCurrentItem(page);
		Phone.idle();
		Phone.tap(pages.mViewList.get(page).findViewById(R.id.detail_image));
		opened = shadowOf(pages).getNextStartedActivity();
		T editor = Phone.start(opened);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return editor;
	}

	private static String cell(GridView grid, int position, int id) {
		View v = grid.getChildAt(position - grid.getFirstVisiblePosition());
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void monthPagesShowTheirDaysWithLunarText() {
		openCalendar(0);
		InputMonth feb = openPage(2);
		GridView grid = feb.findViewById(R.id.gridview);
		// 2021-02-01 is a Monday: Jan 31 leads, Mar 1..6 close the last week
		assertEquals(35, grid.getCount());
		assertEquals("31", cell(grid, 0, R.id.text_day));
		assertEquals("12", cell(grid, 12, R.id.text_day));
		assertEquals("正月", cell(grid, 12, R.id.text_lunar));
	}

	@Test
	public void aDayMemoAndTheTitleAreSavedAndShownAgain() throws Exception {
		openCalendar(0);
		InputMonth feb = openPage(2);
		GridView grid = feb.findViewById(R.id.gridview);
		Phone.tap(grid.getChildAt(12));
		Intent asked = shadowOf(feb).getNextStartedActivity();
		InputDayMemo day = Phone.start(asked);
		assertEquals("12", ((TextView) day.findViewById(R.id.num_day)).getText().toString());
		assertEquals("正月", ((TextView) day.findViewById(R.id.lunar_day)).getText().toString());
		((EditText) day.findViewById(R.id.memo_txt)).setText("Lanterns");
		Phone.tap(day, R.id.radioTxtColor03);
		Phone.tap(day, R.id.radioMark05);
		Phone.tap(day, R.id.radioMarkColor05);
		Phone.tap(day, R.id.btn_ok);
		Phone.returnResult(feb, asked, day);
		assertEquals("Lanterns", cell(grid, 12, R.id.text_memo));

		((EditText) feb.findViewById(R.id.calendar_title)).setText("Spring");
		Phone.tap(feb, R.id.button_write);
		assertTrue(feb.isFinishing());
		Cursor days = MyCalendarDbAdapter.mDb.rawQuery(
				"SELECT seq_no, title, number1, number2 FROM days", null);
		assertTrue(days.moveToFirst());
		assertEquals(1, days.getCount());
		assertEquals(20210212, days.getInt(0));
		assertEquals("Lanterns", days.getString(1));
		assertEquals(2, days.getInt(2));
		assertEquals(R.drawable.star_blue, days.getInt(3));
		days.close();
		Cursor page = MyCalendarDbAdapter.selectMonth((Long) pages.mListDetail.get(2).get("_id"));
		page.moveToFirst();
		assertEquals("Spring", page.getString(page.getColumnIndex("title")));
		File png = new File(page.getString(page.getColumnIndex("text1")));
		page.close();
		assertEquals(new File(Environment.getExternalStorageDirectory(), "MyCalendar"), png.getParentFile());
		byte[] head = new byte[4];
		try (FileInputStream in = new FileInputStream(png)) {
			in.read(head);
		}
		assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));
		Phone.returnResult(pages, opened, feb);

		InputMonth again = openPage(2);
		grid = again.findViewById(R.id.gridview);
		assertEquals("Spring", ((EditText) again.findViewById(R.id.calendar_title)).getText().toString());
		TextView memo = grid.getChildAt(12).findViewById(R.id.text_memo);
		assertEquals("Lanterns", memo.getText().toString());
		assertEquals(again.getColor(R.color.yellow), memo.getCurrentTextColor());
		ImageView mark = grid.getChildAt(12).findViewById(R.id.mark_image);
		assertEquals(R.drawable.star_blue, shadowOf(mark.getDrawable()).getCreatedFromResId());
	}
}
