/*
 * Shows the month pages of one calendar as a swipeable pager and lets the user rename the
 * calendar, open a page in its editor, print pages or export them all to a shared PDF. On creation
 * the activity reads the calendar id, year and pattern from the intent, wires its buttons, and
 * builds the pager 500 ms later from the calendar and month rows in the database. Month data lives
 * in mListDetail, one map per month row, whose index is also the page index in mViewList and the
 * pager. mTabPosition records the page being edited, and the editor's result is applied to that
 * same entry. PDF export runs on a Timer thread and reports back through runOnUiThread; leaving
 * the screen saves the title when it was touched or changed.
 */
package com.lanlera.app.mycalendar.display;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.print.PrintHelper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlera.app.mycalendar.R;
import com.lanlera.app.mycalendar.paintpad.utils.BitMapUtils;
import com.lanlera.app.mycalendar.setting.SettingsActivity;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.codec.PngImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Select/edit/print month page.
 *
 */
public class SelectMonth extends Activity {

    /**
     * Database id of the calendar being shown; it falls back to 1 when the intent has no extras.
     */
    private long calendarId;
    private int intYear;

    /**
     * Id of the month row last opened for editing; set in click_monthView and read back when the
     * editor returns RESULT_OK.
     */
    protected static long detailId = -1;

    /**
     * Layout pattern of the calendar; the intent value is replaced by the stored one once
     * getCalendar runs, and it selects month names, print orientation and fallback images.
     */
    protected static int patternId = -1;

    protected static int half = 2;

    protected static String DAYMEMO = "daymemo";

    // Source Data Set
    protected ArrayList<Map<String, Object>> mListDetail = new ArrayList<Map<String, Object>>();

    protected FrameLayout mFrameLayout = null;
    private Cursor mCursor;
    // Selection criteria
    protected String strSelection = "";

    protected EditText txtTitle = null;
    private TextView txtYear;

    public static boolean rtn = false;

    // ViewPager
    private ViewPager mViewPager; //The paging control
    // The first view in the list is the main view
    public ArrayList<View> mViewList;
    /**
     * Stays null until the delayed pager setup runs, so the editor result only refreshes a page
     * once the pager exists.
     */
    private TabsAdapter mPagerAdapter = null;
    /**
     * Set when the title box is tapped or the first page is opened for editing; either one makes
     * leaving the screen save the calendar.
     */
    protected boolean modified = false;

    // ViewPagerTabStrip
    private PagerTabStrip pagerTabStrip;
    /**
     * One month name per page; its length decides how many pages the pager gets.
     */
    public String[] mTitles;
    /**
     * Index of the page being edited or printed; getDetail writes the editor's result into the
     * mListDetail entry at this index.
     */
    public int mTabPosition;
    public int mDayW;

    protected String mBmpPath;
    protected String mFileName;
    protected String calendarTitle;

    public int wndWidth;
    public int wndHeight;

    /**
     * Compression choices from resources; the stored preference is an index into this array and
     * the chosen value is "0" for PNG or a JPEG quality.
     */
    private String[] compressStr;

    /**
     * Shown while a PDF is being built and hidden again from the UI thread when the export ends or
     * fails.
     */
    private View progressView;

