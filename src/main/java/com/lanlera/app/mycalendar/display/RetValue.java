/*
 * Groups an int result, a bitmap path string and a row id.
 */
package com.lanlera.app.mycalendar.display;

public class RetValue {
	int ret = 0;
	String bmpPath = "";
	long rowId = 0;	
	
	public RetValue(int ret, String bmpPath, long rowId) {
		this.ret = ret;
		this.bmpPath = bmpPath;
		this.rowId = rowId;
	}
}
