/*
 * Screen that lets the user request either the full or the required set of permissions through
 * PermissionGrant, or close without asking. After the system's permission callback it finishes,
 * setting RESULT_OK only if PermissionGrant.isPermissionSDCard reports PERMISSION_GRANTED.
 * Common.isFastClick drops clicks that come too quickly.
 */
package com.lanlera.app.mycalendar.display;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanlera.app.mycalendar.R;

public class SetPermissions extends Activity implements View.OnClickListener {
	Button btnHelp;
	Button btnCancel;
	Button btnAll;
	Button btnNeessory;
	Button btnReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_permissions);

		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnNeessory = (Button) findViewById(R.id.btn_necessory);
		btnAll = (Button) findViewById(R.id.btn_all);
		btnReturn = (Button) findViewById(R.id.button_finish);

		btnCancel.setOnClickListener(this);
		btnNeessory.setOnClickListener(this);
		btnAll.setOnClickListener(this);
		btnReturn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (Common.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.button_finish:
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_all: {
			// PermissionGrant.requestPermissions starts the request from this activity, so the
			// answer arrives in onRequestPermissionsResult below.
			PermissionGrant.requestPermissions(this, PermissionGrant.ALL);
			break;
		}
		case R.id.btn_necessory: {
			PermissionGrant.requestPermissions(this, PermissionGrant.NECESSORY);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// requestCode and grantResults are not inspected; whichever set was asked for, the caller
		// is told only whether storage access is granted.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (PermissionGrant.isPermissionSDCard(this) == PackageManager.PERMISSION_GRANTED) {
			setResult(Activity.RESULT_OK);
		}
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The status bar is hidden again on each resume, also after the permission dialog closes.
		Common.hideStatesBar(this);
	}
}
