/*
 * Stores and loads the calendar app's data in a local SQLite database reached through static
 * methods and one shared connection, mDb. A calendar row owns page rows in the detail table (seq 0
 * is the cover), and each page owns content items (calendar_blob), drawing strokes (shapes) and
 * per-day memos (days). All of these rows are keyed by calendar_id, detail_id and seq. openDB must
 * run before any other call, because every query goes through mDb and createCalendar reads
 * resources through the stored context. Page bitmaps are kept twice: as a PNG file in the database
 * directory and as a byte array in the page row.
 */
package com.lanlera.app.mycalendar.display;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;

import com.lanlera.app.mycalendar.R;
import com.lanlera.app.mycalendar.paintpad.interfaces.Shapable;
import com.lanlera.app.mycalendar.paintpad.interfaces.ShapesInterface;
import com.lanlera.app.mycalendar.paintpad.interfaces.ToolInterface;
import com.lanlera.app.mycalendar.paintpad.painttools.BlurPen;
import com.lanlera.app.mycalendar.paintpad.painttools.PenAbstract;
import com.lanlera.app.mycalendar.paintpad.painttools.PlainPen;
import com.lanlera.app.mycalendar.paintpad.shapes.ShapeAbstract;
import com.lanlera.app.mycalendar.paintpad.utils.BitMapUtils;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.PEN_TYPE;
import com.lanlera.app.mycalendar.paintpad.utils.PaintConstants.SHAP;
import com.lanlera.app.mycalendar.paintpad.view.PaintView;
import com.lanlera.app.mycalendar.xrichtext.EditData;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCalendarDbAdapter {
    public static final String KEY_ROWID = "_id";
    
    private static final String TAG = "MyCalendarDbAdapter";
    /**
     * Static, so every caller shares one helper and one connection; the helper's
     * getWritableDatabase and close also assign mDb directly.
     */
    private static DatabaseHelper mDdHelper = null;
    public static SQLiteDatabase mDb = null;

    public static final String DATABASE_NAME = "MyCalendar";

    public static final String DB_TABLE_CALENDAR = "calendar";
    public static final String DB_TABLE_DETAIL = "detail";
    public static final String DB_TABLE_DAY = "days";    
    public static final String DB_TABLE_BLOB = "calendar_blob";
    public static final String DB_TABLE_SHAPES = "shapes";
    
    //DATABASE_NAME
    public static String mDbName;
    /**
     * Set by openDB and used later for resource lookups in createCalendar and for the error toast
     * in getWritableDatabase.
     */
    private static Context mContext;
    public static SQLiteDatabase.CursorFactory mFactory;
    public static int isClose = 0;

    public static boolean mIsInitializing = false;
    /**
     * Schema version compared against the stored database version by the overridden
     * getWritableDatabase; any other stored non-zero value triggers onUpgrade, which drops and
     * rebuilds every table.
     */
    public static int mNewVersion = 6;
    
    //column Name    
    public final static String KEY_NAME = "name"; 
    public final static String KEY_TEXT = "text";    
    public final static String KEY_OTHER = "other";
    public final static String KEY_TITLE = "title";
    public final static String KEY_DATE = "data";    
    public final static String KEY_DATE1 = KEY_DATE + "1";
    public final static String KEY_DATE2 = KEY_DATE + "2";
    public final static String KEY_MAP = "bitMap";
    public final static String KEY_CREATED = "created_date";
    public final static String KEY_TYPE = "calendar_type";
    public final static String KEY_SEQ = "seq_no";
    public final static String KEY_NUMBER1 = "number1";
    public final static String KEY_NUMBER2 = "number2";
    public final static String KEY_NUMBER3 = "number3";
    public final static String KEY_NUMBER4 = "number4";
    public final static String KEY_NUMBER5 = "number5";
    public final static String KEY_NUMBER6 = "number6";
    public final static String KEY_NUMBER7 = "number7";
    public final static String KEY_NUMBER8 = "number8";
    public final static String KEY_TIME = "time";
    public final static String KEY_TIME1 = KEY_TIME + "1";
    public final static String KEY_TIME2 = KEY_TIME + "2";
    public final static String KEY_PHONE = "phone";    
    public final static String KEY_RELATIVE = "relative";    
    public final static String KEY_LOCAL = "local";        
    public final static String KEY_CONTENT = "content"; 
    public final static String KEY_ALERT = "alert";    
    public final static String KEY_REMIND_TYPE = "hint_type";
    public final static String KEY_CALENDARID = "calendar_id";
    public final static String KEY_DETAILID = "detail_id";
    public final static String KEY_PEN_STYLE = "pen_style";
    public final static String KEY_PEN_SIZE = "pen_size";
    public final static String KEY_PEN_COLOR = "pen_color";
    public final static String KEY_PEN_EFFECT = "pen_effect"; 
    public final static String KEY_PEN_TYPE = "pen_type"; 
    public final static String KEY_DAY1 = "day1";
    public final static String KEY_DAY2 = "day2";
    
    public final static String KEY_TEXTID1 = "textId1";
    public final static String KEY_TEXTID2 = "textId2";
    public final static String KEY_TEXTID3 = "textId3";
    public final static String KEY_TEXTID4 = "textId4";
    public final static String KEY_TEXTID5 = "textId5";
    
    public final static String KEY_TEXT1 = KEY_TEXT + "1";
    public final static String KEY_TEXT2 = KEY_TEXT + "2";
    public final static String KEY_TEXT3 = KEY_TEXT + "3";
    public final static String KEY_TEXT4 = KEY_TEXT + "4";
    public final static String KEY_TEXT5 = KEY_TEXT + "5";

	public final static String KEY_CHAR1 = "char1_3";    
	public final static String KEY_CHAR2 = "char2_5";
	public final static String KEY_CHAR3 = "char3_5";
	public final static String KEY_CHAR4 = "char4_10";
	public final static String KEY_CHAR5 = "char5_10";

	public final static String KEY_MAP1 = KEY_MAP + "1";
	public final static String KEY_MAP2 = KEY_MAP + "2";
	public final static String KEY_MAP3 = KEY_MAP + "3";
	public final static String KEY_MAP4 = KEY_MAP + "4";
	public final static String KEY_MAP5 = KEY_MAP + "5";
	public final static String KEY_URI = "uri";
	public final static String KEY_MEMO = "memo";
		
	public final static String KEY_SPEAKER_ON = KEY_NUMBER1+"_1";
    
    /**
     * The calendar and detail index names are only used in onUpgrade's DROP INDEX IF EXISTS
     * statements; onCreate builds indexes only for the day, blob and shapes tables.
     */
    public final static String CALENDAR_IDX = "calendar_idx";
    public final static String DETAIL_IDX = "detail_idx";
    public final static String BLOB_IDX = "blob_idx";
    public final static String SHAPES_IDX = "shapes_idx";
    public final static String DAY_IDX = "day_idx";

    /************************************************************
     *  Database Creation SQL statement 
     ************************************************************/
    //Create Calendar Table
	private static final String CREATE_CALENDAR =
    "CREATE TABLE " +		DB_TABLE_CALENDAR + "(" +
    "_id integer primary key autoincrement, "+
    KEY_CREATED + " date not null, "+
    KEY_TYPE + " integer not null, "+
    KEY_TITLE + " text, "+
    KEY_DATE1 + " text, "+
    KEY_DATE2 + " text, "+
    KEY_TIME1 + " text, "+
    KEY_TIME2 + " text, "+
    KEY_LOCAL + " text, "+
    KEY_CONTENT + " text, "+
    KEY_URI + " text, "+
    KEY_MEMO + " text, "+    
    KEY_OTHER + " text, "+
    
    KEY_NUMBER1 + " NUMERIC,"+
    KEY_NUMBER2 + " NUMERIC,"+
    KEY_NUMBER3 + " NUMERIC,"+
    KEY_NUMBER4 + " NUMERIC,"+
    KEY_NUMBER5 + " NUMERIC,"+
    KEY_NUMBER6 + " NUMERIC,"+
    
    KEY_TEXTID1 + " integer, "+
    KEY_TEXTID2 + " integer, "+
    KEY_TEXTID3 + " integer, "+
    KEY_TEXTID4 + " integer, "+
    
    KEY_TEXT1 + " text, "+
    KEY_TEXT2 + " text, "+
    KEY_TEXT3 + " text,"+
    KEY_TEXT4 + " text,"+
    KEY_TEXT5 + " text"+
    ")";

    /**
     * One row per page of a calendar; createCalendar fills it with a cover at seq 0 followed by
     * month or half-month pages, and map1 holds the page bitmap as bytes.
     */
    private static final String CREATE_DETAIL =
       "CREATE TABLE " +		    DB_TABLE_DETAIL + "(" +
       "_id integer primary key autoincrement, "+
       KEY_CALENDARID + " date not null, "+
       KEY_SEQ + " integer not null, "+
       KEY_TYPE + " integer not null, "+
       KEY_TITLE + " text, "+
       KEY_DATE1 + " text, "+
       KEY_DATE2 + " text, "+
       KEY_DAY1 + " integer, "+
       KEY_DAY2 + " integer, "+
    
       KEY_TEXTID1 + " integer, "+
       KEY_TEXTID2 + " integer, "+
       KEY_TEXTID3 + " integer, "+
       KEY_TEXTID4 + " integer, "+
       KEY_TEXTID5 + " integer, "+
    
       KEY_NUMBER1 + " NUMERIC,"+
       KEY_NUMBER2 + " NUMERIC,"+
       KEY_NUMBER3 + " NUMERIC,"+
       KEY_NUMBER4 + " NUMERIC,"+
    
       KEY_MAP1 + " BINARY,"+
       KEY_MAP2 + " BINARY,"+
       
       KEY_TEXT1 + " text, "+
       KEY_TEXT2 + " text, "+
       KEY_TEXT3 + " text,"+
       KEY_TEXT4 + " text,"+
       KEY_TEXT5 + " text"+
       ")";
    
    
	/**
	 * Each row is one day memo on a page; seq holds the date as a YYYYMMDD integer, so range
	 * queries with BETWEEN order days numerically.
	 */
	private static final String CREATE_DAY =
       "CREATE TABLE " +		DB_TABLE_DAY + "(" +
       "_id integer primary key autoincrement, "+
       KEY_CALENDARID + " date not null, "+
       KEY_DETAILID +" integer not null, "+ 
       KEY_SEQ + " integer, "+				//YYYYMMDD
       KEY_TYPE + " integer, "+
       KEY_TITLE + " text, "+				//memo
       KEY_DATE1 + " text, "+
       KEY_DATE2 + " text, "+
       KEY_DAY1 + " integer, "+			//day
       KEY_DAY2 + " integer, "+			//month
    
       KEY_TEXTID1 + " integer, "+
       KEY_TEXTID2 + " integer, "+
       KEY_TEXTID3 + " integer, "+
       KEY_TEXTID4 + " integer, "+
    
       KEY_NUMBER1 + " NUMERIC,"+		//fontColor
       KEY_NUMBER2 + " NUMERIC,"+		//imageId
       KEY_NUMBER3 + " NUMERIC,"+		//fontStyle
       KEY_NUMBER4 + " NUMERIC,"+		//fontType
    
       KEY_MAP1 + " BINARY,"+
       KEY_MAP2 + " BINARY,"+
       
       KEY_TEXT1 + " text, "+
       KEY_TEXT2 + " text, "+
       KEY_TEXT3 + " text,"+
       KEY_TEXT4 + " text,"+
       KEY_TEXT5 + " text"+
       ")";
    
    /**
     * Unique over (calendar_id, detail_id, seq), so the same day can be stored only once per page;
     * updateMonth deletes the day range before re-inserting to avoid violating it.
     */
    private static final String CREATE_DAY_IDX = "CREATE UNIQUE INDEX "+DAY_IDX+" ON "+DB_TABLE_DAY+"("+
    KEY_CALENDARID + "," +
    KEY_DETAILID + "," +
    KEY_SEQ + ")" ;
    
	/**
	 * One row per content item of a page, in the order given by seq; insertContent fills
	 * number1–number6 and text1/text2 from EditData fields.
	 */
	private static final String CREATE_BLOB =
    "CREATE TABLE " +		DB_TABLE_BLOB + "(" +
    
    "_id integer primary key autoincrement, "+
    KEY_CALENDARID + " date not null, "+
    KEY_DETAILID +" integer not null, "+    
    KEY_SEQ + " integer not null, "+
    KEY_OTHER + " text, "+					//dataType
    KEY_NUMBER1 + " NUMERIC,"+				//angle
    KEY_NUMBER2 + " NUMERIC,"+				//scale
    
    KEY_NUMBER3 + " NUMERIC,"+				//translationX
    KEY_NUMBER4 + " NUMERIC,"+				//translationY
    KEY_CHAR1 + " char(3),"+
    KEY_CHAR2 + " char(5),"+
    KEY_TEXT1 + " text,"+					//inputStr
    KEY_TEXT2 + " text,"+					//imagePath
    KEY_MAP1 + " blob,"+
    
    KEY_NUMBER5 + " NUMERIC,"+			//width
    KEY_NUMBER6 + " NUMERIC,"+			//height
    KEY_NUMBER7 + " NUMERIC,"+
    KEY_NUMBER8 + " NUMERIC"+
    
    ")";
    /**
     * Unique like the day index; insertContent numbers seq from 0 for every page, so deleteContent
     * must run before a page's content is written again.
     */
    private static final String CREATE_BLOB_IDX = "CREATE UNIQUE INDEX "+ BLOB_IDX+" ON "+DB_TABLE_BLOB+"("+
    KEY_CALENDARID + "," +
    KEY_DETAILID + "," +
    KEY_SEQ + ")" ;
    
    /**
     * selectMonthShapes reads this table by column position (type at 3, pen size, style, color,
     * effect and type at 12–16), so inserting a column before pen_type shifts those indexes.
     */
    private static final String CREATE_SHAPES =
       "CREATE TABLE " +		DB_TABLE_SHAPES + "(" +
       KEY_ROWID + " integer primary key autoincrement, "+
       KEY_CALENDARID + " integer not null, "+
       KEY_SEQ + " integer not null, "+
       KEY_TYPE + " integer not null, "+
    
       KEY_NUMBER1 + " NUMERIC,"+
       KEY_NUMBER2 + " NUMERIC,"+
       KEY_NUMBER3 + " NUMERIC,"+
       KEY_NUMBER4 + " NUMERIC,"+
       KEY_NUMBER5 + " NUMERIC,"+
       KEY_NUMBER6 + " NUMERIC,"+
       KEY_NUMBER7 + " NUMERIC,"+
       KEY_NUMBER8 + " NUMERIC,"+
      
       KEY_PEN_SIZE + " NUMERIC,"+
       KEY_PEN_STYLE + " NUMERIC,"+
       KEY_PEN_COLOR + " NUMERIC,"+
       KEY_PEN_EFFECT + " NUMERIC,"+
       KEY_PEN_TYPE + " NUMERIC,"+
    
       KEY_CHAR1 + " char(3),"+
       KEY_CHAR2 + " char(5),"+
    
       KEY_TEXT1 + " text,"+
       KEY_TEXT2 + " text, "+
       KEY_DETAILID +" integer not null"+
       ")";
    /**
     * Not unique, unlike the blob and day indexes, so rows with the same calendar, page and seq
     * are accepted.
     */
    private static final String CREATE_SHAPES_IDX = "CREATE INDEX "+SHAPES_IDX+" ON "+DB_TABLE_SHAPES+"("+
    KEY_CALENDARID + "," +
    KEY_DETAILID + "," +
    KEY_SEQ + ")" ;
    
    public static final int DB_MODE = Context.MODE_PRIVATE;
    /**
     * Builds "<db dir>/<dbName>.db" from Common.getDbDir(); returns null when that directory is
     * null or empty, and does not create the file.
     */
    public static File getDbFile(String dbName) {    
    	String DbDir = Common.getDbDir();
    	File dbFile = null; 
    	if (DbDir != null && !"".equals(DbDir)) {     		
    		StringBuilder builder = new StringBuilder(DbDir);
    		builder.append("/").append(dbName).append(".db");
    		String DatabasePath = builder.toString();
    		Log.d("DatabasePath", DatabasePath);
    		dbFile = new File(DatabasePath); 
        }
    	return dbFile;
    }
    /**
     * Opens only when the helper or connection is missing, so repeated calls reuse the open
     * connection; mDbName and mContext are set before the helper is built because its constructor
     * and getWritableDatabase read them.
     */
    public static void openDB(Context _context) throws SQLException {
        if(mDdHelper == null || mDb == null) {
        	mDbName = DATABASE_NAME;
        	mContext = _context;
            mDdHelper = new DatabaseHelper(_context);            
            mDb = mDdHelper.getWritableDatabase();
        }
    }

    /**
     * Requires a prior openDB, since mDdHelper is dereferenced without a check; the helper's close
     * also nulls mDb, and the assignment here covers the case where it was not open.
     */
    public static void closeDB() { 
    	mDdHelper.close();
    	mDb = null;
    	
    }    
    /****************************************************************
	 *         CALENDER CRUD METHODS 
	 ****************************************************************/
    // 입력되는 값을 생성하는 메소드
    public static ContentValues setCalendarValue(final String title, final String text1, final int _type) {
        // Stamps a fresh creation time on every call, so updateCalendar also rewrites
        // created_date, and getCalendarWherePeriod, which sorts by it descending, then lists an
        // edited calendar first.
        String created = Common._getCreated();
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_CREATED, created);
        initialValues.put(KEY_TITLE, title);
        initialValues.put(KEY_DATE1, text1);
        initialValues.put(KEY_TYPE, _type);
        return initialValues;
    }

    /**
     * Inserts the calendar row, then one page row per entry of the month-name array. Entry 0 is a
     * cover with the type's calendar image and later entries get the type's empty image. Returns
     * the new calendar id, or -1 if the insert failed, in which case the pages are still written
     * with -1.
     */
    public static long createCalendar(final String title, final String text1, final int _type,
    		int fixScreen, int _lunar, int _eng, int year) {
    	long calendarId = -1;
        ContentValues initialValues = setCalendarValue(title, text1, _type);
        // ROWID로 입력된 데이터의 위치를 반환받는다. (입력 성공시)
        calendarId = mDb.insert(DB_TABLE_CALENDAR, null, initialValues);
        String[] monthTitle = null;
        // types 2 and 5 are split into 24 half-month pages
        if(_type == 2 || _type == 5) {
        	monthTitle = mContext.getResources().getStringArray(R.array.month_name24);
        } else {
        	monthTitle = mContext.getResources().getStringArray(R.array.month_name);
        }
        
        Bitmap bitmap = null;        
        // The loop length comes from the string array, so the number of pages follows the
        // resource, not a fixed count.
        for(int i=0;i<monthTitle.length;i++){
        	Month d = new Month();
        	d.calendarId = calendarId;
        	d.seq = i;
        	d.type = _type;
        	d.date1 = text1;        	
        	d.text1 = "";	//filePath
        	d.number1 = Gravity.CENTER;
        	d.title = monthTitle[i];
        	
        	// The cover page has date2 "0" and leaves number2 unset, which is how
        	// getCalendarWherePeriod's seq=0 join finds it.
        	if(i==0) {
        		d.date2 = "0";
            	bitmap = BitmapFactory.decodeResource(mContext.getResources(), Common.calendarImgIds[_type]);
        		d.map1 = BitMapUtils.bitampToByteArray(bitmap);
        	} else {
        		if(_type == 2 || _type == 5) {
        			// Half-month pages pair up by integer division: i=1 gives month "1" and
        			// FIRST_HALF, i=2 gives "1" and LAST_HALF, i=3 gives "2" and FIRST_HALF.
        			d.date2 = String.valueOf(((i+1)/2));
        			d.number2 = (i%2==1?Constant.FIRST_HALF:Constant.LAST_HALF);
        		} else {
        			d.date2 = String.valueOf(i);
        			d.number2 = Constant.WHOLE_MONTH;
        		}        	    	
            	// Each page decodes its own bitmap, converts it to bytes and releases it after the
            	// insert, so only one decoded bitmap is held at a time.
            	bitmap = BitmapFactory.decodeResource(mContext.getResources(), Common.emptyIds[_type]);
        		d.map1 = BitMapUtils.bitampToByteArray(bitmap);
        	}
        	
        	createMonth(d);
        	BitMapUtils.releaseBmp(bitmap);
        }
        
        return calendarId;        
    }
    
    /**
     * Overwrites FilePath when one is given; otherwise saves under a new timestamped name. With a
     * null bitmap nothing is written and the input path is returned unchanged.
     */
    public static String SaveBitmap2SDCard(Bitmap bitmap, String FilePath, Bitmap.CompressFormat format, int percent){
    	if(bitmap != null) {
    		if(FilePath != null && !FilePath.isEmpty()) {
    			FilePath = SaveBitmap2SDCard(FilePath, bitmap, format, percent);
    		} else {    			
    			FilePath = SaveBitmap2SDCard(bitmap, format, percent);
    		}
    	}
		return FilePath;
    }
    /**
     * Names the file from Common._calendar2yyyyMMdd_HHmmss() in the database directory, with
     * ".jpg" for JPEG and ".png" for every other format. Returns the path only if saveToSdCard
     * succeeds, after sending an update broadcast for it; otherwise returns null.
     */
    public static String SaveBitmap2SDCard(Bitmap bitmap, Bitmap.CompressFormat format, int percent){
    	String FilePath = null;
    	if(bitmap != null) {    		
        	String rootDir = Common.getDbDir();
        	if(rootDir != null) {
        		String fileType = (format == Bitmap.CompressFormat.JPEG)?".jpg":".png";

        		FilePath = rootDir + File.separator 
        				+ Common._calendar2yyyyMMdd_HHmmss() 
        				+ fileType;
        		if(BitMapUtils.saveToSdCard(FilePath, bitmap, format , percent)) {
        			Common.sendUpdateBroadCast(FilePath);
        		} else {
        			FilePath = null;
        		}
        	}
    	} 
    	return FilePath;
    }
    /**
     * Returns null when the bitmap is null, the path is empty or the save fails; otherwise returns
     * the same path after broadcasting the update.
     */
    public static String SaveBitmap2SDCard(String FilePath, Bitmap bitmap,Bitmap.CompressFormat format, int percent){
    	if(bitmap != null) {
    		if(FilePath != null && !FilePath.isEmpty()){	        	
            	// The old file is removed before writing, so a failed save leaves no file at that
            	// path.
            	Common.deleteFile(FilePath);
            	if(BitMapUtils.saveToSdCard(FilePath, bitmap, format, percent)) {
            		Common.sendUpdateBroadCast(FilePath);
            	} else {
            		FilePath = null;
            	}
            } else {
            	FilePath = null;
            }
    	} else {
    		FilePath = null;
    	}
    	return FilePath;    	
    }

    /**
     * Writes each Month through Month.createContentValues; row ids from the inserts are discarded.
     */
    public static void insertMonth(Long CalendarId, List<Month> list) {    	
    	if(list == null || list.size() <= 0) return;
        for (int i = 0; i < list.size(); ++i) { // 입력
        	Month d = list.get(i);
        	ContentValues initialValues = Month.createContentValues(CalendarId, d);
            mDb.insert(DB_TABLE_DETAIL, null, initialValues);    
        }    	
    }
    
    /**
     * Stores every non-erased shape of the given pens, like insertShapes, but numbers seq from 4
     * and sets only the calendar id and seq on each row.
     */
    public static void paintTool(Long CalendarId, ArrayList<ToolInterface> paints) {
		if(paints == null || paints.size() <= 0) return;
		int seq = 4;
		for(int i=0; i < paints.size(); ++i) {
			ToolInterface p = paints.get(i);
			if(p instanceof Shapable) {
				
				// Every Shapable tool is assumed to be a PenAbstract holding a ShapeAbstract; any
				// other implementation would fail these casts.
				ShapeAbstract s = (ShapeAbstract) ((PenAbstract) p).getShap();
	            if (!s.isErasered()) {
					ArrayList<ContentValues> aList = s.toDb(0);
				
					for(int j=0; j<aList.size(); ++j) {
						ContentValues initialValues = aList.get(j);
						initialValues.put(KEY_CALENDARID, CalendarId);
						initialValues.put(KEY_SEQ, seq++);
						if (j == 0) {
							PenAbstract _p = (PenAbstract) p;							
							initialValues.put(KEY_PEN_SIZE, _p.getPenSize());
							initialValues.put(KEY_PEN_COLOR, _p.getPenColor());
							initialValues.put(KEY_PEN_EFFECT, _p.getEffectIdx());
							initialValues.put(KEY_PEN_STYLE, _p.getPenStyle());
							if(_p instanceof PlainPen) {
								initialValues.put(KEY_PEN_TYPE, PEN_TYPE.PLAIN_PEN);
							} else if(_p instanceof BlurPen) {
								initialValues.put(KEY_PEN_TYPE, PEN_TYPE.BLUR);
							} else {																
								initialValues.put(KEY_PEN_TYPE, PEN_TYPE.EMBOSS);
							}				
						}
						mDb.insert(DB_TABLE_SHAPES, null, initialValues);
					}
				}
			}
		}
	}
    /**
     * Rewrites title, date1, type and created_date of one calendar row and returns the number of
     * rows changed, 0 when the id is missing.
     */
    public static int updateCalendar(long rowId, final String title, final String text1, final int _type) {    	
        ContentValues args = setCalendarValue(title, text1, _type);
        return mDb.update(DB_TABLE_CALENDAR, args, KEY_ROWID + "=" + rowId, null);
    }
    
    /**
     * The cursor comes back already moved to its first row; it is empty if no calendar has that
     * id, and the caller must close it.
     */
    public static Cursor selectCalendar(long rowId) {
        String[] whereArgs = {Long.toString(rowId)};
        Cursor mCursor =  mDb.rawQuery("SELECT * FROM " + DB_TABLE_CALENDAR + " WHERE _id=?", whereArgs);        
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    /**
     * Unlike selectCalendar, the cursor is returned before its first row.
     */
    public static Cursor selectMonth(long rowId) {
        String[] whereArg = {Long.toString(rowId)};
    	String wehere = "SELECT * FROM " + DB_TABLE_DETAIL + " WHERE ";
        wehere +=  "_id=? ";
        
        return mDb.rawQuery(wehere, whereArg);
    }
    
    /**
     * Reads only the map1 column of one page and decodes it into a Bitmap; returns null when no
     * row matches, and closes its cursor itself.
     */
    public static Bitmap selectMonthMap(long rowId, int seq) {
    	String wehere = "SELECT " + KEY_MAP1 + " FROM " + DB_TABLE_DETAIL + " WHERE ";
        wehere +=  "_id="+rowId;
        
        Cursor mCursor =  mDb.rawQuery(wehere, null);
    	
        Bitmap bitmap = null;
        if(mCursor != null) {        		
            if(mCursor.moveToFirst()) {
        		ByteArrayInputStream bais = new ByteArrayInputStream(mCursor.getBlob(0));
            	bitmap = BitmapFactory.decodeStream(bais);
            }
            mCursor.close();
        } 
        return bitmap;
    }
    
    /**
     * Pages come back in seq order: the cover first, then months or half-months.
     */
    public static Cursor selectMonths(long calendarId) {
        String[] whereArg = {Long.toString(calendarId)};
    	String wehere = "SELECT * FROM " + DB_TABLE_DETAIL + " WHERE ";
        wehere +=  KEY_CALENDARID + "=? ";        
        wehere += "ORDER BY "+KEY_SEQ;        
        return mDb.rawQuery(wehere, whereArg);
    }

    /**
     * Returns a page's content items in insertion order, as numbered by insertContent.
     */
    public static Cursor selectMonthContent(long detailId) {
        String[] whereArg = {Long.toString(detailId)};
    	String wehre = "SELECT * FROM " + DB_TABLE_BLOB + " WHERE ";
        wehre += KEY_DETAILID + "=? ORDER BY "+KEY_SEQ;
        return mDb.rawQuery(wehre, whereArg);
	}
    /**
     * Rebuilds the drawing tools of one page from its shape rows in seq order, so strokes come
     * back in the order insertShapes wrote them.
     */
    public static ArrayList<ToolInterface> selectMonthShapes(long detailId){
    	String[] whereArgs = {Long.toString(detailId)};
    	String wehre = "SELECT * FROM " + DB_TABLE_SHAPES + " WHERE ";
        wehre += KEY_DETAILID + "=? ORDER BY "+KEY_SEQ;
    	ArrayList<ToolInterface> paints = new ArrayList<ToolInterface>();
		ToolInterface mCurrentPainter = null;
		ShapesInterface mCurrentShape = null;
		Cursor cursor = mDb.rawQuery(wehre, whereArgs);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// Column 3 is calendar_type in CREATE_SHAPES, which here holds the shape kind.
				int mCurrentShapeType = cursor.getInt(3);
					if(mCurrentShapeType != SHAP.CONTINUE){
					// Pen attributes are read from each row that starts a new shape; insertShapes
					// writes them only on the first row of each shape.
					int size  = cursor.getInt(12);
					int style = cursor.getInt(13); // style
					int color = cursor.getInt(14); // color
					int effect = cursor.getInt(15); // effect
					int pen_type = cursor.getInt(16);
					mCurrentPainter = PaintView.newPen(pen_type, size, color, style, effect);
					
					// The new shape is tied to the new pen, and only the pen goes into the list;
					// the shape is reached later through the pen.
					mCurrentShape = PaintView.newShape(mCurrentShapeType, mCurrentPainter, cursor);					
					paints.add(mCurrentPainter);
					((ShapeAbstract) mCurrentShape).fromDb(cursor);
				} else {
					// -1 rows continue the previous shape
					if (mCurrentShape != null)
						((ShapeAbstract) mCurrentShape).fromDb(cursor);
				}
				cursor.moveToNext();
			}
			cursor.close();
		}
		return paints;
	}
    /**
     * Removes a calendar with all its child rows and files. The order matters: page rows are read
     * for their image paths before they are deleted, and the calendar title is read before its own
     * row goes. Returns the number of calendar rows deleted.
     */
    public static int deleteCalendar(long rowId) {    	
    	String whereClause = KEY_CALENDARID + "=" + rowId;
    	Cursor c = null;
    	String bitMapFile2; 
	 	// Blob, shape and day rows are removed by calendar id alone, covering every page of the
	 	// calendar at once.
	 	mDb.delete(DB_TABLE_BLOB, whereClause, null);
	 	mDb.delete(DB_TABLE_SHAPES, whereClause, null);
	 	mDb.delete(DB_TABLE_DAY, whereClause, null);
	 	// Each page's text1 holds the path of its saved PNG; non-empty paths are deleted from
	 	// storage.
	 	c = selectMonths(rowId);
	 	if(c != null) {
	 		c.moveToFirst();
	 		while(!c.isAfterLast()) {
	 			bitMapFile2 = c.getString(c.getColumnIndex(KEY_TEXT1));
			 		if(bitMapFile2 != null && !bitMapFile2.isEmpty()){
			 			Common.deleteFile(bitMapFile2);
			 		}
	 			c.moveToNext();
	 		}
	 		c.close();
	 	}	 	
	 	mDb.delete(DB_TABLE_DETAIL, whereClause, null);
	 	// The title names a PDF file in the database directory, "<db dir>/<title>.pdf", which is
	 	// deleted along with the calendar.
	 	c = selectCalendar(rowId);
	 	if(c != null) {
	 		c.moveToFirst();	 		
	 		String pdfFileName = c.getString(c.getColumnIndex(KEY_TITLE));
	 		if(pdfFileName != null && !pdfFileName.isEmpty()){
	 			String rootDir = Common.getDbDir();
	 			Common.deleteFile(rootDir+File.separator+pdfFileName+".pdf");
	 		}
	 		c.close();
	 	}
	 	// The where clause switches from calendar_id to _id, because the calendar table is keyed
	 	// by its own row id.
	 	whereClause = KEY_ROWID + "=" + rowId;
    	return mDb.delete(DB_TABLE_CALENDAR, whereClause, null);     
    }
    
    /**
     * Lists calendars whose date1 equals strFromDate, each joined with its cover page (detail seq
     * 0) so the row includes the cover bitmap. strSearch must not be null; an empty string skips
     * the title filter.
     */
    public static Cursor getCalendarWherePeriod(final String strFromDate,final String strSearch) {
    	
    	final String JOIN_DETAIL_CALENDAR_QUERY =
    		"SELECT " +
    			DB_TABLE_CALENDAR+"."+KEY_ROWID + "," +
    			DB_TABLE_CALENDAR+"."+KEY_TYPE + "," +
    			DB_TABLE_CALENDAR+"."+KEY_TITLE + "," +
    			DB_TABLE_CALENDAR+"."+KEY_DATE1 + "," +			
    			DB_TABLE_CALENDAR+"."+KEY_NUMBER2 + "," +
    			DB_TABLE_DETAIL+"."+KEY_MAP1 +
    			" FROM " + DB_TABLE_CALENDAR +" AS "+DB_TABLE_CALENDAR +
    			" INNER JOIN " +DB_TABLE_DETAIL+" AS "+DB_TABLE_DETAIL+" ON "+DB_TABLE_CALENDAR+"."+KEY_ROWID + 
    				"=" +DB_TABLE_DETAIL+"."+KEY_CALENDARID+" WHERE "+DB_TABLE_DETAIL+"."+KEY_SEQ+"=0";
    	
        // strFromDate is placed into the SQL text as-is, so it must already be a valid SQL
        // literal; only the search term goes through a bound argument.
        String sql = JOIN_DETAIL_CALENDAR_QUERY + " AND "+DB_TABLE_CALENDAR+"."+KEY_DATE1+"="+strFromDate;        
        String[] selectionArgs = null;
        // The search is a substring match: "trip" becomes the argument "%trip%" for LIKE.
        final String _search = (strSearch.length()>0)?
        		" AND (" + DB_TABLE_CALENDAR+"."+KEY_TITLE + " LIKE ?)":"";
        if(strSearch.length()>0) {
        	selectionArgs = new String[] {"%" + strSearch + "%"};
        }
        sql += _search;
        sql += " ORDER BY "+KEY_CREATED+" DESC"; // 내림 차순 DESC(오름 차순 ASC)
        return mDb.rawQuery(sql,selectionArgs);
    }
    
    /**
     * Copies every row into a list of column strings, in column order. The cursor is left open and
     * positioned past its last row; the caller still owns and closes it.
     */
    public static ArrayList<ArrayList<String>> cursot2List(Cursor s){
    	ArrayList<ArrayList<String>> al = new ArrayList<ArrayList<String>>();
    	if(s.moveToFirst()){
    		do{
    			ArrayList<String> r = new ArrayList<String>();
    			for(int j=0;j<s.getColumnCount();j++)
    				r.add(s.getString(j));
    			al.add(r);
    		}while(s.moveToNext());
    	}
    	return al;
    }
    
    /**
     * Removes every content item of one page and returns the count.
     */
    public static int deleteContent(long detailId) {
    	return mDb.delete(DB_TABLE_BLOB, KEY_DETAILID +"=" + detailId, null);    
    }
    /**
     * Removes every shape row of one page and returns the count.
     */
    public static int deleteShapes(long detailId) {
    	return mDb.delete(DB_TABLE_SHAPES, KEY_DETAILID  + "=" + detailId, null);    
    }
    /**
     * Deletes a calendar's day memos whose YYYYMMDD seq lies within the inclusive range; the page
     * id is not part of the filter.
     */
    public static int deleteDays(Long calendarId, final int dateFrom, final int dateTo) {
    	String[] whereArg3 = { Long.toString(calendarId), Integer.toString(dateFrom), Integer.toString(dateTo) };
        String wehereString = KEY_CALENDARID + "=? AND ";        
        wehereString += KEY_SEQ + " BETWEEN ? AND ?";
        return mDb.delete(DB_TABLE_DAY, wehereString, whereArg3);    
    }
    /**
     * Saves an edited page and replaces its days, content and shapes. Returns the update count,
     * the image path and the page id. The bitmap is written to a file and also stored as bytes in
     * map1.
     */
    public static RetValue updateMonth(long calendarId, long detailId, String text1, String text2, String text3,
    		int day1, int day2, ArrayList<Map<String,Object>> daysList, 
    		ArrayList<EditData> content,
    		ArrayList<ToolInterface> shapes,
    		Bitmap bitMap2, String FilePath, 
    		int gravity) {
    	int rtn = -1;
    	// An existing path is overwritten in place and kept even if that save returns null;
    	// without a path, a new timestamped file is created and its path, or null on failure, is
    	// stored.
    	if(bitMap2 != null) {
    		if(FilePath != null && !FilePath.isEmpty())
    			SaveBitmap2SDCard(FilePath, bitMap2, Bitmap.CompressFormat.PNG, 100);
    		else
    			FilePath = SaveBitmap2SDCard(bitMap2, Bitmap.CompressFormat.PNG, 100);
    	}
        byte[] bitMap = BitMapUtils.bitampToByteArray(bitMap2);
        
        // The first and last entries set the range to clear, which assumes the list is in
        // ascending date order; if the first date were later than the last, BETWEEN would match
        // nothing and the re-insert could hit the unique day index.
        if(daysList != null && daysList.size() > 0) {
	        
	        Map<String, Object> m0 = daysList.get(0);
	        int dateFrom = (Integer)m0.get("YYYYMMDD");
	        Map<String, Object> m1 = daysList.get(daysList.size()-1);
	        int dateTo = (Integer)m1.get("YYYYMMDD");
	        deleteDays(calendarId, dateFrom, dateTo);
	        // Only entries carrying a DayMemo are written back, so days in the range without one
	        // end up with no row.
	        createDays(calendarId, detailId, text3, daysList);
        }
        
        // replace existing content and shapes
        deleteContent(detailId);
    	// Content and shapes are always cleared; passing null or empty lists leaves the page with
    	// none.
    	deleteShapes(detailId);        
    	
        if(content != null && content.size() > 0) {
            insertContent(calendarId, detailId, content);
        }
        if(shapes != null && shapes.size() > 0) {
        	insertShapes(calendarId, detailId, shapes);
        }
        
    	ContentValues initialValues = new ContentValues();
    	// The type column receives text1 and the title column receives text2.
    	initialValues.put(KEY_TYPE, text1);
        initialValues.put(KEY_TITLE, text2);
        initialValues.put(KEY_DAY1, day1);
        initialValues.put(KEY_DAY2, day2);
        
        initialValues.put(KEY_MAP1, bitMap);
        initialValues.put(KEY_TEXT1, FilePath);
        initialValues.put(KEY_NUMBER1, gravity);
        
        String wehereString = KEY_ROWID + "=" + detailId;        
        // Counts matching rows; 0 means no page has this id, yet the child rows above were already
        // rewritten.
        rtn = mDb.update(DB_TABLE_DETAIL,initialValues, wehereString, null);
        return new RetValue(rtn, FilePath, detailId);
    }
    /**
     * Writes one blob row per EditData, with seq counting from 0 in list order, which
     * selectMonthContent uses to restore that order.
     */
    public static void insertContent(long calendarId, long detailId, List<EditData> content) {
    	if(content == null || content.size() <= 0) return;    	
    	int seq = 0;
    	// A single ContentValues is reused and cleared each pass; insert reads it immediately, so
    	// the rows do not share values.
    	ContentValues initialValues = new ContentValues();
    	for(int i=0;i<content.size();i++){
    		EditData editData = content.get(i);
    		initialValues.clear();
    		initialValues.put(KEY_CALENDARID, calendarId);
    		initialValues.put(KEY_DETAILID, detailId);
    		initialValues.put(KEY_SEQ, seq++);
    		
    		initialValues.put(KEY_OTHER, editData.dataType);
    		initialValues.put(KEY_TEXT1, editData.inputStr);
			initialValues.put(KEY_TEXT2, editData.imagePath);
			
			initialValues.put(KEY_NUMBER1, editData.angle);
			initialValues.put(KEY_NUMBER2, editData.scale);
			initialValues.put(KEY_NUMBER3, editData.translationX);
			initialValues.put(KEY_NUMBER4, editData.translationY);
			initialValues.put(KEY_NUMBER5, editData.currentW);
			initialValues.put(KEY_NUMBER6, editData.currentH);
			
			mDb.insert(DB_TABLE_BLOB, null, initialValues);
    	}
	}
    /**
     * Flattens each non-erased shape into one or more rows via toDb(0). One seq counter runs
     * across all shapes: two shapes with three and two rows get seq 0,1,2 and 3,4.
     */
    public static void insertShapes(Long CalendarId, Long detailId, ArrayList<ToolInterface> paints) {
		if(paints == null || paints.size() <= 0) return;
		int seq = 0;
		for(int i=0; i < paints.size(); ++i) {
			ToolInterface p = paints.get(i);
			if(p instanceof Shapable) {
				ShapeAbstract s = (ShapeAbstract) ((PenAbstract) p).getShap();
				// Erased shapes are left out, so they disappear the next time the page is loaded.
				if (!s.isErasered()) {
					ArrayList<ContentValues> aList = s.toDb(0);
					for(int j=0; j<aList.size(); ++j) {
						ContentValues initialValues = aList.get(j);
						initialValues.put(KEY_CALENDARID, CalendarId);
						initialValues.put(KEY_DETAILID, detailId);
						initialValues.put(KEY_SEQ, seq++);
						// Only the first row of a shape carries the pen's size, color, effect,
						// style and type; PlainPen maps to PLAIN_PEN, BlurPen to BLUR and any
						// other pen to EMBOSS.
						if (j == 0) {
							PenAbstract _p = (PenAbstract) p;							
							initialValues.put(KEY_PEN_SIZE, _p.getPenSize());
							initialValues.put(KEY_PEN_COLOR, _p.getPenColor());
							initialValues.put(KEY_PEN_EFFECT, _p.getEffectIdx());
							initialValues.put(KEY_PEN_STYLE, _p.getPenStyle());
							if(_p instanceof PlainPen) {
								initialValues.put(KEY_PEN_TYPE, PEN_TYPE.PLAIN_PEN);
							} else if(_p instanceof BlurPen) {
								initialValues.put(KEY_PEN_TYPE, PEN_TYPE.BLUR);
							} else {																
								initialValues.put(KEY_PEN_TYPE, PEN_TYPE.EMBOSS);
							}				
						}
						mDb.insert(DB_TABLE_SHAPES, null, initialValues);
					}
				}
			}
		}
	}
    /**
     * Inserts a new page and then its days, content and shapes under the new row id. The returned
     * RetValue always has code 0, with the image path and the new page id.
     */
    public static RetValue createMonth(long calendarId, long month, String type, String title, String text2, 
    		int day1, int day2, ArrayList<Map<String,Object>> daysList, 
    		ArrayList<EditData> content,
    		ArrayList<ToolInterface> shapes,
    		Bitmap bitMap2, 
    		int gravity, int half) {
    	// Without a bitmap the stored path is an empty string rather than null; deleteCalendar
    	// skips empty paths when removing files.
    	String FilePath = "";
    	if(bitMap2 != null){
    		FilePath = SaveBitmap2SDCard(bitMap2,Bitmap.CompressFormat.PNG,100);
    	}
    	byte[] bitMap = BitMapUtils.bitampToByteArray(bitMap2);
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_CALENDARID, calendarId);
        initialValues.put(KEY_TYPE, type);
        initialValues.put(KEY_SEQ, month);
        initialValues.put(KEY_TITLE, title);
        initialValues.put(KEY_DATE1, text2);
        initialValues.put(KEY_DAY1, day1);        
        initialValues.put(KEY_DAY2, day2);

        initialValues.put(KEY_MAP1, bitMap);
        initialValues.put(KEY_TEXT1, FilePath);
        initialValues.put(KEY_NUMBER1, gravity);
        initialValues.put(KEY_NUMBER2, half);
        
        // The child rows below need this id; if the insert fails it is -1 and they are stored
        // under -1.
        long rowId = mDb.insert(DB_TABLE_DETAIL, null, initialValues);
        if(daysList != null && daysList.size() > 0) {
        	createDays(calendarId, rowId, text2, daysList);
        }
        if(content != null && content.size() > 0) {
            insertContent(calendarId, rowId, content);
        }
        if(shapes != null && shapes.size() > 0) {
        	insertShapes(calendarId, rowId, shapes);
        }            
        
        return new RetValue(0, FilePath, rowId);
    }
    
    /**
     * Inserts a page built by createCalendar and returns its row id, or -1 on failure; it writes
     * no days, content or shapes.
     */
    public static long createMonth(Month detail) {
    	long calendarId = detail.calendarId;
    	
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_CALENDARID, calendarId);
        initialValues.put(KEY_SEQ, detail.seq);
        initialValues.put(KEY_TYPE, detail.type);
        initialValues.put(KEY_TITLE, detail.title);
        initialValues.put(KEY_DATE1, detail.date1);
        initialValues.put(KEY_DATE2, detail.date2);
        initialValues.put(KEY_MAP1, detail.map1);
        initialValues.put(KEY_TEXT1, detail.text1);
        initialValues.put(KEY_NUMBER1, detail.number1);
        initialValues.put(KEY_NUMBER2, detail.number2);
        
        return mDb.insert(DB_TABLE_DETAIL, null, initialValues);
    }

    /**
     * Inserts one day row per map entry that has a DayMemo, taking the date, day and month from
     * the "YYYYMMDD", "DAY" and "MONTH" integers. Returns the sum of the insert results, which
     * counts -1 for each failed insert.
     */
    public static long createDays(long calendarId, long detailId, String strDate, ArrayList<Map<String, Object>> list) {    	
	    int rtn = 0;
	    for(int j=0; j<list.size();j++) {
	    	Map<String, Object> m = list.get(j);
	    	// Entries without a memo are skipped, so a list of visible days can be passed whole.
	    	DayMemo d = (DayMemo) m.get(InputMonth.DAYMEMO);
	    	if(d != null) {
	    		ContentValues initialValues = new ContentValues();
	        	initialValues.put(KEY_CALENDARID, calendarId);
	        	initialValues.put(KEY_DETAILID, detailId);
	        	// The YYYYMMDD integer becomes seq, which the unique day index and the BETWEEN
	        	// queries both rely on.
	        	initialValues.put(KEY_SEQ, (Integer)m.get("YYYYMMDD"));
	        	
	        	initialValues.put(KEY_DAY1, (Integer)m.get("DAY"));
	        	initialValues.put(KEY_DAY2, (Integer)m.get("MONTH"));
	        	
	        	initialValues.put(KEY_TITLE, d.memo);
	        	initialValues.put(KEY_NUMBER1, d.fontColor);
	        	initialValues.put(KEY_NUMBER2, d.imageId);
	        	
	        	initialValues.put(KEY_NUMBER3, d.fontStyle);
	        	initialValues.put(KEY_NUMBER4, d.fontType);
	    				
	    		rtn += mDb.insert(DB_TABLE_DAY, null, initialValues);
	    	}
	    }
	    return rtn;
    }
	 
    /**
     * Looks up one day row by its own id; the cursor is not moved to its first row.
     */
    public static Cursor selectDay(long rowId) {
        String[] columns = { KEY_ROWID, KEY_CALENDARID, KEY_SEQ, 
        		KEY_DAY1, KEY_DAY2, KEY_TITLE, KEY_NUMBER1,KEY_TEXT1,KEY_TEXT2};
        String wehere = KEY_ROWID + "=? ";
        
        return mDb.query(DB_TABLE_DAY, columns, 
        		wehere, new String[] {Long.toString(rowId)}, 
        		null, null, null);
    }
    /**
     * Returns a calendar's day memos between two YYYYMMDD values inclusive, sorted by date, across
     * all of its pages.
     */
    public static Cursor selectDays(Long calendarId, final int dateFrom, final int dateTo) {
    	String[] columns = { KEY_ROWID, KEY_CALENDARID, KEY_SEQ, 
    			KEY_DAY1, KEY_DAY2, KEY_TITLE, KEY_NUMBER1, 
    			KEY_NUMBER2, KEY_NUMBER3, KEY_NUMBER4 };
        String wehereString = KEY_CALENDARID + "=? AND ";
        wehereString += KEY_SEQ + " BETWEEN ? AND ?";
        String[] whereArg3 = { String.valueOf(calendarId), String.valueOf(dateFrom), String.valueOf(dateTo) };        
        return mDb.query(DB_TABLE_DAY, columns, 
        		wehereString, whereArg3, 
        		null, null, KEY_SEQ);
    }
    /* **********************************************************
     * private class 
     ***********************************************************/
    private static class DatabaseHelper extends SQLiteOpenHelper {
    	/**
    	 * mDbName must already be set, which openDB does just before constructing the helper.
    	 */
    	DatabaseHelper(Context context) {             
            super(context, mDbName, null, 1); 
            mFactory = null;
        }
    	/**
    	 * Creates each table and then its index. An SQLException stops the remaining statements
    	 * and is printed rather than rethrown, so the calling transaction still commits.
    	 */
    	@Override
        public void onCreate(SQLiteDatabase db) {
        	try{
			    Log.d(TAG, CREATE_CALENDAR);                
			    db.execSQL(CREATE_CALENDAR);                
			    
			    Log.d(TAG, CREATE_DETAIL);              
			    db.execSQL(CREATE_DETAIL);              
			    
			    Log.d(TAG, CREATE_DAY);
			    db.execSQL(CREATE_DAY);
			    Log.d(TAG, CREATE_DAY_IDX);
			    db.execSQL(CREATE_DAY_IDX);
			    
			    Log.d(TAG, CREATE_BLOB);
			    db.execSQL(CREATE_BLOB);
			    Log.d(TAG, CREATE_BLOB_IDX);
			    db.execSQL(CREATE_BLOB_IDX);
			    
			    Log.d(TAG, CREATE_SHAPES);
			    db.execSQL(CREATE_SHAPES);
			    Log.d(TAG, CREATE_SHAPES_IDX);
			    db.execSQL(CREATE_SHAPES_IDX);
        	} catch(SQLException e) {
        		e.printStackTrace();
        	}
        }
        /**
         * Any version change drops every table and index and rebuilds an empty schema, so existing
         * rows are lost; IF EXISTS keeps the drops from failing when an object is absent.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	try {
        		db.execSQL("DROP INDEX IF EXISTS "+CALENDAR_IDX);
        		db.execSQL("DROP TABLE IF EXISTS "+DB_TABLE_CALENDAR);
        		db.execSQL("DROP INDEX IF EXISTS "+DETAIL_IDX);
        		db.execSQL("DROP TABLE IF EXISTS "+DB_TABLE_DETAIL);
        		
        		db.execSQL("DROP INDEX IF EXISTS "+BLOB_IDX);
        		db.execSQL("DROP TABLE IF EXISTS "+DB_TABLE_BLOB);
        		
        		db.execSQL("DROP INDEX IF EXISTS "+SHAPES_IDX);
        		db.execSQL("DROP TABLE IF EXISTS "+DB_TABLE_SHAPES);
        		
        		db.execSQL("DROP INDEX IF EXISTS "+DAY_IDX);
        		db.execSQL("DROP TABLE IF EXISTS "+DB_TABLE_DAY);
        		onCreate(db);
        	} catch(SQLException e) {
        		e.printStackTrace();
        	}
        }
		/**
		 * Replaces SQLiteOpenHelper's opening logic. The file comes from getDatabasePath, the
		 * version is checked against mNewVersion, and the opened database is stored into the
		 * shared mDb.
		 */
		@Override
		public synchronized SQLiteDatabase getWritableDatabase() 
		{
            // An open, writable shared connection is reused, so repeated calls do not reopen the
            // file.
            if (mDb != null && mDb.isOpen() && !mDb.isReadOnly()) {
                // Database is already opened. Return it.
                return mDb;
            }

            // onCreate or onUpgrade calling back into this method would see the flag still set and
            // fail here.
            if (mIsInitializing) {
                throw new IllegalStateException("getWritableDatabase called recursively");
            }

            boolean success = false;
            SQLiteDatabase db = null;
            try {
                mIsInitializing = true;
                
                // With no name, SQLiteDatabase.create(null) gives an in-memory database that is
                // lost on close.
                if (mDbName == null) {
                    db = SQLiteDatabase.create(null);
                } else {
                		db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(mDbName)
                                .getPath(), null);
                }
                
                int version = db.getVersion();
                // Version 0 means a new file and runs onCreate; any other differing version runs
                // onUpgrade. Setting the version inside the same transaction means a failure
                // leaves the old version in place for the next attempt.
                if (version != mNewVersion) {
                    db.beginTransaction();
                    try {
                        if (version == 0) {
                            onCreate(db);
                        } else {
                            onUpgrade(db, version, mNewVersion);
                        }
                        db.setVersion(mNewVersion);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                }
                // onOpen runs only after a successful create or upgrade, before the connection is
                // published.
                onOpen(db);
                success = true;
                return db;
            } catch(Exception e) {
            	
            	// Any failure, including a null database path making getPath throw, shows a long
            	// toast from the stored context instead of throwing.
            	Common.showTipLong(mContext, mContext.getString(R.string.db_error_msg));
            	
            } finally {
                mIsInitializing = false;
                // The finally block runs before the return inside try completes, so mDb already
                // points to the new database when the caller receives it; an older connection is
                // closed first.
                if (success) {
                    if (mDb != null) {
                        try { mDb.close(); } catch (Exception e) { }
                    }
                    mDb = db;
                } else {
                    // On failure only the half-opened database is closed; the existing mDb is left
                    // as it was.
                    if (db != null) db.close();
                }
            }
            // a closed connection would stay as mDb, and openDB would not try again
            return null;
        }
        /**
         * Closes and clears the shared connection; throws if called while getWritableDatabase is
         * still opening.
         */
        @Override
		public synchronized void close() {
            if (mIsInitializing) throw new IllegalStateException("closed during initialization");
            if (mDb != null && mDb.isOpen()) {
                mDb.close();
                mDb = null;
            }
        }
        /**
         * Returns the file from getDbFile, creating an empty file when it does not yet exist;
         * returns null if that creation fails or throws.
         */
        public File getDatabasePath(String dbName) {
        	boolean isFileCreateSuccess = false;
        	File dbFile = getDbFile(dbName);
        	if (!dbFile.exists()) {
        		try {
        			isFileCreateSuccess = dbFile.createNewFile();
        		} catch (IOException e) {        			
        			e.printStackTrace();
        		}        		
        	} else {
        		isFileCreateSuccess = true;
        	}
        	// A null result makes the caller's getPath call throw, which getWritableDatabase
        	// catches and reports with a toast.
        	if (!isFileCreateSuccess)
        		dbFile = null;
        	return dbFile;
        }
    }

	
}
