/*
 * Screen for creating a calendar: the user types a title, picks a year through DatePickActivity
 * and swipes a ViewPager to choose a pattern, one page per entry of calender_pattern_entries.
 * Confirming shows a progress view and schedules a timer task that hands off to the UI thread,
 * where initCalendar writes the calendar through MyCalendarDbAdapter. On success the screen
 * returns RESULT_OK with the new row id, the year and the selected page index in the launching
 * intent; otherwise it returns RESULT_CANCELED.
 */
package com.lanlera.app.mycalendar.display;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanlera.app.mycalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class InputCalendar extends Activity implements
		AdapterView.OnItemSelectedListener, View.OnClickListener {
	protected Button btnYear = null;
	protected EditText txtTitle = null;

	protected ImageSwitcher imageSwitcher = null;
	protected int radioOut = 0;
	protected FrameLayout frameLayout = null;
	protected String strTitle;
	protected String strCreated = "";
	protected String mIn = "";
	protected String strSelection = "";
	private Calendar mCalendar = Calendar.getInstance();
	protected ArrayList<Map<String,Object>> mListDetail = new ArrayList<Map<String,Object>>();
	private int intYear;
	/**
	 * mLunar and mEnglish stay 1 in this class and are passed unchanged to createCalendar.
	 */
	private int mLunar = 1;
	private int mEnglish = 1;
	/**
	 * This field is static, so every instance of this screen shares its value; initCalendar sets
	 * it from the insert and resets it to -1 when done.
	 */
	protected static long calendarRowId = -1;
	private TabsAdapter mPagerAdapter = null;
	public int mTabPosition;
	protected ListView mListView;
	public static final String CHECKEBOX = "check_box";
	public static boolean rtn = false;
	public ArrayList<View> mViewList;
	public String[] mTitles;
	private int mPaperPos;
	private ViewPager mViewPager;
	private PagerTabStrip pagerTabStrip;
	private View progressView;

	@Override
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
		setContentView(R.layout.input_calendar);
		// Set before anything else so that leaving the screen without confirming reports
		// RESULT_CANCELED to the caller.
		setResult(RESULT_CANCELED, null);

		Button btnWrite = (Button) findViewById(R.id.button_confirm);
		Button btnReturn = (Button) findViewById(R.id.button_finish);
		Button btnCancel = (Button) findViewById(R.id.button_cancel);

		Bundle b = getIntent().getExtras();
		// A year passed by the caller takes precedence, and without extras the current year is
		// used; if the bundle lacks YEAR, getInt yields 0.
		if (b != null ) {
			intYear = b.getInt("YEAR");
		} else {
			intYear = mCalendar.get(Calendar.YEAR);
		}
		btnWrite.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnReturn.setOnClickListener(this);
		txtTitle = (EditText) findViewById(R.id.calendar_title);
		txtTitle.setCursorVisible(true);
		progressView = findViewById(R.id.progress);
		progressView.setVisibility(View.INVISIBLE);
		btnYear = ((Button) findViewById(R.id.calendar_year));
		btnYear.setText(String.valueOf(intYear));
		btnYear.setOnClickListener(this);
		Button btnHelp = (Button) findViewById(R.id.button_help);
		btnHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Common.isFastClick()) {
					return;
				}
				Intent intent = new Intent(InputCalendar.this, Help.class);
				ArrayList<Integer> list = new ArrayList<Integer>();
				// 0 is followed by a string id, 1 by an image id
				list.add(0);list.add(R.string.input_calendar_help);
				list.add(1);list.add(R.drawable.help_input_calendar);
				intent.putIntegerArrayListExtra("HELP_DATA", list);
				startActivityForResult(intent, Constant.HELP);
			}
		});
		initViewPagerContainter();
		// Keeps the soft keyboard hidden when the screen opens, even though the title field shows
		// its cursor.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}


	public void setDate() {
		intYear = (mCalendar.get(Calendar.YEAR));
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Set the image resource to the ImageSwitcher.
		imageSwitcher.setImageResource(Common.calendarImgIds[position]);

	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {
		if (Common.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.calendar_year:
		    // Sends the current year so the picker opens on it; the chosen year comes back in
		    // onActivityResult under REQUEST_DATE.
		    Intent intent = new Intent(this,DatePickActivity.class);
		    intent.putExtra("YEAR", intYear);
		    startActivityForResult(intent,Constant.REQUEST_DATE);
			break;
		case R.id.button_finish:
		case R.id.button_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.button_confirm:
			strTitle = txtTitle.getText().toString().trim();
			// A title that is empty after trimming shows an error dialog and creates nothing.
			if (strTitle.length() == 0) {
				Common.showDialog(InputCalendar.this,
						getString(R.string.lbl_no_title),
						getString(R.string.title_error));

			} else {
				// The progress view is shown first. initCalendar then runs 200 ms later, handed
				// from the Timer thread to the UI thread. A TimerTask can be scheduled only once, so
				// a second schedule on this instance throws IllegalStateException.
				progressView.setVisibility(View.VISIBLE);
				timer.schedule(task, 200);
			}
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == Constant.HELP){
				Common.stopSpeech(getApplicationContext());
				return;
			} else if (requestCode == 3) {
				setResult(RESULT_OK, null);
				finish();
			} else if(requestCode == Constant.REQUEST_DATE) {
				// The year is stored and the button relabelled only when the picker returned a
				// different year; a missing YEAR extra falls back to the current value, so it
				// counts as unchanged.
				if (intYear != data.getIntExtra("YEAR", intYear)) {
					intYear = data.getIntExtra("YEAR", intYear);
					mCalendar.set(Calendar.YEAR, intYear);
					btnYear.setText(Common._calendar2yyyy(mCalendar));
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void initViewPagerContainter(){
		// A repeat call reuses the list after clearing it, so the pager never holds stale pages.
		if(mViewList == null) {
			mViewList = new ArrayList<>();
		}else
			mViewList.clear();
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mTitles = getResources().getStringArray(R.array.calender_pattern_entries);
		pagerTabStrip = (PagerTabStrip)findViewById(R.id.pager_tab);
		pagerTabStrip.setTabIndicatorColor(getColor(R.color.yellow));
		pagerTabStrip.setDrawFullUnderline(false);
		pagerTabStrip.setBackgroundColor(getColor(R.color.white));
		pagerTabStrip.setTextSpacing(50);
		LayoutInflater lf = LayoutInflater.from(this);
		// One page view is inflated per pattern title, so page index and title index line up,
		// which TabsAdapter relies on.
		for (int i = 0; i < mTitles.length; i++) {
			View view = lf.inflate(R.layout.pattern_cell,null);
			mViewList.add(view);
		}
		mPagerAdapter = new TabsAdapter(this, mViewList);
		mViewPager.setAdapter(mPagerAdapter);
		mTabPosition = 0;
		mViewPager.setCurrentItem(mTabPosition);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				// The selected page index is the pattern choice passed to createCalendar and
				// returned as PATTERNID.
				mTabPosition = position;
			}
		});
	}
	Timer timer = new Timer();
	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			// Common.showTip needs the UI thread: on this Timer thread it never returns.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					initCalendar();
				}
			});
		}
	};

	/**
	 * Calendar data initialize.
	 */
	protected void initCalendar() {
		// The year is read back from the button label, which holds the last picked year;
		// createCalendar gets it both as this text and as intYear.
		String strYear = btnYear.getText().toString();
		try {
			calendarRowId = MyCalendarDbAdapter.createCalendar(strTitle, strYear,mTabPosition,mPaperPos,mLunar,mEnglish,intYear);
			// A return of -1 from createCalendar marks a failed insert; success shows a tip and
			// closes the screen with the new row id.
			if (calendarRowId != -1) {
				Common.showTip(InputCalendar.this, "1"
						+ getString(R.string.insert_success_msg));
				retureToMain();
			} else {
				Common.showDialog(InputCalendar.this,
						getString(R.string.insert_error),
						getString(R.string.insert_error_msg));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Common.showDialog(InputCalendar.this,
					getString(R.string.insert_error),
					getString(R.string.insert_error_msg));
		}
		retureToMain();
		// The static id is reset so the next confirm starts from the failure value.
		calendarRowId = -1;
	}

	/**
	 * Sets the result for the caller and closes this screen.
	 */
	private void retureToMain() {
		// The result extras go into the intent that launched this screen, which is then handed
		// back as the result.
		if (calendarRowId != -1) {
			Intent intent = getIntent();
			intent.putExtra("CALENDAR_ID", calendarRowId);
			intent.putExtra("YEAR", intYear);
			intent.putExtra("PATTERNID", mTabPosition);
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		Common.hideStatesBar(this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Ends this screen's Timer thread; a create still waiting on it is dropped with the screen.
		timer.cancel();
		super.onDestroy();
	}
	/**
	 * Pager adapter that shows the pre-inflated views in order. instantiateItem adds the view to
	 * the container and returns the view itself as the page key, isViewFromObject compares that
	 * key by identity, and destroyItem removes the view by position.
	 */
	public class TabsAdapter extends PagerAdapter {
		List<View> mViewList;
		InputCalendar activity;
		public TabsAdapter(InputCalendar activity, List<View> l){
			mViewList = l;
			this.activity = activity;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(getItem(position));
		}
		@Override
		public int getCount() {
			return mViewList.size();
		}
		public long getItemId(int position) {
			return position;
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
			View view = getItem(position);
			ImageView iv = (ImageView)view.findViewById(R.id.pattern_image);
			// Common.calendarImgIds must have an entry for each position; the position tag on the
			// image records which pattern it shows.
			iv.setImageResource(Common.calendarImgIds[position]);
			iv.setTag(position);
			container.addView(view);
			return view;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// Titles come from the outer screen's mTitles, whose length matches the number of
			// views built in initViewPagerContainter.
			return mTitles[position];
		}
	}

}
