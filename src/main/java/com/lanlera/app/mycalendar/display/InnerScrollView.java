/*
 * A ScrollView whose touch handling can be switched off through the public mEnable flag. Both the
 * intercept handler and the touch handler test the flag before they hand the event on to
 * ScrollView.
 */
package com.lanlera.app.mycalendar.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The page's scroll view. While mEnable is false it neither scrolls by touch nor takes the touch,
 * so drawing and moving a picture get every event.
 */
public class InnerScrollView extends ScrollView {
	public boolean mEnable = true;

	public InnerScrollView(Context context) {
		super(context);
	}

	public InnerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The && stops before super while the flag is false, so ScrollView never sees the gesture
		// and the child views get it.
		return mEnable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mEnable && super.onTouchEvent(ev);
	}
}
