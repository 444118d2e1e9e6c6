package com.android.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default shared preferences, opened once by the application.
 */
public class SharedPreferenceUtil {

	private static SharedPreferences.Editor editor;

	public static void init(Context context) {
		editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
	}

	public static void save() {
		editor.commit();
	}
}