    /**
     * Every resource lookup first updates the resources with a Configuration reset to defaults, so
     * device settings such as font scale are not applied to this screen's resources.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();

        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Sets up the views and listeners right away and defers the database read and pager build to a
     * delayed runnable on the main thread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Take the initial value from the calendar information
        Bundle b = getIntent().getExtras();
        // Without extras the screen opens calendar 1 for the year 2021 with pattern 0.
        if (b != null) {
            calendarId = b.getLong("CALENDAR_ID");
            intYear = b.getInt("YEAR");
            patternId = b.getInt("PATTERNID");
        } else {
            calendarId = 1;
            intYear = 2021;
            patternId = 0;
        }
        Common.mPatternId = patternId;
        Common.isPort(this);
        setContentView(R.layout.select_month);

        // The caller sees RESULT_CANCELED unless a save later switches the result to RESULT_OK.
        setResult(Activity.RESULT_CANCELED, null);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        wndWidth = dm.widthPixels;
        wndHeight = dm.heightPixels;

        progressView = findViewById(R.id.progress);
        progressView.setVisibility(View.INVISIBLE);

        // Read once here because createPdf runs on a background thread and only indexes this
        // array.
        compressStr = getResources().getStringArray(R.array.compress_setting_values);

        // Set the return button listener
        Button btnReturn = (Button) findViewById(R.id.button_finish);
        btnReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks that Common.isFastClick reports as too quick are ignored, so a double tap
                // cannot save or finish twice.
                if (!Common.isFastClick()) {
                    // A save happens when the first page was edited, the title box was tapped, or
                    // the title text differs from the stored one.
                    // Before the pager is built the calendar is not read yet, and nothing is saved.
                    if (calendarTitle != null && (modified
                            || !calendarTitle.equals(txtTitle.getText().toString()))) {

                        // Database save calendar information
                        saveToDb();
                        setResult(Activity.RESULT_OK, null);
                    }
                    // The page bitmaps held in the maps are released before the activity finishes.
                    for (int i = 0; i < mListDetail.size(); i++) {
                        BitMapUtils.releaseBmp((Bitmap) mListDetail.get(i).get("bitMap1")); // Release Image
                    }
                    finish();
                }
            }
        });

        // Set the calendar name input box
        txtTitle = (EditText) findViewById(R.id.calendar_title);
        txtTitle.setCursorVisible(true);
        txtTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the title counts as a change even if the text stays the same, so the
                // calendar is saved on exit.
                if (!Common.isFastClick()) {
                    modified = true;
                }
            }
        });

        // Display calendar year
        txtYear = (TextView) findViewById(R.id.calendar_year);
        txtYear.setText(String.valueOf(intYear));

        // Edit button
        ImageButton btnEdit = (ImageButton) findViewById(R.id.button_edit);
        btnEdit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Opens the editor for whichever page the pager currently shows; before the pager
                // exists the tap does nothing.
                if (!Common.isFastClick() && mViewPager != null) {
                    mTabPosition = mViewPager.getCurrentItem();
                    click_monthView(mTabPosition);
                }
            }
        });

        // Print button
        ImageButton btnPrint = (ImageButton) findViewById(R.id.button_print);
        btnPrint.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Remembers the current page so that a CURRENT choice in the print menu prints it.
                if (!Common.isFastClick() && mViewPager != null) {
                    mTabPosition = mViewPager.getCurrentItem();

                    Intent intent = new Intent(SelectMonth.this, PrintMenu.class);
                    startActivityForResult(intent, Constant.PRINTMENU);
                }
            }
        });

        // Help button
        Button btnHelp = (Button) findViewById(R.id.button_help);
        btnHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!Common.isFastClick()) {
                    Intent intent = new Intent(SelectMonth.this, Help.class);
                    ArrayList<Integer> list = new ArrayList<Integer>();
                    list.add(0);
                    list.add(R.string.select_detail_help);
                    list.add(1);
                    if (Common.isPort()) {
                        list.add(R.drawable.help_select_calendar);
                    } else {
                        list.add(R.drawable.help_select_calendar_l);
                    }
                    intent.putIntegerArrayListExtra("HELP_DATA", list);
                    startActivityForResult(intent, Constant.HELP);
                }
            }
        });

        // Set the input method not to pop up
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The pager is built 500 ms after creation. Until then mViewPager and calendarTitle are
        // null and mListDetail is empty: edit and print wait for the pager, and return saves
        // nothing.
        Handler stopHandler = new Handler();
        // The delayed runnable runs on the main thread, so it may touch the views directly.
        stopHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                initViewPagerContainter();
                // Reset to the first page because the pager always starts there after being built.
                mTabPosition = 0;
                mViewPager.setCurrentItem(mTabPosition);
            }
        }, 500);
    }

    /*
     * Callback function when pop up window cancels
     *
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled editor or print menu leaves the data and
        // pages as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constant.INPUTMONTH) {
                // Get the month
                getDetail(detailId);

                // Update image
                if (mPagerAdapter != null) {
                    mPagerAdapter.updateItemData(mListDetail.get(mTabPosition), mTabPosition);
                }
                return;
            } else if (requestCode == Constant.PRINTMENU) {
                // A missing result extra means CURRENT, so only the visible page is printed.
                int ret = data.getIntExtra("result", PrintMenu.CURRENT);
                ArrayList<Integer> pages;
                pages = data.getIntegerArrayListExtra("pages");
                printPages(ret, pages);
                return;
            } else if (requestCode == Constant.HELP) {
                Common.stopSpeech(getApplicationContext());
                return;
            } else {
                // Other request codes are results from input screens, passed to Common.getText
                // together with the request code.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Common.getText(data, requestCode);
                }
            }
        }
        // Reached only by the last branch or a non-OK result, since the other branches return
        // first.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reloads the edited month row and copies its title and image path into the map at
     * mTabPosition, so the tab label and printing use the new values; on a database failure it
     * shows an error dialog and keeps the old map values.
     */
    private void getDetail(long detailId) {
        mCursor = MyCalendarDbAdapter.selectMonth(detailId);//Take the month
        if (mCursor == null || mCursor.isAfterLast()) {
            Common.showDialog(SelectMonth.this,
                    getString(R.string.system_error),
                    getString(R.string.db_error_msg));
            if (mCursor != null)
                mCursor.close();
            return;
        }

        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            // Set as data source text
            Map<String, Object> map = mListDetail.get(mTabPosition);
            // Column 4 holds the month title and column 20 the saved image path, the same columns
            // getCalendar reads.
            map.put("title", mCursor.getString(4)); //title
            map.put("text1", mCursor.getString(20));

            mCursor.moveToNext();
        }
        mCursor.close();
    }

    /**
     * Get the calendar list
     *
     * @param calendarId calendar ID
     */
    protected void getCalendar(long calendarId) {

        // Calendar Table Process
        Cursor mCursor = MyCalendarDbAdapter.selectCalendar(calendarId);
        if (mCursor == null || mCursor.isAfterLast()) {
            Common.showDialog(SelectMonth.this,
                    getString(R.string.system_error),
                    getString(R.string.db_error_msg));
            if (mCursor != null)
                mCursor.close();
            return;
        }

        // Column 3 of the calendar row is the title and column 2 is the pattern; the title is kept
        // in calendarTitle so a later edit can be detected by comparing text.
        calendarTitle = mCursor.getString(3); // calendar title
        txtTitle.setText(calendarTitle);
        // The stored pattern overrides the one passed in the intent and is used from here on for
        // names, printing and images.
        patternId = mCursor.getInt(2);
        mCursor.close();

        // Month table process
        mCursor = MyCalendarDbAdapter.selectMonths(calendarId);
        if (mCursor == null || mCursor.isAfterLast()) {
            Common.showDialog(SelectMonth.this,
                    getString(R.string.system_error),
                    getString(R.string.db_error_msg));
            if (mCursor != null)
                mCursor.close();
            return;
        }

        // The list is cleared before refilling, so calling this again replaces the months instead
        // of appending to them.
        if (mListDetail == null) {
            mListDetail = new ArrayList<Map<String, Object>>();
        } else {
            mListDetail.clear();
        }

        // Get the month in order
        mCursor.moveToFirst();
        // One map per month row, in the order the cursor returns them; a page's position in the
        // pager is its index in this list.
        while (!mCursor.isAfterLast()) {
            // Set as data source text
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("_id", mCursor.getLong(0)); // ID
            map.put("seq_no", mCursor.getInt(2)); // month sequence
            map.put("title", mCursor.getString(4)); // title
            map.put("data2", mCursor.getString(6)); // data
            map.put("number2", mCursor.getInt(15)); // monthview
            map.put("text1", mCursor.getString(20));
            mCursor.moveToNext();
            mListDetail.add(map);
        }

        mCursor.close();
    }

    /**
     * Loading View
     */
    public void initViewPagerContainter() {
        // Cleared first so a rebuild does not duplicate pages.
        if (mViewList == null) {
            mViewList = new ArrayList<View>();
        } else {
            mViewList.clear();
        }

        mViewPager = (ViewPager) findViewById(R.id.view_pager);//ViewPager control
        pagerTabStrip = (PagerTabStrip) findViewById(R.id.pager_tab);
        pagerTabStrip.setTabIndicatorColor(getColor(R.color.yellow));
        pagerTabStrip.setDrawFullUnderline(false);
        pagerTabStrip.setBackgroundColor(getColor(R.color.white));
        pagerTabStrip.setTextSpacing(50);

        // Get the Calendar information
        getCalendar(calendarId);

        // Monthly name
        if (patternId == 2 || patternId == 5) {
            // Patterns 2 and 5 use the month_name24 array, the other patterns use month_name.
            mTitles = getResources().getStringArray(R.array.month_name24);
        } else {
            mTitles = getResources().getStringArray(R.array.month_name);
        }

        // The pager gets one page per month name, so mListDetail must hold at least that many
        // rows; with fewer, get(i) throws.
        for (int i = 0; i < mTitles.length; i++) {
            LayoutInflater lf = LayoutInflater.from(this);

            // Each page view is an empty month_cell; its image is filled in later by the adapter's
            // instantiateItem.
            Map<String, Object> map = mListDetail.get(i);
            View view = lf.inflate(R.layout.month_cell, null);

            // Month Name
            String title = (String) map.get("title");
            // A blank stored title is replaced by the month name for that page and written back
            // into the map, so getPageTitle always has a label.
            if ((title == null) || (title.length() == 0)) {
                title = mTitles[i];
                map.put("title", title);
            }
            //Add to list
            mViewList.add(view);
        }

        // Create adapter
        mPagerAdapter = new TabsAdapter(SelectMonth.this, mViewList);
        // The adapter keeps the same view list, so pages are reused rather than inflated again
        // when they scroll back in.
        mViewPager.setAdapter(mPagerAdapter);
    }

    // Print page selection
    public void printPages(int select, ArrayList<Integer> pages) {
        int orientation;

        // Patterns 0 and 1 print upright and every higher pattern prints sideways.
        if (patternId < 2) {
            orientation = PrintHelper.ORIENTATION_PORTRAIT;
        } else {
            orientation = PrintHelper.ORIENTATION_LANDSCAPE;
        }
        switch (select) {
            case PrintMenu.ALL:
                // All pages
                for (int page = 0; page < mListDetail.size(); page++) {
                    // Each page becomes its own print job, one printHelper call per page.
                    printBitmap(page, orientation);
                }
                break;
            // Prints the page remembered when the print button was tapped.
            case PrintMenu.CURRENT:
                // Current page
                printBitmap(mTabPosition, orientation);
                break;
            // The print menu numbers pages from 1, so the value is lowered by one; for pages [1,
            // 3] the indices 0 and 2 are printed, and numbers out of range are skipped by
            // printBitmap.
            case PrintMenu.SELECT:
                // Chosen pages, numbered from 1
                for (int page = 0; page < pages.size(); page++) {
                    // The pages list comes from the print menu result and is only read in this
                    // branch.
                    printBitmap(pages.get(page) - 1, orientation);
                }
                break;
            // The progress view is shown first, and createPdf hides it again when it finishes.
            case PrintMenu.PDF:
                // PDF file
                progressView.setVisibility(View.VISIBLE);
                // A TimerTask can be scheduled only once, so each request wraps the task in a new
                // one. createPdf runs on the Timer's background thread.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        task.run();
                    }
                }, 500);
                break;
        }
    }

    // 指 定 页 打 印
    public void printBitmap(int page, int orientation) {
        // Indexes outside mListDetail are ignored, which covers bad page numbers from a SELECT
        // request.
        if (page < 0 || page >= mListDetail.size()) {
            return;
        }
        Bitmap bitmap = null;
        try {
            PrintHelper printHelper = new PrintHelper(this);
            printHelper.setColorMode(PrintHelper.COLOR_MODE_COLOR);
            printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
            printHelper.setOrientation(orientation);

            // The saved image file is preferred; the in-memory bitmap under bitMap1 is used only
            // when no path is stored or loading returns null.
            String bmpPath = (String) mListDetail.get(page).get("text1");
            if (bmpPath != null && !bmpPath.isEmpty()) {
                bitmap = BitMapUtils.loadFromSdCard(bmpPath);
            }
            if (bitmap == null) {
                bitmap = (Bitmap) mListDetail.get(page).get("bitMap1");
            }
            // Padding of one twentieth of the height on each side: a 800 by 1000 bitmap gets a 50
            // pixel border and becomes 900 by 1100, with the image drawn at (50, 50).
            int border = bitmap.getHeight() / 20;
            Bitmap bm = Bitmap.createBitmap(bitmap.getWidth() + 2 * border,
                    bitmap.getHeight() + 2 * border, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            canvas.save();
            canvas.drawBitmap(bitmap, border, border, null);
            canvas.restore();
            // Any exception while loading, copying or printing is caught and printed, and that
            // page is simply not sent to the printer.
            printHelper.printBitmap(getString(R.string.print_job), bm);//Print image
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the editor for one page: page 0 goes to the first-page editor, the others to the month
     * editor, each in a portrait or landscape version chosen by Common.isPort().
     */
    public void click_monthView(int position) {
        Intent intent;
        Map<String, Object> map = mListDetail.get(position);
        // Stored in the static detailId so onActivityResult can reload exactly this row when the
        // editor returns.
        detailId = (Long) map.get("_id");
        Common.mPatternId = patternId;
        if (position == 0) {
            if (Common.isPort()) {
                intent = new Intent(SelectMonth.this, InputFirstPage.class);
            }else {
                intent = new Intent(SelectMonth.this, InputFirstPage_L.class);
            }
        } else {
            if (Common.isPort()) {
                intent = new Intent(SelectMonth.this, InputMonth.class);
            }else {
                intent = new Intent(SelectMonth.this, InputMonth_L.class);
            }
            // Month pages also send their monthview value and the month number; data2 must hold
            // digits, or parseInt throws.
            intent.putExtra("MONTHVIEW", (Integer)map.get("number2")); // monthview
            intent.putExtra("MONTH", Integer.parseInt((String)map.get("data2")));
        }
        intent.putExtra("OPERATOR", "UPDATE");
        intent.putExtra("CALENDAR_ID", calendarId); // calendar id
        intent.putExtra("DETAIL_ID", detailId); // month id
        intent.putExtra("PATTERNID", patternId); // pattern
        intent.putExtra("YEAR", intYear); // year
        startActivityForResult(intent, Constant.INPUTMONTH);

        // Opening the first page marks the calendar as modified, so returning from it always
        // saves.
        if (mTabPosition == 0) {
            modified = true;
        }
    }
    /**
     * A single Timer thread runs the PDF export off the UI thread; it is cancelled in onDestroy.
     */
    Timer timer = new Timer();
    /**
     * Wrapped in a new TimerTask for each export request, since a TimerTask can only be scheduled
     * once.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            try {
                createPdf();
            } catch (IOException | DocumentException e) {
                e.printStackTrace();
                // no file to share: the user is told, and the progress view goes
                runOnUiThread(() -> {
                    progressView.setVisibility(View.INVISIBLE);
                    Common.showTip(SelectMonth.this, getString(R.string.pdf_error));
                });
            }
        }
    };
    /**
     * Page margin in PDF points, set by createPdf and read by PdfBackground when each page ends.
     */
    float border = 0;

    // Write all month pages to a PDF file and share it
    public void createPdf() throws IOException, DocumentException {
        // Stays true until a page gets an image; a file with no images is deleted instead of
        // shared.
        boolean emptyFile = true;
        // The file is named after the current title text and written into the directory from
        // Common.getDbDir().
        String pdfName = txtTitle.getText().toString() + ".pdf";
        String pdfPath = Common.getDbDir() + File.separator + pdfName;
        Document document = new Document();
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
        PdfBackground event = new PdfBackground();
        writer.setPageEvent(event);
        document.open();

        SharedPreferences myPreferences =
                getSharedPreferences(Common.PREFERENCE_NAME, MODE_PRIVATE);
        int compressIdx = myPreferences.getInt(SettingsActivity.KEY_COMPRESS, SettingsActivity.DEFAULT_COMPRESS_RATE);
        // The stored preference is an index into compressStr, and the value there becomes the JPEG
        // quality, with 0 meaning PNG.
        int compressRate = Integer.parseInt(compressStr[compressIdx]);
        int page_idx = myPreferences.getInt(SettingsActivity.KEY_PAGE, SettingsActivity.DEFAULT_PAPER_SIZE);
        // The stored paper size preference is an index into the page array below.
        Rectangle page_size = page[page_idx];
        document.setPageSize(page_size);
        float w = page_size.getWidth();
        float h = page_size.getHeight();
        // The margin is one twentieth of the page height, cut to a whole number; for an A4 page
        // 842 points high it is 42.
        border = (int) (h / 20);

        // A static iText switch, so the setting applies to every document written afterwards, not
        // only this one.
        Document.compress = false;
        // Pages are written in mListDetail order, one document page per month entry that has an
        // image.
        for (int i = 0; i < mListDetail.size(); i++) {
            document.newPage();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            boolean relseae = false;
            String bmpPath = (String) mListDetail.get(i).get("text1");

            Bitmap bitmap = null;
            // A bitmap loaded from file is owned here and released after it is added; a bitmap
            // from the map stays owned by the list.
            if (bmpPath != null && !bmpPath.isEmpty() && (new File(bmpPath)).exists()) {
                relseae = true;
                bitmap = BitMapUtils.loadFromSdCard(bmpPath);
            } else {
                bitmap = (Bitmap) mListDetail.get(i).get("bitMap1");
            }
            // Entries with no image add nothing and do not clear emptyFile.
            if (bitmap == null) {
                continue;
            }
            emptyFile = false;
            int bmpWidth = bitmap.getWidth();
            int bmpHeight = bitmap.getHeight();

            // Landscape bitmaps are turned 90 degrees about their centre, so each page image ends
            // up taller than wide.
            if (bmpWidth > bmpHeight) {
                Matrix m = new Matrix();
                m.setRotate(90, bmpWidth / 2.0F, bmpHeight / 2.0F);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, m, true);
            }
            Image img;
            // Compression rate 0 keeps PNG without loss; any other value is used as the JPEG
            // quality.
            if (compressRate == 0) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                img = PngImage.getImage(stream.toByteArray());
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, compressRate, stream);
                img = Image.getInstance(stream.toByteArray());
            }
            // fit image to page size
            float percent = 100 * (h - 2 * border) / img.getHeight();
            // Scaled so the image height fills the page minus both margins: with h 842 and border
            // 42 the image gets 758 points, so a 1516 pixel tall image is scaled to 50 percent.
            img.scalePercent(percent);

            // The leftover space is split evenly, which centres the image on the page both across
            // and down.
            float borderW = (w - img.getScaledWidth()) / 2;
            float borderH = (h - img.getScaledHeight()) / 2;
            img.setAbsolutePosition(borderW, borderH);//Set the starting position of the image
            document.add(img);
            // Only bitmaps loaded from file in this loop are released here.
            if (relseae) {
                BitMapUtils.releaseBmp(bitmap);
            }
        }
        //close
        document.close();

        // When no page got an image the file is removed and nothing is shared.
        if (emptyFile) {
            Common.deleteFile(pdfPath);
        } else {
            // Sharing and hiding the progress view are posted to the UI thread in that order,
            // since this method runs on the Timer thread.
            runOnUiThread(() -> Common.shareData(this, pdfPath, 1));
        }
        runOnUiThread(() -> progressView.setVisibility(View.INVISIBLE));
    }

    /**
     * Page event that paints each PDF page white under its content and frames it with a white
     * border as wide as the margin.
     */
    public class PdfBackground extends PdfPageEventHelper {
        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            // The content-under layer lies beneath the image, so the white fill becomes a
            // background without covering the picture.
            PdfContentByte canvas = writer.getDirectContentUnder();
            Rectangle rect = document.getPageSize();
            canvas.setColorFill(BaseColor.WHITE);
            canvas.rectangle(rect.getLeft(), rect.getBottom(), rect.getWidth(), rect.getHeight());
            canvas.fill();
            // The border goes on the layer above the content, with its width taken from the border
            // field that createPdf set for this paper size.
            PdfContentByte canvasBorder = writer.getDirectContent();
            Rectangle rectBorder = document.getPageSize();
            rectBorder.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP | Rectangle.BOTTOM);
            rectBorder.setBorderWidth(border);
            rectBorder.setBorderColor(BaseColor.WHITE);
            rectBorder.setUseVariableBorders(true);
            canvasBorder.rectangle(rectBorder);
        }
    }

    // A6 A5 A4 A3 A2 B6 B5 B4 B3 B2
    private Rectangle[] page = {PageSize.A6, PageSize.A5, PageSize.A4, PageSize.A3, PageSize.A2,
            PageSize.B6, PageSize.B5, PageSize.B4, PageSize.B3, PageSize.B2};
    // ViewPager 适 配 器
    public class TabsAdapter extends PagerAdapter {

        /**
         * Position of the one page that getItemPosition reports as changed, so the pager rebuilds
         * only that page.
         */
        private int mUpdatePos;
        List<View> mViewList;

        /**
         * Redraws the page whose position is passed in arg1 of a message sent to this handler.
         */
        private Handler han = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                updateItem(msg.arg1);
            }
        };

        /**
         * The list is shared with the activity, so page views are indexed the same way as
         * mListDetail.
         */
        public TabsAdapter(SelectMonth activity, List<View> l) {
            this.mViewList = l;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only taken out of the container; it stays in the list and is added again
            // when the page returns.
            container.removeView(getItem(position));
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        public View getItem(int position) {
            return mViewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Reuses the view inflated for this position instead of creating a new one.
            View view = getItem(position);
            ImageView iv = (ImageView) view.findViewById(R.id.detail_image);//Show ImageView

            long detailId = (Long) mListDetail.get(position).get("_id");

            // The page image is read from the database on each instantiation, which is how a
            // rebuilt page shows an edited image.
            Bitmap bm = MyCalendarDbAdapter.selectMonthMap(detailId, mTabPosition);

            // With no stored image, page 0 shows the pattern's calendar image and the other pages
            // show the pattern's empty image.
            if (bm == null) {

                if (position == 0) {
                    bm = BitmapFactory.decodeResource(getResources(), Common.calendarImgIds[patternId]);
                } else {
                    bm = BitmapFactory.decodeResource(getResources(), Common.emptyIds[patternId]);
                }
            }
            iv.setImageBitmap(bm);
            // The position is kept in the tag because click handling and getItemPosition both read
            // it back from the view.
            iv.setTag(position);

            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Ignore rapid repeated clicks
                    if (!Common.isFastClick()) {

                        // The tapped page becomes the edit position before the editor opens, so
                        // the editor's result is written to this page.
                        SelectMonth.this.mTabPosition = (Integer) v.getTag();

                        //The first page clicked to enter the first page of the input
                        SelectMonth.this.click_monthView(mTabPosition);
                    }
                }
            });

            container.addView(view);

            return view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (String) mListDetail.get(position).get("title");
        }

        @Override
        public int getItemPosition(Object object) {
            // Only the page at mUpdatePos is reported as POSITION_NONE, which makes the pager drop
            // and reinstantiate it; every other page keeps the default answer.
            int position = (Integer) ((View)object).findViewById(R.id.detail_image).getTag();
            if (position == mUpdatePos) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        /**
         * Sets the page to rebuild before notifying, because notifyDataSetChanged calls
         * getItemPosition to decide which pages change.
         */
        public void refresh(int pos) {
            mUpdatePos = pos;
            super.notifyDataSetChanged();
        }

        /**
         * Only the position is used; the map passed in has already been updated by getDetail.
         */
        public void updateItemData(Map<String, Object> item, int position) {
            refresh(position);
        }

        /**
         * Takes the image stored under bitMap1 in the map and sets it as the drawable of that
         * page's ImageView.
         */
        private void updateItem(int position) {
            View view = getItem(position);
            Drawable drawable = (Drawable)mListDetail.get(position).get("bitMap1");
            ImageView iv = (ImageView)view.findViewById(R.id.detail_image);
            iv.setImageDrawable(drawable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied every time the screen comes back into view.
        Common.fullScreen(this);
    }

    /**
     * Same save and release steps as the return button, but without the fast-click check.
     */
    @Override
    public void onBackPressed() {
        if (calendarTitle != null && (modified || !calendarTitle.equals(txtTitle.getText().toString()))) {
            //Save calendar information by database
            saveToDb();
            setResult(Activity.RESULT_OK, null);
        }
        for (int i = 0; i < mListDetail.size(); i++) {
            BitMapUtils.releaseBmp((Bitmap) mListDetail.get(i).get("bitMap1")); // Free images
        }
        super.onBackPressed();
    }

    // Save the calendar information according to the database
    private void saveToDb() {

        // Calendar Title
        String title = txtTitle.getText().toString();
        // Calendar Year
        String date1 = txtYear.getText().toString();
        // Writes the current title, the displayed year and the pattern to the calendar row.
        MyCalendarDbAdapter.updateCalendar(calendarId, title, date1, patternId);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the Timer ends its thread and drops any PDF export still waiting to run.
        timer.cancel();
        super.onDestroy();
    }
}
