/*
 * Lets the user pick a color by touch and returns it to the caller. The nested view draws eight
 * concentric hue rings around a center swatch. The rings run from gray on the inside to full hues
 * on the outside. A vertical bar beside them runs from black, through the selected ring color, to
 * white. Touching a ring sets the selected color and rebuilds the bar, while touching the bar only
 * shades the swatch. The colors live in static fields that the activity and the view share, and OK
 * returns the swatch color while the cancel and finish buttons return a cancelled result.
 */
package com.lanlera.app.mycalendar.display;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanlera.app.mycalendar.R;

import java.util.ArrayList;

public class ColorPickerActivity extends Activity implements View.OnClickListener {
	private ColorPickerView colorPickView;
	private Button btn_ok, btn_cancel, btn_finish, btn_help;
	/**
	 * Static, so the activity and the view read and write one shared state. mCenterColor is the
	 * swatch color returned on OK. mSelectColor is the last ring color and is also the middle stop
	 * of the bar.
	 */
	public static int mInitialColor, mCenterColor, mSelectColor = 0;

	private static class ColorPickerView extends View {
		private Paint[] mPaint = new Paint[8];
		private Paint mCenterPaint, mCenterPaint2, mHSVPaint, mHSVPaint2;
		/**
		 * Eight rows of seven colors, one row per ring from the innermost outward. Each row has
		 * red at both ends, so the sweep closes with no seam.
		 */
		private final int[][] mColors;
		private int[] mHSVColors;
		private boolean mTrackingCenter, mRedrawHSV;
		private boolean mHighlightCenter;
		private static final int COUNT = 8;
		private static final int DP_RADIUS = 24, DP_WIDTH = 8;
		/**
		 * Sizes in dp are converted once, when the class loads. All positions below are relative
		 * to CENTER_X, CENTER_Y, the point onDraw translates the canvas to.
		 */
		private static final int VIEW_X = Common.dip2px(260), VIEW_Y = Common.dip2px(190);
		private static final int CENTER_X = Common.dip2px(100), CENTER_Y = Common.dip2px(95);
		private static final int HSV_Y = Common.dip2px(90), CENTER_RADIUS = Common.dip2px(DP_RADIUS);
		private static final int OUTER_RADIUS = Common.dip2px(88), HSV_X2 = Common.dip2px(150);
		private static final int HSV_X1 = Common.dip2px(120), WIDTH50 = Common.dip2px(50);
		private static final int WIDTH = Common.dip2px(DP_WIDTH);
		private static final float PI = 3.1415926f;
		private RectF rect2[], rect1;
		private Rect rect3;
		public LinearGradient linearGradient;

