/*
 * Writes info logs through android.util.Log only when the generated BuildConfig.DEBUG flag is
 * true.
 */
package com.lanlera.app.mycalendar.utils;

import android.util.Log;

import com.lanlera.app.mycalendar.BuildConfig;

/**
 * Debug log: writes only in debug builds.
 */
public class DLog {
	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, msg);
		}
	}
}
