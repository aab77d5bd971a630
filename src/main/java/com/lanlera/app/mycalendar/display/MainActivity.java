/*
 * Shows the saved calendars for one year, read from the database and filtered by a search text,
 * and lets the user page through years, open a calendar, add one, or tick rows and delete them.
 * mCalendar and intYear hold the shown year, and each change of year, search text or returned
 * result goes through renderListViewMemo, which refills mListNote from a cursor and installs a new
 * ListViewAdapter over it. Edit mode is the isDelCheckVisible flag plus checkedCount, kept in step
 * by CheckBoxListener and reset by initCheckedIndexList. Child screens are started for a result,
 * and onActivityResult dispatches on the request code to refresh, open SelectMonth, or carry out a
 * confirmed delete.
 */
package com.lanlera.app.mycalendar.display;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanlera.app.mycalendar.R;
import com.lanlera.app.mycalendar.setting.SettingsActivity;
import com.lanlera.app.mycalendar.utils.DLog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own item-click, touch and button listener; the shared onClick handles only the
 * previous and next year buttons.
 */
public class MainActivity extends Activity implements AdapterView.OnItemClickListener,OnTouchListener,OnClickListener{
    /**
     * Key in each row map holding that row's Boolean delete mark.
     */
    public static final String CHECKEBOX = "check_box";
    private CheckBoxListener cbListener;

	/**
	 * Static, so it outlives this instance; set by the first back press and cleared by a timer two
	 * seconds later.
	 */
	private static boolean mBackKeyPressed = false;
	/**
	 * Pattern names, indexed by each row's calendar_type value in getView.
	 */
	private String[] mPatterns;

	public String inflater;
	public LayoutInflater layoutInflater;
	/**
	 * Rows built by renderListViewMemo; the same list object is cleared and refilled on each
	 * render.
	 */
	public ArrayList<Map<String, Object>> mListNote = null;
	public ListViewAdapter adapterNote;


	/**
	 * Points at the most recently created instance, assigned in onCreate.
	 */
	public static	Activity activity=null;

	public View        mClickView;
	public Calendar    mCalendar = Calendar.getInstance();   /*今日の日付を設定*/
	private String	   mSearchText = "";
	public boolean	   mRenderList = false;

	public Button         btnDate;
	private Button        btnDel;
    public Button         btnAdd;


	public Button         btnP;
	public Button         btnN;
    private RelativeLayout listLayout;
    private LinearLayout   delete_layout;

	public Button         btnSearch;
	public ImageButton    btnGrid;
	private EditText	   txtSearch;
	public ImageButton    btnClear;

	public Button         btnH;

	/**
	 * The shown year, kept equal to mCalendar's YEAR field and sent to child screens as the "YEAR"
	 * extra.
	 */
	private int intYear = 0;

	public RadioGroup mRadioPeriod;

	public ListView mList;

	private int checkedCount;// 已选中的项目数量
	/**
	 * True while the delete checkboxes are shown; onItemClick ignores row taps then, and getView
	 * shows the boxes.
	 */
	private boolean isDelCheckVisible = false;

	public static final String HELP_ID = "HELP_ID";
	public static final String TAG = "MainActivity";
	public static final String SEQ = "text_seq";
	public static final int HELP     = 99;
	public static final int SETPEN   = 21;

	static final int CLICK          = 0;
	static final int LEFT           = 1;
	static final int RIGHT          = 2;
	static final int UP             = 3;
	static final int DOWN           = 4;
	/**
	 * Last result of judgeScrollDirection, one of the five codes above.
	 */
	static int       mDirection         = CLICK;
	/**
	 * Touch-down position, the baseline for the swipe distance measured at ACTION_UP.
	 */
	float       mFirstX;
	float       mFirstY;
	public GestureDetector mGestureDetector;
	public float x, y;

