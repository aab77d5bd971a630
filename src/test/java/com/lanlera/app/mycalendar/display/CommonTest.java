/*
 * Checks that Common.showTip, called from a thread without a looper, returns, and that its toast
 * appears once the main looper has run.
 */
package com.lanlera.app.mycalendar.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanlera.app.mycalendar.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The tip that every job shows. */
@RunWith(RobolectricTestRunner.class)
public class CommonTest {

	@Test
	public void aTipFromAWorkerThreadReturnsAndShows() throws Exception {
		// no tip shown yet in this process
		ReflectionHelpers.setStaticField(Common.class, "mToast", null);
		Thread worker = new Thread(() -> Common.showTip(RuntimeEnvironment.getApplication(), "Saved"));
		// The thread is a daemon, so a hung showTip cannot keep the test JVM alive; join waits at
		// most five seconds.
		worker.setDaemon(true);
		worker.start();
		worker.join(5000);
		assertFalse(worker.isAlive());
		Phone.idle();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}
}
