/*
 * Shows a calendar page for a month or half a month so the user can edit it, and saves it. The
 * page combines a day grid, a rich text editor and a transparent drawing overlay. initialDays
 * builds one map per grid cell, and GridViewAdapter renders those maps. In UPDATE mode, getDetail
 * loads the title, shapes, editor content and per-day memos from MyCalendarDbAdapter and attaches
 * the memos to the same cell maps. Day taps go to InputDayMemo, and its result is written back
 * into the tapped cell. displayOrDraw switches between text mode and draw mode. saveToDb sends
 * everything, plus a snapshot from createBitmap, to MyCalendarDbAdapter.updateMonth.
 */
package com.lanlera.app.mycalendar.display;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanlera.app.mycalendar.R;
import com.lanlera.app.mycalendar.paintpad.interfaces.PaintViewCallBack;
import com.lanlera.app.mycalendar.paintpad.interfaces.ToolInterface;
import com.lanlera.app.mycalendar.paintpad.utils.BitMapUtils;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants;
import com.lanlera.app.mycalendar.paintpad.view.PaintView;
import com.lanlera.app.mycalendar.xrichtext.EditData;
import com.lanlera.app.mycalendar.xrichtext.RichTextEdit;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Besides being the screen, the activity serves as listener for the pen radio group through
 * onCheckedChanged. Its own onItemClick and onItemSelected pass the cell view to click_dayView, as
 * the grid's anonymous listener does.
 */
public class InputMonth extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener{
    protected EditText txtTitle = null;
    /**
     * Map key under which a cell's DayMemo is stored; it is also the third "from" key given to the
     * adapter.
     */
    protected static String DAYMEMO = "daymemo";
    protected ArrayList<EditData> lstContent;
    /**
     * One map per grid cell, in grid order, with YYYYMMDD (int), MONTH, DAY, LUNAR and optionally
     * DAYMEMO. initialDays fills it, getDetail and the INPUTDAY result attach memos, and the
     * adapter reads this same list object.
     */
    protected ArrayList<Map<String, Object>> mListDays;
    protected String strParam = "";
    protected FrameLayout mFrameLayout = null;
    /**
     * Static page snapshot; saveToDb fills it through createBitmap and releases it once
     * updateMonth returns.
     */
    public static Bitmap bitmap = null;
    protected String mPhonePath;
    protected int patternId;
    protected String strSelection = "";
    private Calendar mCalendar = Calendar.getInstance();
    private InputMonth act;
    private GridView mGridView;
    private RichTextEdit et_new_content;
    /**
     * Index into mListDays of the last tapped cell; click_dayView sets it and the INPUTDAY result
     * writes to that cell.
     */
    private int mGridView_Pos;
    /**
     * Bounds of the shown cells as Common._2int_yyyyMMdd ints, set by initialDays and passed to
     * selectDays in getDetail.
     */
    private int mDateFrom;
    private int mDateTo;
    private Cursor mCursor;
    /**
     * Arguments for displayOrDraw: DISPLAY shows the text toolbar, and any other value, DRAW
     * included, shows the drawing toolbar.
     */
    public static final int DISPLAY = 1;
    public static final int DRAW = 2;

    private Button btnUp;
    private Button btnDown;
    private Button btnAlbum;
    private Button btnCamera;
    private Button btnRedo;
    private Button btnUndo;
    private Button btnPaint;
    private Button btnPen;
    private Button btnColor;
    public PaintView mPaintView;
    private ImageButton ibtnEndPaint;
    private RadioGroup mRadioGroup;
    private LinearLayout line5_1;
    private LinearLayout line5_2;

    /**
     * Grid columns (0..6) of Sunday and Saturday, derived in initialDays from the calendar's first
     * weekday and used by getView for weekend colours.
     */
    private int sunDayIdx;
    private int satDayIdx;
    private int mYear;
    private int mMonth;

    private LinearLayout monthLayout;

    /**
     * Which part of the month to build, read from the MONTHVIEW extra and compared with
     * Constant.FIRST_HALF and Constant.LAST_HALF in initialDays.
     */
    private int half;

    private int normalDayColor;
    private int sunDaySatDayColor;
    private int prevNextMonthColor;
    private int prevNextMonthSunDaySatDayColor;

    private int mPenType = PaintConstants.PEN_TYPE.PLAIN_PEN;

    public int wndWidth;
    public int wndHeight;
    public static boolean rtn;
    /**
     * Static row id of the month record. onCreate assigns it on every start, getDetail reloads it
     * from _id, and a shared save replaces it with the returned rowId.
     */
    protected static long detailId = -1;
    private long calendarId;
    protected String mShareBmpPath;
    /**
     * Colour resources indexed by a DayMemo's fontColor in getView, so MESSAGE_COLOR values from
     * InputDayMemo must stay within 0..7.
     */
    private int mColor[] = { R.color.black, R.color.red, R.color.yellow, R.color.green,
            R.color.sky, R.color.blue, R.color.tea, R.color.purple};


