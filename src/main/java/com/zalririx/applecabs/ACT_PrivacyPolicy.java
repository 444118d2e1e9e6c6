/*
 * Shows a single fixed web page in a WebView under a header titled "Terms of use". JavaScript is
 * enabled before the page loads, and onDestroy clears the WebView cache, including files on disk.
 */
package com.zalririx.applecabs;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.android.uc.Header;
import com.android.util.Utils;

public class ACT_PrivacyPolicy extends FragmentActivity {
	private Header headerPricacyPolicy;
	/**
	 * Fixed page address loaded at creation, and it is the only content this screen shows.
	 */
	private static final String URL = "http://fleet.example/privacy_policy.html";
	private WebView webPrivacyPolicy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.hideActionBar(this);
		setContentView(R.layout.layout_privacypolicy);
		findViewById();

		webPrivacyPolicy.getSettings().setJavaScriptEnabled(true);
		webPrivacyPolicy.loadUrl(URL);
	}

	private void findViewById() {
		headerPricacyPolicy = (Header) findViewById(R.id.headerPricacyPolicy);
		headerPricacyPolicy.txtTitle.setText("Terms of use");
		webPrivacyPolicy = (WebView) findViewById(R.id.webPrivacyPolicy);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing true also removes disk-cached files, so the next visit fetches the page again.
		webPrivacyPolicy.clearCache(true);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(0, R.anim.homescreen_translate);
	}
}
