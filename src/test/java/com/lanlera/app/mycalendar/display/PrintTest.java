/*
 * Tests printing and PDF export of a calendar's pages through SelectMonth and PrintMenu. Each test
 * creates a 2024 calendar, saves page images with savePage, opens the page list and drives the
 * print menu through choose. A shadow of PrintManager replaces the system print and collects each
 * job's bitmap in a static list that setUp clears. PDF tests install a fake viewer and wait for
 * the background export by watching the progress view; typed checks only how PrintMenu reads the
 * page field.
 */
package com.lanlera.app.mycalendar.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.lanlera.app.mycalendar.Phone;
import com.lanlera.app.mycalendar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrintTest.Printer.class)
public class PrintTest {
	private Context app;
	private long calendarId;

	/** The phone's printing: keeps the image each print job is handed. */
	@Implements(PrintManager.class)
	public static class Printer {
		/**
		 * Static and shared by all tests, so setUp must clear it before each test.
		 */
		static final List<Bitmap> printed = new ArrayList<>();

		@Implementation
		protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
			// Reads the adapter's private mBitmap field by reflection; no PrintJob is returned.
			printed.add(ReflectionHelpers.getField(adapter, "mBitmap"));
			return null;
		}
	}

	@Before
	public void setUp() {
		Phone.mountStorage();
		Phone.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		app = RuntimeEnvironment.getApplication();
		Common.setContext(app);
		Common.openDB();
		calendarId = MyCalendarDbAdapter.createCalendar("Trip", "2024", 0, 0, 0, 0, 2024);
		Printer.printed.clear();
	}

	@After
	public void tearDown() {
		Phone.reset();
	}

	@Test
	public void typedPagesBecomeASortedListOfNumbersAndRanges() {
		assertEquals(Arrays.asList(1, 3, 4, 5), typed("1,3-5"));
		// Duplicates are dropped and the result is sorted: 4-6 gives 4, 5, 6, the extra 5 and the
		// second 1 add nothing, so 1, 4, 5, 6.
		assertEquals(Arrays.asList(1, 4, 5, 6), typed("4-6, 5,1,1"));
		// a reversed range keeps only its first page
		assertEquals(Arrays.asList(5), typed("5-3"));
	}

	@Test
	public void printingHandsEachChosenPageToThePrinter() {
		for (int seq = 0; seq <= 5; seq++) {
			// Widths 100 to 105 make each printed image's width name the page it came from.
			savePage(seq, 100 + seq, 200);
		}
		SelectMonth month = Phone.openPages(calendarId, 2024, 0);
		choose(month, R.id.btn_selected, "1,3-5");
		// each page prints on a canvas with a border of a twentieth of its height (10 px)
		assertEquals(Arrays.asList(120, 122, 123, 124), printedWidths());

		Printer.printed.clear();
		((ViewPager) month.findViewById(R.id.view_pager)).setCurrentItem(5);
		choose(month, R.id.btn_current, "");
		// The current-page choice prints only the pager's page 5, so 105 + 20 = 125.
		assertEquals(Arrays.asList(125), printedWidths());
	}

	@Test
	public void pdfHasOnePagePerSavedPageInTheSetPaperSizeAndIsShared() throws Exception {
		// A page_settings value of 1 selects A5, the size checked below.
		app.getSharedPreferences("mycalendar", Context.MODE_PRIVATE).edit().putInt("page_settings", 1).commit();
		savePage(0, 100, 140);
		savePage(4, 140, 100);
		// Only three pages are saved, one of them 140 x 100, yet the PDF has exactly three pages
		// and every one is A5 portrait.
		savePage(12, 100, 140);
		installPdfViewer();
		SelectMonth month = Phone.openPages(calendarId, 2024, 0);

		choose(month, R.id.btn_pdf, "");
		// The PDF takes the calendar's title, Trip, as its file name in the database directory.
		File pdf = new File(Common.getDbDir(), "Trip.pdf");
		Uri stream = sharedPdf(month);
		assertTrue(stream.getPath().endsWith("Trip.pdf"));
		PdfReader reader = new PdfReader(pdf.getPath());
		assertEquals(3, reader.getNumberOfPages());
		for (int page = 1; page <= 3; page++) {
			Rectangle size = reader.getPageSize(page);
			assertEquals(PageSize.A5.getWidth(), size.getWidth(), 0.1);
			assertEquals(PageSize.A5.getHeight(), size.getHeight(), 0.1);
		}
		reader.close();
	}

	@Test
	public void withoutAPdfViewerTheTipShowsAndALaterRequestShares() throws Exception {
		savePage(1, 100, 140);
		SelectMonth month = Phone.openPages(calendarId, 2024, 0);
		choose(month, R.id.btn_pdf, "");
		waitForPdf(month);
		assertEquals(month.getString(R.string.pdf_error), ShadowToast.getTextOfLatestToast());
		// Without a handler for PDF sends, only the pdf_error toast appears and no chooser starts.
		assertNull(shadowOf(month).getNextStartedActivity());

		installPdfViewer();
		choose(month, R.id.btn_pdf, "");
		sharedPdf(month);
	}

	private List<Integer> typed(String pages) {
		// Starts PrintMenu on its own; its result intent carries the choice in result and the
		// parsed list in pages.
		PrintMenu menu = Phone.start(new Intent(app, PrintMenu.class));
		Phone.tap(menu, R.id.btn_selected);
		((EditText) menu.findViewById(R.id.text_pages)).setText(pages);
		Phone.tap(menu, R.id.button_confirm);
		Intent result = shadowOf(menu).getResultIntent();
		assertEquals(PrintMenu.SELECT, result.getIntExtra("result", 0));
		return result.getIntegerArrayListExtra("pages");
	}

	/** Saves page seq as the page editors do: its image as a PNG, the path in the page row. */
	private void savePage(int seq, int width, int height) {
		Cursor c = MyCalendarDbAdapter.selectMonths(calendarId);
		// Page rows come in selectMonths order, so position seq picks the page and column 0 its
		// id.
		c.moveToPosition(seq);
		long detailId = c.getLong(0);
		c.close();
		MyCalendarDbAdapter.updateMonth(calendarId, detailId, "0", "", "", 0, 0, null, null, null,
				Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888),
				Common.getDbDir() + "/page" + seq + ".png", 17);
	}

	/** Taps print, picks a choice in the print menu, types the pages and confirms. */
	private void choose(SelectMonth month, int choice, String pages) {
		Phone.tap(month, R.id.button_print);
		Intent asked = shadowOf(month).getNextStartedActivity();
		PrintMenu menu = Phone.start(asked);
		Phone.tap(menu, choice);
		((EditText) menu.findViewById(R.id.text_pages)).setText(pages);
		Phone.tap(menu, R.id.button_confirm);
		// Returning the menu's result makes the page list start printing or the PDF export.
		Phone.returnResult(month, asked, menu);
	}

	private List<Integer> printedWidths() {
		List<Integer> widths = new ArrayList<>();
		for (Bitmap b : Printer.printed) {
			widths.add(b.getWidth());
		}
		return widths;
	}

	/** A PDF viewer on the phone. */
	private void installPdfViewer() {
		ResolveInfo viewer = new ResolveInfo();
		viewer.activityInfo = new ActivityInfo();
		viewer.activityInfo.packageName = "pdf.viewer";
		viewer.activityInfo.name = "pdf.viewer.Open";
		// Registers an activity for ACTION_SEND with the PDF type, so the package manager reports
		// a viewer.
		shadowOf(app.getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("application/pdf"), viewer);
	}

	/** Waits for the PDF thread: the progress view shows until it is done. */
	private void waitForPdf(Activity month) throws InterruptedException {
		View progress = month.findViewById(R.id.progress);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// Polls for at most 100 * 100 ms = 10 s, idling the main looper each time so the export
		// thread's posted work can hide the progress view.
		for (int i = 0; i < 100 && progress.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(100);
			Phone.idle();
		}
		assertEquals(View.INVISIBLE, progress.getVisibility());
	}

	/** The stream of the PDF that the share chooser offers. */
	private Uri sharedPdf(SelectMonth month) throws InterruptedException {
		// The chooser is looked for only after the export ends, which is when it is started.
		waitForPdf(month);
		Intent chooser = shadowOf(month).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("application/pdf", share.getType());
		return share.getParcelableExtra(Intent.EXTRA_STREAM);
	}
}
