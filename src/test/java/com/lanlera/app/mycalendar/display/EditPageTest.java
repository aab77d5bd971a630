/*
 * Drives a calendar's page editors and checks what they save and show again. Each test creates a
 * calendar in the database and opens its page list (SelectMonth) with openCalendar. openPage then
 * taps a page to start the matching editor: InputMonth, InputFirstPage or InputMonth_L. Edits are
 * checked in the database rows, then again after the editor's result goes back to the list through
 * the stored opened intent and the page is reopened. Gallery, a fake media provider, serves one
 * picture path, and touch sends multi-finger gestures. setUp mounts storage, grants write
 * permission and opens the database; tearDown resets Phone.
 */
package com.lanlera.app.mycalendar.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlera.app.mycalendar.Phone;
import com.lanlera.app.mycalendar.R;
import com.lanlera.app.mycalendar.xrichtext.EditData;
import com.lanlera.app.mycalendar.xrichtext.RichTextEdit;
import com.lanlera.app.mycalendar.xrichtext.ZoomImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EditPageTest {
	/**
	 * The page list of the calendar made by openCalendar; helpers read its view pager, mViewList
	 * and mListDetail, and each openCalendar call replaces it.
	 */
	private SelectMonth pages;
	/**
	 * The intent that started the latest editor, kept so a test can hand the editor's result back
	 * to pages with Phone.returnResult before it reopens a page.
	 */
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
		// createCalendar returns the new calendar's id, which goes to the page list together with
		// the year 2021 and the same page pattern.
		pages = Phone.openPages(MyCalendarDbAdapter.createCalendar("Trip", "2021", pattern, 0, 0, 0, 2021), 2021, pattern);
	}

	/**
	 * Generic so each test receives the editor type it expects; a wrong type fails with a
	 * ClassCastException at the assignment.
	 */
	private <T extends Activity> T openPage(int page) {
		((ViewPager) pages.findViewById(R.id.view_pager)).setCurrentItem(page);
		// The pager must be idled to the chosen page before its view in mViewList is tapped.
		Phone.idle();
		Phone.tap(pages.mViewList.get(page).findViewById(R.id.detail_image));
		opened = shadowOf(pages).getNextStartedActivity();
		T editor = Phone.start(opened);
		// Runs the editor's posted and delayed main-thread work for up to one second, so its grid
		// and contents are filled before the test reads them.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return editor;
	}

	private static String cell(GridView grid, int position, int id) {
		// getChildAt counts only laid-out children, so the adapter position minus the first
		// visible position gives the child index; position 12 with the first visible at 0 is child
		// 12.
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
		// Position 0 is 31 January, so position 12 is 12 February; its lunar text is a month name,
		// as on the first day of a lunar month in LunarCalendarTest.
		assertEquals("正月", cell(grid, 12, R.id.text_lunar));

		// a half-month pattern: the second half of February starts on Sunday the 21st
		openCalendar(2);
		// Page 0 is the cover and pattern 2 gives each month two pages, so page 4 is the second
		// half of February.
		grid = ((InputMonth) openPage(4)).findViewById(R.id.gridview);
		// The eight days from the 21st to the 28th and six March days give 14 cells, with 6 March
		// at position 13.
		assertEquals(14, grid.getCount());
		assertEquals("21", cell(grid, 0, R.id.text_day));
		assertEquals("初十", cell(grid, 0, R.id.text_lunar));
		assertEquals("6", cell(grid, 13, R.id.text_day));
	}

	@Test
	public void aDayMemoAndTheTitleAreSavedAndShownAgain() throws Exception {
		openCalendar(0);
		InputMonth feb = openPage(2);
		GridView grid = feb.findViewById(R.id.gridview);
		// Child 12 is the 12 February cell, as traced above.
		Phone.tap(grid.getChildAt(12));
		Intent asked = shadowOf(feb).getNextStartedActivity();
		InputDayMemo day = Phone.start(asked);
		assertEquals("12", ((TextView) day.findViewById(R.id.num_day)).getText().toString());
		assertEquals("正月", ((TextView) day.findViewById(R.id.lunar_day)).getText().toString());
		((EditText) day.findViewById(R.id.memo_txt)).setText("Lanterns");
		// The third text colour is stored as 2 in number1 and shows as yellow once the page is
		// reopened; the mark's drawable resource id is stored in number2.
		Phone.tap(day, R.id.radioTxtColor03);
		Phone.tap(day, R.id.radioMark05);
		Phone.tap(day, R.id.radioMarkColor05);
		Phone.tap(day, R.id.btn_ok);
		// The day editor's result goes back to the month editor, which then shows the memo in the
		// day's cell.
		Phone.returnResult(feb, asked, day);
		assertEquals("Lanterns", cell(grid, 12, R.id.text_memo));

		((EditText) feb.findViewById(R.id.calendar_title)).setText("Spring");
		Phone.tap(feb, R.id.button_write);
		// Writing a page with a title finishes the editor; the empty-title case stays open and is
		// checked in a later test.
		assertTrue(feb.isFinishing());
		Cursor days = MyCalendarDbAdapter.mDb.rawQuery(
				"SELECT seq_no, title, number1, number2 FROM days", null);
		assertTrue(days.moveToFirst());
		assertEquals(1, days.getCount());
		// The day key reads as yyyymmdd: 2021, 02, 12 give 20210212.
		assertEquals(20210212, days.getInt(0));
		assertEquals("Lanterns", days.getString(1));
		assertEquals(2, days.getInt(2));
		assertEquals(R.drawable.star_blue, days.getInt(3));
		days.close();
		// Row 2 of mListDetail is February's page row, and its _id selects that page's database
		// row.
		Cursor page = MyCalendarDbAdapter.selectMonth((Long) pages.mListDetail.get(2).get("_id"));
		page.moveToFirst();
		assertEquals("Spring", page.getString(page.getColumnIndex("title")));
		// text1 holds the path of the page's saved image, kept in MyCalendar on external storage.
		File png = new File(page.getString(page.getColumnIndex("text1")));
		page.close();
		assertEquals(new File(Environment.getExternalStorageDirectory(), "MyCalendar"), png.getParentFile());
		byte[] head = new byte[4];
		try (FileInputStream in = new FileInputStream(png)) {
			in.read(head);
		}
		assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));
		Phone.returnResult(pages, opened, feb);

		// Reopening reads everything back from the database, so title, memo, colour and mark must
		// all survive the round trip.
		InputMonth again = openPage(2);
		grid = again.findViewById(R.id.gridview);
		assertEquals("Spring", ((EditText) again.findViewById(R.id.calendar_title)).getText().toString());
		TextView memo = grid.getChildAt(12).findViewById(R.id.text_memo);
		assertEquals("Lanterns", memo.getText().toString());
		assertEquals(again.getColor(R.color.yellow), memo.getCurrentTextColor());
		ImageView mark = grid.getChildAt(12).findViewById(R.id.mark_image);
		assertEquals(R.drawable.star_blue, shadowOf(mark.getDrawable()).getCreatedFromResId());
	}

	/** The phone's gallery: one picture, found through the media authority. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so the test can set it before Robolectric creates the provider; null makes every
		 * query empty.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// Every query returns the same single DATA column whatever URI, selection or order is
			// asked for, with one row only when path is set.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			if (path != null) {
				c.addRow(new Object[] { path });
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	/** The user picks the gallery's picture from the page's album button. */
	private String pickPicture(Activity page) throws Exception {
		File pic = new File(Environment.getExternalStorageDirectory(), "DCIM/beach.png");
		pic.getParentFile().mkdirs();
		Bitmap bmp = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(pic)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Gallery.path = pic.getPath();
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		Phone.tap(page, R.id.button_albam);
		Intent pick = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
		// Lets the page finish handling the picked picture before the caller checks its contents.
		Phone.idle();
		return pic.getPath();
	}

	@Test
	public void aGalleryPictureOnTheCoverIsSavedAndShownAgain() throws Exception {
		openCalendar(0);
		InputFirstPage cover = openPage(0);
		String pic = pickPicture(cover);
		// The picked picture is the only child of the rich text editor.
		assertEquals(1, ((RichTextEdit) cover.findViewById(R.id.et_content)).getChildCount());
		Phone.tap(cover, R.id.button_write);
		assertTrue(cover.isFinishing());
		Cursor rows = MyCalendarDbAdapter.selectMonthContent((Long) pages.mListDetail.get(0).get("_id"));
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		// Each content row stores its kind in other and, for a photo, the file path in text2.
		assertEquals(EditData.TYPE_PHOTO, rows.getInt(rows.getColumnIndex("other")));
		assertEquals(pic, rows.getString(rows.getColumnIndex("text2")));
		rows.close();
		Phone.returnResult(pages, opened, cover);

		RichTextEdit content = ((InputFirstPage) openPage(0)).findViewById(R.id.et_content);
		assertEquals(1, content.getChildCount());
		// Reopening rebuilds the picture view from the saved row, with the same file path.
		assertEquals(pic, ((ZoomImageView) content.getChildAt(0)).getAbsolutePath());
	}

	@Test
	public void aPictureGoesOnlyAfterTheConfirmDialog() throws Exception {
		// With pattern 3, page 1 opens InputMonth_L rather than InputMonth.
		openCalendar(3);
		InputMonth_L page = openPage(1);
		pickPicture(page);
		RichTextEdit content = page.findViewById(R.id.et_content);
		// Cancel comes first, so the second pass checks that the picture survived it; only confirm
		// removes it.
		for (int button : new int[] { R.id.button_cancel, R.id.button_confirm }) {
			assertEquals(1, content.getChildCount());
			// The picture's close button asks through a DialogActivity, and the picture stays
			// until the dialog's answer comes back.
			Phone.tap(content.getChildAt(0).findViewById(R.id.image_close));
			Intent asked = shadowOf(page).getNextStartedActivity();
			DialogActivity dialog = Phone.start(asked);
			assertEquals(page.getString(R.string.delete_confirm_bmp),
					((TextView) dialog.findViewById(R.id.dlg_text1)).getText().toString());
			Phone.tap(dialog, button);
			Phone.returnResult(page, asked, dialog);
		}
		assertEquals(0, content.getChildCount());
	}

	@Test
	public void aPageNeedsATitleAndSharesItsImageThroughTheFileProvider() {
		openCalendar(1);
		InputMonth page = openPage(5);
		EditText title = page.findViewById(R.id.calendar_title);
		// A blank title counts as missing: writing opens an error DialogActivity with title_error
		// in its TEXT extra and leaves the page open.
		title.setText(" ");
		Phone.tap(page, R.id.button_write);
		Intent error = shadowOf(page).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), error.getComponent().getClassName());
		assertEquals(page.getString(R.string.title_error), error.getStringExtra("TEXT"));
		assertFalse(page.isFinishing());

		title.setText("May");
		// Sharing wraps an ACTION_SEND in a chooser and sends the page image as a content URI of
		// the app's file provider.
		Phone.tap(page, R.id.button_share);
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		assertEquals("com.lanlera.app.mycalendar.fileprovider", uri.getAuthority());
		Cursor row = MyCalendarDbAdapter.selectMonth((Long) pages.mListDetail.get(5).get("_id"));
		row.moveToFirst();
		// The shared URI's last segment is the name of the image file whose path the page row
		// keeps in text1.
		assertEquals(new File(row.getString(row.getColumnIndex("text1"))).getName(), uri.getLastPathSegment());
		row.close();
		assertFalse(page.isFinishing());
	}

	/** Fingers touch the view at these x, y pairs. */
	private static void touch(View view, int action, float... xy) {
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		// One event carrying all pointers, with zero times, meta and button state, precision 1 and
		// zero device, edge flags, source and flags; the idle lets the view apply it.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		Phone.idle();
	}

	@Test
	public void aPinchKeepsThePicturesProportions() throws Exception {
		openCalendar(0);
		InputFirstPage cover = openPage(0);
		pickPicture(cover);
		View picture = ((RichTextEdit) cover.findViewById(R.id.et_content)).getChildAt(0);
		assertEquals(320, picture.getWidth());
		touch(picture, MotionEvent.ACTION_DOWN, 50, 50);
		// << binds tighter than |, so this is ACTION_POINTER_DOWN for pointer index 1, the second
		// finger going down at 250, 50.
		touch(picture, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 50, 50, 250, 50);
		touch(picture, MotionEvent.ACTION_MOVE, 70, 50, 230, 50);
		// The fingers close from 200 to 160 px apart and the width goes from 320 to 280.
		assertEquals(280, picture.getWidth());
		// the gallery's picture is 120 x 80
		assertEquals(280 * 80 / 120, picture.getHeight());
	}

	@Test
	@Config(qualifiers = "en-rGB")
	public void aMondayFirstWeekColoursSaturdayAndSunday() {
		openCalendar(0);
		InputMonth feb = openPage(2);
		GridView grid = feb.findViewById(R.id.gridview);
		// 2021-02-01 is a Monday: the first row runs from Monday the 1st to Sunday the 7th
		int weekend = feb.getColor(R.color.sunday_saturday_color);
		// With this locale the week starts on Monday, so positions 4, 5 and 6 are Friday the 5th,
		// Saturday the 6th and Sunday the 7th.
		assertEquals("5", cell(grid, 4, R.id.text_day));
		assertEquals(feb.getColor(R.color.black), ((TextView) grid.getChildAt(4).findViewById(R.id.text_day)).getCurrentTextColor());
		assertEquals(weekend, ((TextView) grid.getChildAt(5).findViewById(R.id.text_day)).getCurrentTextColor());
		assertEquals(weekend, ((TextView) grid.getChildAt(6).findViewById(R.id.text_day)).getCurrentTextColor());
	}

	@Test
	public void theGridsItemClickOpensTheDayMemo() {
		openCalendar(0);
		InputMonth feb = openPage(2);
		GridView grid = feb.findViewById(R.id.gridview);
		// as on a key press on the selected day
		Phone.pause();
		// The click goes through the grid's item click listener rather than a tap on the cell
		// view, with position 12 for 12 February.
		grid.performItemClick(grid.getChildAt(12), 12, grid.getItemIdAtPosition(12));
		Intent asked = shadowOf(feb).getNextStartedActivity();
		assertEquals(InputDayMemo.class.getName(), asked.getComponent().getClassName());
		// The day memo learns which day to edit from the DAY extra.
		assertEquals(12, asked.getIntExtra("DAY", 0));
	}

	@Test
	public void aGalleryWithoutTheRowLeavesThePageAsItWas() {
		openCalendar(0);
		InputMonth feb = openPage(2);
		// A null path gives an empty cursor, as when the picked picture has no row in the media
		// store.
		Gallery.path = null;
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		Phone.tap(feb, R.id.button_albam);
		shadowOf(feb).receiveResult(shadowOf(feb).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
		// With no row the page adds nothing and stays open.
		assertEquals(0, ((RichTextEdit) feb.findViewById(R.id.et_content)).getChildCount());
		assertFalse(feb.isFinishing());
	}
}
