/*
 * Splash activity that decides how the app starts. It quits at once when MainActivity is already
 * running; otherwise it reads the skip flag, shows the welcome layout and checks the storage
 * permission. If the permission is denied, a permission screen opens and its result comes back
 * through onActivityResult. Only a granted permission or an OK result reaches initView. initView
 * copies the bundled database if the file is missing, then either opens MainActivity directly or
 * starts a ten-second countdown that the continue button can cut short.
 */
package com.lanlera.app.mycalendar.display;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanlera.app.mycalendar.R;
import com.lanlera.app.mycalendar.utils.DLog;
import com.lanlera.app.mycalendar.utils.SystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Welcome extends Activity{

	private Button btnContinue;// 继续按钮
	private MyCountdownTimer countdowntimer;// 画面计时器
	private TextView countdown;// 倒记时文本
	private int skipSetting;// 略过首次开机设置 1：跳过 0：显示首次开机设置
	
	private final String TAG ="Welcome";
	public final List<String> l=null;
	
	protected class MyCountdownTimer extends CountDownTimer {
		public MyCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors the seconds and %2d pads to two columns, so 9600 ms left
			// shows the label plus " 9".
			countdown.setText(getString(R.string.lbl_jump)
					+ String.format("%2d", millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			countdown.setText("  ");
			startMain();
			finish();
		}
	}
	
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// 使用默认配置更新资源
		Configuration config=new Configuration();
		// Every lookup goes through this reset to a default Configuration, including the raw
		// database read in copyDataBase, so settings such as the system font scale go back to 1
		// instead of following the device.
		config.setToDefaults();
		res.updateConfiguration(config,res.getDisplayMetrics() );
		return res;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Common.setContext(getApplicationContext());
		DLog.i(TAG, "onCreate--->被激活");
		// 如果已经启动主窗口Activity，则不再进入闪画
		if (SystemUtils.isClassRun(this, "com.lanlera.app.mycalendar.display.MainActivity")) {
			// Finishing before setContentView leaves this instance with no layout and no timer.
			finish();
			return;
		}
		// skipSetting is read before any branch so it is ready whether initView runs now or later
		// from onActivityResult.
		SharedPreferences prefs = getSharedPreferences(Common.PREFERENCE_NAME, Activity.MODE_PRIVATE);
		
		// 读取首次开机设置条目，0：显示首次开机信息；1：不显示首次开机信息
		skipSetting = prefs.getInt("skip_first_settings", 0);		

		// 显示闪屏画面
		setContentView(R.layout.welcome);
		
		//检查SD卡操作权限是否被授权
		int bHasPermission=PermissionGrant.isPermissionSDCard(this);		
		
		//1：被禁止且不再询问
		if(bHasPermission==PermissionGrant.DONT_ASK_AGAIN){			
        	// Both permission screens use the same request code, so one branch in onActivityResult
        	// handles either result.
        	Intent intent=new Intent();
        	intent.setClass(this, SetDontAskAgain.class);
        	startActivityForResult(intent, Constant.SET_PERMISSION);
		}else if(bHasPermission==PackageManager.PERMISSION_DENIED){
			Intent intent=new Intent();
			intent.setClass(this, SetPermissions.class);
        	startActivityForResult(intent, Constant.SET_PERMISSION);
		}else{			
			//权限授权完整，继续初始化
			initView();	
		}
	
	}

	

	
	public void initView(){
		//拷贝数据库
		CopyDb();
		
		// 如果已经勾选略过本项下次不在显示，直接进入程序主界面.
		if (skipSetting == 1) {
			// finish only ends the activity after this method returns, so the button and countdown
			// below are still set up; onDestroy cancels that timer.
			startMain();
			finish();
		}
		
		countdown = (TextView) findViewById(R.id.text_countdown);
		
		btnContinue = (Button) findViewById(R.id.button_continue);
		
		btnContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startMain();
				finish();
			}
		});

		// 10秒自动进入主Activity
		countdowntimer = new MyCountdownTimer(10000, 1000);
		// The first tick arrives right after start and then one each second; onFinish opens
		// MainActivity after 10000 ms.
		countdowntimer.start();
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    super.onActivityResult(requestCode, resultCode, intent);
	    if(requestCode == Constant.SET_PERMISSION){
	    	// Any other result code, such as RESULT_CANCELED when the screen is backed out of,
	    	// shows the dialog instead of calling initView.
	    	if(resultCode == RESULT_OK){
	    		initView();
	    	}else{//拒绝不再询问权限申请，则需要提示用户
				Common.showFinishActivityDialog( this,
						getString(R.string.set_permission1), getString(R.string.set_permission));
	    	}
	    }
	}
	
	// 启动主Activity界面
	private void startMain() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
	}

	/**
	 * 数据库文件不存在时，从资源文件拷贝数据库文件
	 */
	public void CopyDb() {
		boolean dbExist = checkDataBase();
		// A failed copy only shows a message; initView still goes on to the countdown and the main
		// screen.
		if (!dbExist) {
			try {
				copyDataBase();
			} catch (IOException e) {
				Common.showTipLong(this, getString(R.string.db_error_msg));
			}
		}
	}

	/**
	 * 检查数据库文件是否在对应的目录文件中存在,
	 * 
	 * @return true-已经存在 false-不存在
	 */
	public boolean checkDataBase() {
		File file = MyCalendarDbAdapter.getDbFile(MyCalendarDbAdapter.DATABASE_NAME);
		// A null file from getDbFile counts as missing, so the copy is attempted.
		if (file != null && file.exists())
			return true;
		else
			return false;
	}

	/**
	 * 拷贝数据文件
	 * 
	 * @throws IOException
	 */
	public void copyDataBase() throws IOException {
		File targetFile = MyCalendarDbAdapter.getDbFile(MyCalendarDbAdapter.DATABASE_NAME);
		// FileOutputStream creates the file, or truncates an existing one, before the copy begins.
		OutputStream myOutput = new FileOutputStream(targetFile);
		InputStream myInput = getResources().openRawResource(R.raw.mycalendar);
		// Copies in 8192-byte chunks. A read or write error removes the partial file and reaches
		// the message in CopyDb; close errors are printed here.
		byte[] buffer = new byte[8192];
		int length;
		// 文件循环读写
		try {
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
				myOutput.flush();
			}
		} catch (IOException e) {
			// a partial file would count as the database at the next start
			myInput.close();
			myOutput.close();
			targetFile.delete();
			throw e;
		}
		// 关闭文件
		try {
			myInput.close();
			myOutput.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 结束本程序
	public void end() {
		this.finish();
	}
	
	
	@Override
	protected void onResume() {
		DLog.i(TAG, "onResume--->被激活");
		super.onResume();
		//隐藏状态栏
		Common.hideStatesBar(this);
	}

	@Override
	protected void onStop() {
		DLog.i(TAG, "onStop--->被停止");
		super.onStop();
	}

	@Override
	protected void onStart() {
		DLog.i(TAG, "onStart--->被启动");
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		DLog.i(TAG, "onDestroy--->被终止");
		// Cancelling stops a pending onFinish from starting MainActivity after this activity is
		// gone, as when the button or the skip path has already finished it.
		if (countdowntimer != null) {
			countdowntimer.cancel();
			countdowntimer = null;
		}		
		super.onDestroy();
	}
	
}
