/*
 * Screen that sends the user to this app's system details page and reports back whether storage
 * access is now granted. Its buttons either close it or open that page. On return it finishes,
 * setting RESULT_OK only when PermissionGrant.isPermissionSDCard reports PERMISSION_GRANTED.
 * Common.isFastClick drops clicks that come too quickly.
 */
package com.lanlera.app.mycalendar.display;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.lanlera.app.mycalendar.R;

public class SetDontAskAgain extends Activity implements View.OnClickListener {
	Button btnHelp;
	Button btnCancel;
	Button btnSettings;
	Button btnReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_dont_ask_again);

		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnSettings = (Button) findViewById(R.id.btn_settings);
		btnReturn = (Button) findViewById(R.id.button_finish);

		btnCancel.setOnClickListener(this);
		btnSettings.setOnClickListener(this);
		btnReturn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A click that Common.isFastClick flags is ignored, so a double tap cannot open the
		// settings page twice.
		if (Common.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.button_finish:
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_settings:
			// The "package:" URI plus getPackageName() makes the details page show this app rather
			// than another.
			Uri packageURI = Uri.parse("package:" + getPackageName());
			Intent intent = new Intent(
					Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			startActivityForResult(intent, Constant.SET_PERMISSION);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The permission is read again here instead of trusting requestCode or resultCode, so the
		// caller gets RESULT_OK only if access was really granted and the default canceled result
		// otherwise.
		if (PermissionGrant.isPermissionSDCard(this) == PackageManager.PERMISSION_GRANTED) {
			setResult(Activity.RESULT_OK);
		}
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		Common.hideStatesBar(this);
	}
}
