/*
 * Static helpers shared across the calendar app's screens: date conversion between yyyyMMdd text,
 * separated text and Calendar, toasts and dialogs, screen orientation and immersive mode,
 * external-storage paths, preferences, speech input and file sharing. Much of it reads the shared
 * context mCtx, so setContext must run before the formatting, storage, pixel-conversion and saving
 * helpers, and ReleaseMember clears it again along with speech, the toast and the database. Method
 * parameters take months as 1 to 12 and convert to Calendar's 0-based months inside. Dialog
 * helpers show the dialog first, then hide the system bars and restyle its framework buttons.
 */
package com.lanlera.app.mycalendar.display;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlera.app.mycalendar.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class Common {
	public static final int ACTIVITY_CREATE = 0;
	public static final int ACTIVITY_EDIT = 1;

	public static final String NAME = "NAME";
	public static final String VALUE = "VALUE";
	public static final String PREFERENCE_NAME = "mycalendar";
	public static final String SPEAKER = "SpeakerOn";

	public static final String HELP_ID = "HELP_ID";

	/**
	 * Placed between year, month and day by _2yyyy_MM_dd(int, int, int); it is never assigned
	 * here, so callers must set it before that method runs.
	 */
	public static String DATE_SEPERATOR;
	public static String[] weekDay = null;
	public static int mStartReport = 0;
	public static int mStopReport;
	public static String[] remindTypes = null;
	public static int[] remindMinutes;

	public static final int LINE = 0;
	public static final int STACKED = 1;
	public static final int HEAPED = 2;
	public static final int DEFAULT = 3;

	// patternIds index: portrait [0, patternIds.length/2), landscape [patternIds.length/2, ...)
	public static int mPatternId = 0;

	/**
	 * Written to the "mycalendar" preferences as a string by saveSystemParam.
	 */
	public static int mSpeakOn = 0;
	public static String mName = "";
	/**
	 * Expected as yyyyMM; setmDbYearMonth keeps mDbStartYm and mDbEndYm in step with it.
	 */
	private static String mDbYearMonth = "";

	/**
	 * Shared context for every helper that reads resources, preferences or storage; setContext
	 * sets it, ReleaseMember sets it back to null.
	 */
	public static Context mCtx = null;
	/**
	 * First day of the year-long span that begins at mDbYearMonth; mDbEndYm is its last day. Both
	 * are recomputed only by setmDbYearMonth.
	 */
	public static Calendar mDbStartYm = Calendar.getInstance();
	public static Calendar mDbEndYm = Calendar.getInstance();

	public static boolean isRecognizerExist = false;
	/**
	 * 1 means portrait and 0 landscape; changePort flips it and setLandOrPort applies it. It is
	 * separate from mPatternId, which isPort reads.
	 */
	public static int mIsPort = 1;
	/**
	 * One toast reused by showTip and showTipLong, so a new message replaces the visible one
	 * instead of queueing behind it.
	 */
	private static Toast mToast = null;
	public static TextToSpeech mTextToSpeech = null;
	private static Tts tts = null;

	/**
	 * Same layout as patternIds: three portrait entries, then three landscape entries.
	 */
	public static int[] calendarImgIds = {
		R.drawable.calendar_p1,
		R.drawable.calendar_p2,
		R.drawable.calendar_p3,
		
		R.drawable.calendar_l1,
		R.drawable.calendar_l2,
		R.drawable.calendar_l3,
	};

	public static int[] emptyIds = {
			R.drawable.empty_month_p1,		R.drawable.empty_month_p2,		R.drawable.empty_month_p3,
			R.drawable.empty_month_l1,		R.drawable.empty_month_l2,		R.drawable.empty_month_l3
	};
	/**
	 * Indexed by mPatternId; isPort treats indices below length/2 (0 to 2) as portrait and 3 to 5
	 * as landscape.
	 */
	public static int[] patternIds = {
			R.layout.port_month_1,			R.layout.port_month_2,			R.layout.port_month_3,
			R.layout.land_month_1,			R.layout.land_month_2,			R.layout.land_month_3
	};

	/**
	 * 停止读
	 */
	public static void stopSpeech(Context context) {
		if (tts != null) {
			tts.stopSpeech();
		}
	}

	/**
	 * Stops and releases both speech engines and sets their references to null, so any later
	 * speech has to create a new engine.
	 */
	public static void shutDownSpeech() {
		if (tts != null) {
			tts.shutDownSpeech();
			tts = null;
		}
		if (Common.mTextToSpeech != null) {
			Common.mTextToSpeech.stop();
			Common.mTextToSpeech.shutdown();
			Common.mTextToSpeech = null;
		}
	}

	/**
	 * Compares by identity and reloads weekDay only when the context actually changes, so repeated
	 * calls with the same context are cheap.
	 */
	public static void setContext(Context ctx) {
		if (Common.mCtx != ctx) {
			Common.mCtx = ctx;
			weekDay = Common.mCtx.getResources().getStringArray(R.array.week_day);
		}
	}

	/**
	 * Depends on mCtx, so setContext has to run first.
	 */
	public static void openDB() {
		MyCalendarDbAdapter.openDB(mCtx);
	}
	/**
	 * Order matters: speech and the toast are released while the context is still set, then mCtx
	 * is cleared and the database closed. Helpers that read mCtx fail until setContext runs again.
	 */
	public static void ReleaseMember() {
		shutDownSpeech();
		if (Common.mToast != null) {
			Common.mToast.cancel();
		}
		Common.mCtx = null;
		MyCalendarDbAdapter.closeDB();
	}

	public static String getmDbYearMonth() {
		return Common.mDbYearMonth;
	}

	/**
	 * Input is yyyyMM. For example "202403" gives a start of 1 March 2024; adding one year and
	 * subtracting one day gives an end of 28 February 2025. Time-of-day fields keep whatever
	 * mDbStartYm already held.
	 */
	public static void setmDbYearMonth(String mDbYearMonth) {
		Common.mDbYearMonth = mDbYearMonth;
		if (mDbYearMonth.length() >= 4) {
			mDbStartYm.set(Calendar.YEAR, Integer.parseInt(mDbYearMonth.substring(0, 4)));
			mDbStartYm.set(Calendar.MONTH, Integer.parseInt(mDbYearMonth.substring(4)) - 1);
			mDbStartYm.set(Calendar.DAY_OF_MONTH, 1);

			// mDbEndYm becomes a new object, so any reference to the old end calendar held
			// elsewhere no longer follows these updates.
			mDbEndYm = (Calendar) mDbStartYm.clone();
			mDbEndYm.add(Calendar.YEAR, 1);
			mDbEndYm.add(Calendar.DATE, -1);
		}
	}

	/**
	 * Hours wrap modulo 24, so (24, 5) gives "00:05" and (25, 0) gives "01:00"; minutes are
	 * neither wrapped nor checked.
	 */
	public static String _2hh_mm(int h, int m) {
		return String.format(Locale.getDefault(), "%02d:%02d", h%24, m);
	}
	public static String _2hh_mm(Calendar c) {
		return String.format(Locale.getDefault(), "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
	}

	/**
	 * @param strDate yyyyMMdd or yyyy-MM-dd
	 * @return string formatted by R.string.date_format4
	 */
	public static String _2MM_dd(String strDate) {
		// The year is cut before the length check, so input shorter than four characters throws
		// instead of returning "mm-dd".
		strDate = strDate.trim();
		String y = strDate.substring(0, 4);
		String m = "";
		String d = "";

		// Ten characters means yyyy-MM-dd with any single separator at indices 4 and 7; eight
		// means yyyyMMdd; any other length returns the placeholder "mm-dd".
		if (strDate.length() == 10) {
			m = strDate.substring(5, 7);
			d = strDate.substring(8);
		} else {
			if (strDate.length() == 8) {
				m = strDate.substring(4, 6);
				d = strDate.substring(6);
			}else {
				return "mm-dd";
			}
		}
		Calendar c = _2Calendar(Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d));
		return _calendar2String(c,R.string.date_format4);
	}

	/**
	 * Expects date as yyyyMMdd and time as HH:mm. If the date has fewer than 8 characters or the
	 * time fewer than 4, the current date and time come back unchanged. Seconds are set to 0, but
	 * milliseconds keep the current value.
	 */
	public static Calendar _2Calendar(String date, String time) {
		Calendar calendar = Calendar.getInstance();
		if (date.length() >= 8) {
			String yearStr=date.substring(0, 4);
			String monthStr=date.substring(4, 6);
			String dayStr=date.substring(6, 8);
			if (time.length()>=4) {
				String hourStr=time.substring(0, 2);
				// Everything after the separator at index 2 is taken as minutes, so "09:30" gives
				// hour 9 and minute 30.
				String minuteStr=time.substring(3);
				int currentYear = Integer.valueOf(yearStr.trim());
				int currentMonth = Integer.valueOf(monthStr.trim()) - 1;
				int currentDay = Integer.valueOf(dayStr.trim());
				int currentHour = Integer.valueOf(hourStr.trim());
				int currentMinute = Integer.valueOf(minuteStr.trim());
				calendar.set(currentYear, currentMonth, currentDay, currentHour, currentMinute, 0);
			}
		}
		return calendar;
	}

	/**
	 * 
	 * @param initDateTime  yyyy-MM-dd(w)HH:mm
	 * @return Calendar
	 */
	public static Calendar _2Calendar(String initDateTime) {
		Calendar calendar = Calendar.getInstance();

		// Splitting on "(" leaves the date before the weekday, and splitting on ")" leaves the
		// time after it. "2024-03-05(Tue)09:30" gives 5 March 2024 at 09:30.
		String[] date = initDateTime.split("\\(");
		String[] time = initDateTime.split("\\)");

		String yearStr=date[0].substring(0, 4);
		String monthStr=date[0].substring(5, 7);
		String dayStr=date[0].substring(8, 10);
		String hourStr=time[1].substring(0,2);
		String minuteStr=time[1].substring(3);

		int currentYear=Integer.valueOf(yearStr.trim());
		int currentMonth=Integer.valueOf(monthStr.trim())-1;
		int currentDay=Integer.valueOf(dayStr.trim());
		int currentHour=Integer.valueOf(hourStr.trim());
		int currentMinute=Integer.valueOf(minuteStr.trim());
		// Seconds and milliseconds are not set, so they come from the moment this calendar was
		// created.
		calendar.set(currentYear, currentMonth, currentDay, currentHour, currentMinute);

		return calendar;
	}

	/**
	 * Accepts the same two input shapes as _2MM_dd but returns null for any other length; the
	 * result follows R.string.date_format2.
	 */
	public static String _2yyyy_MM_dd(String strDate) {
		strDate = strDate.trim();
		String y = strDate.substring(0, 4);
		String m = "";
		String d = "";

		if (strDate.length() == 10) {
			m = strDate.substring(5, 7);
			d = strDate.substring(8);
		} else {
			if (strDate.length() == 8) {
				m = strDate.substring(4, 6);
				d = strDate.substring(6);
			}else {
				return null;
			}
		}
		Calendar c = _2Calendar(Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d));
		return _calendar2yyyy_MM_dd(c);
	}

	/**
	 * Month and day are taken as given, without validation; with "-" as separator, (2024, 3, 5)
	 * gives "2024-03-05".
	 */
	public static String _2yyyy_MM_dd(int year, int month, int day) {
		return String.format(Locale.getDefault(), "%04d%s%02d%s%02d", year, DATE_SEPERATOR, month, DATE_SEPERATOR,
				day);
	}

	/**
	 * Each call builds a SimpleDateFormat from a resource pattern, so mCtx must be set; creating
	 * it per call avoids sharing a formatter between threads.
	 */
	public static String _calendar2yyyy_MM(Calendar c) {
		SimpleDateFormat format = new SimpleDateFormat(mCtx.getString(R.string.date_format1),Locale.getDefault());
		return format.format(c.getTime());
	}

	public static String _calendar2yyyy(Calendar c) {
		int y = c.get(Calendar.YEAR);
		return Integer.toString(y);
	}

	public static String _calendar2yyyy_MM_dd(Calendar c) {
		SimpleDateFormat format = new SimpleDateFormat(mCtx.getString(R.string.date_format2),Locale.getDefault());
		return format.format(c.getTime());
	}

	public static String _calendar2yyyy_MM_dd_WW_HH_mm(Calendar c) {
		SimpleDateFormat format = new SimpleDateFormat(mCtx.getString(R.string.datetime_format2),Locale.getDefault());
		return format.format(c.getTime());
	}
	/**
	 * m is 1-based and converted for Calendar; seconds and milliseconds come from the current
	 * time.
	 */
	public static String _2yyyy_MM_dd_HH_mm(int y, int m, int d, int h, int mi) {
		Calendar c = Calendar.getInstance();
		c.set(y, m - 1, d, h, mi);
		return _calendar2yyyy_MM_dd_WW_HH_mm(c);
	}

	public static String _getCreated() {
		return _calendar2yyyyMMdd_HHmmss();
	}

	/**
	 * The default calendar is lenient, so an impossible date rolls over: (2024, 2, 30) becomes 1
	 * March 2024. Time of day is the current time.
	 */
	public static Calendar _2Calendar(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, day);
		return c;
	}

	/**
	 * Packs the date into a sortable integer, for example (2024, 3, 5) gives 20240305.
	 */
	public static int _2int_yyyyMMdd(int year, int month, int day) {
		return year * 10000 + month * 100 + day;
	}

	public static String _2yyyyMMdd(int year, int month, int day) {
		Calendar c = _2Calendar(year, month, day);

		SimpleDateFormat format = new SimpleDateFormat(mCtx.getString(R.string.date_format2),Locale.getDefault());
		return format.format(c.getTime());
	}

	public static String _date2yyyyMMdd(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		return formatter.format(date);
	}	

	public static String _calendar2String(Calendar c,int formatId) {
		SimpleDateFormat format = new SimpleDateFormat(mCtx.getString(formatId),Locale.getDefault());
		return format.format(c.getTime());
	}

	public static String _calendar2yyyyMMdd_HHmmss() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
		return formatter.format(currentTime);
	}

	/**
	 * Drops the first two characters of the date_format2 text, so what remains depends entirely on
	 * that resource's pattern.
	 */
	public static String _calendar2MM_dd(Calendar c) {
		return _calendar2yyyy_MM_dd(c).substring(2);
	}

	/**
	 * 
	 * @param c
	 * @return yyyyMMdd
	 */
	public static String _calendar2yyyyMMdd(Calendar c) {
		// Pads by hand instead of using a resource pattern, so the output is always eight digits
		// in yyyyMMdd order, for example 5 March 2024 gives "20240305".
		return String.format(Locale.getDefault(), "%04d%02d%02d",
				c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
	}


	public static String _getDay(Calendar calendar) {
		int d = calendar.get(Calendar.DATE);
		return String.format(Locale.getDefault(), "%02d", d);
	}

	public static String _getMonth(Calendar calendar) {
		int m = calendar.get(Calendar.MONTH) + 1;
		return String.format(Locale.getDefault(), "%02d", m);
	}

	/**
	 * 当月的月份第一天
	 * @param c
	 * @return
	 */
	public static String _getFirstDay(Calendar c) {
		// Works on a clone so the caller's calendar is not moved.
		Calendar calendar = (Calendar) c.clone();
		calendar.set(Calendar.DATE, 1);

		return _date2yyyyMMdd(calendar.getTime());
	}

	/**
	 * getActualMaximum takes leap years into account: any day in February 2024 gives "20240229".
	 */
	public static String _getLastDay(Calendar c) {
		Calendar calendar = (Calendar) c.clone();
		calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
		return _date2yyyyMMdd(calendar.getTime());
	}

	public static String _getYearFirstDay(Calendar c) {
		Calendar calendar = (Calendar) c.clone();
		calendar.set(Calendar.MONTH, Calendar.JANUARY);
		calendar.set(Calendar.DATE, 1);

		return _date2yyyyMMdd(calendar.getTime());
	}

	/**
	 * The month is set before the day, so getActualMaximum reads December's length and the result
	 * is always the 31st of December of c's year.
	 */
	public static String _getYearLastDay(Calendar c) {
		Calendar calendar = (Calendar) c.clone();
		calendar.set(Calendar.MONTH, Calendar.DECEMBER);
		calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
		return _date2yyyyMMdd(calendar.getTime());
	}

	/**
	 * Returns the day before c as yyyyMMdd, working on a clone: 1 March 2024 gives "20240229".
	 */
	public static String _getPrevDay(Calendar c) {
		Calendar calendar = (Calendar) c.clone();
		_getFirstDay(calendar);
		calendar.add(Calendar.DATE, -1);
		return _date2yyyyMMdd(calendar.getTime());
	}

	public static boolean _isDate(int y, int m, int k) {
		Calendar c = Calendar.getInstance();
		boolean isOk = true;
		// A strict calendar refuses an impossible date when its fields are computed.
		c.setLenient(false);
		try {
			// The month is 1-based here; for example (2023, 2, 29) makes getTime throw, which
			// turns into false.
			c.set(y, m - 1, k);
			c.getTime();
		} catch (Exception e) {
			isOk = false;
		}
		return isOk;
	}

	/**
	 * Both bounds are inclusive, so 24 for the hour and 60 for the minute are accepted.
	 */
	public static boolean _isTime(int h, int m) {
		return h <= 24 && h >= 0 && m <= 60 && m >= 0;
	}

	/**
	 * Only the exact empty string is replaced; null and whitespace pass through unchanged.
	 */
	public static String _blank2Zero(String str) {
		if ("".equals(str)) {
			return "0";
		} else {
			return str;
		}
	}

	/**
	 * 显示提示
	 *
	 * @param context
	 * @param text
	 */
	public static void showTip(Context context, String text) {
		try {
			// The first call creates the toast with this context and later calls only change its
			// text, keeping that first context.
			if (mToast != null) {
				mToast.setText(text);
			} else {
				mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			}
			mToast.show();
		} catch (Exception e) {
			// A Toast cannot be made on a thread without a Looper, so the main thread shows it.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * The context parameter is ignored in favour of mCtx. If showTip made the shared toast first,
	 * it keeps its short duration, because only the text is changed here.
	 */
	public static void showTipLong(Context activity, String str) {
		if (mToast == null) {
			mToast = Toast.makeText(mCtx, "", Toast.LENGTH_LONG);
		}
		mToast.setText(str);
		mToast.show();
	}

	/**
	 * 提示框
	 */
	public static void showDialog(Activity activity, String title, String text, String leftText, String rightText, int confirmType) {
		Intent dialogIntent = new Intent(activity, DialogActivity.class);
		dialogIntent.putExtra("TITLE", title);
		dialogIntent.putExtra("TEXT", text);
		// An empty or null left label becomes the confirm text.
		if ((leftText == null) || leftText.isEmpty()){
			leftText = activity.getString(R.string.confirm_name);
		}
		// The right label is replaced by the cancel text only when it is empty; null stays null
		// and reaches DialogActivity as is.
		if ((rightText != null) && rightText.isEmpty()){
			rightText = activity.getString(R.string.cancel_name);
		}
		// The right label is sent as BTN1 and the left label as BTN2; BTN3 is always empty.
		dialogIntent.putExtra("BTN1", rightText);
		dialogIntent.putExtra("BTN2", leftText);
		dialogIntent.putExtra("BTN3", "");
		dialogIntent.putExtra("TTYPE", confirmType);
		// confirmType is used both as the TTYPE extra and as the request code, so the caller's
		// onActivityResult tells dialogs apart by that number.
		activity.startActivityForResult(dialogIntent, confirmType);
	}

	/**
	 * 提示框
	 */
	public static void showDialog(Activity activity, String title, String text) {
		// Uses the default confirm and cancel labels with type and request code 0.
		showDialog(activity, title, text, "", "", 0);
	}

	/**
	 * @param context
	 * @param title
	 * @param text
	 * @param listener
	 */
	public static void showDialog(Activity context, String title, String text, String posText, String negText, DialogInterface.OnClickListener listener) {

		// The same listener serves both buttons, so it has to tell them apart by the which
		// argument.
		final AlertDialog.Builder ad = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT);
		ad.setTitle(title);
		ad.setMessage(text);
		if ((posText != null) && !"".equals(posText)) {
			ad.setPositiveButton(posText, listener);
		} else {
			ad.setPositiveButton(context.getString(R.string.confirm_name), listener);
		}
		// A null negText leaves out the negative button; an empty one gets the default cancel
		// label.
		if (negText != null) {
			if ("".equals(negText)) {
				negText = context.getString(R.string.cancel_name);
			}
			ad.setNegativeButton(negText, listener);
		}

		// Restyling happens after show(), because the dialog's message and button views are only
		// found once it is shown.
		AlertDialog dialog = ad.show();
		dialogHideStatusNavgation(dialog);
		dialogButton(context,dialog,negText);
	}

	/**
	 * Hides the navigation bar at first; after any later visibility change the listener applies
	 * fullscreen flags without HIDE_NAVIGATION and makes the navigation bar transparent.
	 */
	public static void dialogHideStatus(AlertDialog dialog ) {
		dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

		// The listener runs on every system UI visibility change, so flags are applied again each
		// time the bars come back.
		dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				;
				dialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
				dialog.getWindow().setNavigationBarColor(Color.TRANSPARENT);

			}
		});
	}

	/**
	 * Unlike dialogHideStatus, the flags set again on each change include hiding the navigation
	 * bar, and the bar color is set to white.
	 */
	public static void dialogHideStatusNavgation(Dialog dialog ) {
		dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

		// Each time the user brings the bars back, this listener hides them again in sticky
		// immersive mode.
		dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				;
				dialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
				dialog.getWindow().setNavigationBarColor(Color.WHITE);

			}
		});
	}

	/**
	 * Enlarges the message text to 20sp when the dialog has a message view, then restyles the
	 * buttons through the window.
	 */
	public static void dialogButton(Context context, AlertDialog dialog,  String negText) {
		TextView txtView = dialog.findViewById(android.R.id.message);

		if (txtView != null){
			txtView.setTextSize(20);
		}
		Window window = dialog.getWindow();
		setDialog(context,window,negText);
	}

	/**
	 * One Drawable instance is given as the background to every button found.
	 */
	public static void setDialog(Context context, Window window, String negText) {
		Resources res = context.getResources();
		Drawable d = res.getDrawable(R.drawable.btn_background_transparent);

		if (negText != null) {
			String btnName = "button2";
			// AlertDialog's framework ids are button1 for positive, button2 for negative and
			// button3 for neutral, looked up by name in the "android" package. button2 is touched
			// only when negText is not null, matching whether showDialog added it.
			int resId = res.getIdentifier(btnName, "id", "android");
			Button btn = window.findViewById(resId);
			if (btn != null) {
				btn.setBackground(d);
				btn.setTextSize(18);
			}
		}

		String btnName = "button1";
		int resId = res.getIdentifier(btnName, "id", "android");
		Button btn = window.findViewById(resId);
		if (btn != null){
			btn.setBackground(d);
			btn.setTextSize(18);
		}

		btnName = "button3";
		resId = res.getIdentifier(btnName, "id", "android");
		btn = window.findViewById(resId);
		if (btn != null){
			btn.setBackground(d);
			btn.setTextSize(18);
		}
	}


	/**
	 * 关闭画面的提示框
	 */
	public static void showFinishActivityDialog(final Activity activity, String title, String text) {
		// The single button finishes the activity.
		AlertDialog.Builder ad = new AlertDialog.Builder(activity,AlertDialog.THEME_HOLO_LIGHT);
		ad.setTitle(title);
		ad.setMessage(text);
		ad.setPositiveButton(activity.getString(R.string.confirm_name), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				activity.finish();
			}
		});
		// Any way the dialog closes, including back or a touch outside, also finishes the
		// activity.
		ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				activity.finish();
			}
		});
		AlertDialog dialog = ad.show();
		dialogHideStatusNavgation(dialog);
		dialogButton(activity,dialog,null);
	}

	/**
	 * Shows the dialog and returns at once, so the result reports whether every permission was
	 * already granted when called, not what the user chooses.
	 */
	public static boolean getPermissionDialog(final Activity activity, String text, final String[] permissions,
											  final int state) {
		DialogInterface.OnClickListener dialogConfirmBtn = new DialogInterface.OnClickListener() {
			@Override
			 public void onClick(DialogInterface dialog, int whichButton) {
				switch (whichButton) {
					case DialogInterface.BUTTON_POSITIVE:
						// In the DONT_ASK_AGAIN state a request would not be shown to the user, so
						// a separate screen is opened with request code Constant.SET_PERMISSION.
						if (state == PermissionGrant.DONT_ASK_AGAIN) {
							Intent intent = new Intent();
							intent.setClass(activity, SetDontAskAgain.class);
							activity.startActivityForResult(intent, Constant.SET_PERMISSION);
						} else {
							PermissionGrant.requestPermission(activity, permissions);
						}
						break;

					default:
						break;
				}
				// Runs after either button so the activity returns to fullscreen once the dialog
				// has hidden it.
				Common.fullScreen(activity);
			}
		};

		showDialog(activity, activity.getString(R.string.set_permission1), text,
				activity.getString(R.string.button_setting), activity.getString(R.string.cancel_name),
				dialogConfirmBtn);

		// PermissionGrant.isGranted returns 0 for a granted permission; the first non-zero result
		// ends the loop with false.
		boolean granted = true;
		for (String permission : permissions) {
			if (PermissionGrant.isGranted(activity, permission) != 0) {
				granted = false;
				break;
			}
		}
		return granted;
	}

	/* 获取DatePicker */
	@SuppressLint("NewApi")
	public static DatePicker findDatePicker(ViewGroup group) {
		// Depth-first search that returns the first DatePicker found, or null when group is null
		// or holds none.
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	/**
	 * 退出前保存系统参数
	 */
	public static void saveSystemParam() {
		// The numbers are stored as strings, and commit() writes synchronously before this returns.
		SharedPreferences mysp = mCtx.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = mysp.edit();
		edit.putString("DbYearMonth", mDbYearMonth);
		edit.putString(SPEAKER, Integer.toString(mSpeakOn));
		edit.putString("DbName", mName);
		edit.putString("PORT", Integer.toString(mIsPort));
		edit.commit();
		Log.d("saveSystemPara", mDbYearMonth);
	}

	/**
	 * /SD卡根目录
	 */
	public static String getSDDir() {
		// When external storage isn't mounted it shows a long tip, which needs mCtx, and returns
		// null.
		String sdDir = null;
		boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if (!sdCardExist) {
			Log.e("SD Card：", "No SD card，Please insert SD card");
			String noCdCard = Common.mCtx.getString(R.string.sd_card_error);

			Common.showTipLong(mCtx, noCdCard);
		} else {
			sdDir = Environment.getExternalStorageDirectory().getAbsolutePath(); // 获取根目录
		}
		return sdDir;
	}

	/**
	 * Returns null without storage, otherwise the MyCalendar folder under the storage root.
	 */
	public static String getDbDir() {
		String sdDir = getSDDir();

		if (sdDir == null) {
			sdDir = null;
		} else {
			// Missing folders, including parents, are created before the path is returned.
			sdDir += File.separator + "MyCalendar";
			File dirFile = new File(sdDir);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
		}
		return sdDir;
	}

	/**
	 * 返回语音识别内容
	 * 
	 * @param data 识别结果
	 * @param requestCode 请求码
	 * @return String 识别出的文本
	 */
	public static String getText(Intent data, int requestCode) {
		// Request codes below 10 read a plain "text" extra; larger codes read the speech
		// recognizer's result list.
		String retstr = "";
		if (requestCode < 10) {
			retstr = data.getExtras().getString("text");
		} else {
			ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Runs once, so only the first recognition result is used, matching EXTRA_MAX_RESULTS
			// of 1 in getVoiceIntent.
			for (int i = 0; i < 1; i++) {
				retstr += result.get(i);
			}
		}
		if (retstr != null) {
			// A trailing ideographic full stop added by recognition is removed.
			if (retstr.endsWith("。")) {
				retstr = retstr.substring(0, retstr.length() - 1);
			}
		}
		return retstr;
	}

	/**
	 * 返回语音识别参数
	 * 
	 * @param msg 提示内容
	 * @return Intent 语音识别参数
	 */
	public static Intent getVoiceIntent(String msg) {
		// 语音识别选项设置
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		// Free-form recognition in the device's default language, with a prompt, partial results
		// and at most one final result.
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, msg);
		intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
		return intent;
	}

	/**
	 * 编辑按钮 插入字符
	 */
	public static void buttonText(Button eTxt, String st) {
		eTxt.setText(st);
	}

	/**
	 * 编辑文本 插入字符
	 */
	public static void editText(EditText eTxt, String st) {
		// Replaces the selected text with st, or inserts st at the cursor when nothing is
		// selected.
		int indexSt = eTxt.getSelectionStart();
		int indexEnd = eTxt.getSelectionEnd();
		Editable eTab = eTxt.getText();

		// The selection is deleted first; the insert then goes at indexSt, where the removed text
		// began.
		if (indexEnd > indexSt) {
			eTab.delete(indexSt, indexEnd);
		}
		eTab.insert(indexSt, st);
	}

	/**
	 * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
	 */
	public static int sp2px(float spValue) {
		// Adding 0.5 before truncating rounds positive results to the nearest pixel.
		final float fontScale = mCtx.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
	 */
	public static int dip2px(float dipValue) {
		// At density 2.0, dip2px(45) gives 90.5 truncated to 90.
		final float scale = mCtx.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 根据分辨率 px的单位 转成为 dp
	 */
	public static int px2dip(float px) {
		// Truncates without rounding: 91px at density 2.0 gives 45.
		final float scale = mCtx.getResources().getDisplayMetrics().density;
		return (int) (px / scale);
	}

	/**
	 * double转化成字符型
	 * 
	 * @param f 格式
	 */
	public static String double2string(String f, double d) {
		// f is a DecimalFormat pattern, for example "0.00" formats 3.14159 as "3.14".
		DecimalFormat df = new DecimalFormat(f);
		return df.format(d);
	}

	/**
	 * Reads only mPatternId, not mIsPort.
	 */
	public static boolean isPort() {
		if (mPatternId < patternIds.length / 2) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 设置横竖屏
	 */
	public static boolean isPort(Activity a) {
		// Besides answering like isPort(), locks the activity's orientation to the pattern's
		// portrait or landscape half.
		if (mPatternId < patternIds.length / 2) {
			a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		return mPatternId < patternIds.length / 2 ? true : false;
	}

	/**
	 * 反转横竖标志位
	 */
	public static int changePort(Activity a) {
		// Toggles 1 and 0, applies the new orientation, and returns the new value.
		mIsPort = 1 - mIsPort;
		setLandOrPort(a);
		return mIsPort;
	}

	/**
	 * 设置横竖屏方式
	 */
	public static void setLandOrPort(Activity a) {
		// Requests an orientation only when the current request differs, so repeated calls with
		// the same flag change nothing.
		int orient = a.getRequestedOrientation();
		if (mIsPort == 1 && orient != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		if (mIsPort == 0 && orient != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * 递归查找NumberPicker所在层
	 */
	public static List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
		// Collects pickers at this level and descends only into LinearLayout children. The first
		// nested LinearLayout holding any picker returns its list at once, dropping pickers
		// already gathered at this level.
		List<NumberPicker> npList = new ArrayList<>();
		if (viewGroup != null) {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View child = viewGroup.getChildAt(i);
				if (child instanceof NumberPicker) {
					npList.add((NumberPicker) child);
				} else if (child instanceof LinearLayout) {
					List<NumberPicker> result = findNumberPicker((ViewGroup) child);
					if (result.size() > 0) {
						return result;
					}
				}
			}
		}
		return npList;
	}

	/**
	 * Fixes each picker at 45dp wide with 2dp side margins; the params are LinearLayout ones, so
	 * the picker's parent is expected to be a LinearLayout.
	 */
	public static void resizeNumberPicker(NumberPicker np) {
		int w = Common.dip2px(45);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(Common.dip2px(2), 0, Common.dip2px(2), 0);
		np.setLayoutParams(params);
	}

	/**
	 * Looks only at direct children and returns the first EditText, or null.
	 */
	public static EditText findEditText(NumberPicker np) {
		if (np != null) {
			for (int i = 0; i < np.getChildCount(); i++) {
				View child = np.getChildAt(i);

				if (child instanceof EditText) {
					return (EditText) child;
				}
			}
		}
		return null;
	}

	/**
	 * 设置NumberPicker大小
	 */
	public static void setNumberPicker(ViewGroup viewGroup) {
		// For each picker found, resizes it and makes its inner text field unable to take focus,
		// with centered text.
		List<NumberPicker> npList = findNumberPicker(viewGroup);
		if (npList != null)
			for (NumberPicker np : npList) {
				resizeNumberPicker(np);
				EditText et = findEditText(np);
				et.setFocusable(false);
				et.setGravity(Gravity.CENTER);
			}
	}

	/**
	 * 读取画图文件
	 * 
	 * @param mCursor
	 * @return
	 */
	public static String loadPaintPic(Cursor mCursor) {
		// Scans from the first row and returns column 10 of the first row whose column 5 equals 2,
		// or "" when none matches or the cursor is null. The cursor is left on that row, or past
		// the end.
		String mBmpFileName = "";
		if (mCursor != null) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				int detailKind = mCursor.getInt(5);

				if (detailKind == 2) {
					mBmpFileName = mCursor.getString(10);
					break;
				}
				mCursor.moveToNext();
			}
		}
		return mBmpFileName;
	}

	/**
	 * 设置加载显示的图片
	 */
	public static Bitmap loadBitmapFromFile(String path, int screenW, int screenH) {
		// A missing file gives the bundled no_pic image; an OutOfMemoryError while decoding is
		// logged and null is returned. The sample size stays 1, so files decode at full size.
		Bitmap bmp = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;
		
		File file = new File(path);
		if (!file.exists()) {
			// 空图像文件
			bmp = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.no_pic, opts);
		} else {
			opts.inJustDecodeBounds = false;
			try {
				bmp = BitmapFactory.decodeFile(path, opts);
			} catch (OutOfMemoryError e) {
				Log.e("loadBitmapFromFile", e.getMessage());
			}
		}
		return bmp;
	}

	/**
	 * 缩放图片
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Uses the larger of the rounded-up width and height ratios. A 4000x3000 image for
		// 1080x1920 gives ceil(3.70)=4 and ceil(1.56)=2, so 4; an image no larger than the request
		// in both sides gives 1.
		int inSampleSize = 1;

		int wRatio=(int)Math.ceil(options.outWidth/(float)reqWidth);
		int hRatio=(int)Math.ceil(options.outHeight/(float)reqHeight);

		if ( wRatio>1 || hRatio>1 ) {
			if ( wRatio > hRatio) {
				inSampleSize = wRatio;
			} else {
				inSampleSize = hRatio;
			}

		}
		return inSampleSize;
	}

	/**
	 * 发出媒体库改变的广播以更新媒体库
	 */
	public static void sendUpdateBroadCast(String fileName) {
		// Asks the media scanner to index this one file so galleries can see it.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(fileName)));
		intent.addFlags(Constant.FLAG_RECEIVER_INCLUDE_BACKGROUND);
		mCtx.sendBroadcast(intent);
	}

	/**
	 * Deletes only an existing regular file; directories and missing paths are left alone.
	 */
	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.exists() && file.isFile()) {
			file.delete();
		}
	}

	/**
	 * Does nothing when no view has focus, because the window token comes from the focused view.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Builds a path in DCIM/Camera under the external storage root, creating the folder if it is
	 * missing.
	 */
	public static String getPhotoPath() {
		// 取当前日期和时间作为文件名
		String name = getPhotoName();

		File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera");
		// 判断是否有指定的文件夹
		if (!mediaStorageDir.exists()) {
			//没有则新建文件夹
			mediaStorageDir.mkdirs();
		}

		return mediaStorageDir.getPath() + File.separator + name;
	}

	/**
	 * Names have one-second resolution, so two photos taken in the same second get the same name.
	 */
	public static String getPhotoName() {
		String dateFormat = "yyyyMMdd_HHmmss";
		return DateFormat.format(dateFormat, Calendar.getInstance()) + ".jpg";
	}

	/**
	 * Appends a timestamped line to DebugLog.txt in the MyCalendar folder. Without storage,
	 * getDbDir shows a tip and nothing is written; any exception is printed and swallowed.
	 */
	public static void log(String msg) {
		try {
			String path = Common.getDbDir();

			if (path != null) {
				String logName = "DebugLog.txt";
				File file = new File(path, logName);
				if (!file.exists()) {
					file.createNewFile();
				}
				// Lines end with CRLF and are written as UTF-8.
				msg = Common._calendar2yyyyMMdd_HHmmss() + ":" + msg + "\r\n";

				FileOutputStream os = new FileOutputStream(file, true);
				os.write(msg.getBytes("utf8"));
				os.flush();
				os.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * These accessors use the default preferences file, which is separate from the "mycalendar"
	 * file written by saveSystemParam.
	 */
	public static String getStringPrefrerence(Context context, String key, String value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getString(key, value);
	}

	public static int getIntPrefrerence(Context context, String key, int value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getInt(key, value);
	}

	/**
	 * Booleans are stored as the strings "1" and "0"; any other number reads as false, and
	 * non-numeric text makes parseInt throw.
	 */
	public static boolean getBooleanPrefrerence(Context context, String key, boolean value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String ret = sp.getString(key, value ? "1" : "0");
		return Integer.parseInt(ret) == 1;
	}

	/**
	 * Writes the same "1"/"0" encoding that getBooleanPrefrerence reads, and commits
	 * synchronously.
	 */
	public static void setBooleanPreference(Context context, String name, boolean value) {
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
		e.putString(name, value ? "1" : "0");
		e.commit();
	}

	public static void setIntPreference(Context context, String name, int value) {
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
		e.putInt(name, value);
		e.commit();
	}

	public static void setStringPreference(Context context, String name, String value) {
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
		e.putString(name, value);
		e.commit();
	}

	/**
	 * Returns null for a null or empty name. It does not check that the file exists.
	 */
	public static Uri getPhotoUri(Activity act, String fileName) {
		Uri uri;

		if ((fileName != null) && !fileName.isEmpty()) {
			File f = new File(fileName);

			// From API 24 a content URI comes from the FileProvider whose authority is the package
			// name plus ".fileprovider", which must match a provider declared in the manifest;
			// older versions use a file URI.
			if (android.os.Build.VERSION.SDK_INT > 23) {
				uri = FileProvider.getUriForFile(act, act.getPackageName() + ".fileprovider", f);
			} else {
				uri = Uri.fromFile(f);
			}
		} else {
			uri = null;
		}
		return uri;
	}
	/**
	 * Unlike getPhotoUri, returns a URI only for an existing regular file, and always goes through
	 * the FileProvider.
	 */
	private static Uri getUriForFile(Activity act, String fileName) {
		Uri uri = null;

		if ((fileName != null) && !fileName.isEmpty()) {
			File f = new File(fileName);
			if (f.exists() && f.isFile()) {
				uri = FileProvider.getUriForFile(act, act.getPackageName() + ".fileprovider", f);
			}
		}
		return uri;
	}

	/**
	 * 分享文件
	 *
 	 * @param context Context
 	 * @param fileName String
	 */
	public static void shareData(Activity context, String fileName, int isType) {
		// isType 0 shares a spreadsheet, 1 a PDF and 2 an image; any other value does nothing
		// after the URI check.
		Uri fileUri = getUriForFile(context,fileName);

		if (fileUri == null) {
			Common.showTip(context,context.getString(R.string.pdf_error));
		} else {
			Intent share = new Intent(Intent.ACTION_SEND);
			// Lets the receiving app read the content URI.
			share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			share.putExtra(Intent.EXTRA_STREAM, fileUri);
			String title=context.getString(R.string.share_calendar);
			if (isType == 0) {
				share.setType("application/vnd.ms-excel");
				context.startActivity(Intent.createChooser(share, title));
			} else  if (isType == 1) {
				share.setType("application/pdf");
				// For PDFs the chooser opens only if some activity can take the share; otherwise
				// the same error tip as a missing file is shown.
				List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(share, 0);
				if ((list == null) || (list.size() == 0)) {
					Common.showTip(context,context.getString(R.string.pdf_error) );
				} else {
					context.startActivity(Intent.createChooser(share, title));
				}
			} else if (isType == 2) {
				share.setType("image/*");

				// Before API 24 the stream is replaced by a file URI and the intent starts
				// directly, without a chooser.
				if (Build.VERSION.SDK_INT >= 24) {
					context.startActivity(Intent.createChooser(share, title));
				} else {
					share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(fileName)));
					context.startActivity(share);
				}
			}
		}
	}

	/**
	 * 分享文件
	 *
	 * @param act
	 *            Context
	 * @param bmpPath
	 *            String
	 */
	public static void shareImage(Activity act, String bmpPath) {
		// The URI comes from getPhotoUri, so the file's existence is not checked here.
		Uri uri = getPhotoUri(act, bmpPath);
		if (uri == null ) {
			Common.showTip(act,act.getString(R.string.pdf_error));
		} else {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, uri); // 插入文件流
			// setFlags replaces any flags on the intent with NEW_TASK alone.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			act.startActivity(Intent.createChooser(intent, act.getTitle()));
		}

	}

	/**
	 * Sent to any application to handle the provided image share
	 */
	public static void shareImages(Activity context, ArrayList<String> fileNames) {
		// Each path is turned into a URI by getPhotoUri; the receiver is granted read and write
		// access to all of them.
		Intent share_intent = new Intent();
		ArrayList<Uri> imageUris = new ArrayList<>();
		String title=context.getString(R.string.print_pdf);
		for (String f:fileNames) {
			Uri imageContentUri = getPhotoUri(context,f);
			imageUris.add(imageContentUri);
		}
		share_intent.setAction(Intent.ACTION_SEND_MULTIPLE);
		share_intent.setType("image/png");
		share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		share_intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
		context.startActivity(Intent.createChooser(share_intent, title));
	}

	/*
	 * 分享文本
	 */
	public void shareText(Activity act, String msgTitle, String msgText) {
		// The only instance method in the class, so it needs a Common object to call.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");

		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		act.startActivity(Intent.createChooser(intent, act.getTitle()));
	}

	// 防止快速点击
	private static long lastClickTime = 0;
	/**
	 * Window in milliseconds, measured from the last accepted click.
	 */
	private static final int CLICK_TIME = 500;

	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		boolean ret = true;
		// A rejected click leaves lastClickTime unchanged. With clicks at 0, 300 and 600 ms, the
		// second returns true and the third returns false, because 600 is 500 or more after the
		// accepted click at 0.
		if (time - lastClickTime < CLICK_TIME) {
			ret = true;
		} else {
			lastClickTime = time;
			ret = false;
		}
		return ret;
	}
	// 电话号码生成，去除连接符 + - 及空格
	public static String replacePhone(String s) {
		// For example "+1 555-0100" becomes "15550100".
		return s.replace("+", "").replace("-", "").replace(" ", "");
	}

	// 取电话号码末尾11位作为键
	public static String getKey(String s) {
		// Keys longer than 11 characters keep their last 11, so a 13-digit number loses its first
		// two digits.
		String key = replacePhone(s);
		int len = key.length();
		if (len > 11) {
			key = key.substring(len - 11);
		}
		return key;
	}

	/**
	 * 降序排列列表
	 * 
	 * @param list
	 * @return
	 */
	public static ArrayList<Integer> sortList(ArrayList<Integer> list) {
		// Sorts ascending into an array, then refills the same list back to front, so [3, 1, 2]
		// becomes [3, 2, 1]. The caller's list is changed in place and also returned.
		int[] ass = new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			ass[i] = list.get(i);
		}
		Arrays.sort(ass);
		list.clear();
		for (int i = ass.length - 1; i >= 0; i--) {
			list.add(ass[i]);
		}
		return list;
	}

	/**
	 * Months are 1 to 12; any other month gives 0.
	 */
	public static int getMonthDays(int year, int month) {
		int dayNums = 0;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			dayNums = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			dayNums = 30;
			break;
		case 2:
			// Gregorian leap rule: 1900 gives 28 and 2000 gives 29.
			dayNums = year % 4 == 0 && year % 100 != 0 || year % 400 == 0 ? 29 : 28;
			break;
		}

		return dayNums;
	}

	/**
	 * 重置屏幕适配
	 */
	public static void setDefault(Context context) {
		// Replaces the resources' configuration with default values, for example a font scale of
		// 1, keeping the current display metrics.
		Resources res = context.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	/**
	 * 隐藏顶部状态栏
	 * @param activity
	 */
	public static void hideStatesBar(Activity activity){
		//显示全屏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On Lollipop and newer the status bar is hidden in sticky immersive mode, and both
			// bar colors are transparent behind the content.
			Window window =  activity.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.getDecorView().setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LOW_PROFILE |
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
							View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
							View.SYSTEM_UI_FLAG_FULLSCREEN |
							View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = activity.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}


	/**
	 * Also hides the navigation bar, which hideStatesBar does not; it does nothing below API 21.
	 */
	public static void fullScreen(Activity activity) {
		if (Build.VERSION.SDK_INT >= 21) {
			int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_FULLSCREEN |
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

			activity.getWindow().getDecorView().setSystemUiVisibility(option);
		}
	}
}
