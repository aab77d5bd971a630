/*
 * A pen that differs from the base pen only in its type tag and an EmbossMaskFilter added to the
 * inherited paint, lit from direction (1, 1, 1).
 */
package com.lanlera.app.mycalendar.paintpad.painttools;

import android.graphics.EmbossMaskFilter;

import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.PEN_TYPE;

/**
 * A pen whose strokes look raised.
 */
public class EmbossPen extends PenAbstract {

	public EmbossPen(int size, int penColor, int style, int effect) {
		super(size, penColor, style, effect);
		mPenType = PEN_TYPE.EMBOSS;
		mPenPaint.setMaskFilter(new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f));
	}
}
