/*
 * Walks a fresh install through the welcome screen, the storage permission request and the phone's
 * settings, and on to the next screen. It prints each screen's visible texts instead of asserting
 * anything.
 */
package com.lanlera.app.mycalendar;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a new phone would and prints the screens (README: mvn test -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() {
		Phone.mountStorage();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lanlera.app.mycalendar");
		Activity welcome = Phone.start(launcher);
		print(welcome);

		// Storage was never allowed: the app asks to allow it in the phone's settings.
		Intent asked = shadowOf(welcome).getNextStartedActivity();
		Activity permission = Phone.start(asked);
		print(permission);
		Phone.tap(permission, R.id.btn_settings);
		Intent settings = shadowOf(permission).getNextStartedActivity();
		System.out.println("-- phone: " + settings.getAction() + " " + settings.getData() + ": the user allows storage");
		Phone.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The settings screen returns as cancelled, and the permission screen then hands its own
		// result back to welcome.
		shadowOf(permission).receiveResult(settings, Activity.RESULT_CANCELED, null);
		Phone.returnResult(welcome, asked, permission);
		print(welcome);

		// Continue starts the next activity, which is printed but not checked.
		Phone.tap(welcome, R.id.button_continue);
		print(Phone.next(welcome));
		// Releases static app state so that later tests in the same run do not see it.
		Phone.reset();
	}

	static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View v, String indent) {
		// Hidden and gone views are skipped together with all their children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			// Views without an id have a non-positive id, so no resource name is looked up for
			// them.
			String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) + ": " : "";
			System.out.println(indent + v.getClass().getSimpleName() + " " + id + ((TextView) v).getText());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				// Nesting adds indent only inside adapter views, so list rows stand out from the
				// layout around them.
				print(((ViewGroup) v).getChildAt(i), v instanceof android.widget.AdapterView ? indent + "  " : indent);
			}
		}
	}
}
