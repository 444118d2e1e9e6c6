/*
 * Sets up shared preferences and the database at app start, taking the database name and version
 * from resources, before any activity runs.
 */
package com.android.db;

import android.app.Application;

import com.android.storage.DatabaseUtil;
import com.android.storage.SharedPreferenceUtil;
import com.zalririx.applecabs.R;

public class APPLEApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		SharedPreferenceUtil.init(this);
		DatabaseUtil.init(this, getString(R.string.dbname),
				getResources().getInteger(R.integer.dbversion), null);
		SharedPreferenceUtil.save();

	}

}
