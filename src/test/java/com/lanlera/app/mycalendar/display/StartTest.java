/*
 * Robolectric tests of the Welcome start screen, each building a fresh Welcome through its whole
 * lifecycle with setup() and reading what it started from its shadow. With storage permission
 * granted, Welcome copies the database file under external storage during setup, and Continue
 * moves on to MainActivity. Without the permission, Welcome opens SetDontAskAgain or
 * SetPermissions, depending on the rationale flag. Refusing in SetPermissions leads to a closing
 * dialog. When a task is already running MainActivity, Welcome only finishes. setUp and tearDown
 * bracket every test with Phone.mountStorage and Phone.reset.
 */
package com.lanlera.app.mycalendar.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.ListView;

import com.lanlera.app.mycalendar.Phone;
import com.lanlera.app.mycalendar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * The only permission these tests grant, flag for rationale, or expect to be requested.
	 */
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	@Before
	public void setUp() {
		Phone.mountStorage();
	}

	@After
	public void tearDown() {
		Phone.reset();
	}

	@Test
	public void continueCopiesTheDatabaseAndShowsAnEmptyList() {
		// Granted before the activity is built, because the database copy is already checked right
		// after setup().
		Phone.grant(STORAGE);
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		File db = new File(Environment.getExternalStorageDirectory(), "MyCalendar/MyCalendar.db");
		assertTrue(db.exists());

		Phone.tap(welcome, R.id.button_continue);
		assertTrue(welcome.isFinishing());
		MainActivity main = Phone.next(welcome);

		assertEquals(0, ((ListView) main.findViewById(R.id.calendar_list)).getCount());
		SQLiteDatabase check = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// rawQuery fails on a missing table, so selecting from each table and closing the cursor
		// proves the copied schema has all five.
		for (String table : new String[] { "calendar", "detail", "days", "calendar_blob", "shapes" }) {
			check.rawQuery("SELECT * FROM " + table, null).close();
		}
		assertEquals(6, check.getVersion());
		check.close();
	}

	@Test
	public void missingPermissionOpensThePermissionScreens() {
		// The permission is not granted and the rationale flag still has its default, so Welcome
		// sends the user to SetDontAskAgain and creates no database.
		Welcome neverAsked = Robolectric.buildActivity(Welcome.class).setup().get();
		Intent started = shadowOf(neverAsked).getNextStartedActivityForResult().intent;
		assertEquals(SetDontAskAgain.class.getName(), started.getComponent().getClassName());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "MyCalendar/MyCalendar.db").exists());

		// With the rationale flag set, the next Welcome opens SetPermissions for a result, with
		// request code 46.
		shadowOf(neverAsked.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(welcome).getNextStartedActivityForResult();
		assertEquals(SetPermissions.class.getName(), asked.intent.getComponent().getClassName());
		assertEquals(46, asked.requestCode);

		// the user allows storage at the prompt
		SetPermissions permissions = Phone.start(asked.intent);
		// The button must issue a runtime request for STORAGE. Robolectric never answers it, so
		// the grant and the callback with request code 1 are supplied by hand.
		Phone.tap(permissions, R.id.btn_necessory);
		assertEquals(STORAGE, shadowOf(permissions).getLastRequestedPermission().requestedPermissions[0]);
		Phone.grant(STORAGE);
		permissions.onRequestPermissionsResult(1, new String[] { STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertTrue(permissions.isFinishing());
		// Hands SetPermissions' result back to Welcome. Only after that does Welcome show its
		// countdown and create the database.
		Phone.returnResult(welcome, asked.intent, permissions);

		assertNotNull(welcome.findViewById(R.id.text_countdown));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "MyCalendar/MyCalendar.db").exists());
	}

	@Test
	public void refusedPermissionShowsTheClosingDialog() {
		// The flag is set before any Welcome runs its lifecycle, and the Welcome built next still
		// sees it.
		shadowOf(Robolectric.buildActivity(Welcome.class).get().getPackageManager())
				.setShouldShowRequestPermissionRationale(STORAGE, true);
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		Intent asked = shadowOf(welcome).getNextStartedActivity();
		SetPermissions permissions = Phone.start(asked);
		Phone.tap(permissions, R.id.btn_cancel);
		Phone.returnResult(welcome, asked, permissions);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(welcome.getString(R.string.set_permission),
				shadowOf(dialog).getMessage().toString());
		// The positive button of the set_permission dialog closes Welcome, while SetPermissions
		// has reported RESULT_CANCELED.
		Phone.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(welcome.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(permissions).getResultCode());
	}

	@Test
	public void withTheListAlreadyRunningTheStartScreenOnlyCloses() {
		// A fake running task with MainActivity as both top and base activity, which makes Welcome
		// finish at once without starting anything.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = task.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(java.util.Collections.singletonList(task));
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		assertTrue(welcome.isFinishing());
		assertEquals(null, shadowOf(welcome).getNextStartedActivity());
	}
}
