/*
 * Holds one calendar month row: ids, sequence, type, title, two date strings, day values, five
 * text ids, two numbers and two byte arrays. A Month is filled in one of three ways: by the
 * no-argument constructor with defaults and no database id, from a Cursor read by column position,
 * or by setValue. createContentValues turns it back into column/value pairs for writing, and adds
 * _id only when the row already has one.
 */
package com.lanlera.app.mycalendar.display;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.view.Gravity;

public class Month {
	/**
	 * Marks a Month that has no database row yet; createContentValues leaves _id out while id
	 * still equals it.
	 */
	public static long INVALID_ID = -1;

    public static final int M_FONT_TYPE = 0;
    public static final int M_FONT_SIZE = 20;
    public static final int M_FONT_COLOR = Color.BLACK;
    public static final int M_FONT_ALIGN = 67;
    public static final int M_FONT_X = -1;
    public static final int M_FONT_Y = -1;

    public static final int Y_FONT_TYPE = 0;
    public static final int Y_FONT_SIZE = 20;
    public static final int Y_FONT_COLOR = Color.BLACK;
    public static final int Y_FONT_ALIGN = 67;
    public static final int Y_FONT_X = -1;
    public static final int Y_FONT_Y = -1;

    public static final int D_FONT_TYPE = 0;
    public static final int D_FONT_SIZE = 20;
    public static final int D_FONT_COLOR = Color.BLACK;
    public static final int D_FONT_ALIGN = 67;
    public static final int D_FONT_X = -1;
    public static final int D_FONT_Y = -1;
    
	public long id;
	public long calendarId;
	
	public int seq;
	public int type;
	public String title;
	public String date1;
	public String date2;
	public int day1;
	public int day2;
	
	public int yearId;		//textId1
	public int monthId;	//textId2
	public int lunarId;	//textId3
	public int dayId;		//textId4
	public int engId;		//textId5
	public int number1;
	public int number2;
	
	public String text1;
	public String text2;
	public String text3;
	public String text4;
	public String text5;
	public int number3;
	public int number4;
	
	public byte[] map1;
	public byte[] map2;

	public Month() {
		id = INVALID_ID;
		calendarId = INVALID_ID;
		
		seq = 0;
		type = 0;
		title = "";
		date1 = "";
		date2 = "";
		
		day1 = 0;
		day2 = 0;
		yearId = 0;
		monthId = 0;
		lunarId = 0;
		dayId = 0;
		engId = 0;
		// The default for number1 is the Gravity.CENTER flag, not zero.
		number1 = Gravity.CENTER;
		number2 = 0;
		
		map1 = null;
		map2 = null;
	}

	/**
	 * Reads columns by position, so the query must list columns in this order. id is at 0, the
	 * ints and strings follow up to number2 at 15, and the two blobs are at 18 and 19. Reordering
	 * the projection silently shifts every field.
	 */
	public Month(Cursor c) {
		int i = 0;
		id = c.getLong(i++);
		calendarId = c.getInt(i++);
		seq = c.getInt(i++);
		type = c.getInt(i++);
		title = c.getString(i++);
		date1 = c.getString(i++);
		date2 = c.getString(i++);
		// Only the first two characters of date2 are kept. For example, "123" becomes "12", while
		// null and strings of two characters or fewer are kept as they are.
		if ((date2 != null) && (date2.length() > 2)) {
			date2 = date2.substring(0, 2);
		}
		day1 = c.getInt(i++);
		day2 = c.getInt(i++);		
		yearId = c.getInt(i++);
		monthId = c.getInt(i++);
		lunarId = c.getInt(i++);
		dayId = c.getInt(i++);
		engId = c.getInt(i++);
		number1 = c.getInt(i++);
		number2 = c.getInt(i++);
		
		// columns 16 and 17 are not read here
		map1 = c.getBlob(18);
		map2 = c.getBlob(19);
	}
	
	/**
	 * Overwrites every field, including both byte arrays, and returns this so that calls can be
	 * chained.
	 */
	public Month setValue(long id, long calendarId, int seq, int type, String title, String date1, String date2, int day1, int day2,  
		int yearId, int monthId, int lunarId, int dayId, int engId, int number1, int number2, byte[] map1, byte[] map2) {
		this.id = id;
		this.calendarId = calendarId;
		this.seq = seq;
		this.type = type;
		this.title = title;
		this.date1 = date1;
		this.date2 = date2;
		this.day1 = day1;
		this.day2 = day2;
		this.yearId = yearId;
		this.monthId = monthId;
		this.lunarId = lunarId;
		this.dayId = dayId;
		this.engId = engId;
		this.number1 = number1;
		this.number2 = number2;
		this.map1 = map1;
		this.map2 = map2;
		return this;
	}
	
	/**
	 * Writes calendarId from the parameter, not from m.calendarId. The five text ids go to textId1
	 * through textId5. The date strings go to data1 and data2. map1 and map2 are not put in the
	 * values.
	 */
	public static ContentValues createContentValues(long calendarId, Month m) {
		ContentValues values = new ContentValues();
		if (m.id != INVALID_ID) {
			values.put("_id", m.id);
		}
		values.put("calendar_id", calendarId);
		values.put("seq_no", m.seq);
		values.put("calendar_type", m.type);
		values.put("title", m.title);
		values.put("data1", m.date1);
		values.put("data2", m.date2);

		values.put("day1", m.day1);
		values.put("day2", m.day2);
		values.put("textId1", m.yearId);
		values.put("textId2", m.monthId);
		values.put("textId3", m.lunarId);
		values.put("textId4", m.dayId);
		values.put("textId5", m.engId);
		values.put("number1", m.number1);
		values.put("number2", m.number2);
		
		return values;
	}
}
