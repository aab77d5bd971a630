/*
 * Pen options screen for the paint pad: colour, size, line type, shape, and for the two text
 * shapes the sample text, its style, alignment and size. onCreate reads the choices from the
 * launching intent's extras, or uses defaults, and checks the matching buttons. Listeners keep
 * static fields and a sample EditText in step as the user changes them. The finish path reads the
 * checked buttons back and returns them as extras on the launching intent with RESULT_OK. The
 * palette colour comes from ColorPickerActivity under request code 13.
 */
package com.lanlera.app.mycalendar.display;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.lanlera.app.mycalendar.R;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants;

import java.util.ArrayList;

public class SetPen extends Activity implements ColorPickerActivity.OnColorChangedListener {

    /**
     * These choices are static, so they outlive each SetPen instance and any class in the program
     * can read them; onCreate overwrites them each time.
     */
    public static int mPenType;
    public static int mPenSize;
    public static int mPenColor;
    public static int mTAlign;
    public static int mTType;
    public static int mTextSize;

    /**
     * Custom colour used whenever the palette entry, the last colour index (7), is selected
     * instead of a fixed entry of mColor.
     */
    public static int mPaletteColor;
    public static int mShape;
    private String mText;
    public SeekBar mSeekBar;

    // Text Color
    private int[] mColor = {PaintConstants.COLOR1, PaintConstants.COLOR2, PaintConstants.COLOR3, PaintConstants.COLOR4, PaintConstants.COLOR5, PaintConstants.COLOR6, PaintConstants.COLOR7, PaintConstants.COLOR19};

    // radioButton
    private int[] mRadioBtnColor = {R.id.radioBtnColor01,// RED
            R.id.radioBtnColor02,// YELLOW
            R.id.radioBtnColor03,// GREEN
            R.id.radioBtnColor04,// BLUE
            R.id.radioBtnColor05,// BROWN
            R.id.radioBtnColor06,// PURPLE
            R.id.radioBtnColor07,// BLACK
            R.id.palette_color};

    // radioButton
    private int[] mRadioBtnSize = {R.id.RadioButtonLineSize01,
            R.id.RadioButtonLineSize02,
            R.id.RadioButtonLineSize03,
            R.id.RadioButtonLineSize04,
            R.id.RadioButtonLineSize05,
            R.id.RadioButtonLineSize06};

    // radioButton
    private int[] mRadioBtnLineType = {
            R.id.RadioButtonPen01,
            R.id.RadioButtonPen02,
            R.id.RadioButtonPen03,
            R.id.RadioButtonPen04,
            R.id.RadioButtonPen05,
            R.id.RadioButtonPen06};

    // the last two shapes are the text shapes
    private int[] mRadioBtnShape = {
            R.id.RadioButtonShap01,
            R.id.RadioButtonShap02,
            R.id.RadioButtonShap03,
            R.id.RadioButtonShap04,
            R.id.RadioButtonShap05,
            R.id.RadioButtonShap06,
            R.id.RadioButtonShap07,
            R.id.RadioButtonShap08,
            R.id.RadioButtonShap09,
            R.id.RadioButtonShap10,
            R.id.RadioButtonShap11,
            R.id.RadioButtonShap12,
            R.id.RadioButtonShap13};

    /**
     * Read from the "PATTERNID" extra, or 1 by default; the result intent does not carry it back.
     */
    private int patternId;
    
    /**
     * Checkbox i stands for bit 1 << i of mTType: bold 1, italic 2, underline 4, so mTType 5 means
     * bold and underline.
     */
    private int[] mCheckBtnTType = {
            R.id.RadioButtonType01,// B
            R.id.RadioButtonType02,// I
            R.id.RadioButtonType03};// U

    /**
     * Alignment buttons for left, center and right; getTAlign returns the index of the checked
     * one.
     */
    private int[] mRadioBtnTType = {
            R.id.RadioButtonType04,
            R.id.RadioButtonType05,
            R.id.RadioButtonType06};

    /**
     * Text sizes selected by the seek bar's progress, 0 to 6; progress 3 picks 20, which
     * setTextSize treats as scaled pixels.
     */
    private int[] mTSize = {8, 10, 15, 20, 25, 35, 45};

