package com.zalririx.applecabs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.function.BooleanSupplier;

/** Drives the main looper while the app's worker threads and the stub server do their part. */
public class Wait {

	public static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The app's latest SweetAlertDialog, once it shows. */
	public static SweetAlertDialog alert(String title) {
		until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
				&& title.equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText()));
		return (SweetAlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Taps the dialog's confirm button, or its cancel button. */
	public static void tap(SweetAlertDialog dialog, boolean confirm) {
		dialog.findViewById(confirm ? cn.pedant.SweetAlert.R.id.confirm_button : cn.pedant.SweetAlert.R.id.cancel_button)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A private field of the app's, such as the Geocoder that a screen made for itself. */
	public static Object field(Object owner, String name) {
		try {
			java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts, as Android would, the activity that this one asked for. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName()))
			throw new AssertionError("started " + intent);
		return Robolectric.buildActivity(expected, intent).setup().get();
	}
}
