/*
 * Converts a solar date into the lunar label of a day cell, using the lunar library's
 * Solar-to-Lunar conversion, and picks either the month name or the day name.
 */
package com.lanlera.app.mycalendar.display;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

/**
 * Lunar dates for the day cells.
 */
public class LunarCalendar {

	/**
	 * The lunar day of a solar date (month 1-12), e.g. "初二"; the first day of a lunar month
	 * shows the month instead, e.g. "正月".
	 */
	public static String getLunarString(int year, int month, int day) {
		Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
		if (lunar.getDay() == 1) {
			return lunar.getMonthInChinese() + "月";
		}
		return lunar.getDayInChinese();
	}
}
