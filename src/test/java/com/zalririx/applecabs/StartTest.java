/*
 * Checks the splash screen's start-up under Robolectric. A first launch stores one id in the APPLE
 * store, built as the package name and a colon followed by more text, and starts nothing until the
 * main looper has run 2 seconds on; it then starts ACT_Pick and finishes. A second launch keeps
 * that single row. Hand-fed replies to onResponse store nothing and still lead on to ACT_Pick.
 */
package com.zalririx.applecabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.dao.APPLE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstLaunchRegistersThenLaterLaunchGoesStraightOn() {
		ACT_Splash splash = Robolectric.buildActivity(ACT_Splash.class).setup().get();
		Wait.until(() -> APPLE.getInstance().GET_GCMID().size() == 1);
		assertTrue(APPLE.getInstance().GET_GCMID().get(0).getGcmId().startsWith("com.zalririx.applecabs:"));
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Moves the paused looper's clock forward so the splash's delayed step runs; Wait.next
		// fails unless the intent it then started names ACT_Pick.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Wait.next(splash, ACT_Pick.class);
		assertTrue(splash.isFinishing());

		ACT_Splash again = Robolectric.buildActivity(ACT_Splash.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Wait.next(again, ACT_Pick.class);
		assertEquals(1, APPLE.getInstance().GET_GCMID().size());

		// No reply, or one that is not the server's JSON: nothing is stored, and the app moves on.
		APPLE.DELETE_GCMID();
		// A no-op executor drops every AsyncTask, so only the two replies below reach onResponse.
		ShadowPausedAsyncTask.overrideExecutor(task -> {});
		ACT_Splash unanswered = Robolectric.buildActivity(ACT_Splash.class).setup().get();
		for (String reply : new String[] { "NO", "<html>Service unavailable</html>" }) {
			unanswered.onResponse(reply, 1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
			Wait.next(unanswered, ACT_Pick.class);
		}
		assertEquals(0, APPLE.getInstance().GET_GCMID().size());
	}
}