    /**
     * Each call resets a fresh Configuration to defaults and applies it to the resources before
     * returning them. The font scale therefore stays at the default whatever the system setting
     * is, and the reset runs again on every getResources call, including getColor lookups.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        //    Fix the font size
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;

        // detailId is static, so it is cleared first; both branches below then assign it.
        detailId = -1;
        Bundle b = getIntent().getExtras();
        if (b != null) {
            strParam = b.getString("OPERATOR");
            calendarId = b.getLong("CALENDAR_ID");
            detailId = b.getLong("DETAIL_ID");
            mYear = b.getInt("YEAR");
            mMonth = b.getInt("MONTH");
            patternId = b.getInt("PATTERNID");
            half = b.getInt("MONTHVIEW");
        } else {
            // With no extras, the screen opens in UPDATE mode with fixed ids, pattern 0 and the
            // first half of a fixed month.
            strParam = "UPDATE";
            calendarId = 1;
            detailId = 2;
            patternId = 0;
            mYear = 2021;
            mMonth = 1;
            half = Constant.FIRST_HALF;
        }

        // mMonth is 1-based while Calendar months are 0-based, so month 3 sets index 2. Day 1
        // makes DAY_OF_WEEK in initialDays the weekday of the 1st. A month of 0 or less puts the
        // calendar on January, but mMonth itself keeps its value.
        if(mMonth > 0) {
            mCalendar.set(mYear, mMonth - 1, 1);
        } else {
            mCalendar.set(mYear, 0, 1);
        }

        Common.mPatternId = patternId;
        setContentView(R.layout.input_month);

        // The result starts as cancelled; saveToDb and onStop later set RESULT_OK.
        setResult(Activity.RESULT_CANCELED, null);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Screen size in pixels, used as the paint view's minimum size.
        wndWidth = dm.widthPixels;
        wndHeight = dm.heightPixels;

        Button btnWrite = findViewById(R.id.button_write);

        Button btnReturn = findViewById(R.id.button_finish);

        Button btnShare =  findViewById(R.id.button_share);

        innerScrollView = (InnerScrollView) findViewById(R.id.line4);
        // Scrolling stays off until displayOrDraw(DISPLAY) below turns it on.
        innerScrollView.mEnable = false;

        // 初始化字体颜色
        normalDayColor = getColor(R.color.black);
        sunDaySatDayColor = getColor(R.color.sunday_saturday_color);
        prevNextMonthColor = getColor(R.color.prev_next_month_day_color);
        prevNextMonthSunDaySatDayColor = getColor(R.color.sunday_saturday_prev_next_month_day_color);

        LayoutInflater lf = LayoutInflater.from(this);
        // The page layout chosen by patternId is inflated without a parent and added to the frame
        // layout below. Its grid and rich text editor are looked up inside it, not in the activity
        // content.
        monthLayout = (LinearLayout)lf.inflate(Common.patternIds[patternId], null);

        mGridView = (GridView) monthLayout.findViewById(R.id.gridview);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                click_dayView(view);
            }
        });

        et_new_content = (RichTextEdit) monthLayout.findViewById(R.id.et_content);
        et_new_content.innerScrollView = innerScrollView;
        et_new_content.activity = this;

        // The drawing overlay starts disabled and transparent and fills the frame. It is added
        // after monthLayout, so it lies above the page and is drawn over it when createBitmap
        // draws the frame.
        mPaintView = new PaintView(this);
        mPaintView.mEnable = false;
        mPaintView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPaintView.setMinimumHeight(wndHeight);
        mPaintView.setMinimumWidth(wndWidth);
        mPaintView.setBackgroundColor(Color.TRANSPARENT);

        mFrameLayout = (FrameLayout) findViewById(R.id.frameLayout);

        mFrameLayout.addView(monthLayout);
        mFrameLayout.addView(mPaintView);


        // Callbacks are installed before the first mode switch; the same call near the end of
        // onCreate installs an identical callback again.
        initCallBack();

        line5_1 = findViewById(R.id.line5_1);
        line5_2 = findViewById(R.id.line5_2);
        // Start in text mode: text toolbar visible, editor and scroll view enabled, paint view
        // off.
        displayOrDraw(DISPLAY);

        txtTitle = (EditText) findViewById(R.id.calendar_title);

        // A swipe on the title sets its alignment. Moving more than 50 pixels left aligns it left,
        // more than 50 right aligns it right, and anything shorter, such as a tap, centres it. The
        // gravity is saved with the record and restored in getDetail. Returning false leaves the
        // event to the EditText, so focus and cursor still work.
        txtTitle.setOnTouchListener(new View.OnTouchListener() {
            float mFirstX;
            float mFirstY;

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                float lastX = ev.getX();
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mFirstX = lastX;
                        break;
                    case MotionEvent.ACTION_UP:
                        float dx = lastX - mFirstX;
                        // 判断左右滑动
                        if (dx < -50.0F) {
                            txtTitle.setGravity(Gravity.LEFT);
                        } else if (dx > 50.0F) {
                            txtTitle.setGravity(Gravity.RIGHT);
                        } else {
                            txtTitle.setGravity(Gravity.CENTER);
                        }
                        break;
                }
                return false;
            }
        });


        // Write saves and closes on success, while Share saves, shares the image and stays open.
        // Both are ignored when Common.isFastClick reports a quick repeat tap, as in every handler
        // here.
        btnWrite.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                                if(!Common.isFastClick()){
                    saveToDb(false);
                }
            }
        });

        btnShare.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                                if(!Common.isFastClick()){
                    saveToDb(true);
                }
            }
        });


        // Closing without saving releases the editor's bitmaps; the activity result is left as
        // last set.
        btnReturn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                                if(!Common.isFastClick()){
                    et_new_content.releaseBmp();
                    finish();
                }
            }
        });



// button Help click
        Button btnHelp = (Button) findViewById(R.id.button_help);
        btnHelp.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                                if(!Common.isFastClick()) {
                    // Help gets a flat list of integers. It starts with 0 and a string id,
                    // followed by groups of 1 with a drawable id and 0 with -1. Landscape uses the
                    // drawables ending in _l, in the same order.
                    Intent intent = new Intent(InputMonth.this, Help.class);
                    ArrayList<Integer> list = new ArrayList<>();
                    list.add(0);
                    list.add(R.string.input_detail_help);
                    if(Common.isPort()) {
                        list.add(1);
                        list.add(R.drawable.help_edit_detail1);
                        list.add(0);
                        list.add(-1);
                        list.add(1);
                        list.add(R.drawable.help_edit_detail3);
                        list.add(0);
                        list.add(-1);
                        list.add(1);
                        list.add(R.drawable.help_edit_detail2);
                    } else {
                        list.add(1);
                        list.add(R.drawable.help_edit_detail1_l);
                        list.add(0);
                        list.add(-1);
                        list.add(1);
                        list.add(R.drawable.help_edit_detail3_l);
                        list.add(0);
                        list.add(-1);
                        list.add(1);
                        list.add(R.drawable.help_edit_detail2_l);
                    }
                    intent.putIntegerArrayListExtra("HELP_DATA", list);
                    startActivityForResult(intent, Constant.HELP);
                }
            }
        });

        // Paint switches to draw mode and hides the soft keyboard.
        btnPaint =(Button) findViewById(R.id.button_paint);
        btnPaint.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                                if(!Common.isFastClick()){
                    displayOrDraw(DRAW);

                    Common.hideSoftKeyboard(act);
                }
            }
        });

        btnCamera = (Button) findViewById(R.id.button_camera);
        btnCamera.setVisibility(View.GONE);

        btnAlbum = (Button) findViewById(R.id.button_albam);
        // Album opens the system picker on external images. The chosen file is inserted into the
        // editor in onActivityResult under Constant.PICTURE.
        btnAlbum.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                                if(!Common.isFastClick()) {
                    /**
                     * 通过图库获取图片
                     */
                    Intent picture = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(picture, Constant.PICTURE);
                    Common.hideSoftKeyboard(act);
                }
            }
        });

