/*
 * Lets the user edit one calendar day's memo: its text, one of eight text colours, and an optional
 * mark made of one of seven shapes in one of eight colours. onCreate reads the day's current
 * values from the launching intent, turns the mark's drawable id back into shape and colour
 * indices, and checks the matching radio buttons. onCheckedChanged then keeps the static fields,
 * the memo text colour and the mark preview in step as the user picks. The OK button sends the
 * text, text colour index and mark drawable id back as the result. The other two buttons close
 * with RESULT_CANCELED, and the help button opens Help.
 */
package com.lanlera.app.mycalendar.display;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanlera.app.mycalendar.R;

import java.util.ArrayList;

public class InputDayMemo extends Activity implements RadioGroup.OnCheckedChangeListener {

    /**
     * These static fields hold the current selection; onCreate resets them on every launch before
     * the screen is built.
     */
    public static int mMarkId = 0;
    /**
     * Shape index 0 to 6 picks a row of mDrawableId, and 7 means no mark; 7 is valid for radioMark
     * but not for mDrawableId, so each lookup first checks mMark < 7.
     */
    public static int mMark = 7;
    /**
     * Colour index 0 to 7 picks a column of mDrawableId; column 7 is the gray version of each
     * shape.
     */
    public static int mMarkColor = 0;
    public static int mMemoColor = 0;
    public static String mMemo = "";
    public static String mLunar = "";
    /**
     * Set while onCheckedChanged runs so that calls arriving during it are ignored.
     */
    private boolean isChange;
    private ImageView mMarkView;
    private int patternId;
    /**
     * Indexed by mMemoColor, in the same order as mRadioMemoColor, to get the memo text colour.
     */
    private int[] mColor = { R.color.black, R.color.red, R.color.yellow,
            R.color.green, R.color.sky, R.color.blue, R.color.tea,
            R.color.purple };
    private int[] mRadioMemoColor = { R.id.radioTxtColor01,
            R.id.radioTxtColor02, R.id.radioTxtColor03, R.id.radioTxtColor04,
            R.id.radioTxtColor05, R.id.radioTxtColor06, R.id.radioTxtColor07,
            R.id.radioTxtColor08 };
    private int[] mRadioMarkColor = { R.id.radioMarkColor01,
            R.id.radioMarkColor02, R.id.radioMarkColor03, R.id.radioMarkColor04,
            R.id.radioMarkColor05, R.id.radioMarkColor06, R.id.radioMarkColor07,
            R.id.radioMarkColor08 };

    /**
     * Rows are shapes and columns are mark colours, e.g. mMark 1 with mMarkColor 2 gives
     * heart_green.
     */
    private int[][] mDrawableId = {
            { R.drawable.circle_red,
                    R.drawable.circle_yellow,
                    R.drawable.circle_green,
                    R.drawable.circle_sky,
                    R.drawable.circle_blue,
                    R.drawable.circle_tea,
                    R.drawable.circle_purple,
                    R.drawable.circle_gray },
            { R.drawable.heart_red,
                    R.drawable.heart_yellow,
                    R.drawable.heart_green,
                    R.drawable.heart_sky,
                    R.drawable.heart_blue,
                    R.drawable.heart_tea,
                    R.drawable.heart_purple,
                    R.drawable.heart_gray },
            { R.drawable.tri_red,
                    R.drawable.tri_yellow,
                    R.drawable.tri_green,
                    R.drawable.tri_sky,
                    R.drawable.tri_blue,
                    R.drawable.tri_tea,
                    R.drawable.tri_purple,
                    R.drawable.tri_gray },
            { R.drawable.rect_red,
                    R.drawable.rect_yellow,
                    R.drawable.rect_green,
                    R.drawable.rect_sky,
                    R.drawable.rect_blue,
                    R.drawable.rect_tea,
                    R.drawable.rect_purple,
                    R.drawable.rect_gray },
            { R.drawable.star_red,
                    R.drawable.star_yellow,
                    R.drawable.star_green,
                    R.drawable.star_sky,
                    R.drawable.star_blue,
                    R.drawable.star_tea,
                    R.drawable.star_purple,
                    R.drawable.star_gray },
            { R.drawable.flower_red,
                    R.drawable.flower_yellow,
                    R.drawable.flower_green,
                    R.drawable.flower_sky,
                    R.drawable.flower_blue,
                    R.drawable.flower_tea,
                    R.drawable.flower_purple,
                    R.drawable.flower_gray },
            { R.drawable.diamond_red,
                    R.drawable.diamond_yellow,
                    R.drawable.diamond_green,
                    R.drawable.diamond_sky,
                    R.drawable.diamond_blue,
                    R.drawable.diamond_tea,
                    R.drawable.diamond_purple,
                    R.drawable.diamond_gray }
    };
    /**
     * The eighth button, index 7, has no row in mDrawableId and stands for no mark.
     */
    private int[] mRadioMark = { R.id.radioMark01, R.id.radioMark02,
            R.id.radioMark03, R.id.radioMark04, R.id.radioMark05,
            R.id.radioMark06, R.id.radioMark07, R.id.radioMark08 };