		ColorPickerView(Context c, int initColor) {
			super(c);
			mColors = new int[8][8 - 1];
			rect2 = new RectF[8];
			SweepGradient s;
			// d = 1/7, so row i gets s0 = i/7. Row 0 gets saturation 0 and value 0.5, a gray. Row
			// 3 gets about saturation 0.43 and value 0.71.
			float s0 = 0, d = 1f / (COUNT - 1);
			int color[] = { Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED };
			for (int i = 0; i < 8; i++) {
				for (int j = 0; j < color.length; j++) {
					// The last row keeps the pure hues; at s0 near 1, setSColor would give almost
					// the same full saturation and value.
					if (i == mColors.length - 1)
						mColors[i][j] = color[j];
					else
						mColors[i][j] = setSColor(color[j], s0);
				}
				s0 += d;
			}
			Shader s1[] = new Shader[8];
			// j is the radius at the middle of ring i's stroke. It starts at CENTER_RADIUS +
			// WIDTH/2 + 1 and steps by WIDTH, so ring i covers about CENTER_RADIUS + i*WIDTH to
			// CENTER_RADIUS + (i+1)*WIDTH. The eight rings therefore end near 24 + 64 = 88 dp,
			// which is OUTER_RADIUS.
			for (int i = 0, j = CENTER_RADIUS + WIDTH / 2 + 1; i < s1.length; i++, j = j + WIDTH) {
				// Centered at 0,0 because onDraw translates the canvas to the wheel center.
				s = new SweepGradient(0, 0, mColors[i], null);
				s1[i] = s;
				mPaint[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
				mPaint[i].setShader(s1[i]);
				mPaint[i].setStyle(Paint.Style.STROKE);
				mPaint[i].setStrokeWidth(WIDTH);
				rect2[i] = new RectF(-j, -j, j, j);
			}
			mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mCenterColor = initColor;
			mCenterPaint.setColor(mCenterColor);
			mCenterPaint.setStrokeWidth(5);
			mCenterPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
			mCenterPaint2.setStyle(Paint.Style.STROKE);
			mCenterPaint2.setColor(Color.BLACK);
			mCenterPaint.setStrokeWidth(1);
			mSelectColor = initColor;
			mHSVColors = new int[3];
			mHSVColors[0] = Color.BLACK;
			mHSVColors[1] = mCenterColor;
			mHSVColors[2] = Color.WHITE;
			mHSVPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mHSVPaint.setStrokeWidth(WIDTH50);
			mHSVPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
			mHSVPaint2.setStyle(Paint.Style.STROKE);
			mHSVPaint2.setStrokeWidth(1);
			mHSVPaint2.setColor(Color.BLACK);
			mRedrawHSV = true;
			rect1 = new RectF(HSV_X1, -HSV_Y, HSV_X2, HSV_Y);
			rect3 = new Rect(HSV_X1, -HSV_Y, HSV_X2, HSV_Y);
		}

		/**
		 * Steps from s toward d by the fraction p, rounded: p = 0.5 between 0 and 255 gives 128.
		 */
		private int ave(int s, int d, float p) {
			return s + java.lang.Math.round(p * (d - s));
		}

		private int interpColor(int colors[], float unit) {
			if (unit <= 0)
				return colors[0];
			if (unit >= 1)
				return colors[colors.length - 1];
			// Spreads unit over the six gaps between seven colors. For example, unit 0.25 gives p
			// = 1.5, so i = 1 and the result is halfway between MAGENTA and BLUE. The unit >= 1
			// guard above keeps colors[i + 1] in range.
			float p = unit * (colors.length - 1);
			int i = (int) p;
			p -= i;
			int c0 = colors[i], c1 = colors[i + 1], a = ave(Color.alpha(c0), Color.alpha(c1), p), r = ave(Color.red(c0),
					Color.red(c1), p), g = ave(Color.green(c0), Color.green(c1), p), b = ave(Color.blue(c0), Color.blue(c1), p);
			return Color.argb(a, r, g, b);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Makes the touch coordinates relative to the wheel center, matching the translated
			// canvas used in onDraw.
			float x = event.getX() - CENTER_X, y = event.getY() - CENTER_Y;
			int d = (int) java.lang.Math.sqrt(java.lang.Math.pow(x, 2) + java.lang.Math.pow(y, 2));
			boolean inCenter = y >= -CENTER_Y && y <= CENTER_Y && x <= HSV_X2 && x >= HSV_X1;
			boolean inOval = d > CENTER_RADIUS && d < OUTER_RADIUS;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (inCenter) {
					int c0, c1, a, r, g, b;
					float p;
					// The upper half blends black into the selected color and the lower half
					// blends it into white. For example, y = -CENTER_Y/2 gives p = 0.5, a color
					// halfway between black and the selection.
					if (y < 0) {
						c0 = mHSVColors[0];
						c1 = mHSVColors[1];
						p = (y + CENTER_Y) / CENTER_Y;
					} else {
						c0 = mHSVColors[1];
						c1 = mHSVColors[2];
						p = y / CENTER_Y;
					}
					a = ave(Color.alpha(c0), Color.alpha(c1), p);
					r = ave(Color.red(c0), Color.red(c1), p);
					g = ave(Color.green(c0), Color.green(c1), p);
					b = ave(Color.blue(c0), Color.blue(c1), p);
					mCenterColor = Color.argb(a, r, g, b);
					mCenterPaint.setColor(mCenterColor);
					// Leaves the bar's gradient as it is, so shading the swatch does not move the
					// bar's middle stop.
					mRedrawHSV = false;
					invalidate();
					return true;
				}
				if (inOval) {
					// atan2 returns a value from -π to π. Adding 1 to a negative unit maps every
					// angle onto 0..1 around the ring.
					float angle = (float) java.lang.Math.atan2(y, x), unit = angle / (2 * PI);
					if (unit < 0)
						unit += 1;
					// Picks the ring from the distance: a touch 26 dp past CENTER_RADIUS gives
					// 26/8 = 3, the fourth ring. The clamp keeps i inside the eight rows of
					// mColors.
					int i = (d - CENTER_RADIUS) / WIDTH;
					if (i >= COUNT)
						i = (COUNT - 1);
					// A ring touch sets the swatch and the selection together. mRedrawHSV then
					// makes onDraw rebuild the bar around the new color.
					mCenterPaint.setColor(mCenterColor = mSelectColor = interpColor(mColors[i], unit));
					mRedrawHSV = true;
					invalidate();
				}
				break;
			}
			return true;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The view always takes its fixed size and ignores the parent's measure specs.
			setMeasuredDimension(VIEW_X, VIEW_Y);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.translate(CENTER_X, CENTER_Y);
			int c = mCenterPaint.getColor();
			// The gradient is rebuilt only when flagged. It places mSelectColor between black and
			// white across the full ±CENTER_Y height.
			if (mRedrawHSV) {
				mHSVColors[1] = mSelectColor;
				linearGradient = new LinearGradient(0, -CENTER_Y, 0, CENTER_Y, mHSVColors, null, Shader.TileMode.CLAMP);
				mHSVPaint.setShader(linearGradient);
				mRedrawHSV = false;
			}
			for (int i = 0; i < mPaint.length; i++)
				canvas.drawOval(rect2[i], mPaint[i]);
			canvas.drawCircle(0, 0, CENTER_RADIUS, mCenterPaint);
			canvas.drawCircle(0, 0, CENTER_RADIUS, mCenterPaint2);
			canvas.drawRect(rect1, mHSVPaint);
			canvas.drawRect(rect3, mHSVPaint2);
			if (mTrackingCenter) {
				mCenterPaint.setStyle(Paint.Style.STROKE);
				if (mHighlightCenter)
					mCenterPaint.setAlpha(0xFF);
				else
					mCenterPaint.setAlpha(0x80);
				canvas.drawCircle(0, 0, CENTER_RADIUS + mCenterPaint.getStrokeWidth(), mCenterPaint);
				mCenterPaint.setStyle(Paint.Style.FILL);
				mCenterPaint.setColor(mCenterColor = c);
			}
		}