// button Change click
        btnColor =  findViewById(R.id.button_color);
        // The paint view's whole current pen and text state goes to SetPen so that screen opens on
        // it; the SETPEN result writes the returned values back.
        btnColor.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                                if(!Common.isFastClick()){
                    Intent intent = new Intent(InputMonth.this, SetPen.class);
                    intent.putExtra("COLOR", mPaintView.mPenColorIdx);
                    intent.putExtra("PEN_SIZE", mPaintView.mPenSizeIdx);
                    intent.putExtra("LINE_TYPE", mPaintView.mPathEffect);
                    intent.putExtra("SHAPE", mPaintView.mCurrentShapeType);
                    intent.putExtra("PALETTE", mPaintView.mPaletteColor);
                    intent.putExtra("TTYPE", mPaintView.mTextType);
                    intent.putExtra("TALIGN", mPaintView.mTextAlign);
                    intent.putExtra("TSIZE", mPaintView.mTextSizeIdx);
                    intent.putExtra("TEXT", mPaintView.mText);
                    intent.putExtra("PATTERNID", patternId);
                    startActivityForResult(intent, Constant.SETPEN);

                    Common.hideSoftKeyboard(act);
                }
            }
        });


        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroupPen);
        mRadioGroup.setOnCheckedChangeListener(this);

        // Undo and redo act on the paint view's stack, then re-sync which of the two buttons is
        // visible.
        btnUndo =  findViewById(R.id.imageButtonUndo);
        btnUndo.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                                if(!Common.isFastClick()){
                    mPaintView.undo();
                    upDateUndoRedo();
                }
            }
        });

        btnRedo = findViewById(R.id.imageButtonRedo);
        btnRedo.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                                if(!Common.isFastClick()){
                    mPaintView.redo();
                    upDateUndoRedo();
                }
            }
        });

        btnPen = findViewById(R.id.button_pen);
        // Pen selects mPenType, which this class assigns only once, to PLAIN_PEN.
        btnPen.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                                if(!Common.isFastClick()){
               mPaintView.setCurrentPainterType(mPenType);
                }
            }
        });


    // button Return click
        ibtnEndPaint = (ImageButton) findViewById(R.id.button_return);
        // Back to text mode; displayOrDraw changes only the enable flags and toolbar visibility.
        ibtnEndPaint.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                                if(!Common.isFastClick()){
                    displayOrDraw(DISPLAY);
                }
            }
        });



        // Up and Down move the page by 40 dp from the current scroll offset.
        btnUp = (Button) findViewById(R.id.button_up);
        btnUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                                if(!Common.isFastClick()){
                    innerScrollView.scrollTo(0, innerScrollView.getScrollY() - Common.dip2px(40));
                }
            }
        });

        btnDown = (Button) findViewById(R.id.button_down);
        btnDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                                if(!Common.isFastClick()){
                    innerScrollView.scrollTo(0, innerScrollView.getScrollY() + Common.dip2px(40));
                }
            }
        });

// Body Start
        if (mListDays == null) {
            mListDays = new ArrayList<Map<String, Object>>();
        } else {
            mListDays.clear();
        }

        int dialogSerial = -1;
        switch (patternId) {
            case 2:
                dialogSerial = half;
                break;
            case 0:
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            default:
                break;
        }
        // Cells must exist before getDetail, which matches stored day memos against mListDays and
        // queries between the mDateFrom and mDateTo set here.
        initialDays(mListDays, half);