    private RadioButton[] radioMarkColor = new RadioButton[8];
    private RadioButton[] radioMemoColor = new RadioButton[8];
    private RadioButton[] radioMark = new RadioButton[8];
    private RadioGroup colorRadioGroup1 = null;
    private RadioGroup shapRadioGroup = null;
    private RadioGroup shapColorRadioGroup = null;

    private EditText etMemo = null;
    private TextView tvDay = null;
    private TextView tvLunar = null;

    private int mDay = 20;

    /**
     * Handles OK by returning the edited memo and mark to the caller.
     */
    class commitMemo implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!Common.isFastClick()) {
                mMemo = etMemo.getText().toString();

                // The launching intent is reused, so extras such as DAY and LUNAR go back
                // unchanged, while putExtra overwrites the three edited keys.
                Intent intent = getIntent();
                intent.putExtra("MESSAGE", mMemo);
                intent.putExtra("MESSAGE_COLOR", mMemoColor);
                // With no mark selected the caller gets the empty drawable instead of an
                // mDrawableId entry.
                if (mMark < 7) {
                    intent.putExtra("SHAPE", mDrawableId[mMark][mMarkColor]);
                } else {
                    intent.putExtra("SHAPE", R.drawable.empty);
                }

                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public Resources getResources() {
        // Each call writes a default Configuration into the resources, so system settings such as
        // font scale are not applied to this screen's resources.
        final Resources res = super.getResources();
        final Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no extras a new memo starts blank for day 20. Bundle getInt returns 0 for a missing
        // key, and 0 matches no mark drawable, so the mark stays empty.
        final Bundle b = getIntent().getExtras();
        if (b != null) {
            // 编辑模式
            mMarkId = b.getInt("SHAPE"); // 记号(图标ID)
            mMemoColor = b.getInt("MESSAGE_COLOR"); // 备忘录(汉字颜色)
            mMemo = b.getString("MESSAGE");
            mDay = b.getInt("DAY"); // 日期
            mLunar = b.getString("LUNAR");
        } else {
            mMarkId = R.drawable.empty;
            mMemoColor = 0;
            mMemo = "";
            mDay = 20;
            mLunar = "";
        }

        // Reset before the reverse lookup below, so an id that matches no drawable leaves "no
        // mark" in red.
        mMarkColor = 0;
        mMark = 7; // 空记号

        Common.isPort(this);
        setContentView(R.layout.input_day_dialog);

        // get layout obj
        for (int i = 0; i < mRadioMarkColor.length; i++) {
            radioMarkColor[i] = (RadioButton) findViewById(mRadioMarkColor[i]);
        }
        for (int i = 0; i < mRadioMemoColor.length; i++) {
            radioMemoColor[i] = (RadioButton) findViewById(mRadioMemoColor[i]);
        }
        for (int i = 0; i < radioMark.length; i++) {
            radioMark[i] = (RadioButton) findViewById(mRadioMark[i]);
        }
        mMarkView = (ImageView) findViewById(R.id.mark_view);
        etMemo = (EditText) findViewById(R.id.memo_txt);
        tvDay = (TextView) findViewById(R.id.num_day);
        tvLunar = (TextView) findViewById(R.id.lunar_day);

        // Searches for the cell holding the given drawable id, e.g. tri_blue sets mMark 2 and
        // mMarkColor 4. The break leaves only the inner loop, and the outer loop scans the
        // remaining rows.
        if (mMarkId != R.drawable.empty) {
            for (int i = 0; i < mDrawableId.length; i++) {
                for (int j = 0; j < mDrawableId[i].length; j++) {
                    if (mMarkId == mDrawableId[i][j]) {
                        mMark = i;
                        mMarkColor = j;
                        break;
                    }
                }
            }
        }

        // IMPORTANT:要先赋值,才能设置参数
        radioMemoColor[mMemoColor].setChecked(true);
        // These calls run before the group listeners are attached below, so they do not reach
        // onCheckedChanged.
        radioMarkColor[mMarkColor].setChecked(true);
        radioMark[mMark].setChecked(true);
        // A real shape paints both its radio button and the preview, while no mark only clears the
        // preview background.
        if (mMark < 7) {
            SetImage(mDrawableId[mMark][mMarkColor]);
        } else {
            mMarkView.setBackground(getDrawable(R.drawable.empty));
        }
        etMemo.setText(mMemo);

        etMemo.setTextColor(getColor(mColor[mMemoColor]));
        tvDay.setText(String.valueOf(mDay));
        tvLunar.setText(mLunar);
        // add listener for colors
        colorRadioGroup1 = (RadioGroup) findViewById(R.id.radioGroupMemoColor1);
        // One listener serves all three groups, and onCheckedChanged tells them apart by group id.
        colorRadioGroup1.setOnCheckedChangeListener(this);

        shapRadioGroup = (RadioGroup) findViewById(R.id.radioGroupMark);
        shapRadioGroup.setOnCheckedChangeListener(this);

        shapColorRadioGroup = (RadioGroup) findViewById(R.id.radioGroupMarkColor);
        shapColorRadioGroup.setOnCheckedChangeListener(this);

        final Button btnHelp = (Button) findViewById(R.id.button_help);
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (!Common.isFastClick()) {
                    Intent intent = new Intent(InputDayMemo.this, Help.class);
                    // The list holds pairs of a kind flag and a resource id: 0 before the text
                    // string, 1 before the image, and the image depends on Common.isPort().
                    ArrayList<Integer> list = new ArrayList<Integer>();
                    list.add(0); // even:text help
                    list.add(R.string.input_day_help);
                    list.add(1); // even:images help
                    if (Common.isPort()) {
                        list.add(R.drawable.help_edit_day);
                    } else {
                        list.add(R.drawable.help_edit_day_l);
                    }
                    intent.putIntegerArrayListExtra("HELP_DATA", list);
                    startActivityForResult(intent, Constant.HELP);
                }
            }
        });

        final Button btnFinish = (Button) findViewById(R.id.button_finish);
        // Both the finish and cancel buttons close without returning any data.
        btnFinish.setOnClickListener(onClickListener);

        final Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(onClickListener);

        final Button btnReturn = (Button) findViewById(R.id.btn_ok);
        // Only this button returns the edited values, with RESULT_OK.
        btnReturn.setOnClickListener(new commitMemo());
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Clicks that Common.isFastClick reports as too quick are ignored.
            if (!Common.isFastClick()) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    };
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (isChange)
            return;
        isChange = true;
        // Finds the index of the checked button in the group's id array; an id not in the array
        // changes nothing.
        int groupId = group.getId();
        // group:to distinguish which group
        // checkedId: which radio button for current group
        if (groupId == R.id.radioGroupMemoColor1) {

            for (int i = 0; i < mRadioMemoColor.length; i++) {
                if (checkedId == mRadioMemoColor[i]) {
                    mMemoColor = i;
                    etMemo.setTextColor(getColor(mColor[mMemoColor]));
                    break;
                }
            }
        } else if (groupId == R.id.radioGroupMark) {
            for (int i = 0; i < mRadioMark.length; i++) {
                if (checkedId == mRadioMark[i]) {
                    // Picking the shape already selected does nothing. Otherwise the old shape's
                    // button goes back to gray (column 7), so only the chosen shape shows the
                    // colour. E.g. red star (4,0) to heart: the star button becomes star_gray and
                    // heart_red is shown.
                    if (mMark != i) {
                        if (mMark < 7) {
                            SetImage(mDrawableId[mMark][7]);
                        }
                        mMark = i;

                        // Choosing no mark clears only the preview image; mMarkColor is kept for
                        // the next shape chosen.
                        if (mMark == 7) {
                            mMarkView.setImageResource(R.drawable.empty);
                        } else {
                            SetImage(mDrawableId[mMark][mMarkColor]);
                        }
                    }
                    break;
                }
            }
        } else if (groupId == R.id.radioGroupMarkColor) {
            for (int i = 0; i < mRadioMarkColor.length; i++) {
                if (checkedId == mRadioMarkColor[i]) {
                    // The colour is stored even with no mark selected, so a shape picked later
                    // uses it.
                    mMarkColor = i;
                    if (mMark < 7) {
                        SetImage(mDrawableId[mMark][mMarkColor]);
                    }
                    break;
                }
            }
        }

        isChange = false;
    }

    /**
     * Paints the selected shape's radio button and the preview with the same drawable; callers
     * must ensure mMark < 7, since radioMark has an index 7 but mDrawableId does not.
     */
    private void SetImage(int resId) {
        radioMark[mMark].setBackgroundResource(resId);
        mMarkView.setImageResource(resId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including after returning from Help.
        Common.fullScreen(this);
    }

}