    private RadioGroup colorRadioGroup1 = null;
    private RadioGroup penSizeRadioGroup = null;
    private RadioGroup penTypeRadioGroup = null;
    private RadioGroup shapeRadioGroup1 = null;
    private RadioGroup shapeRadioGroup2 = null;
    private RadioGroup ttypeRadioGroup = null;
    /**
     * Sized like mRadioBtnColor; the last slot holds the palette button.
     */
    private RadioButton[] radioBtnColor = new RadioButton[8];
    private RadioButton[] radioBtnPenSize = new RadioButton[6];
    private RadioButton[] radioBtnLineType = new RadioButton[6];
    private RadioButton[] radioBtnshape = new RadioButton[13];
    private RadioButton[] radioBtnTType = new RadioButton[3];
    private CheckBox checkBtnTType[] = new CheckBox[3];
    private RelativeLayout textSelectLayout1;
    private RadioButton palette_color;
    /**
     * Guard against re-entry: setChecked calls made inside listener fire the RadioGroup callback
     * again, and while this is true those nested calls return at once.
     */
    private boolean isChange = false;
    private EditText editText;

    public SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only the text size bar is handled; progress is used as an index into mTSize, so it
            // must stay between 0 and 6.
            if (seekBar.getId() == R.id.text_size) {
                mTextSize = progress;
                editText.setTextSize(mTSize[mTextSize]);
            }

        }
    };

    public CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.RadioButtonType01:// B
                    // Each style box keeps the other style bit and picks the matching Typeface;
                    // for example, unchecking bold while italic is set gives mTType 2 and ITALIC.
                    if ((mTType & 0x2) == 0x2) {// B & I
                        if (isChecked) {
                            mTType |= 1;// |= B
                            editText.setTypeface(null, Typeface.BOLD_ITALIC);
                        } else {
                            // Masking with 6 clears only the bold bit and keeps italic (2) and
                            // underline (4).
                            mTType &= 6;// &= 0x110;
                            editText.setTypeface(null, Typeface.ITALIC);
                        }
                    } else {
                        if (isChecked) {
                            mTType |= 1;// |= B
                            editText.setTypeface(null, Typeface.BOLD);
                        } else {
                            mTType &= 6;// &= 0x110;
                            editText.setTypeface(null, Typeface.NORMAL);
                        }
                    }
                    break;
                case R.id.RadioButtonType02:// I
                    if ((mTType & 0x1) == 0x1) {// B
                        if (isChecked) {
                            mTType |= 2;// |= I
                            editText.setTypeface(null, Typeface.BOLD_ITALIC);
                        } else {
                            // Masking with 5 clears only the italic bit and keeps bold (1) and
                            // underline (4).
                            mTType &= 5;// &= 0x101;
                            editText.setTypeface(null, Typeface.BOLD);
                        }
                    } else {
                        if (isChecked) {
                            mTType |= 2;// |= I
                            editText.setTypeface(null, Typeface.ITALIC);
                        } else {
                            mTType &= 5;// &= 0x101;
                            editText.setTypeface(null, Typeface.NORMAL);
                        }
                    }
                    break;
                case R.id.RadioButtonType03:// U
                    // Underline is a paint flag rather than a Typeface style, so it is toggled on
                    // the view's Paint, keeping every other flag.
                    int flag = editText.getPaint().getFlags();

                    if (isChecked) {
                        mTType |= 4;// |= U
                        editText.getPaint().setFlags(flag | Paint.UNDERLINE_TEXT_FLAG);
                    } else {
                        // Masking with 3 clears only the underline bit and keeps bold and italic.
                        mTType &= 3;// &= 0x011;
                        editText.getPaint().setFlags(flag & (~Paint.UNDERLINE_TEXT_FLAG));
                    }
                    // Setting the same text again makes the view lay out and redraw with the
                    // changed paint flag.
                    editText.setText(editText.getText());
                    break;
                default:
                    break;
            }
        }
    };

    public View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Fast repeated clicks are dropped so a double tap cannot launch two activities or
            // finish twice.
            if (Common.isFastClick()) {
                return;
            }
            int id = v.getId();
            switch (id) {
                case R.id.button_help:// Help
                    Intent intentHelp = new Intent(SetPen.this, Help.class);

                    // Help receives four integers under "HELP_DATA": 0, the help string, 1, then a
                    // portrait or landscape image chosen by Common.isPort().
                    ArrayList<Integer> info = new ArrayList<Integer>();
                    info.add(0);
                    info.add(R.string.set_pen_help);
                    info.add(1);

                    if (Common.isPort()) {
                        info.add(R.drawable.help_setpen);
                    } else {
                        info.add(R.drawable.help_setpen_l);
                    }

                    intentHelp.putIntegerArrayListExtra("HELP_DATA", info);
                    startActivityForResult(intentHelp, Constant.HELP);
                    break;

                case R.id.palette_color:// palette Color
                    // Tapping the palette button selects the last colour index before the picker
                    // opens, so the palette colour counts even if the picker is dismissed.
                    mPenColor = mRadioBtnColor.length - 1;
                    Intent intentColorPicker = new Intent(SetPen.this, ColorPickerActivity.class);
                    intentColorPicker.putExtra("COLOR", mPaletteColor);
                    startActivityForResult(intentColorPicker, 13);
                    break;

                case R.id.button_finish:
                default:
                    // Every other view routed here, including the finish and OK buttons, returns
                    // the choices on the launching intent itself.
                    Intent intent = getIntent();
                    intent.putExtra("COLOR", getColor());
                    intent.putExtra("PEN_SIZE", getPenSize());
                    intent.putExtra("LINE_TYPE", getLineType());
                    intent.putExtra("SHAPE", mShape);
                    intent.putExtra("PALETTE", mPaletteColor);
                    intent.putExtra("TSIZE", mTextSize);
                    // Shapes 11 and 12, the last two entries of mRadioBtnShape, are the text
                    // shapes; for any other shape an empty text is returned.
                    if (mShape == 11 || mShape == 12)// Text
                    {
                        intent.putExtra("TEXT", editText.getText().toString());
                    } else {
                        intent.putExtra("TEXT", "");
                    }
                    intent.putExtra("TTYPE", getTType());
                    intent.putExtra("TALIGN", getTAlign());

                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    };

    public RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final RadioGroup group, int checkedId) {
            if (isChange == false) {
                isChange = true;
            } else {
                return;
            }
            // Only the colour, both shape groups and the alignment group have this listener; pen
            // size and line type are read from their buttons when the screen finishes.
            if (group == colorRadioGroup1) {
                for (int i = 0; i < mRadioBtnColor.length; i++) {
                    if (checkedId == mRadioBtnColor[i]) {
                        mPenColor = i;

                        // Only the palette index (7) uses mPaletteColor; indexes 0 to 6 take their
                        // colour from mColor.
                        editText.setTextColor(mPenColor == mColor.length - 1 ? mPaletteColor : mColor[mPenColor]);
                        isChange = false;
                        return;
                    }
                }
            } else if (group == shapeRadioGroup1 || group == shapeRadioGroup2) {
                for (int i = 0; i < mRadioBtnShape.length; i++) {
                    if (checkedId == mRadioBtnShape[i]) {
                        // The 13 shapes are split over two RadioGroups, so a group cannot uncheck
                        // a button in the other one; the previous shape is unchecked by hand, and
                        // isChange stops that call from re-entering.
                        if (mShape != -1 && mShape != i) {
                            radioBtnshape[mShape].setChecked(false);
                        }
                        mShape = i;
                        radioBtnshape[mShape].setChecked(true);

                        // Switching shape shows or hides the text options and may reset the style
                        // boxes.
                        clearTextView(mShape);
                        isChange = false;
                        return;
                    }
                }
            } else if (group == ttypeRadioGroup) {
                switch (checkedId) {
                    case R.id.RadioButtonType04:
                        editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        mTAlign = PaintConstants.ALIGN.LEFT;
                        break;
                    case R.id.RadioButtonType05:
                        editText.setGravity(Gravity.CENTER);
                        mTAlign = PaintConstants.ALIGN.CENTER;
                        break;
                    case R.id.RadioButtonType06:
                        editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        mTAlign = PaintConstants.ALIGN.RIGHT;
                        break;
                }
            }
            // Reached when a group changes without a match, or after an alignment change, so the
            // guard is released on those paths too.
            isChange = false;

        }
    };

    @Override
	public Resources getResources() {
		// Every call replaces the resources' configuration with default values, so settings such
		// as font scale are not taken from the device while this screen loads its layout and
		// strings.
		Resources res =super.getResources();
		Configuration config=new Configuration();				
	
		config.setToDefaults();
		
		res.updateConfiguration(config,res.getDisplayMetrics() );
		
		return res;	
		}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bundle.getInt returns 0 for any missing key, so a partial bundle gives index 0 for those
        // choices rather than the defaults below.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            mPenColor = b.getInt("COLOR");
            mPenSize = b.getInt("PEN_SIZE");
            mPenType = b.getInt("LINE_TYPE");
            mShape = b.getInt("SHAPE");
            mPaletteColor = b.getInt("PALETTE");
            mTextSize = b.getInt("TSIZE");
            mText = b.getString("TEXT");
            mTType = b.getInt("TTYPE");
            mTAlign = b.getInt("TALIGN");
            patternId = b.getInt("PATTERNID");
        } else {
            // Defaults: palette colour, size index 2, line type index 3, shape 6, text size index
            // 3, no style bits and no alignment (-1).
            mPenColor = 7;
            mPenSize = 2;
            mPenType = 3;
            mShape = 6;
            mPaletteColor = PaintConstants.COLOR19;
            mTextSize = 3;
            mText = "";
            mTType = 0;
            mTAlign = -1;
            patternId = 1;
        }

        Common.isPort(this);
        setContentView(R.layout.set_pen);

        RadioButton the_button;

        for (int i = 0; i < mRadioBtnColor.length; i++) {
            the_button = (RadioButton) findViewById(mRadioBtnColor[i]);
            radioBtnColor[i] = the_button;
        }
        // The palette button also gets the click listener, so tapping it opens the colour picker
        // as well as checking it.
        the_button = radioBtnColor[mRadioBtnColor.length - 1];
        the_button.setOnClickListener(mOnClickListener);

        for (int i = 0; i < radioBtnPenSize.length; i++) {
            the_button = (RadioButton) findViewById(mRadioBtnSize[i]);
            radioBtnPenSize[i] = the_button;
        }
        for (int i = 0; i < radioBtnLineType.length; i++) {
            the_button = (RadioButton) findViewById(mRadioBtnLineType[i]);
            radioBtnLineType[i] = the_button;
        }

        for (int i = 0; i < radioBtnshape.length; i++) {
            the_button = (RadioButton) findViewById(mRadioBtnShape[i]);
            radioBtnshape[i] = the_button;
        }
        for (int i = 0; i < radioBtnTType.length; i++) {
            the_button = (RadioButton) findViewById(mRadioBtnTType[i]);
            radioBtnTType[i] = the_button;
        }

        CheckBox the_checkbox;
        for (int i = 0; i < checkBtnTType.length; i++) {
            the_checkbox = (CheckBox) findViewById(mCheckBtnTType[i]);
            checkBtnTType[i] = the_checkbox;
            // The listener is attached before the style boxes are restored, so restoring them also
            // updates the sample text's typeface and underline.
            the_checkbox.setOnCheckedChangeListener(checkListener);
        }

        SeekBar mSeekBar = (SeekBar) findViewById(R.id.text_size);
        // Set before the listener is attached, so this first setProgress changes no text size.
        mSeekBar.setProgress(3);
        mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

        textSelectLayout1 = (RelativeLayout) findViewById(R.id.textSelectLayout1);
        editText = (EditText) findViewById(R.id.input_text);
        editText.setText(mText);

        palette_color = radioBtnColor[mRadioBtnColor.length - 1];

        // These indexes must be in range (colour 0–7, size and line type 0–5, shape 0–12) or the
        // array access throws; the groups have no listener yet, so these checks fire no callback.
        radioBtnColor[mPenColor].setChecked(true);
        radioBtnPenSize[mPenSize].setChecked(true);
        radioBtnLineType[mPenType].setChecked(true);
        radioBtnshape[mShape].setChecked(true);
        radioBtnColor[mRadioBtnColor.length - 1].setBackgroundColor(mPaletteColor);
        editText.setTextColor(mPenColor == mColor.length - 1 ? mPaletteColor : mColor[mPenColor]);

        colorRadioGroup1 = (RadioGroup) findViewById(R.id.radioGroupColor1);
        colorRadioGroup1.setOnCheckedChangeListener(listener);

        penSizeRadioGroup = (RadioGroup) findViewById(R.id.radioGroupLineSize);
        penTypeRadioGroup = (RadioGroup) findViewById(R.id.radioGroupLineType);

        shapeRadioGroup1 = (RadioGroup) findViewById(R.id.radioGroupshape1);
        shapeRadioGroup1.setOnCheckedChangeListener(listener);

        shapeRadioGroup2 = (RadioGroup) findViewById(R.id.radioGroupshape2);
        shapeRadioGroup2.setOnCheckedChangeListener(listener);

        ttypeRadioGroup = (RadioGroup) findViewById(R.id.radioGroupTType);
        ttypeRadioGroup.setOnCheckedChangeListener(listener);

        Button btnFinish = (Button) findViewById(R.id.button_finish);
        btnFinish.setOnClickListener(mOnClickListener);

        Button btnReturn = (Button) findViewById(R.id.button_OK);
        btnReturn.setOnClickListener(mOnClickListener);

        Button btnHelp = (Button) findViewById(R.id.button_help);
        btnHelp.setOnClickListener(mOnClickListener);

        // The caller's style and alignment are checked again: the sample text shows them, and
        // getTType and getTAlign return them.
        for (int i = 0; i < checkBtnTType.length; i++) {
            // Bit i of mTType checks box i; for example, mTType 3 checks bold and italic, and
            // checkListener applies BOLD_ITALIC.
            checkBtnTType[i].setChecked((mTType & (1 << i)) != 0);
        }
        // -1 means no alignment chosen; 0 to 2 index radioBtnTType, and the group listener is
        // already attached, so the sample text's gravity follows.
        if (mTAlign >= 0) {
            radioBtnTType[mTAlign].setChecked(true);
        }
        // Runs after the listener is attached, so a value other than 3 resizes the sample text
        // from mTSize.
        mSeekBar.setProgress(mTextSize);
        // Runs last, so for a shape other than 11 or 12 the style and alignment just restored are
        // cleared again.
        clearTextView(mShape);
    }

    public int getTType() {
        // mTType is rebuilt from the three boxes; the masks ~12, ~10 and ~9 each also clear bit 8,
        // so the result holds only bits 1, 2 and 4, for example 4 for underline alone.
        if (checkBtnTType[2].isChecked()) {
            mTType |= 4;// U
        } else {
            mTType &= (~12);// mTType & U
        }
        if (checkBtnTType[1].isChecked()) {
            mTType |= 2;// I
        } else {
            mTType &= (~10);// mTType & I
        }
        if (checkBtnTType[0].isChecked()) {
            mTType |= 1;// B
        } else {
            mTType &= (~9);// mTType & B
        }
        return mTType;
    }

    /**
     * The parameter hides the static field of the same name; shapes below 11 are not text shapes.
     */
    protected void clearTextView(int mShape) {
        if (mShape < mRadioBtnShape.length - 2) {
            textSelectLayout1.setVisibility(View.GONE);
            ttypeRadioGroup.clearCheck();
            // Unchecking the boxes fires checkListener, which clears their bits in mTType and
            // resets the sample typeface.
            checkBtnTType[0].setChecked(false);
            checkBtnTType[1].setChecked(false);
            checkBtnTType[2].setChecked(false);
        } else {
            textSelectLayout1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scans for the checked colour button, records its index in mPenColor and returns it; -1 if
     * none is checked. getPenSize, getLineType and getTAlign work the same way on their own
     * buttons.
     */
    public int getColor() {
        for (int i = 0; i < radioBtnColor.length; i++) {
            if (radioBtnColor[i].isChecked()) {
                mPenColor = i;
                return mPenColor;
            }
        }
        return -1;
    }

    public int getPenSize() {
        for (int i = 0; i < radioBtnPenSize.length; i++) {
            if (radioBtnPenSize[i].isChecked()) {
                mPenSize = i;
                return mPenSize;
            }
        }
        return -1;
    }

    public int getLineType() {
        for (int i = 0; i < radioBtnLineType.length; i++) {
            if (radioBtnLineType[i].isChecked()) {
                mPenType = i;
                return mPenType;
            }
        }
        return -1;
    }

    public int getTAlign() {
        for (int i = 0; i < radioBtnTType.length; i++) {
            if (radioBtnTType[i].isChecked()) {
                mTAlign = i;
                return mTAlign;
            }
        }
        return -1;
    }

    @Override
    public void colorChanged(int color, boolean isOk) {
        if (isOk) {
            mPaletteColor = color;
            palette_color.setBackgroundColor(color);
        }
    }

    protected int getAlign(int i) {
        // Maps an alignment index to another code: 1 (center) gives 4, 2 (right) gives 6, and 0 or
        // any other value gives 5.
        switch (i) {
            case 1:// Center
                return 4;

            case 2:// Right
                return 6;

            case 0:// Left
            default:
                return 5;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, so a dismissed picker keeps the previous palette colour.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 13:// Return from color picker
                    // The picker returns its colour under "result"; COLOR19 is used if it is
                    // missing, and the palette index is selected since that button was the one
                    // tapped.
                    mPaletteColor = data.getIntExtra("result", PaintConstants.COLOR19);
                    mPenColor = mRadioBtnColor.length - 1;
                    radioBtnColor[mPenColor].setBackgroundColor(mPaletteColor);
                    editText.setTextColor(mPaletteColor);
                    break;
                case Constant.HELP:
                    // Coming back from Help stops speech through Common.stopSpeech.
                    Common.stopSpeech(getApplicationContext());
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Common.fullScreen runs on each resume, also after returning from Help or the picker.
        Common.fullScreen(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