	//フォントサイズを固定するため
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = res.getConfiguration();
		// The whole configuration is replaced by defaults, not just fontScale, and the shared
		// Resources object is updated in place before it is returned.
		if( config.fontScale != 1) {
			//非デフォルトの場合
			config = new Configuration();
			config.setToDefaults();
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
		return res;
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DLog.i(TAG,"MainActivity.onCreate");

		//DB オープン
		if( MyCalendarDbAdapter.mDb == null )
		{
			Common.openDB();
		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Shared pattern id starts at 0 here; it is set before SelectMonth is opened and reset
		// again in onResume.
		Common.mPatternId = 0;

		//レイアウトを読み込む
		setContentView(R.layout.main);
		//レイアウトを取得
		mList = (ListView)findViewById(R.id.calendar_list);
	
		//クリックリスナーの登録
		mList.setOnItemClickListener(this);
		mList.setOnTouchListener(this);
		// Loaded before the first render, because getView indexes this array for every row.
		mPatterns = getResources().getStringArray(R.array.calender_pattern_entries);
		activity=this;


		// The year is read before mCalendar moves to 1 January, so both hold the current year.
		intYear = mCalendar.get(Calendar.YEAR);
		//年度の一日に設定する
		mCalendar.set(intYear,Calendar.JANUARY, 1);
	

		//btnDateのテキストを入れる
		btnDate = (Button) findViewById(R.id.date);
	    btnDate.setText(Common._calendar2yyyy(mCalendar));
	    btnDate.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0){
				// Each handler here acts only when Common.isFastClick() returns false.
				if(!Common.isFastClick()){
				Intent intent = new Intent(MainActivity.this,DatePickActivity.class);
				intent.putExtra("YEAR",intYear);
				// The chosen year comes back in onActivityResult under REQUEST_DATE.
				startActivityForResult(intent,Constant.REQUEST_DATE);
				}
			}
		});

		//перемещение по годам
		btnP = (Button)findViewById(R.id.prev);
		btnP.setOnClickListener(this);
		btnN = (Button)findViewById(R.id.next);
		btnN.setOnClickListener(this);


		delete_layout=(LinearLayout)findViewById(R.id.delete_layout);
		// INVISIBLE keeps the layout's space; it becomes visible in edit mode.
		delete_layout.setVisibility(View.INVISIBLE);
		btnDel = (Button)findViewById(R.id.button_del);
		btnAdd = (Button)findViewById(R.id.button_add);

		//Добавить
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Common.isFastClick()) {
					Intent intent = new Intent(MainActivity.this, InputCalendar.class);
					intent.putExtra("YEAR", intYear);
					intent.putExtra("OPERATOR", "ADD");
					// A result carrying a CALENDAR_ID other than -1 opens that calendar in
					// SelectMonth straight away.
					startActivityForResult(intent, Constant.INPUTCALENDAR);
				}
			}
		});


		//Вернуться
		Button btnReturn = (Button)findViewById(R.id.button_finish);
		btnReturn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Shares the two-press exit of onBackPressed.
				onBackPressed();
			}
		});

		//Помощь
		btnH = (Button)findViewById(R.id.button_help);
		btnH.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0){
				if(!Common.isFastClick()){
				Intent intent = new Intent(MainActivity.this,Help.class);
				ArrayList<Integer> aHelp = new ArrayList<Integer>();
				aHelp.add(0);
				aHelp.add(R.string.main_help);
				aHelp.add(1);
				aHelp.add(R.drawable.help_main);
				intent.putIntegerArrayListExtra("HELP_DATA",aHelp);
				// A RESULT_OK reply under HELP stops speech in onActivityResult.
				startActivityForResult(intent,HELP);
				}
			}
		});

		//Очистить
		btnClear = (ImageButton) findViewById(R.id.button_delete);
		btnClear.setVisibility(View.GONE);
		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Common.isFastClick()) {
					// setText fires the TextWatcher below, which also hides the clear button and
					// re-renders the list.
					txtSearch.setText("");
					mSearchText = "";
					renderListViewMemo();
					Common.hideSoftKeyboard(MainActivity.this);
					btnClear.setVisibility(View.GONE);
				}
			}
		});

		txtSearch = (EditText) findViewById(R.id.text_search);
		txtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Copies the raw text; afterTextChanged tests it, and renderListViewMemo re-reads
				// and trims it again.
				mSearchText=s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The untrimmed text is tested, so spaces alone show the clear button while the
				// search itself is empty.
				if (mSearchText.length() == 0) {
					btnClear.setVisibility(View.GONE);
					Common.hideSoftKeyboard(MainActivity.this);
				} else {
					btnClear.setVisibility(View.VISIBLE);
				}
				renderListViewMemo();
			}
		});

		txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (!Common.isFastClick()) {
					if (v == txtSearch && actionId == EditorInfo.IME_ACTION_SEARCH) {
						Common.hideSoftKeyboard(MainActivity.this);
						mSearchText = txtSearch.getText().toString();
						renderListViewMemo();
					}
				}
				// Returning false leaves the editor's default action handling in place.
				return false;
			}
		});

		// Настройки
		ImageButton btnSet = (ImageButton) findViewById(R.id.button_set);
		btnSet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Common.isFastClick()) {
					//キーボード非表示
					Common.hideSoftKeyboard(MainActivity.this);
					Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
					// Leaving settings with RESULT_CANCELED finishes this screen in
					// onActivityResult.
					startActivityForResult(intent, Constant.SETTING);
				}
			}
		});

		//ListViewの表示
		renderListViewMemo();
		cbListener = new CheckBoxListener();

		//入力フィールド以外は、ソフトキーボードを表示しない
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}



	//点选列表展开
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row taps are ignored in edit mode so ticking a row cannot open it.
		if (isDelCheckVisible == true) {
			return;
		}
		if ( !Common.isFastClick() )
		{
			int patternId = (Integer) mListNote.get(position).get("calendar_type");
			// intYear takes the row's year string parsed as an int and is sent as YEAR; mCalendar
			// and the date button keep the shown year.
			intYear=Integer.parseInt((String)mListNote.get(position).get("data1")); //строка с годом
			//パターンIDを保存
			Common.mPatternId = patternId;
			Intent intent = new Intent(this,SelectMonth.class);
			intent.putExtra("OPERATOR","UPDATE");
			// id is the row's database id, supplied by ListViewAdapter.getItemId.
			intent.putExtra("CALENDAR_ID",id);	//行のdbID
			intent.putExtra("YEAR",intYear); //мы узнали год для данного элемента
			intent.putExtra("PATTERNID",patternId);
			// Request code 3 only re-renders the list on return.
			startActivityForResult(intent,3);
		}
	}



	public void renderListViewMemo()
	{
		//データの作成
		String[] strFrom = {SEQ,"title","data1","calendar_type","image_view"};
		int[]    strTo   = {R.id.text_seq,R.id.calendar_title,R.id.calendar_year,R.id.calendar_pattern,R.id.image_view};

		// The query period comes from mCalendar, so the list follows the shown year.
		String strPeriod = Common._calendar2yyyy(mCalendar);

		// The list object is reused, so the old adapter and the new one see the same data.
		if( mListNote == null )
		{
			mListNote = new ArrayList<Map<String, Object>>();
		}
		else
		{
			mListNote.clear();
		}

		// The search is trimmed, so " abc " looks for "abc".
		mSearchText=txtSearch.getText().toString().trim();

		//DBデータを取得
		Cursor		cur  =MyCalendarDbAdapter.getCalendarWherePeriod(strPeriod,mSearchText);
		// Cursor columns read: 0 row id, 1 pattern, 2 title, 3 year, 5 image; column 4 is not
		// read.
		cur.moveToFirst();

		//ListView作成
		for(int i = 0;!cur.isAfterLast(); i++)
		{
			Map<String,Object> v = new HashMap<String,Object>();
			v.put("_id", cur.getLong(0));   //RowID
			// Sequence numbers are 1-based: the first row shows "1".
			v.put(strFrom[0],Integer.toString(i + 1));  //no
			v.put(strFrom[3],cur.getInt(1));     //pattern
			v.put(strFrom[1],cur.getString(2));     //title
			v.put(strFrom[2],cur.getString(3));     //YEAR

			// Every render starts with all rows unticked, so earlier marks are dropped.
			v.put(CHECKEBOX,false);         //checkbox

			v.put(strFrom[4],cur.getBlob(5));     //image
			mListNote.add(v);
			cur.moveToNext();
		}
		cur.close();

		// The adapter shares mListNote by reference, and its constructor resets checkedCount
		// to 0.
		adapterNote = new ListViewAdapter(this,mListNote
				,R.layout.calendar_row
				,strFrom
				,strTo);
		// A new adapter rebuilds every row view, so edit mode is then ended below.
		mList.setAdapter(adapterNote);
		//クリア
		initCheckedIndexList();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only RESULT_OK replies are handled, apart from a cancelled settings screen.
	    if( resultCode == RESULT_OK )
	    {
			if( requestCode == HELP ){
				Common.stopSpeech(this.getApplicationContext());

			}else if( requestCode == Constant.REQUEST_DATE )
			{
				//日付変更の場合
				if( this.intYear != data.getIntExtra("YEAR",intYear))
				{
					// Reloads only when the returned year differs; picking the shown year does
					// nothing.
					this.intYear = data.getIntExtra("YEAR",intYear);
					// Only the YEAR field changes; month and day stay at 1 January.
					mCalendar.set(Calendar.YEAR, this.intYear);
					//テキスト設定
					btnDate.setText(Common._calendar2yyyy(mCalendar));
					//ListView更新
					renderListViewMemo();

				}
			}else if( requestCode == 3 )
			{
				//ListView更新
				renderListViewMemo();
			//新規追加の場合
			}else if( requestCode == Constant.INPUTCALENDAR )
			{
				if( data != null )
				{
					// -1 means no row was returned; then only the year and the list are updated.
					long lRowId = data.getLongExtra("CALENDAR_ID",-1); //ListViewで選択されたRowID
					int patternId = data.getIntExtra("PATTERNID",-1);
					// 0 means no year was returned, which skips the year update below.
					int newYear = data.getIntExtra("YEAR",0);
					if( lRowId != -1 ) // RowID が -1 でない場合
					{
						//パターンIDを保存
						Common.mPatternId = patternId;
						//SelectMonthをCALLする
						Intent intent = new Intent(this,SelectMonth.class);
						intent.putExtra("OPERATOR","UPDATE");
						intent.putExtra("CALENDAR_ID",lRowId);
						intent.putExtra("PATTERNID",patternId);
						intent.putExtra("YEAR",newYear);
						// The SelectMonth reply returns as request 3, which renders the list
						// again.
						startActivityForResult(intent,3);
					}
					//年が指定された場合、カレンダーの年を更新する
					if( newYear != 0 )
					{
						intYear = newYear;
						mCalendar.set(Calendar.YEAR, newYear);
						//テキスト設定
						btnDate.setText(Common._calendar2yyyy(mCalendar));
					}
					//ListView表示
					renderListViewMemo();
				}
			}else if(requestCode==Constant.DELETE_CALENDAR){
				
				// Any value other than CONFIRM, including the default 0, takes the cancel path.
				int btn = data.getIntExtra("result", 0);
				switch(btn){
				case DialogActivity.CONFIRM://OK
					//データベースから削除
					ListViewAdapter la=(ListViewAdapter) mList.getAdapter();
					ArrayList<Map<String, Object>> aListNote=la.aListNote;
					int iRet=0;
					try {
						// Walking backwards keeps indices valid after remove(i): with rows 1 and 2
						// of 3 ticked, removing 2 first leaves row 1 where it was.
						for (int i=aListNote.size()-1; i>=0; i--){
							Boolean checked = (Boolean) aListNote.get(i).get(CHECKEBOX);
							if (checked) {
								// The id is read before the row is removed, since both use the
								// same map.
								Long rowId = la.getItemId(i);
								iRet+=MyCalendarDbAdapter.deleteCalendar(rowId);
								la.aListNote.remove(i);
							}
						}
						// iRet adds up what deleteCalendar returns; a total of 0 shows the error
						// dialog instead of the count message.
						if(iRet>=1){
							Common.showTip(this, iRet+getString(R.string.delete_success_msg));
						}else{
							Common.showDialog(this,	getString(R.string.delete_error), getString(R.string.delete_error_msg));
						}
						
					} catch (Exception e) {
						// Rows removed before the exception stay out of the list.
						Common.showDialog(MainActivity.this, getString(R.string.delete_error), getString(R.string.delete_error_msg));
					}
					//列表刷新
					la.notifyDataSetChanged();
					//隐藏删除布局
					initCheckedIndexList();
					break;
				default ://CANCEL或其他返回值
					// Clears every mark and leaves edit mode.
					click_cancelButton(null);
				}
				//重新隐藏状态栏
				Common.hideStatesBar(this);
			}
	    }
	    //設定画面から戻る場合
	    else if ( requestCode == Constant.SETTING && resultCode == RESULT_CANCELED)
	    {
		    // Leaving settings by cancel closes this screen as well.
		    finish();
	    }
	}

	//编辑按钮（点击显示checkbox）
	public void click_editButton(View v){
		if(!Common.isFastClick()){
        	// notifyDataSetChanged makes getView show the checkboxes; delete stays disabled until
        	// the first tick.
        	isDelCheckVisible=true;
    	    ListViewAdapter la = (ListViewAdapter) mList.getAdapter();
	        la.notifyDataSetChanged();
	        btnDel.setEnabled(false);
	        delete_layout.setVisibility(View.VISIBLE);
	        checkedCount = 0;
		}
	}
	//删除按钮（弹出删除确认对话框）
	public void click_deleteButton(View v){
		if(!Common.isFastClick()){
			// The dialog's reply returns through onActivityResult under DELETE_CALENDAR, with the
			// button in "result".
			Common.showDialog(this, 
					getString(R.string.delete_confirm),
					getString(R.string.delete_confirm_msg),
					getString(R.string.delete_name),
					getString(R.string.cancel_name), 
					Constant.DELETE_CALENDAR);
		}
	}
	//取消按钮（返回列表）
	public void click_cancelButton(View v){
		// v is null when the confirm dialog was cancelled: its own tap has just passed the guard
		if(v == null || !Common.isFastClick()){
        	ListViewAdapter la=(ListViewAdapter) mList.getAdapter();
        	
        	// Marks are cleared in the adapter's list, the same objects as mListNote.
        	for(int i=0;i<la.aListNote.size();i++){
        		la.aListNote.get(i).put(CHECKEBOX, false);
        	}
        	la.notifyDataSetChanged();
        	initCheckedIndexList();
        }else{
            return;
        }
	}
	//点击编辑（显示删除按钮）后，点击取消或删除后，恢复原来的样子时调用
	private void initCheckedIndexList(){
		// Resets only the flags and delete controls; callers refresh the rows themselves.
		isDelCheckVisible=false;
		checkedCount=0;
        delete_layout.setVisibility(View.INVISIBLE);
        // Enabled here, and disabled again when click_editButton enters edit mode.
        btnDel.setEnabled(true);//删除按钮的可用状态
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// 押された場合の処理
			mDirection = CLICK;
			mFirstX = x;
			mFirstY = y;
			// Returning false lets the list still handle the touch for scrolling and clicks.
			return false;
		case MotionEvent.ACTION_UP:
			// 上げられた場合の処理
			float dx = x - mFirstX;
			float dy = y - mFirstY;

			mDirection = judgeScrollDirection(dx, dy);

			switch (mDirection) {
					case LEFT:
						nextYear();
						return super.onTouchEvent(ev);
					case RIGHT:
						prevYear();
						return super.onTouchEvent(ev);

					default:
						break;
				}
			break;
		}
		return super.onTouchEvent(ev);
	}
	/**
	 * A swipe needs more than 100 units on one axis and over twice the other axis: dx = 120, dy =
	 * 70 fails since 120 < 140 and gives CLICK. Also writes the static mDirection.
	 */
	static int judgeScrollDirection(final float x, final float y) {
		mDirection = CLICK;

		if (Math.abs(x) > 100 && Math.abs(x) > Math.abs(y) * 2) {
			// 横方向へスライドの場合
			if (x > 0) {
				mDirection = RIGHT;
			} else {
				mDirection = LEFT;
			}
		} else if (Math.abs(y) > 100 && Math.abs(y) > Math.abs(x) * 2) {
			// 縦方向へスライドの場合
			if (y > 0) {
				mDirection = DOWN;
			} else {
				mDirection = UP;
			}
		}
		return mDirection;
	}

	public void prevYear(){
		// Calendar.add moves the year, and intYear is re-read from mCalendar so both stay equal.
		mCalendar.add(Calendar.YEAR, -1);
		btnDate.setText(Common._calendar2yyyy(mCalendar));
		intYear=mCalendar.get(mCalendar.YEAR);
		renderListViewMemo();
	}
	public void nextYear(){
		// Same as prevYear, one year forward.
		mCalendar.add(Calendar.YEAR, +1);
	    btnDate.setText(Common._calendar2yyyy(mCalendar));
	    intYear=mCalendar.get(mCalendar.YEAR);
	    renderListViewMemo();
	}
	@Override
	public void onClick(View arg0) {
		if(!Common.isFastClick()){
			 Common.hideSoftKeyboard(MainActivity.this) ;
			 if(arg0==btnP){
				 prevYear();
			 }else if(arg0==btnN){
				 nextYear();
			 }
		}
	}
	@Override
	public void onBackPressed() {
		// The first press shows a tip and opens a two-second window; a second press inside it
		// finishes. The timer thread clears the static flag.
		if(mBackKeyPressed==false){
			Common.showTip(this, getString(R.string.button_back));
			mBackKeyPressed=true;
			Timer timerSec = new Timer();
			timerSec.schedule(new TimerTask(){
				@Override
				public void run() {
					mBackKeyPressed=false;
				}
			}, 2000);
		}else{
			finish();
		}
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Clears the list the adapter shares.
		mListNote.clear();
	}
	@Override
	public void onResume(){
		super.onResume();
		// Runs on every return to this screen, so any pattern id set for a child screen is reset.
		Common.mPatternId = 0;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Also runs after the delete dialog closes, which hides the status bar again there too.
		Common.hideStatesBar(this);
	}


	//削除用チェックボックスのリスナー
	class CheckBoxListener implements OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
			//取出行号（position）
			int index=(Integer) arg0.getTag();
			//取出传递过来的列表
			ListViewAdapter la=(ListViewAdapter) mList.getAdapter();
			Map<String, Object> map_note=la.aListNote.get(index);
			//修改标记，改变选中的项目的选中状态值
			if(isChecked==true){
				map_note.put(CHECKEBOX, true);
				// Tick two rows and the count is 2; untick one and it is 1, so delete stays
				// enabled.
				++checkedCount;
			}else{
				map_note.put(CHECKEBOX, false);
				--checkedCount;
			}
			
			// Delete is enabled only while some row is ticked.
			if(checkedCount<=0){
				btnDel.setEnabled(false);
			}else{
				btnDel.setEnabled(true);
			}
		}
	}

	//リストビューアダプタ
	private class ListViewAdapter extends SimpleAdapter
	{
		private ArrayList<Map<String,Object>> aListNote;
		String	[]	strFrom;
		int		    layout;

		public ListViewAdapter( Context context,ArrayList<Map<String, Object>> aData,int resource,String[] from, int[] to)
		{
			super(context,aData,resource,from,to);
			aListNote = aData;
			layout = resource;
			strFrom = from;

			// Sets the activity's layoutInflater field, which getView uses for new rows.
			layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			checkedCount = 0;
		}

		@Override
		public long getItemId(int position)
		{
			// Returns the "_id" Long stored during render; the list passes it as the id to
			// onItemClick.
			return (Long)aListNote.get(position).get("_id");
		}
		
		@Override
		public View getView(int position,View convertView,ViewGroup parent)
		{
			ViewHolder holder;
			// New rows are inflated once and keep their ViewHolder in the view tag; recycled rows
			// reuse it.
			if ( null == convertView ) {
				convertView = layoutInflater.inflate(layout, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = ( ViewHolder ) convertView.getTag();
			}

			String  strTmp = (String)aListNote.get(position).get(strFrom[0]);
			holder.tvSeq.setText(strTmp);
			// calendar_type must be a valid index into mPatterns.
			holder.tvPattern.setText(mPatterns[(Integer)aListNote.get(position).get(strFrom[3])]);
			holder.tvTitle.setText((String)aListNote.get(position).get(strFrom[1]));
			holder.tvDate.setText((String)aListNote.get(position).get(strFrom[2]));
			//image
			byte[] picture = (byte[])aListNote.get(position).get(strFrom[4]);
			// A null blob shows the no_pic placeholder; otherwise the bytes are decoded into a
			// Drawable.
			if( picture == null ) {
				holder.ivImage.setImageResource(R.drawable.no_pic);
			} else {
				ByteArrayInputStream bais = new ByteArrayInputStream(picture);
				holder.ivImage.setImageDrawable(Drawable.createFromStream(bais, "picture"));
				holder.ivImage.setVisibility(View.VISIBLE);
			}
			// Recycled views move between positions, so the tag is reset on every bind.
			holder.cbDelete.setTag(position);
			if (isDelCheckVisible) {
				// A recycled box shows this row's mark without counting it as a tick.
				holder.cbDelete.setOnCheckedChangeListener(null);
				holder.cbDelete.setChecked((Boolean) aListNote.get(position).get(CHECKEBOX));
				holder.cbDelete.setOnCheckedChangeListener(cbListener);
				holder.cbDelete.setVisibility(View.VISIBLE);// checkbox只在编辑状态时显示
			} else {
				// INVISIBLE keeps the row layout the same in both modes.
				holder.cbDelete.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

		private class ViewHolder{
			public TextView tvSeq;
			public TextView tvPattern;
			public TextView tvPaper;
			public TextView tvTitle;
			public TextView tvDate;
			public ImageView ivImage;
			public CheckBox cbDelete;

			public ViewHolder(View view){
				// Looks up the row's child views once per inflated row.
				tvSeq = (TextView) view.findViewById(R.id.text_seq);
				tvDate = (TextView) view.findViewById(R.id.calendar_year);
				tvTitle = (TextView) view.findViewById(R.id.calendar_title);
				tvPattern = (TextView) view.findViewById(R.id.calendar_pattern);
				this.ivImage = (ImageView) view.findViewById(R.id.image_view);
				this.cbDelete = (CheckBox) view.findViewById(R.id.check_delete);
				// Unchecked before the listener is attached, so the initial state fires no
				// callback and does not touch checkedCount.
				this.cbDelete.setChecked(false);
				this.cbDelete.setOnCheckedChangeListener(cbListener);
			}
		}
		
	}
}
