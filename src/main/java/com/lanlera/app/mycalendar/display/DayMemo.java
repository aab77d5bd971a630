/*
 * Holds one day's memo entry: its database row, month and day, type, text, font settings, an
 * optional bitmap and an image resource id. The holder calls releaseBmp to free the bitmap's
 * pixels when it is done with it.
 */
package com.lanlera.app.mycalendar.display;

import android.graphics.Bitmap;

import com.lanlera.app.mycalendar.R;

public class DayMemo {
	public long rowId;
	public int month;
	public int day;
	public int type;
	public String memo;
	public int fontColor;
	public int fontType;
	public int fontStyle;
	public int fontSize;
	public Bitmap bitmap;
	public int imageId;
	public static final int TYPE0 = 0;
	public static final int TYPE1 = 1;
	public static final int TYPE2 = 2;
	public DayMemo() {
		rowId=-1;
	    month=-1;
	    day=-1;
		type=-1;
		memo="";
		fontColor = 0;
		fontType = 0;
		fontStyle = 1;
		// The default fontSize is a dimension resource id, not a pixel size, so readers must
		// resolve it through Resources.
		fontSize = R.dimen.memo_font_size;
		bitmap = null;
		imageId = R.drawable.empty;
	}
	/**
	 * Parameter constructor.
	 */
	public DayMemo(long rowId,int month,int day,int type,String mm,int fc,int ft,int fs,int fz,int imageId) {
		this.rowId=rowId;
	    this.month=month;
	    this.day=day;
		this.type=type;
		this.memo=mm;
		this.fontColor = fc;
		this.fontType = ft;
		this.fontStyle = fs;
		this.fontSize = fz;
		this.imageId = imageId;
	}

	public void releaseBmp() {
		if(bitmap !=null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

}
