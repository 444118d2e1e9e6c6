/*
 * Lists the trips held in the APPLE singleton and hands cancellation off to ACT_CancelBooking.
 * When there are no trips, onResume shows a toast and closes the screen. Otherwise onPostResume,
 * which runs after onResume, rebuilds tripList from the singleton and sets a new MyTripsAdapter.
 * The list therefore shows the singleton's contents as of each resume, including after returning
 * from the cancellation screen.
 */
package com.zalririx.applecabs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.ListView;

import com.adapter.MyTripsAdapter;
import com.android.dao.APPLE;
import com.android.uc.Header;
import com.android.util.KEYS;
import com.android.util.Utils;
import com.lorvinia.TRIPS;

import java.util.ArrayList;

public class ACT_MyTrips extends FragmentActivity  {
	private Header headerMyTrips;
	private ListView listMyTrips;
	private MyTripsAdapter adapter;
	private ArrayList<TRIPS> tripList = new ArrayList<TRIPS>();
	private APPLE apple = APPLE.getInstance();
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.hideActionBar(this);
		setContentView(R.layout.layout_mytrips);
		mContext = this;
		findViewById();
	}

	/**
	 * Copies the pick, drop, time and booking id of each stored trip into new TRIPS objects. When
	 * the store is empty, the previous adapter is left in place instead of being cleared.
	 */
	private void fillData() {
		tripList.clear();
		if(apple.GET_TRIPS().size() > 0){
			for(int i = 0 ; i < apple.GET_TRIPS().size() ; i ++){
				TRIPS trips = new TRIPS(apple.GET_TRIPS().get(i).getPick(), 
						apple.GET_TRIPS().get(i).getDrop(), apple.GET_TRIPS().get(i).getTime(),
						apple.GET_TRIPS().get(i).getBId());
				tripList.add(trips);
			}
			adapter = new MyTripsAdapter(mContext, tripList);
			listMyTrips.setAdapter(adapter);
		}
	}

	private void findViewById() {
		headerMyTrips = (Header) findViewById(R.id.headerMyTrips);
		headerMyTrips.txtTitle.setText("My Trips");
		listMyTrips = (ListView) findViewById(R.id.listMyTrips);
	}

	/**
	 * Public so it can be called from outside this class. The booking id travels under
	 * KEYS.K_BOOKINGID for the cancellation screen to read.
	 */
	public void setonCancelTriopClick(String bId) {
		Intent in = new Intent(mContext, ACT_CancelBooking.class);
		in.putExtra(KEYS.K_BOOKINGID, bId);
		startActivity(in);
		overridePendingTransition(R.anim.top_out, R.anim.bottom_in);
	}
	@Override
	protected void onPostResume() {
		fillData();
		Log.e("Size Trip", ""+tripList.size());
		super.onPostResume();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(0, R.anim.homescreen_translate);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on each resume, so the screen closes as soon as the stored trip list becomes
		// empty.
		if(apple.GET_TRIPS().size() == 0){
			Utils.showSimpleToast(mContext, "Trip not available");
			finish();
			overridePendingTransition(0, R.anim.homescreen_translate);
		}
	}
}
