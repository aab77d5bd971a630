/*
 * Shows a one-screen dialog whose title, message, button labels and type arrive as intent extras,
 * falling back to a database-error message when no extras are given. A click records which button
 * was pressed in ret, and then the dialog type decides what follows. Plain dialogs close, the
 * camera-permission type asks for the permission or opens the don't-ask-again screen on confirm,
 * and the delete types return ret to the caller under the "result" extra.
 */
package com.lanlera.app.mycalendar.display;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanlera.app.mycalendar.R;

public class DialogActivity extends Activity implements View.OnClickListener{
	private String title;
	private String msg;
	private String btnText1;
	private String btnText2;
	private String btnText3;
	Button btnCancel;
	Button btnConfirm;
	Button button3;
	Button btnFinish;
	View devider3;
	View devider4;
	public View.OnClickListener mListener;
	public final static int FINISH = 0;
	public final static int CANCEL = 1;
	public final static int CONFIRM = 2;
	public final static int BTN3 = 3;
	public final static int GETPERMISSION = 3;
	private int ret = CONFIRM;
	private  int dlgType = 0;

	@Override
	public Resources getResources() {
		// Each call resets the configuration to defaults, so resources are read with a default
		// configuration rather than the device's current one.
		Resources res = super.getResources();
		Configuration config=new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dialog);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			title = b.getString("TITLE");
			msg = b.getString("TEXT");
			btnText1 = b.getString("BTN1");
			btnText2 = b.getString("BTN2");
			btnText3 = b.getString("BTN3");
			dlgType = b.getInt("TTYPE");
		}else {
			title = getString(R.string.system_error);
			msg = getString(R.string.db_error_msg);
			btnText1 = getString(R.string.cancel_name);
			btnText2 = getString(R.string.confirm_name);
			btnText3 = "";
			dlgType = 0;
		}
		btnCancel = (Button) findViewById(R.id.button_cancel);
		btnCancel.setText(btnText1);
		btnCancel.setOnClickListener(this);
		btnConfirm = (Button) findViewById(R.id.button_confirm);
		btnConfirm.setText(btnText2);
		btnConfirm.setOnClickListener(this);
		devider3 = findViewById(R.id.devider3);
		// An empty or missing second label hides the confirm button together with its divider, and
		// a missing third label does the same for button3 below.
		if (btnText2 == null || btnText2.isEmpty() ) {
			setBtnVisible(CONFIRM,View.GONE);
		}
		button3 = (Button) findViewById(R.id.button3);
		button3.setText(btnText3);
		button3.setOnClickListener(this);
		devider4 = findViewById(R.id.devider4);
		if (btnText3 == null || btnText3.isEmpty() ) {
			setBtnVisible(BTN3,View.GONE);
		}
		Button btnFinish = (Button) findViewById(R.id.button_finish);
		btnFinish.setOnClickListener(this);
		TextView txtTitle = (TextView) findViewById(R.id.dlg_title);
		txtTitle.setText(title);
		TextView txtMsg = (TextView) findViewById(R.id.dlg_text1);
		txtMsg.setText(msg);
	}

	public void setmListener(View.OnClickListener mListener) {
		this.mListener = mListener;
	}

	@Override
	public void onClick(View v) {
		// Taps that Common.isFastClick reports as too quick are ignored, so one press cannot
		// produce two results.
		if (Common.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.button_finish:
			ret = FINISH;
			break;
		case R.id.button_cancel:
			ret = CANCEL;
			break;
		case R.id.button_confirm:
			ret = CONFIRM;
			break;
		case R.id.button3:
			ret = BTN3;
			break;
		default:
			break;
		}
		// Every branch reaches the finish() call after the switch, so the dialog closes whatever
		// its type; for example, a delete dialog tapped on button3 returns RESULT_OK with result
		// 3.
		switch(dlgType) {
		case 0: // plain message dialog
			finish();
			break;
		case Constant.SET_PERMISSION: // camera permission dialog
			if(ret != CONFIRM) {
				setResult(RESULT_CANCELED);
				finish();
			}else {
				int state = PermissionGrant.isPermissionCamera(this);
				// 1: the user chose "don't ask again"
				if (state == PermissionGrant.DONT_ASK_AGAIN) {
					Intent intent =new Intent();
		            intent.setClass(this, SetDontAskAgain.class);
		            startActivity(intent);
		        } else {
		        	// Requests only the second entry of PermissionGrant.permissions.
		        	PermissionGrant.requestPermission(this,new String[]{PermissionGrant.permissions[1]});
		        }
			}
			break;
		case Constant.DELETE_CALENDAR:
		case Constant.DELETE_PHOTO:
			// Both delete types share this code and report the pressed button, FINISH or CANCEL
			// included, as the result extra under RESULT_OK.
			Intent i = new Intent();
			i.putExtra("result",ret);
			setResult(RESULT_OK,i);
		default:
			break;
		}
		finish();
	}

	/**
	 * Button visibility setting.
	 */
	public void setBtnVisible(int btn, int v) {
		// Cancel and confirm share devider3, so hiding either one also hides that divider.
		switch (btn) {
		case CANCEL:
			btnCancel.setVisibility(v);
			devider3.setVisibility(v);
			break;
		case CONFIRM:
			btnConfirm.setVisibility(v);
			devider3.setVisibility(v);
			break;
		case BTN3:
			button3.setVisibility(v);
			devider4.setVisibility(v);
			break;
		}
	}


	@Override
	public void onBackPressed() {
		// A back press returns RESULT_CANCELED with no result extra.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		Common.fullScreen(this);
	}

}
