package com.zalririx.applecabs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.dao.APPLE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * The README's start (not part of the tests): launches the manifest's application and LAUNCHER
 * activity under Robolectric as Android does, lets the splash run out and writes the screen reached
 * to target/start.txt. The app's database is kept in target/device between starts, as a device
 * keeps an installed app's data.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File saved = new File("target/device"), databases = app.getDatabasePath("x").getParentFile();
		copy(saved, databases);
		try (PrintWriter out = new PrintWriter("target/start.txt")) {
			out.println("Already registered: " + !APPLE.getInstance().GET_GCMID().isEmpty());
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity screen = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			out.println("Launched " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
			long end = System.currentTimeMillis() + 20000;
			while (shadowOf(screen).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
			}
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				screen = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			}
			out.println("Registration id: " + APPLE.getInstance().GET_GCMID().get(0).getGcmId());
			out.println("Screen reached: " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
		}
		copy(databases, saved);
	}

	private static void copy(File from, File to) throws Exception {
		to.mkdirs();
		File[] files = from.listFiles();
		for (File file : files == null ? new File[0] : files)
			Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