		/**
		 * Keeps the hue, sets saturation to min(i, 1) and sets value to 0.5 + i/2. So i = 0 gives
		 * a mid gray and i = 1 gives the full hue.
		 */
		private int setSColor(int color, float i) {
			float hsbvals[] = new float[3];
			Color.colorToHSV(color, hsbvals);
			hsbvals[1] = i < 1f ? i : 1f;
			hsbvals[2] = 0.5f + i / 2;
			return Color.HSVToColor(hsbvals);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without extras the swatch starts at the gray color resource; otherwise it starts at the
		// COLOR extra.
		Bundle b = getIntent().getExtras();
		if (null == b)
			mInitialColor = getColor(R.color.gray);
		else
			mInitialColor = b.getInt(Constant.COLOR);
		setContentView(R.layout.palette);
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_palette);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_finish = (Button) findViewById(R.id.button_finish);
		btn_help = (Button) findViewById(R.id.button_help);
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
		btn_help.setOnClickListener(this);
		// The view's constructor resets mCenterColor and mSelectColor to this initial color.
		colorPickView = new ColorPickerView(this, mInitialColor);
		layout.addView(colorPickView);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_help) {
			Intent intent = new Intent(this, Help.class);
			ArrayList<Integer> list = new ArrayList<>();
			// help entries are pairs of content type and resource id
			list.add(0);
			list.add(R.string.color_picker_help);
			list.add(1);
			// The help image depends on orientation: one drawable for portrait, another for
			// landscape.
			if (Common.isPort())
				list.add(R.drawable.help_palette);
			else
				list.add(R.drawable.help_palette_l);
			intent.putIntegerArrayListExtra(Constant.HELP_DATA, list);
			startActivityForResult(intent, Constant.HELP);
		} else {
			if (v == btn_ok) {
				Intent intent = new Intent();
				// The key "result" is the same string as Constant.RESULT.
				intent.putExtra("result", mCenterColor);
				setResult(RESULT_OK, intent);
			} else
				setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only an OK result from the help screen stops speech.
		if (resultCode == RESULT_OK) {
			if (requestCode == Constant.HELP)
				Common.stopSpeech(getApplicationContext());
		}
	}

	/**
	 * Sets both shared colors but does not touch the view's paints or call invalidate on it.
	 */
	public void setInitColor(int c) {
		mSelectColor = c;
		mCenterColor = c;
	}

	@Override
	public void onResume() {
		super.onResume();
		Common.fullScreen(this);
	}

	public interface OnColorChangedListener {
		void colorChanged(int color, boolean isfinish);
	}
}
