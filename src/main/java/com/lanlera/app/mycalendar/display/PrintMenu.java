/*
 * Lets the user choose what to print: the current page, all pages, selected pages, or PDF.
 * Radio-group changes store the choice in ret, and the page-entry field is shown only for selected
 * pages. Confirm returns ret and a sorted, duplicate-free list of pages with RESULT_OK. Cancel and
 * finish return RESULT_CANCELED with no data.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanlera.app.mycalendar.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PrintMenu extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	public static final int NOTHING = 0;
	public static final int ALL = 1;
	public static final int CURRENT = 2;
	public static final int SELECT = 3;
	public static final int PDF = 4;

	/**
	 * Starts as CURRENT, so confirming without touching the radio group returns CURRENT.
	 */
	private int ret = CURRENT;
	
	private EditText editText;
	private TextView textView;
	public String pageString;
	/**
	 * Cleared on every accepted click; it stays empty for any choice other than SELECT.
	 */
	public ArrayList<Integer> pages = new ArrayList<Integer>();

	/**
	 * Each call resets the shared Resources to a default Configuration (for example font scale
	 * 1.0), overriding the device settings for this activity's resources.
	 */
	@Override
	public Resources getResources() {	
		Resources res = super.getResources();    
		Configuration config = new Configuration();    
		config.setToDefaults();    
		res.updateConfiguration(config,res.getDisplayMetrics() );    
		return res;	
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.print_menu);
		
		Button b = (Button)findViewById(R.id.button_confirm);
		b.setOnClickListener(this);
		
		b = (Button)findViewById(R.id.button_cancel);
		b.setOnClickListener(this);

		b = (Button)findViewById(R.id.button_finish);
		b.setOnClickListener(this);

		RadioGroup rg = (RadioGroup)findViewById(R.id.radio_group);
		rg.setOnCheckedChangeListener(this);
		
		editText =(EditText)findViewById(R.id.text_pages);	
		textView = (TextView)findViewById(R.id.text2);
		
		setTextVisible(View.INVISIBLE);
	}
	
	public void onClick(View v) {
		// Taps that Common.isFastClick flags are dropped before pages or ret are touched.
		if (Common.isFastClick()) {
			return;
		}

		pages.clear();
		int id = v.getId();			
		if (id == R.id.button_cancel || id == R.id.button_finish) {
			ret = NOTHING;
			setResult(Activity.RESULT_CANCELED, null);
			finish();
		} else if (id == R.id.button_confirm) {
			int v1 = 0;
			int v2;
			
			if (ret == SELECT) {
				// trailing terminator flushes the last number or range
				pageString = editText.getText().toString() + "e";

				// Parses digits into v1 and treats every other character as a separator. With
				// "1,3-5", the comma adds 1 and the dash adds 3 and opens a range. The final "e"
				// then adds 4 and 5, giving [1,3,4,5]. A range whose end is not above its start
				// adds only the start, so "5-3" gives [5]. Zero is never added.
				boolean bSection = false;
				for (int i = 0; i < pageString.length(); i++) {
					char c = pageString.charAt(i);
					if (Character.isDigit(c)) {
						v1 = v1 * 10 + (c - '0');
					} else {
						if (bSection) {
							v2 = pages.get(pages.size() - 1);
							if ((v1 > 0) && (v2 < v1)) {
								while ((v2++) < v1) {
									pages.add(v2);
								}
							}
							v1 = 0;
							bSection = false;
						} 
						if (c == '-') {
							if (v1 > 0) {
								bSection = true;
							}
						}
						if (v1 > 0) {
							pages.add(v1);
							v1 = 0;
						}
					}
				}
			}		

			// Sorting must come first, because clearSame only compares neighbouring entries.
			Comparator<Integer> s = new SortComparator();
			Collections.sort(pages, s);
			clearSame(pages);
			
			Intent i = new Intent();
			i.putExtra("result", ret);
			// An ArrayList<Integer> matches Intent.putExtra(String, Serializable), so the receiver
			// reads it as a Serializable extra.
			i.putExtra("pages", pages);
			setResult(Activity.RESULT_OK, i);
			finish();
		}
	}

	public class SortComparator implements Comparator<Integer> {
		public int compare(Integer i1, Integer i2) {
	        return i1.intValue() < i2.intValue() ? -1 :
	        	i1.intValue() > i2.intValue() ? 1 : 0;
	    }
	}
	
	/**
	 * Removes each entry equal to the one before it, in place, without advancing i after a
	 * removal. For example, [1,3,3,3,4] becomes [1,3,4].
	 */
	public void clearSame(ArrayList<Integer> pages) {
		int i = 0;
		while (i < pages.size() - 1) {
			if (pages.get(i).equals(pages.get(i + 1))) {
				pages.remove(i + 1);
			} else {
				i++;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On return from the Constant.HELP request, Common.stopSpeech is called.
		if (requestCode == Constant.HELP) {
			Common.stopSpeech(getApplicationContext());
		}
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// checkedId is the RadioButton selected
		switch (checkedId) {
		case R.id.btn_current: {
			setTextVisible(View.INVISIBLE);
			ret = CURRENT;
			break;
		}
		case R.id.btn_all: {
			setTextVisible(View.INVISIBLE);
			ret = ALL;
			break;
		}
		case R.id.btn_selected: {
			ret = SELECT;
			setTextVisible(View.VISIBLE);
			break;
		}
		case R.id.btn_pdf: {
			ret = PDF;
			setTextVisible(View.INVISIBLE);
			break;
		}
		default:
			break;
		}
	}

	public void setTextVisible(int value) {
		editText.setVisibility(value);
		textView.setVisibility(value);
	}

	/**
	 * Reapplies Common.fullScreen every time the activity comes back to the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();

		Common.fullScreen(this);
	}
}
