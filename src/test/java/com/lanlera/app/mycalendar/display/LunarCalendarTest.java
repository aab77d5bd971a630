/*
 * Checks InputMonth.getDayLunar on known dates: a lunar month's first day shows the month's name,
 * other days their day number.
 */
package com.lanlera.app.mycalendar.display;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LunarCalendarTest {

	@Test
	public void knownLunarDates() {
		// Spring Festival 2024 starts the first month
		assertEquals("正月", InputMonth.getDayLunar(2024, 2, 10));
		assertEquals("初二", InputMonth.getDayLunar(2024, 2, 11));
		// Mid-Autumn 2023 is the 15th of the eighth month
		assertEquals("十五", InputMonth.getDayLunar(2023, 9, 29));
		assertEquals("腊月", InputMonth.getDayLunar(2024, 1, 11));
	}
}
