/*
 * Static helpers that let a Robolectric test act as the phone and its user. They mount storage,
 * grant permissions, start the activities the app asked for, deliver results, tap views and run
 * queued main-looper work. Tests chain them: they read the next started intent from one activity,
 * start it, and call reset after each test so that static app state does not carry into the next
 * one.
 */
package com.lanlera.app.mycalendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.lanlera.app.mycalendar.display.Common;
import com.lanlera.app.mycalendar.display.MyCalendarDbAdapter;
import com.lanlera.app.mycalendar.display.SelectMonth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * The phone's part in tests: storage, permissions, taps, and the activities the app starts.
 */
public class Phone {

	/** A phone with its storage card mounted. */
	public static void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The user allows these permissions. */
	public static void grant(String... permissions) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
	}

	/** Starts an activity with its intent the way the phone does: created, started, resumed. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			// The intent must name a component, because the class is loaded from it; an unknown
			// class fails the test.
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the activity that `from` asked for last. */
	public static <T extends Activity> T next(Activity from) {
		// Robolectric removes the intent from its queue as it returns it, so each call takes the
		// next one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
		}
		return start(intent);
	}

	/** A calendar's pages as MainActivity opens them, after SelectMonth builds its pager. */
	public static SelectMonth openPages(long calendarId, int year, int pattern) {
		SelectMonth pages = start(new Intent(RuntimeEnvironment.getApplication(), SelectMonth.class)
				.putExtra("OPERATOR", "UPDATE").putExtra("CALENDAR_ID", calendarId)
				.putExtra("YEAR", year).putExtra("PATTERNID", pattern));
		// Runs main-looper work posted up to one second ahead, so SelectMonth's delayed work is
		// done before the test looks at the screen.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return pages;
	}

	/** Hands the result of the finished `child` back to `parent`, as for its startActivityForResult. */
	public static void returnResult(Activity parent, Intent startedChild, Activity child) {
		shadowOf(parent).receiveResult(startedChild, shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		// Idling runs whatever the parent posts while it handles the result.
		idle();
	}

	/** A tap, after enough time that the app's double-tap guard lets it through. */
	public static void tap(View view) {
		pause();
		view.performClick();
		idle();
	}

	/**
	 * Time passes, enough for Common.isFastClick to let the next tap through. It reads
	 * System.currentTimeMillis, which Robolectric's clock does not move in app code.
	 */
	public static void pause() {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		// Zeroing the stored last-click time as well lets the next click through, however far the
		// clock has moved.
		ReflectionHelpers.setStaticField(Common.class, "lastClickTime", 0L);
	}

	public static void tap(Activity activity, int id) {
		tap(activity.findViewById(id));
	}

	public static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** Lets the app's static state go, as when its process ends. */
	public static void reset() {
		if (MyCalendarDbAdapter.mDb != null) {
			Common.ReleaseMember();
		}
		// Clearing mCtx keeps the next test from reusing this test's application context.
		Common.mCtx = null;
		// the file provider keeps the storage root of the first test that shared a file
		((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
	}
}
