/*
 * Drives the start screen, settings, permission screens and help. openList grants storage and
 * passes Welcome to reach MainActivity. Settings choices go through SetDialog via choose and land
 * in the mycalendar shared preferences, which a new Welcome reads to skip itself. The permission
 * tests start Welcome without storage granted; it opens SetPermissions when a rationale should be
 * shown and SetDontAskAgain otherwise. tearDown resets Phone between tests.
 */
package com.lanlera.app.mycalendar.display;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlera.app.mycalendar.Phone;
import com.lanlera.app.mycalendar.R;
import com.lanlera.app.mycalendar.setting.SetDialog;
import com.lanlera.app.mycalendar.setting.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Settings, permissions and help. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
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
	public void eachChosenSettingIsStoredAndShownAndSkipOpensTheListAtOnce() {
		MainActivity main = openList();
		Phone.tap(main, R.id.button_set);
		IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		SettingsActivity settings = Phone.start(asked.intent);
		assertEquals("A3", text(settings, R.id.paper_summary));
		assertEquals("Medium quality", text(settings, R.id.compress_summary));
		assertEquals("Show the start screen", text(settings, R.id.first_summary));

		// The ticked positions are the stored defaults; the stored codes need not equal list
		// positions, as A3 is ticked at 3 while A4 is saved as page_settings=2.
		choose(settings, R.id.paper_size, 3, "A4");
		choose(settings, R.id.compress_rate, 2, "No compression (PNG)");
		choose(settings, R.id.first_page, 0, "Skip the start screen");
		assertEquals("A4", text(settings, R.id.paper_summary));
		assertEquals("No compression (PNG)", text(settings, R.id.compress_summary));
		assertEquals("Skip the start screen", text(settings, R.id.first_summary));
		// A TreeMap sorts the keys, so the comparison does not depend on the preferences' map
		// order.
		assertEquals("{compress_settings=0, page_settings=2, skip_first_settings=1}", new java.util.TreeMap<>(
				settings.getSharedPreferences("mycalendar", 0).getAll()).toString());

		Phone.tap(settings, R.id.set_authority);
		assertAppDetails(shadowOf(settings).getNextStartedActivity());
		Phone.tap(settings, R.id.button_finish);
		Phone.returnResult(main, asked.intent, settings);
		// Returning from settings leaves the list open.
		assertTrue(!main.isFinishing());

		Welcome again = Robolectric.buildActivity(Welcome.class).setup().get();
		// With skip_first_settings=1 and storage granted, a new Welcome finishes at once and
		// starts MainActivity.
		assertTrue(again.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/** Taps a setting, sees the stored choice ticked in SetDialog and picks another entry. */
	private static void choose(SettingsActivity settings, int button, int ticked, String entry) {
		Phone.tap(settings, button);
		IntentForResult asked = shadowOf(settings).getNextStartedActivityForResult();
		SetDialog dialog = Phone.start(asked.intent);
		ListView list = dialog.findViewById(R.id.list_view);
		assertEquals(ticked, list.getCheckedItemPosition());
		shadowOf(list).clickFirstItemContainingText(entry);
		// The dialog finishes only after a delayed step, so half a second of main-looper time must
		// pass before isFinishing is checked.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(dialog.isFinishing());
		Phone.returnResult(settings, asked.intent, dialog);
	}

	@Test
	public void allAsksForStorageAndCamera() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setShouldShowRequestPermissionRationale(STORAGE, true);
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		SetPermissions permissions = Phone.start(shadowOf(welcome).getNextStartedActivity());
		Phone.tap(permissions, R.id.btn_all);
		String[] all = { STORAGE, Manifest.permission.CAMERA };
		// Both permissions are requested in one call, storage first.
		assertArrayEquals(all, shadowOf(permissions).getLastRequestedPermission().requestedPermissions);
		Phone.grant(all);
		// The grant is delivered by hand; once both are granted the screen answers RESULT_OK.
		permissions.onRequestPermissionsResult(1, all,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		assertEquals(Activity.RESULT_OK, shadowOf(permissions).getResultCode());
	}

	@Test
	public void dontAskAgainOpensTheAppDetailsSettings() {
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		Intent asked = shadowOf(welcome).getNextStartedActivity();
		SetDontAskAgain dontAsk = Phone.start(asked);
		Phone.tap(dontAsk, R.id.btn_settings);
		Intent details = shadowOf(dontAsk).getNextStartedActivity();
		assertAppDetails(details);

		// the user allows storage there and comes back
		Phone.grant(STORAGE);
		// The result code is CANCELED, yet the screen finishes once storage is granted.
		shadowOf(dontAsk).receiveResult(details, Activity.RESULT_CANCELED, null);
		assertTrue(dontAsk.isFinishing());
		Phone.returnResult(welcome, asked, dontAsk);
		Phone.tap(welcome, R.id.button_continue);
		// With storage now granted, Welcome's continue button leads to MainActivity.
		assertNotNull(Phone.<MainActivity>next(welcome));
	}

	private static void assertAppDetails(Intent intent) {
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
		// The data is the package: URI of this app.
		assertEquals("package:com.lanlera.app.mycalendar", intent.getDataString());
	}

	@Test
	public void helpShowsTheTextsAndImagesAScreenPasses() {
		MainActivity main = openList();
		Phone.tap(main, R.id.button_help);
		Help help = Phone.next(main);
		assertEquals(main.getString(R.string.main_help), text(help, R.id.txt_help));
		assertShown(help, R.id.txt_help, R.id.img1);
		Phone.tap(help, R.id.button_return);
		assertTrue(help.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(help).getResultCode());

		// InputMonth's help: a text, then three images with -1 (no text) between them
		Intent monthHelp = new Intent(main, Help.class).putIntegerArrayListExtra("HELP_DATA", new ArrayList<>(
				Arrays.asList(0, R.string.input_detail_help, 1, R.drawable.help_edit_detail1, 0, -1,
						1, R.drawable.help_edit_detail3, 0, -1, 1, R.drawable.help_edit_detail2)));
		Help page = Phone.start(monthHelp);
		assertEquals(main.getString(R.string.input_detail_help), text(page, R.id.txt_help));
		// The text fills txt_help and the three images fill img1 to img3 in order; the -1 entries
		// show no text view.
		assertShown(page, R.id.txt_help, R.id.img1, R.id.img2, R.id.img3);
	}

	/** The given views show, the other texts and images of the help screen stay hidden. */
	private static void assertShown(Help help, Integer... shown) {
		int[] all = { R.id.txt_help, R.id.txt_help1, R.id.txt_help2, R.id.txt_help3, R.id.txt_help4,
				R.id.img1, R.id.img2, R.id.img3, R.id.img4 };
		for (int id : all) {
			View v = help.findViewById(id);
			boolean show = Arrays.asList(shown).contains(id);
			// The resource entry name labels a failed assertion with the view it concerns.
			assertEquals(v.getResources().getResourceEntryName(id), show, v.getVisibility() == View.VISIBLE);
			if (show && v instanceof ImageView) {
				// A shown image must also have a drawable set, not just be visible.
				assertNotNull(((ImageView) v).getDrawable());
			}
		}
	}

	private static MainActivity openList() {
		// Storage is granted first, so Welcome shows the continue button instead of opening a
		// permission screen.
		Phone.grant(STORAGE);
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		Phone.tap(welcome, R.id.button_continue);
		return Phone.next(welcome);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
