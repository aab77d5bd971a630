/*
 * Compound cell view for one calendar day that inflates the day_view layout into itself and
 * exposes its day, lunar and memo text views for callers to fill.
 */
package com.lanlera.app.mycalendar.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlera.app.mycalendar.R;

public class DayView extends RelativeLayout{

	private RelativeLayout relativeLayout = null;
    public TextView tvDay;
    public TextView tvLunar;
    public TextView tvMemo;

    public DayView(Context context) {
        this(context, null);
    }

    public DayView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	// Inflating must come first, because the findViewById lookups below search this view's
    	// children, which exist only after the layout is attached.
    	LayoutInflater.from(context).inflate(R.layout.day_view, this);
        tvDay = (TextView) findViewById(R.id.text_day);
        tvLunar = (TextView) findViewById(R.id.text_lunar);
        tvMemo = (TextView) findViewById(R.id.text_memo);
    }



}
