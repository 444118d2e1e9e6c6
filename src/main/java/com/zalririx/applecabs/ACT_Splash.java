/*
 * Launch screen that makes sure a GCM registration id is on record before moving to ACT_Pick. If
 * the store already holds one, it only waits. Otherwise it registers on a background task, posts
 * the id to gcm_register.php and stores it once the reply parses. Each path that changes screen
 * goes through goToNextScreen, which opens ACT_Pick after a two-second delay.
 */
package com.zalririx.applecabs;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.android.dao.APPLE;
import com.android.http.HttpCallback;
import com.android.http.HttpRequest;
import com.android.util.Utils;
import com.lorvinia.GCM;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class ACT_Splash extends Activity implements HttpCallback{

	/**
	 * Created while the activity is being built on the main thread, so the posted Runnable runs on
	 * that thread.
	 */
	private Handler mHandler = new Handler();
	private APPLE apple = APPLE.getInstance();
	
	private GoogleCloudMessaging gcm;
	private String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";
	/**
	 * Set by the background task and read again in onResponse when the id is saved.
	 */
	private static String regid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);	
	    Utils.hideActionBar(this);
	    setContentView(R.layout.layout_splash);	
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    Log.e("SIZE", ""+apple.GET_GCMID().size());
	    if(apple.GET_GCMID().size() > 0){
	    	goToNextScreen();
	    }else{
	    	getRegId();
	    }	    
	}
	
	public void getRegId(){
		// gcm.register blocks on the network, so it runs inside doInBackground rather than on the
		// UI thread.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// Stays null when registration fails, so onPostExecute tries again.
				String msg = null;
				try {
					// The instance is created once and reused on every retry.
					if (gcm == null) {
						gcm = GoogleCloudMessaging
								.getInstance(getApplicationContext());
					}
					regid = gcm.register(PROJECT_NUMBER);
					msg = regid;
					Log.i("GCM", msg);
				} catch (IOException ex) {

				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				if (msg != null) {
					sendRequestGCM(msg);
				} else {
					getRegId();
				}
			}

		}.execute(null, null, null);
	}
	
	protected void sendRequestGCM(String id) {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("register_id", id);

		// Sent on its own thread. The reply arrives in onResponse with id 1.
		HttpRequest request = new HttpRequest(getResources().getString(
				R.string.BaseUrl)
				+ "gcm_register.php", params, 1, this);
		Thread cThread = new Thread(request);
		cThread.start();
	}

	@Override
	public void onResponse(String response, int id) {
		// A "NO" or unreadable reply stores nothing, so the next launch registers again, and the
		// app moves on all the same.
		if (!response.equalsIgnoreCase("NO")) {
			// Only request id 1 is sent from here; a reply with any other id stores nothing and
			// never changes screen.
			if (id == 1) {
				try {
					JSONArray result = new JSONArray(response);
					
					if (result.getJSONObject(0).getString("status").equalsIgnoreCase("1")) {
						
					}else if (result.getJSONObject(0).getString("status").equalsIgnoreCase("-1")) {
						
					}
					// The id is saved whatever the status value is, as long as the reply parses as
					// a JSON array with a first object that has a "status" field.
					apple.INSERT_GCMID(new GCM(regid));
					goToNextScreen();		
				} catch (JSONException e) {
					e.printStackTrace();
					goToNextScreen();
				}
			}
		} else {
			goToNextScreen();
		}
	}

	private void goToNextScreen(){
		// The 2000 ms delay keeps the splash visible for two seconds after the decision is made.
		mHandler.postDelayed(new Runnable() {
	    	public void run() {
	    		startActivity(Utils.nextIntent(ACT_Splash.this, ACT_Pick.class));
	    		// Finishing means Back from ACT_Pick does not return to the splash.
	    		finish();
	    		overridePendingTransition(R.anim.bottom_in,R.anim.top_out);	
	    	}
	    }, 2000);
	}
}