// Body End
        initCallBack();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Undo and redo start hidden; upDateUndoRedo shows them once the paint view reports
        // something to undo or redo.
        disableUndoButton();
        disableRedoButton();

        // In UPDATE mode the stored record loads 100 ms later, after onCreate has returned.
        // getDetail sets the grid adapter there, and drawShapes(0) then runs on the loaded undo
        // stack. Any other operator loads nothing.
        if(strParam.equals("UPDATE")) {
            Handler stopHandler = new Handler();
            stopHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getDetail();
                    mPaintView.mUndoStack.drawShapes(0);
                }
            }, 100);
        } else {
            // Nothing to load: the days show at once, as getDetail shows them.
            mGridView.setAdapter(new GridViewAdapter(this, mListDays, R.layout.day_view,
                    new String[]{"DAY", "LUNAR", DAYMEMO}, new int[]{R.id.text_day,
                    R.id.text_lunar, R.id.text_memo}));
        }

    }

    /**
     * The editor content, the title and its gravity, the day cells with their memos, the drawing's
     * shape list and a page snapshot all go to updateMonth under calendarId and detailId. A blank
     * title shows an error and saves nothing. With shareImage the returned image is shared and the
     * screen stays open; otherwise a success tip, RESULT_OK and finish follow. A return other than
     * 1 shows an update error, and an exception is only printed.
     */
    public void saveToDb(boolean shareImage) {
        String strDate1 = String.valueOf(mYear);

        lstContent = et_new_content.buildEditData(true);

        String strTitle = txtTitle.getText().toString().trim();
        if (strTitle.length() == 0) {
            Common.showDialog(this, getString(R.string.input_error),
                    getString(R.string.title_error));
        } else {
                        bitmap = null;
            bitmap = createBitmap();

                        // seq is the 1-based month read from mCalendar, so the day range runs from
                        // 1 to that month's length, covering the whole month even on a half-month
                        // page.
                        int seq = mCalendar.get(Calendar.MONTH) + 1;
            int day1 = 1;
            int day2 = Common.getMonthDays(mYear, seq);
            ArrayList<ToolInterface> paintList = mPaintView.mUndoStack.mUndoStack;
            try {
                RetValue r = MyCalendarDbAdapter.updateMonth(calendarId, detailId,
                        String.valueOf(patternId), strTitle, strDate1, day1, day2,
                        mListDays, lstContent, paintList, bitmap, mShareBmpPath, txtTitle.getGravity());
                // The snapshot is released as soon as updateMonth returns, whatever its outcome;
                // the static field still refers to it afterwards.
                BitMapUtils.releaseBmp(bitmap);
                if (r.ret == 1) {
                    // Sharing keeps the screen open, so the returned image path and row id are
                    // stored; the next save passes them back to updateMonth.
                    if(shareImage) {
                        Common.shareImage(this, r.bmpPath);
                        mShareBmpPath = r.bmpPath;
                        detailId = r.rowId;
                    } else {
                        Common.showTip(this, "1" + getString(R.string.update_success_msg));

                        setResult(Activity.RESULT_OK, null);
                        et_new_content.releaseBmp();
                        finish();
                    }
                } else {
                    Common.showDialog(this, getString(R.string.update_error),
                            getString(R.string.update_error_msg));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK is handled. Each handled request code returns early, so super runs only
        // for other results and for codes that reach the final branch.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constant.CAMERA) {
                // 广播通知图库更新数据
                Intent intent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(mPhonePath)));
                intent.addFlags(Constant.FLAG_RECEIVER_INCLUDE_BACKGROUND);
                sendBroadcast(intent);
                et_new_content.loadInsertImage(mPhonePath);
                return;
            } else if (requestCode == Constant.PICTURE && data != null) {
                // 处理通过图库获取的图片
                Uri selectedImage = data.getData();
                // The picked URI is resolved to a file path through its DATA column; a null cursor
                // ends here with no insertion.
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(selectedImage,
                        filePathColumns, null, null, null);
                if (c == null) return;
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                // A row-less cursor or one without the DATA column inserts nothing.
                String imagePath = c.moveToFirst() && columnIndex >= 0 ? c.getString(columnIndex) : null;
                c.close();
                if (imagePath != null) et_new_content.loadInsertImage(imagePath);
                return;
            } else if (requestCode == Constant.INPUTDAY && data != null) {
                // The edited memo goes into the last tapped cell. Month and day come from the cell
                // map, and memo, colour index and shape image come from InputDayMemo, defaulting
                // to 0 and the empty drawable. Only that cell is redrawn, through updateItemData.
                Map<String, Object> map = mListDays.get(mGridView_Pos);
                DayMemo dayMemo = new DayMemo();
                dayMemo.month = (int) map.get("MONTH");
                dayMemo.day = (int) map.get("DAY");
                dayMemo.memo = data.getStringExtra("MESSAGE");
                dayMemo.fontColor = data.getIntExtra("MESSAGE_COLOR", 0);
                dayMemo.imageId = data.getIntExtra("SHAPE", R.drawable.empty);
                map.put(DAYMEMO, dayMemo);
                GridViewAdapter daysAdapter = (GridViewAdapter) mGridView.getAdapter();
                if (daysAdapter != null) {
                    daysAdapter.updateItemData(map, mGridView_Pos);
                }
                return;
            } else if (requestCode == Constant.SETPEN && data != null) {
                // Pen colour and palette, size and line type are applied, with the current values
                // as defaults.
                mPaintView.setPenColorIdx(data.getIntExtra("COLOR", mPaintView.mPenColorIdx), data.getIntExtra("PALETTE", mPaintView.mPaletteColor));
                mPaintView.setPenSizeIdx(data.getIntExtra("PEN_SIZE", mPaintView.mPenSizeIdx));
                mPaintView.mPathEffect = data.getIntExtra("LINE_TYPE", mPaintView.mPathEffect);
                int shape = data.getIntExtra("SHAPE", PaintConstants.SHAP.CURV);
                String text = data.getStringExtra("TEXT");
                // Because && binds tighter than ||, text settings apply when the shape is TEXT or
                // TEXTONPATH with any non-null text, or for any shape when the text is non-empty.
                // For example, shape CURV with an empty text leaves the text state alone. The
                // shape itself is set in every case.
                if(((shape == PaintConstants.SHAP.TEXT) || (shape == PaintConstants.SHAP.TEXTONPATH)) && text != null || text != null && !text.isEmpty()) {
                    mPaintView.setText(text);
                    mPaintView.setTextSizeIdx(data.getIntExtra("TSIZE", mPaintView.mTextSizeIdx));
                    mPaintView.mTextType = data.getIntExtra("TTYPE", mPaintView.mTextType);
                    mPaintView.mTextAlign = data.getIntExtra("TALIGN", mPaintView.mTextAlign);
                }
                mPaintView.setCurrentShapType(shape);
                return;

            } else if (requestCode == Constant.SET_PERMISSION) {
                // After the settings screen, a DONT_ASK_AGAIN state from
                // PermissionGrant.isPermissionCamera reopens SetDontAskAgain under the same
                // request code. Otherwise the permission at index 1 of PermissionGrant.permissions
                // is requested.
                int state = PermissionGrant.isPermissionCamera(this);
                if(state == PermissionGrant.DONT_ASK_AGAIN){
                    Intent intent = new Intent();
                    intent.setClass(this, SetDontAskAgain.class);
                    startActivityForResult(intent, Constant.SET_PERMISSION);
                } else {
                    PermissionGrant.requestPermission(this, new String[]{ PermissionGrant.permissions[1]});
                }
                return;

            } else if (requestCode == Constant.DELETE_PHOTO) {
                // Only result 2 deletes the editor's photo.
                int result = data.getIntExtra("result", 0);
                if(result == 2) {
                    et_new_content.photoDelete();
                }
                return;
            } else if(requestCode == Constant.HELP) {
                // Returning from Help stops any speech.
                Common.stopSpeech(getApplicationContext());
                return;
            } else {

                // Any other request code with extras goes to Common.getText along with the code.
                Bundle extras = data.getExtras();

                if (extras != null) {
                    Common.getText(data, requestCode);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The pen (type 1) shows the colour button; the eraser (type 2) hides it. No tap guard
        // here: the radio has already moved, so the painter must follow it.
        if (checkedId == R.id.button_pen) {
            mPaintView.setCurrentPainterType(PaintConstants.PEN_TYPE.PLAIN_PEN);
            btnColor.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.button_eraser) {
            mPaintView.setCurrentPainterType(PaintConstants.PEN_TYPE.ERASER);
            // INVISIBLE rather than GONE keeps the drawing toolbar's layout fixed.
            btnColor.setVisibility(View.INVISIBLE);
        }
    }
    public View.OnLongClickListener voiceListener;
    public InnerScrollView innerScrollView;

    /**
     * The two toolbars swap with INVISIBLE, so neither shifts the layout. Only one side takes
     * input: the editor with the scroll view, or the paint view. In draw mode the scroll view is
     * off, and scrolling follows the pen through scrollViewMove instead.
     */
    public void displayOrDraw(int line) {
        if(line == DISPLAY) {
            line5_1.setVisibility(View.VISIBLE);
            line5_2.setVisibility(View.INVISIBLE);
            mPaintView.mEnable = false;
            et_new_content.setEnable(true);
            innerScrollView.mEnable = true;
        } else {
            line5_2.setVisibility(View.VISIBLE);
            line5_1.setVisibility(View.INVISIBLE);
            innerScrollView.mEnable = false;
            et_new_content.setEnable(false);
            mPaintView.mEnable = true;
        }
    }

    /**
     * Loads record detailId in order: title and gravity, share image path, drawn shapes into the
     * undo stack, editor content, then the day memos, and finally gives the grid a new adapter. An
     * empty result from selectMonth shows an error dialog and leaves the grid without an adapter;
     * a null cursor does nothing.
     */
    protected void getDetail() {
        Cursor cursor = MyCalendarDbAdapter.selectMonth(detailId);
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                Common.showDialog(this, getString(R.string.system_error),
                        getString(R.string.db_error_msg));
                cursor.close();
            } else {
                detailId = cursor.getLong(cursor.getColumnIndex("_id"));
                mShareBmpPath = cursor.getString(cursor.getColumnIndex("text1"));
                String dbTitle = cursor.getString(cursor.getColumnIndex("title"));
                int titleGravity = cursor.getInt(cursor.getColumnIndex("number1"));
                cursor.close();

                txtTitle.setText(dbTitle);
                txtTitle.setGravity(titleGravity);

                // The loaded shapes replace the undo stack list, so the undo and redo buttons are
                // re-synced right away.
                ArrayList<ToolInterface> shapes = MyCalendarDbAdapter.selectMonthShapes(detailId);
                mPaintView.mUndoStack.mUndoStack = shapes;
                upDateUndoRedo();

                Cursor content = MyCalendarDbAdapter.selectMonthContent(detailId);
                et_new_content.showContentData(content);
                content.close();
                // Day memos for this calendar, limited to the dates the grid shows.
                mCursor = MyCalendarDbAdapter.selectDays(calendarId, mDateFrom, mDateTo);
                if (mCursor != null && !mCursor.isAfterLast()) {
                    mCursor.moveToFirst();
                    // Cells and rows are walked together. Each cell compares its YYYYMMDD with the
                    // current row's seq_no and takes the row only on equality, and only then does
                    // the cursor advance. The rows must come in the cells' ascending order, each
                    // with a matching cell; cells with no row keep no memo.
                    for (int i = 0; i < mListDays.size(); i++) {
                        Map<String, Object> map = mListDays.get(i);
                        int seqDay = (int) map.get("YYYYMMDD");
                        if (!mCursor.isAfterLast()) {
                            int seqMemo = mCursor.getInt(mCursor.getColumnIndex("seq_no"));
                            if (seqDay == seqMemo) {
                                DayMemo dayMemo = new DayMemo();
                                dayMemo.rowId = mCursor.getLong(0);
                                // The row's day2 column holds the month and day1 holds the day.
                                dayMemo.month = mCursor.getInt(mCursor.getColumnIndex("day2"));
                                dayMemo.day = mCursor.getInt(mCursor.getColumnIndex("day1"));
                                dayMemo.memo = mCursor.getString(mCursor.getColumnIndex("title"));
                                dayMemo.fontColor = mCursor.getInt(mCursor.getColumnIndex("number1"));
                                dayMemo.imageId = mCursor.getInt(mCursor.getColumnIndex("number2"));
                                dayMemo.fontStyle = mCursor.getInt(mCursor.getColumnIndex("number3"));
                                dayMemo.fontType = mCursor.getInt(mCursor.getColumnIndex("number4"));

                                map.put(DAYMEMO, dayMemo);
                                mCursor.moveToNext();
                            }
                        }
                    }
                }
                if(mCursor != null)  mCursor.close();

                // The adapter is built only after the memos are attached, so its first layout
                // already shows them.
                GridViewAdapter daysAdapter = new GridViewAdapter(this, mListDays, R.layout.day_view,
                        new String[]{"DAY", "LUNAR", DAYMEMO}, new int[]{R.id.text_day,
                        R.id.text_lunar, R.id.text_memo});
                mGridView.setAdapter(daysAdapter);
            }
        }

    }
    /**
     * Each of undo and redo is visible only while the paint view can perform it; INVISIBLE keeps
     * the toolbar positions fixed.
     */
    private void upDateUndoRedo() {
        if(mPaintView.canUndo()) {
            enableUndoButton();
        } else {
            disableUndoButton();
        }
        if(mPaintView.canRedo()){
            enableRedoButton();
        } else {
            disableRedoButton();
        }
    }
    private void disableUndoButton() {
        btnUndo.setVisibility(View.INVISIBLE);
    }
    private void enableUndoButton(){
        btnUndo.setVisibility(View.VISIBLE);

    }
    private void disableRedoButton() {
        btnRedo.setVisibility(View.INVISIBLE);
    }
    private void enableRedoButton(){
        btnRedo.setVisibility(View.VISIBLE);

    }

    /**
     * Every finished stroke re-syncs undo and redo, and each move reports the pen's y so the page
     * scrolls after it; touch down does nothing.
     */
    private void initCallBack(){
        mPaintView.setCallBack(new PaintViewCallBack() {
            @Override
            public void onHasDraw() {
                upDateUndoRedo();
            }

            @Override
            public void onTouchDown() {

            }

            @Override
            public void onTouchMove(float y) {
                scrollViewMove(y);
            }
        });
    }

    /**
     * y is in paint view coordinates and is compared with the visible window from scrollY to
     * scrollY plus height. Below it, the page scrolls down by at most 2 dp and never past the
     * paint view's height; above it, up by at most 2 dp and never below 0. Example: scrollY 100,
     * height 500, paint height 620 and y 650 leave 20 pixels below, so it scrolls to 100 plus the
     * smaller of 2 dp and 20.
     */
    private void scrollViewMove(float y){
        int mScrollY = innerScrollView.getScrollY();
        int mToBottom ;
        if (y > mScrollY + innerScrollView.getHeight()) {
            mToBottom = mPaintView.getHeight() - (mScrollY + innerScrollView.getHeight());
            if(mToBottom>0){
                mToBottom = mScrollY + Math.min( Common.dip2px(2), mToBottom);
                innerScrollView.scrollTo(0, mToBottom);
            }
        } else if(y < mScrollY) {
            mToBottom = mScrollY - Math.min( Common.dip2px(2), mScrollY);
            innerScrollView.scrollTo(0, mToBottom);
        }
    }

    /**
     * The frame layout, page plus drawing overlay, is drawn onto a white ARGB_8888 bitmap the
     * measured size of monthLayout. The editor's delete marks and the title cursor are hidden just
     * for the draw and shown again afterwards. An earlier static snapshot is released first, and
     * the caller owns the returned bitmap.
     */
    public Bitmap createBitmap(){
        et_new_content.clearDel();
        txtTitle.setCursorVisible(false);
        if(bitmap != null) {
            BitMapUtils.releaseBmp(bitmap);
        }
        int h = monthLayout.getMeasuredHeight();
        int w = monthLayout.getMeasuredWidth();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(this.getResources().getColor(R.color.white));

        mFrameLayout.draw(c);
        et_new_content.displayDel();
        txtTitle.setCursorVisible(true);
        return bmp;
    }



    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * A SimpleAdapter whose getView fills each cell itself from the shared list; the from and to
     * arrays handed to super are not read by getView. Each cell view's tag is a ViewHolder, whose
     * position click_dayView reads.
     */
    private class GridViewAdapter extends SimpleAdapter {
        private ArrayList<Map<String, Object>> aListDays;

        int layout;
        private LayoutInflater layoutInflater;
        String[] strFrom;

        public GridViewAdapter(Context context, ArrayList<Map<String, Object>> aListDays,
                               int cell, String[] strFrom, int[] strTo) {
            super(context, aListDays, cell, strFrom, strTo);
            this.aListDays = aListDays;
            this.layout = cell;
            this.strFrom = strFrom;
            layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return aListDays.size();
        }

        @Override
        public Map<String, Object> getItem(int position) {
            return aListDays.get(position);
        }

        @Override
        public long getItemId(int index) {
            // A cell map has no "_id"; its date is its id.
            return (Integer) aListDays.get(index).get("YYYYMMDD");
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(layout, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The position is refreshed on every bind, because recycled views move between
            // positions.
            holder.position = position;
            holder.tvDay.setText(String.valueOf((Integer) aListDays.get(position).get("DAY")));
            holder.tvLunar.setText((String) aListDays.get(position).get("LUNAR"));

            // 色
            if (position >= curStartIndex && position < curEndIndex) {
                // 中間月
                if ((position % 7 == satDayIdx) || (position % 7 == sunDayIdx)) {
                    // 日、土
                    holder.tvDay.setTextColor(sunDaySatDayColor);
                }
            } else {
                // 前後月
                if ((position % 7 == satDayIdx) || (position % 7 == sunDayIdx)) {
                    // 日、土
                    holder.tvDay.setTextColor(prevNextMonthSunDaySatDayColor);
                } else {
                    holder.tvDay.setTextColor(prevNextMonthColor);
                }
            }


            // A memo sets its text, its colour taken from mColor by index, and its shape image.
            // fontType 1 to 4 picks sans serif, serif, monospace or bold, and any other value the
            // default typeface.
            DayMemo dayMemo = (DayMemo) aListDays.get(position).get(DAYMEMO);
            if(dayMemo != null) {
                holder.tvMemo.setText(dayMemo.memo);
                holder.tvMemo.setTextColor(getColor(mColor[dayMemo.fontColor]));
                holder.ivImage.setImageResource(dayMemo.imageId);

                Typeface typeface;
                switch(dayMemo.fontType) {
                    case 1:
                        typeface = Typeface.SANS_SERIF;
                        break;
                    case 2:
                        typeface = Typeface.SERIF;
                        break;
                    case 3:
                        typeface = Typeface.MONOSPACE;
                        break;
                    case 4:
                        typeface = Typeface.DEFAULT_BOLD;
                        break;
                    default:
                        typeface = Typeface.DEFAULT;
                        break;
                }
                holder.tvMemo.setTypeface(typeface);
            }

            return convertView;
        }

        /**
         * Replaces the cell map, then posts the position to the handler, which redraws only that
         * visible cell instead of notifying the whole adapter.
         */
        public void updateItemData(Map<String, Object> item, int position) {
            Message msg = Message.obtain();
            msg.arg1 = position;
            aListDays.set(position, item);
            han.sendMessage(msg);
        }

        /**
         * Created with the default constructor, so it handles messages on the thread that builds
         * the adapter, the UI thread here.
         */
        private Handler han = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int index = msg.arg1;
                updateItem(index);
            };
        };

        /**
         * GridView children cover only visible cells, so the child index is the position minus the
         * first visible position. getView is given mGridView_Pos, the position that the INPUTDAY
         * result, the only caller, passes in.
         */
        private void updateItem(int position) {
            if (mGridView != null) {
                //得到第一个可显示控件的位置，
                int visiblePosition = mGridView.getFirstVisiblePosition();
                //得到要更新的item的view
                View view = mGridView.getChildAt(position - visiblePosition);
                getView(mGridView_Pos, view, mGridView);
            }
        }

        // ViewHolder
        private class ViewHolder {

            public int position;
            public TextView tvDay;
            public TextView tvLunar;
            public TextView tvMemo;
            public ImageView ivImage;

            public ViewHolder(View root) {
                tvDay = (TextView) root.findViewById(R.id.text_day);
                tvLunar = (TextView) root.findViewById(R.id.text_lunar);
                tvMemo = (TextView) root.findViewById(R.id.text_memo);
                ivImage = (ImageView) root.findViewById(R.id.mark_image);
            }
        }
    }
    /**
     * Start and end of the shown month's cells, set by initialDays and read by getView for
     * colouring.
     */
    private int curStartIndex;
    private int curEndIndex;

    /**
     * One seventh of the grid's measured width at the time initialDays runs.
     */
    public int mDayW;
    /**
     * Builds a full-month grid: previous-month days fill the columns before the 1st, then every
     * day of the month, then next-month days up to the end of the row. Example with Sunday first
     * and the 1st on a Wednesday: curStartIndex is 3, and a 30-day month gives curEndIndex 33 and
     * endIdx 35, so next-month days 1 and 2 close the row.
     */
    public void initialDays(ArrayList<Map<String, Object>> mListDays) {
        mDayW = mGridView.getMeasuredWidth() / 7;
        // 1.第一個週日的格式
        int firstDayofWeek = mCalendar.getFirstDayOfWeek();
        if (firstDayofWeek > Calendar.SUNDAY) {
            // With Monday (2) first, Sunday lands in column 7 - 2 + 1 = 6 and Saturday in 5. With
            // Sunday first, they are 0 and 6.
            sunDayIdx = Calendar.SATURDAY - firstDayofWeek + 1;
        } else {
            sunDayIdx = 0;
        }
        satDayIdx = sunDayIdx == 0 ? 6 : sunDayIdx - 1;

        // 2. 月曆第1個index
        int dayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
        // Example with Monday first and the 1st on a Sunday (1): the else branch gives 7 - 2 + 1 =
        // 6, the last column.
        if (dayOfWeek >= firstDayofWeek) {
            curStartIndex = dayOfWeek - firstDayofWeek;
        } else {
            curStartIndex = Calendar.SATURDAY - firstDayofWeek + 1;
        }

        // 3. 月曆最後的index
        int daysOfMonth = Common.getMonthDays(mYear, mMonth);
        curEndIndex = curStartIndex + daysOfMonth;

        // 4. 月曆前月的處理 (前月的日期)
        int prevYear = 0;
        int prevMonth = 0;
        int nextYear = 0;
        int nextMonth = 0;
        if (mMonth == 1) {
            // 前月的年月
            prevYear = mYear - 1;
            prevMonth = 12;
        } else {
            prevYear = mYear;
            prevMonth = mMonth - 1;
        }
        int prevMonthDays = Common.getMonthDays(mYear, prevMonth);
        if (mMonth == 12) {
            // 次月的年月
            nextYear = mYear + 1;
            nextMonth = 1;
        } else {
            nextYear = mYear;
            nextMonth = mMonth + 1;
        }

        Map<String, Object> v;
        // The first cell's day is chosen so the previous-month cells end on that month's last day:
        // 31 days with curStartIndex 3 gives 29, 30, 31.
        int day = prevMonthDays - curStartIndex + 1;
        mDateFrom = Common._2int_yyyyMMdd(prevYear, prevMonth, day);
        for (int i = 0; i < curStartIndex; i++) {
            v = new HashMap<>();
            v.put("YYYYMMDD", Common._2int_yyyyMMdd(prevYear, prevMonth, day));
            v.put("MONTH", prevMonth);
            v.put("DAY", day);
            v.put("LUNAR", getDayLunar(prevYear, prevMonth, day));
            mListDays.add(v);
            day++;
        }

        int num = 1;
        // 本月
        for (day = 1; day <= daysOfMonth; day++) {
            v = new HashMap<>();
            v.put("YYYYMMDD", Common._2int_yyyyMMdd(mYear, mMonth,day));
            v.put("MONTH", mMonth);
            v.put("DAY", day);
            v.put("LUNAR", getDayLunar(mYear, mMonth, day));
            mListDays.add(v);
        }
        // When curEndIndex is already a multiple of 7, a whole extra row is added: 35 gives 42,
        // which is seven next-month cells.
        int endIdx = curEndIndex + 7 - curEndIndex % 7 ;
        // 下月的值
        for (int i = curEndIndex; i < endIdx; i++) {
            v = new HashMap<>();
            v.put("YYYYMMDD", Common._2int_yyyyMMdd(nextYear, nextMonth, num));
            v.put("MONTH", nextMonth);
            v.put("DAY", num);
            v.put("LUNAR", getDayLunar(nextYear, nextMonth, num));
            mListDays.add(v);
            num++;
        }
        // Here mDateTo is next-month day endIdx - curEndIndex + 1, one past the last filled day;
        // after days 1 and 2 it is day 3.
        mDateTo = Common._2int_yyyyMMdd(nextYear, nextMonth, endIdx - curEndIndex + 1);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        click_dayView(view);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        click_dayView(view);
    }

    /**
     * The tapped cell is found through the ViewHolder tag, so the view must come from getView. Its
     * day and lunar text go to InputDayMemo together with its memo, or an empty text, colour 0 and
     * the empty drawable when it has none. The result returns under INPUTDAY and is written to
     * mGridView_Pos.
     */
    public void click_dayView(View view) {
                if(!Common.isFastClick()) {
            final GridViewAdapter.ViewHolder holder = (GridViewAdapter.ViewHolder) view.getTag();
            mGridView_Pos = holder.position;
            Map<String, Object> map;
            map = mListDays.get(mGridView_Pos);

            Intent intent = new Intent();
            intent.setClass(this, InputDayMemo.class);
            intent.putExtra("PATTERNID", patternId);
            intent.putExtra("DAY", (int) map.get("DAY"));
            intent.putExtra("LUNAR", (String) map.get("LUNAR"));
            DayMemo dayMemo = (DayMemo) map.get(DAYMEMO);
            if (dayMemo == null) {
                intent.putExtra("MESSAGE", "");
                intent.putExtra("MESSAGE_COLOR", 0);
                intent.putExtra("SHAPE", R.drawable.empty);
            } else {
                intent.putExtra("MESSAGE", dayMemo.memo);
                intent.putExtra("MESSAGE_COLOR", dayMemo.fontColor);
                intent.putExtra("SHAPE", dayMemo.imageId);
            }
            startActivityForResult(intent, Constant.INPUTDAY);
        }
    }

    /**
     * Cells 0 to 20, three rows, form the first half. FIRST_HALF builds only those, and LAST_HALF
     * builds the remaining days from index 0, then pads the last row with next-month days. Any
     * other half value runs both blocks and yields the whole month in one list, keeping the first
     * block's mDateFrom and curStartIndex.
     */
    public void initialDays(ArrayList<Map<String, Object>> mListDays, int half) {
        mDayW = mGridView.getMeasuredWidth() / 7;
        // 1.第一個週日的格式
        int firstDayofWeek = mCalendar.getFirstDayOfWeek();
        if (firstDayofWeek > Calendar.SUNDAY) {
            sunDayIdx = Calendar.SATURDAY - firstDayofWeek + 1;
        } else {
            sunDayIdx = 0;
        }
        satDayIdx = sunDayIdx == 0 ? 6 : sunDayIdx - 1;

        // 月曆第1個index
        int dayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek >= firstDayofWeek) {
            curStartIndex = dayOfWeek - firstDayofWeek;
        } else {
            curStartIndex = Calendar.SATURDAY - firstDayofWeek + 1;
        }

        // 月曆最後的index
        int daysOfMonth = Common.getMonthDays(mYear, mMonth);
        curEndIndex = curStartIndex + daysOfMonth;
        int firstHalfEndIdx = 21;
        // Days of the month that fit in the first three rows. Example: curStartIndex 3 gives 18,
        // so the first half is three previous-month days plus days 1 to 18, and the second half
        // starts on day 19.
        int firstHalfMonthDays = firstHalfEndIdx - curStartIndex;
        int prevYear = 0;
        int prevMonth = 0;
        int nextYear = 0;
        int nextMonth = 0;
        if (mMonth == 1) {
// 前月의 year/month
            prevYear = mYear - 1;
            prevMonth = 12;
        } else {
            prevYear = mYear;
            prevMonth = mMonth - 1;
        }
        int prevMonthDays = Common.getMonthDays(mYear, prevMonth);
        if (mMonth == 12) {
// 次月의 年月
            nextYear = mYear + 1;
            nextMonth = 1;
        } else {
            nextYear = mYear;
            nextMonth = mMonth + 1;
        }

        Map<String, Object> v;
        int idx = 0;
        int day;
        if (half != Constant.LAST_HALF) { // first half
            day = prevMonthDays - curStartIndex + 1;
            mDateFrom = Common._2int_yyyyMMdd(prevYear, prevMonth, day);
            for (idx = 0; idx < curStartIndex; idx++) {
                v = new HashMap<>();
                v.put("YYYYMMDD", Common._2int_yyyyMMdd(prevYear, prevMonth, day));
                v.put("MONTH", prevMonth);
                v.put("DAY", day);
                v.put("LUNAR", getDayLunar(prevYear, prevMonth, day));
                mListDays.add(v);
                day++;
            }
            // day restarts at 1 while idx continues from curStartIndex up to 20, so 21 cells exist
            // after this loop.
            for (day = 1; idx <= 20; idx++) {
                v = new HashMap<>();
                v.put("YYYYMMDD", Common._2int_yyyyMMdd(mYear, mMonth, day));
                v.put("MONTH", mMonth);
                v.put("DAY", day);
                v.put("LUNAR", getDayLunar(mYear, mMonth, day));
                mListDays.add(v);
                day++;
            }
            // For FIRST_HALF, curEndIndex is 21, so no cell is coloured as another month's, and
            // the range ends on day firstHalfMonthDays.
            if (half == Constant.FIRST_HALF) {
                curEndIndex = idx;
                mDateTo = Common._2int_yyyyMMdd(mYear, mMonth, firstHalfMonthDays);
            }
        }

        if (half != Constant.FIRST_HALF) { // second half
            // idx is 0 for LAST_HALF and 21 otherwise, and it advances with day. Example: a 30-day
            // month gives days 19 to 30, 12 cells, so curEndIndex is 12 and endIdx is 14;
            // next-month days 1 and 2 follow, and mDateTo is day 2.
            for (day = firstHalfMonthDays + 1; day <= daysOfMonth; day++, idx++) {
                v = new HashMap<>();
                v.put("YYYYMMDD", Common._2int_yyyyMMdd(mYear, mMonth, day));
                v.put("MONTH", mMonth);
                v.put("DAY", day);
                v.put("LUNAR", getDayLunar(mYear, mMonth, day));
                mListDays.add(v);
            }
            curEndIndex = idx;
            int endIdx = idx + 7 - idx % 7 ;
            day = 1;
            while (idx < endIdx) {
                v = new HashMap<>();
                v.put("YYYYMMDD", Common._2int_yyyyMMdd(nextYear, nextMonth, day));
                v.put("MONTH", nextMonth);
                v.put("DAY", day);
                v.put("LUNAR", getDayLunar(nextYear, nextMonth, day));
                mListDays.add(v);
                day++;
                idx++;
            }
            mDateTo = Common._2int_yyyyMMdd(nextYear, nextMonth, day - 1);

            // In LAST_HALF every cell before curEndIndex belongs to the month, so curStartIndex is
            // 0 and the range starts at day firstHalfMonthDays + 1.
            if (half == Constant.LAST_HALF) {
                curStartIndex = 0;
                mDateFrom = Common._2int_yyyyMMdd(mYear, mMonth, firstHalfMonthDays + 1);
            }
        }
    }

    /**
     * Lunar label for one cell, from LunarCalendar.getLunarString.
     */
    public static String getDayLunar(int year, int month, int day) {
        return LunarCalendar.getLunarString(year, month, day);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Full screen is applied again on every resume, including returns from child screens.
        Common.fullScreen(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The result becomes RESULT_OK whenever the screen stops, for instance while SetPen or
        // Help covers it, and it stays so unless set again.
        setResult(Activity.RESULT_OK, null);

    }

    @Override
    protected void onDestroy() {
        // The editor's bitmaps are released before the activity is torn down.
        et_new_content.releaseBmp();
        super.onDestroy();
    }

}
