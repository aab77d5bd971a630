/*
 * Shows a year-only date dialog over an activity and writes the picked year onto a button. The
 * picker starts at the caller's Calendar. Each change sets that same Calendar object to January 1
 * of the picked year and retitles the dialog, so the caller sees the new year through its own
 * reference. On confirm, the year text goes onto the button and a MainActivity or InputCalendar
 * host is told to refresh; both buttons hide the status bar again. datePickDialog must run before
 * onDateChanged, which uses the picker and the dialog it creates.
 */
package com.lanlera.app.mycalendar.display;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.lanlera.app.mycalendar.R;

import java.util.Calendar;

public class DatePickDialogUtil implements DatePicker.OnDateChangedListener {
	private DatePicker datePicker;
	private AlertDialog.Builder ad;
	private AlertDialog dialog;
	private Calendar mCalendar = Calendar.getInstance();
	private String dateTitle;
	private Activity activity;
	String minuts[] = { "00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55" };

	public DatePickDialogUtil(Activity activity, Calendar c) {
		this.activity = activity;
		// Keeps the caller's Calendar reference, not a copy, so later set calls change the
		// caller's object.
		mCalendar = c;
	}

	public void init(DatePicker datePicker) {
		// Passing this as the listener sends picker changes to onDateChanged.
		datePicker.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), this);
		Common.setNumberPicker(datePicker);
	}

	public AlertDialog datePickDialog(final Button inputDate) {
		LayoutInflater inflater = activity.getLayoutInflater();
		LinearLayout dateTimeLayout = (LinearLayout) inflater.inflate(R.layout.date_pick, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		// Starts the picker at the caller's calendar and listens to it.
		init(datePicker);
		if (null != datePicker) {
			// hide the month and day columns, leaving only the year
			ViewGroup rootView = (ViewGroup) datePicker.getChildAt(0);
			ViewGroup childView = (ViewGroup) rootView.getChildAt(0);
			childView.findViewById(Resources.getSystem().getIdentifier("month", "id", "android")).setVisibility(View.GONE);
			childView.findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
		}
		// Sets the first title from the calendar, before any change is made.
		dateTitle = Common._calendar2yyyy(mCalendar);
		ad = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT).setTitle(activity.getString(R.string.select_date))
				.setView(dateTimeLayout)
				.setPositiveButton(activity.getString(R.string.confirm_name), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// dateTitle holds the last year shown, which onDateChanged keeps current.
						inputDate.setText(dateTitle);
						if (activity instanceof MainActivity)
							((MainActivity) activity).renderListViewMemo();
						else if (activity instanceof InputCalendar)
							((InputCalendar) activity).setDate();
						Common.hideStatesBar(activity);
					}
				}).setNegativeButton(activity.getString(R.string.cancel_name), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Common.hideStatesBar(activity);
					}
				});
		dialog = ad.show();
		Common.dialogHideStatus(dialog);
		Common.setDialog(activity, dialog.getWindow(), "");
		// Syncs dateTitle with the picker before any user change. It must come after the dialog is
		// shown, because onDateChanged sets its title.
		onDateChanged(null, 0, 0, 0);
		return dialog;
	}

	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The parameters are ignored and the year is read from the picker, so a caller may pass
		// null and zeros. Month 0 and day 1 reset the calendar to January 1 of that year.
		mCalendar.set(datePicker.getYear(), 0, 1);
		dateTitle = Common._calendar2yyyy(mCalendar);
		dialog.setTitle(dateTitle);
	}
}
