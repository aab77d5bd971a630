/*
 * A pen that differs from the base pen only in its type tag and a normal BlurMaskFilter of radius
 * 8 added to the inherited paint.
 */
package com.lanlera.app.mycalendar.paintpad.painttools;

import android.graphics.BlurMaskFilter;

import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.PEN_TYPE;

/**
 * A pen whose strokes are blurred at the edges.
 */
public class BlurPen extends PenAbstract {

	public BlurPen(int size, int penColor, int style, int effect) {
		super(size, penColor, style, effect);
		mPenType = PEN_TYPE.BLUR;
		mPenPaint.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));
	}
}
