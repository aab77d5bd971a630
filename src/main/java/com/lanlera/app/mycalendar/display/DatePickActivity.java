/*
 * A full-screen activity that lets the user choose only a year and returns it. It reads the
 * starting year from the YEAR extra. It shows a DatePicker set to January 1 of that year, with the
 * month and day columns hidden, and tracks the picked year through onDateChanged. Confirm returns
 * that year as the YEAR extra with RESULT_OK; the cancel and return buttons give RESULT_CANCELED.
 */
package com.lanlera.app.mycalendar.display;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;

import com.lanlera.app.mycalendar.R;

import java.util.Calendar;

public class DatePickActivity extends Activity implements DatePicker.OnDateChangedListener, View.OnClickListener {
	private DatePicker datePicker;
	private Button btnFinish, btnCancel, btnConfirm;
	private AlertDialog.Builder ad;
	private Calendar mCalendar = Calendar.getInstance();
	private String dateTitle;
	private Activity activity;
	private int intYear;

	/**
	 * Each call resets the Resources to a default Configuration. Resources then resolve against
	 * default configuration values, not the device's current ones.
	 */
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		if (null == b)
			intYear = 2021;
		else
			intYear = b.getInt(Constant.YEAR);
		setContentView(R.layout.date_pick);
		// Cancelled is the result if the activity ends without a button tap, for example by Back.
		setResult(RESULT_CANCELED, null);
		btnCancel = (Button) findViewById(R.id.button_cancel);
		btnCancel.setOnClickListener(this);
		btnConfirm = (Button) findViewById(R.id.button_confirm);
		btnConfirm.setOnClickListener(this);
		Button btnReturn = (Button) findViewById(R.id.button_finish);
		btnReturn.setOnClickListener(this);
		datePicker = (DatePicker) findViewById(R.id.datepicker);
		datePicker.setOnDateChangedListener(this);
		// Month 0 and day 1 give January 1; only the year is used.
		datePicker.init(intYear, 0, 1, this);
		datePicker.setOnDateChangedListener(this);
		if (null != datePicker) {
			// hide the month and day columns, leaving only the year
			ViewGroup rootView = (ViewGroup) datePicker.getChildAt(0);
			ViewGroup childView = (ViewGroup) rootView.getChildAt(0);
			childView.findViewById(Resources.getSystem().getIdentifier("month", "id", "android")).setVisibility(View.GONE);
			childView.findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
		}
		dateTitle = String.valueOf(intYear);
		Common.setNumberPicker(datePicker);
	}

	public void onClick(View arg0) {
		// Taps that Common.isFastClick flags are dropped before any result is set or the activity
		// finishes.
		if (Common.isFastClick())
			return;
		switch (arg0.getId()) {
		case R.id.button_confirm:
			Intent intent = new Intent();
			intent.putExtra(Constant.YEAR, intYear);
			setResult(RESULT_OK, intent);
			break;
		default:
			setResult(RESULT_CANCELED);
			break;
		}
		finish();
	}

	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Month and day are ignored; only the year is kept for the result.
		intYear = year;
	}

	@Override
	public void onResume() {
		Common.fullScreen(this);
		super.onResume();
	}
}
