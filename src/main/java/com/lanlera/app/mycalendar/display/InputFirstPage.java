/*
 * Edits one year's first page: a rich-text editor is stacked under a transparent PaintView in a
 * FrameLayout, and displayOrDraw switches input between the two. onCreate reads operator, ids,
 * year and pattern from the intent extras and wires the toolbar buttons. For an update, it posts
 * getDetail 100 ms later to load the stored text and strokes. Paint callbacks scroll the
 * InnerScrollView when the finger passes its edges, and they refresh the undo/redo buttons.
 * saveToDb renders the frame to a bitmap with createBitmap, then writes text, strokes and bitmap
 * through MyCalendarDbAdapter.updateMonth. After that it either shares the image or finishes with
 * RESULT_OK.
 */
package com.lanlera.app.mycalendar.display;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.lanlera.app.mycalendar.R;
import com.lanlera.app.mycalendar.paintpad.interfaces.PaintViewCallBack;
import com.lanlera.app.mycalendar.paintpad.interfaces.ToolInterface;
import com.lanlera.app.mycalendar.paintpad.utils.BitMapUtils;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.PEN_TYPE;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.SHAP;
import com.lanlera.app.mycalendar.paintpad.view.PaintView;
import com.lanlera.app.mycalendar.xrichtext.EditData;
import com.lanlera.app.mycalendar.xrichtext.RichTextEdit;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public class InputFirstPage extends Activity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Static, so it keeps its value across instances; onCreate resets it to -1 before reading the
     * extras, and a shared save stores the returned row id here so later saves target that row.
     */
    protected static long detailId = -1;
    protected static String DAYMEMO = "daymemo";
    protected String mShareBmpPath;
    protected ArrayList<EditData> lstContent;
    protected String mPhonePath;
    public InnerScrollView innerScrollView;
    public int mDayW;
    public int wndHeight;
    public int wndWidth;
    protected int patternId;
    public PaintView mPaintView;
    public static boolean rtn;
    public View.OnLongClickListener voiceListener;
    /**
     * Mode values for displayOrDraw; any value other than DISPLAY selects drawing mode.
     */
    public static final int DISPLAY = 1;
    public static final int DRAW = 2;
    protected ArrayList<Map<String, Object>> mListDays;
    protected String strTitle = null;
    protected String strParam = "";
    protected FrameLayout mFrameLayout = null;
    protected String strSelection = "";
    private Cursor mCursor;
    private long calendarId;
    private int mYear;
    private GridView mGridView;
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Static holder for the page image made in saveToDb; it is released right after updateMonth
     * returns.
     */
    public static Bitmap bitmap = null;
    private LinearLayout monthLayout;
    private Button btnPaint;
    private Button btnCamera;
    private Button btnAlbum;
    private Button btnColor;
    private Button btnUndo;
    private Button btnRedo;
    private Button btnPen;
    private Button btnUp;
    private Button btnDown;
    private RadioGroup mRadioGroup;
    private RichTextEdit et_new_content;
    private LinearLayout line5_1;
    private LinearLayout line5_2;
    private ImageButton ibtnEndPaint;
    /**
     * Pen that btnPen restores; nothing in this class assigns it again, so it stays PLAIN_PEN.
     */
    private int mPenType = PEN_TYPE.PLAIN_PEN;
    private int[] mColor = {R.color.black, R.color.red, R.color.yellow, R.color.green, R.color.sky, R.color.blue, R.color.tea, R.color.purple};

    /**
     * Runs on every resource lookup, including the colour lookup in createBitmap, and writes a
     * default Configuration (font scale 1) into the shared Resources before returning them.
     */
    public Resources getResources() { // 字体不随系统设置更改
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed because the static field still holds the id left by a previous instance.
        detailId = -1;

        Bundle b = getIntent().getExtras();
        if (b != null) {
            strParam = b.getString("OPERATOR");
            calendarId = b.getLong("CALENDAR_ID");
            detailId = b.getLong("DETAIL_ID");
            mYear = b.getInt("YEAR");
            patternId = b.getInt("PATTERNID");
        } else {
            strParam = "UPDATE";
            calendarId = 1;
            detailId = 1;
            patternId = 0;
            mYear = 2021;
        }

        // Calendar months start at 0, so this is January 1 of mYear.
        mCalendar.set(mYear, 0, 1);

        setContentView(R.layout.input_month);
        // Default result; a successful saveToDb replaces it with RESULT_OK.
        setResult(RESULT_CANCELED, null);

        DisplayMetrics dm = new DisplayMetrics();    // 取得窗口属性
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 窗口的宽度
        wndWidth = dm.widthPixels;
        // 窗口高度
        wndHeight = dm.heightPixels;

        Button btnWrite = (Button) findViewById(R.id.button_write);
        Button btnReturn = (Button) findViewById(R.id.button_finish);
        Button btnShare = (Button) findViewById(R.id.button_share);
        innerScrollView = (InnerScrollView) findViewById(R.id.line4);
        // Scrolling stays off until displayOrDraw(DISPLAY) below turns it on.
        innerScrollView.mEnable = false;

        monthLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.first_page, null);
        et_new_content = (RichTextEdit) monthLayout.findViewById(R.id.et_content);
        et_new_content.innerScrollView = innerScrollView;
        et_new_content.activity = this;

        mPaintView = new PaintView(this);
        mPaintView.mEnable = false;
        mPaintView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        mPaintView.setMinimumHeight(wndHeight);
        mPaintView.setMinimumWidth(wndWidth);
        mPaintView.setBackgroundColor(Color.TRANSPARENT);

        mFrameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        // Order matters: the editor layer is added first, so the paint layer added next draws over
        // it and receives touches first; createBitmap draws the frame and so captures both layers.
        mFrameLayout.addView(monthLayout);
        mFrameLayout.addView(mPaintView);
        initCallBack();

        line5_1 = (LinearLayout) findViewById(R.id.line5_1);
        line5_2 = (LinearLayout) findViewById(R.id.line5_2);
        // The page opens in text mode, with the text toolbar row shown and drawing disabled.
        displayOrDraw(DISPLAY);

        btnWrite.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // isFastClick drops rapid repeat taps, so one tap triggers at most one
                        // save-and-finish.
                        if (!Common.isFastClick()) {
                            saveToDb(false);
                        }
                    }
                }
        );

        btnShare.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // No tap guard here; the save shares the image and the activity stays
                        // open, so repeated taps save again to the same row.
                        saveToDb(true);
                    }
                }
        );

        btnReturn.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!Common.isFastClick()) {
                            et_new_content.releaseBmp();
                            finish();
                        }
                    }
                }
        );

        Button btnHelp = (Button) findViewById(R.id.button_help);
        btnHelp.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!Common.isFastClick()) {
                            Intent intent = new Intent(InputFirstPage.this, Help.class);
                            ArrayList<Integer> list = new ArrayList<>();
                            list.add(0);
                            list.add(R.string.input_detail_help);
                            // Portrait and landscape send the same sequence; only the drawables
                            // differ, with the _l variants used in landscape.
                            if (Common.isPort()) {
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
                }
        );

        btnPaint = (Button) findViewById(R.id.button_paint);
        btnPaint.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!Common.isFastClick()) {
                            displayOrDraw(DRAW);
                            Common.hideSoftKeyboard(InputFirstPage.this);
                        }
                    }
                }
        );

        btnCamera = (Button) findViewById(R.id.button_camera);
        // Camera capture is hidden on this page, so images are added only through the album
        // picker.
        btnCamera.setVisibility(View.GONE);

        btnAlbum = (Button) findViewById(R.id.button_albam);
        btnAlbum.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!Common.isFastClick()) {
                            Intent picture = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            // The picked image is handled in the PICTURE branch of
                            // onActivityResult.
                            startActivityForResult(picture, Constant.PICTURE);
                            Common.hideSoftKeyboard(InputFirstPage.this);
                        }

                    }
                }
        );

        btnColor = (Button) findViewById(R.id.button_color);
        btnColor.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!Common.isFastClick()) {
                            Intent intent = new Intent(InputFirstPage.this, SetPen.class);
                            // The current PaintView settings go out so SetPen opens with them;
                            // they come back under the same keys in the SETPEN branch.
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
                            Common.hideSoftKeyboard(InputFirstPage.this);
                        }
                    }
                }
        );

        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroupPen);
        mRadioGroup.setOnCheckedChangeListener(this);

        btnUndo = (Button) findViewById(R.id.imageButtonUndo);
        btnUndo.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!Common.isFastClick()) {
                            mPaintView.undo();
                            // After undo or redo, the button visibility is recomputed from canUndo
                            // and canRedo.
                            upDateUndoRedo();
                        }
                    }
                }
        );

        btnRedo = (Button) findViewById(R.id.imageButtonRedo);
        btnRedo.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!Common.isFastClick()) {
                            mPaintView.redo();
                            upDateUndoRedo();
                        }
                    }
                }
        );

        btnPen = (Button) findViewById(R.id.button_pen);
        btnPen.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!Common.isFastClick()) {
                            mPaintView.setCurrentPainterType(mPenType);
                        }
                    }
                }
        );


        ibtnEndPaint = (ImageButton) findViewById(R.id.button_return);
        ibtnEndPaint.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!Common.isFastClick()) {
                            displayOrDraw(DISPLAY);
                        }
                    }
                }
        );

        btnUp = (Button) findViewById(R.id.button_up);
        btnUp.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!Common.isFastClick()) {
                            // Each tap moves the view 40 dp; the down button adds the same step.
                            innerScrollView.scrollTo(0, innerScrollView.getScrollY() - Common.dip2px(40.0F));
                        }
                    }
                }
        );

        btnDown = (Button) findViewById(R.id.button_down);
        btnDown.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!Common.isFastClick()) {
                            innerScrollView.scrollTo(0, innerScrollView.getScrollY() + Common.dip2px(40.0F));
                        }
                    }
                }
        );

        initCallBack();

        // The keyboard is kept hidden on entry even though the editor is enabled.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );

        // Both buttons start hidden; they appear once a stroke is drawn or stored strokes are
        // loaded.
        disableUndoButton();
        disableRedoButton();

        // Only UPDATE loads stored data; the Runnable runs on the main thread about 100 ms after
        // onCreate returns, and drawShapes(0) redraws the strokes that getDetail put into the undo
        // stack.
        if (strParam.equals("UPDATE")) {
            Handler stopHandler = new Handler();
            stopHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getDetail();
                    mPaintView.mUndoStack.drawShapes(0);  // 绘制笔迹
                }
            }, 100);
        }
    }


    /**
     * shareImage=true keeps the page open and shares the saved image; false shows a tip, returns
     * RESULT_OK and finishes.
     */
    public void saveToDb(boolean shareImage) {
        String strDate1 = String.valueOf(mYear);
        // Collects the editor's text and images as EditData items for the database call.
        lstContent = et_new_content.buildEditData(true);
        bitmap = null;
        // The bitmap is sized from the editor layout but drawn from the whole frame, so strokes
        // are included.
        bitmap = createBitmap();                     // 生成位图
        ArrayList<ToolInterface> paintList = mPaintView.mUndoStack.mUndoStack;
        try {
            // The previous share path is passed so the row keeps its image path, along with the
            // full undo stack as the strokes to store.
            RetValue r = MyCalendarDbAdapter.updateMonth(calendarId, detailId, String.valueOf(patternId), strTitle, strDate1, 0, 0, null, lstContent, paintList, bitmap, mShareBmpPath, Gravity.CENTER);
            // Released before the result is checked, because updateMonth has already used it; this
            // is skipped if updateMonth throws.
            BitMapUtils.releaseBmp(bitmap);

            // ret 1 means success; any other value shows the update-error dialog.
            if (r.ret == 1) {                             // 更新成功
                if (shareImage) {
                    Common.shareImage(InputFirstPage.this, r.bmpPath);
                    mShareBmpPath = r.bmpPath;
                    // Later saves then update the row that was just written instead of the
                    // original id.
                    detailId = r.rowId;
                } else {
                    Common.showTip(this, "1" + getString(R.string.update_success_msg));
                    setResult(RESULT_OK, null);
                    et_new_content.releaseBmp();
                    finish();
                }
            } else {
                Common.showDialog(this, getString(R.string.update_error), getString(R.string.update_error_msg));
            }
        } catch (Exception e) {
            // Any failure, including an empty-layout bitmap, is only printed, so the user sees no
            // message.
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled here; all others go to super.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constant.CAMERA) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(mPhonePath));
                intent.setData(uri);
                intent.addFlags(Constant.FLAG_RECEIVER_INCLUDE_BACKGROUND); // 允许后台接收者接收广播
                sendBroadcast(intent);

                // 页面上插入新图
                et_new_content.loadInsertImage(mPhonePath);
                return;
            } else if (requestCode == Constant.PICTURE) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    String[] filePathColumns = {MediaStore.Images.Media.DATA};
                    Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                    if (c == null) return;
                    // Only the first row of the query is read; no row or no DATA column inserts nothing.
                    int columnIndex = c.getColumnIndex(filePathColumns[0]);
                    String imagePath = c.moveToFirst() && columnIndex >= 0 ? c.getString(columnIndex) : null;
                    c.close();
                    if (imagePath != null) et_new_content.loadInsertImage(imagePath);
                    return;
                }
            } else if (requestCode == Constant.SETPEN) { // 选择画笔
                if (data != null) {
                    mPaintView.setPenColorIdx(data.getIntExtra("COLOR", mPaintView.mPenColorIdx), data.getIntExtra("PALETTE", mPaintView.mPaletteColor));
                    // A missing extra keeps the PaintView's current value, because each current
                    // value is used as the default.
                    mPaintView.setPenSizeIdx(data.getIntExtra("PEN_SIZE", mPaintView.mPenSizeIdx));
                    mPaintView.mPathEffect = data.getIntExtra("LINE_TYPE", mPaintView.mPathEffect);
                    int iShape = data.getIntExtra("SHAPE", SHAP.CURV);
                    String sText = data.getStringExtra("TEXT");
                    // Text settings apply only for a text shape with non-empty text; for example,
                    // SHAP.TEXT with "" keeps the old text settings, but the shape is still set
                    // below.
                    if ((iShape == SHAP.TEXT || iShape == SHAP.TEXTONPATH) && sText != null && !sText.isEmpty()) {
                        mPaintView.setText(sText);
                        mPaintView.setTextSizeIdx(data.getIntExtra("TSIZE", mPaintView.mTextSizeIdx));
                        mPaintView.mTextType = data.getIntExtra("TTYPE", mPaintView.mTextType);
                        mPaintView.mTextAlign = data.getIntExtra("TALIGN", mPaintView.mTextAlign);
                    }
                    mPaintView.setCurrentShapType(iShape);
                    return;
                }
            } else if (requestCode == Constant.DELETE_PHOTO) {
                // The editor deletes its photo only when the dialog reports CONFIRM.
                if (data.getIntExtra("result", 0) == DialogActivity.CONFIRM) et_new_content.photoDelete();
                return;
            } else if (requestCode == Constant.HELP) {
                // The help activity's speech is stopped once it returns.
                Common.stopSpeech(getApplicationContext());
                return;
            }
        }
        // A PICTURE or SETPEN result that arrives with null data also falls through to here.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 画笔切换事件
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 1 selects the pen and 2 the eraser; the colour button is shown only while the pen is
        // selected. No tap guard here: the radio has already moved, so the painter follows it.
        if (checkedId == R.id.button_pen) {            // 选中画笔
            mPaintView.setCurrentPainterType(PEN_TYPE.PLAIN_PEN);
            btnColor.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.button_eraser) {  // 选中橡皮擦
            mPaintView.setCurrentPainterType(PEN_TYPE.ERASER);
            btnColor.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Visibility mirrors the paint view's undo/redo state; INVISIBLE keeps the buttons' space in
     * the row, so the layout does not shift.
     */
    private void upDateUndoRedo() {
        if (mPaintView.canUndo())
            enableUndoButton();
        else
            disableUndoButton();

        if (mPaintView.canRedo())
            enableRedoButton();
        else
            disableRedoButton();
    }

    private void disableUndoButton() {
        btnUndo.setVisibility(View.INVISIBLE);
    }

    private void enableUndoButton() {
        btnUndo.setVisibility(View.VISIBLE);
    }

    private void disableRedoButton() {
        btnRedo.setVisibility(View.INVISIBLE);
    }

    private void enableRedoButton() {
        btnRedo.setVisibility(View.VISIBLE);
    }

    public void displayOrDraw(int line) {
        // The three flags give input to exactly one layer: the editor and scroll view in display
        // mode, the paint view in drawing mode; the two toolbar rows swap at the same time.
        if (line == DISPLAY) {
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


    protected void getDetail() {
        // 从数据库中取出详细数据
        Cursor cursor = MyCalendarDbAdapter.selectMonth(detailId);
        // A null cursor loads nothing; an empty cursor (moveToFirst leaves it after last) shows a
        // database error instead.
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                Common.showDialog(this, getString(R.string.system_error), getString(R.string.db_error_msg));
                cursor.close();
            } else {
                // Only the first row is read; detailId and the stored share path come from it.
                detailId = cursor.getLong(cursor.getColumnIndex("_id"));
                mShareBmpPath  = cursor.getString(cursor.getColumnIndex("text1"));
                strTitle = cursor.getString(cursor.getColumnIndex("title"));
                cursor.close();

                Cursor content = MyCalendarDbAdapter.selectMonthContent(detailId);
                et_new_content.showContentData(content);
                // The editor fills itself from this cursor before it is closed here.
                content.close();

                // 绘制笔迹
                ArrayList<ToolInterface> shapes = MyCalendarDbAdapter.selectMonthShapes(detailId);
                // The loaded strokes replace the whole undo stack, and upDateUndoRedo then shows
                // the buttons that apply.
                mPaintView.mUndoStack.mUndoStack = shapes;
                upDateUndoRedo();
            }
        }

    }


    private void initCallBack() {
        // onTouchMove drives edge scrolling while drawing, and onHasDraw refreshes undo/redo after
        // each stroke; touch-down needs no action.
        mPaintView.setCallBack(new PaintViewCallBack() {

            @Override
            public void onTouchMove(float y) {
                scrollViewMove(y);
            }

            @Override
            public void onTouchDown() {
            }

            @Override
            public void onHasDraw() {
                upDateUndoRedo();
            }
        });
    }

    /*
     * innerScrollView 触发滚动
     */
    private void scrollViewMove(float y) {
        // y is compared with the visible band from mScrollY to mScrollY plus the scroll view's
        // height; for example, with height 1000, scroll 200 and a 2 dp step of 6 px, y=1250
        // scrolls to 206, and y=150 scrolls to 194.
        int mScrollY = innerScrollView.getScrollY();

        if (y > innerScrollView.getHeight() + mScrollY) {
            // scroll down
            // 可滚动的距离为 paintView.getHeight() - innerScrollView.getHeight() - mScrollY
            int mToBottom = mPaintView.getHeight() - (innerScrollView.getHeight() + mScrollY);
            // At the bottom limit mToBottom is 0 or less, so no scroll happens; 4 px left moves
            // only 4 px.
            if (mToBottom > 0) { // 可滚动
                // 一次滚动 2dp 或剩余距离（取较小者），防止移动晃动
                mToBottom = mScrollY + Math.min(Common.dip2px(2.0F), mToBottom);
                innerScrollView.scrollTo(0, mToBottom);
            }

        } else if (y < mScrollY) {
            // scroll up
            // 防止移动晃动，一次滚动 2dp 或 mScrollY（取较小者）
            int mToTop = mScrollY - Math.min(Common.dip2px(2.0F), mScrollY);
            innerScrollView.scrollTo(0, mToTop);
        }
    }


    /**
     * 将页面内容和笔迹生成位图
     */
    public Bitmap createBitmap() {
        // The measured size is 0 before layout, and Bitmap.createBitmap then throws
        // IllegalArgumentException; the caller owns the returned bitmap and must release it.
        int h = monthLayout.getMeasuredHeight();
        int w = monthLayout.getMeasuredWidth();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        /*生成bitmap*/
        Canvas c = new Canvas(bmp);
        // White is painted first because the paint view's background is transparent.
        c.drawColor(getResources().getColor(R.color.white));   // 背景色
        mFrameLayout.draw(c);

        return bmp;
    }


    public void onResume() {
        super.onResume();
        // Full-screen mode is applied again on every resume, not just once at creation.
        Common.fullScreen(this);
    }

    public void onStop() {
        super.onStop();
        // setResult(RESULT_OK) is called on every stop, including stops without a save.
        setResult(RESULT_OK, null);
    }

    @Override
    protected void onDestroy() {
        // The return button and a successful save also call releaseBmp; it runs again here at
        // destruction.
        et_new_content.releaseBmp();
        super.onDestroy();
    }
}
