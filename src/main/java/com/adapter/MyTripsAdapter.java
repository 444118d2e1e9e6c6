/*
 * Shows saved TRIPS as rows holding the booking id, pick and drop points and time, each with a
 * cancel button. Pressing cancel passes that trip's booking id to setonCancelTriopClick on
 * ACT_MyTrips, so the adapter must be created with that activity as its context. One Roboto
 * typeface is loaded in the constructor and shared by all rows.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lorvinia.TRIPS;
import com.zalririx.applecabs.ACT_MyTrips;
import com.zalririx.applecabs.R;

import java.util.List;

public class MyTripsAdapter extends ArrayAdapter<TRIPS> {
	private LayoutInflater mInflater;
	private Context mContext = null;
	private Typeface tf;

	public MyTripsAdapter(Context context, List<TRIPS> trips) {
		super(context, R.layout.item_searchaddress, trips);
		this.mContext = context;
		mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// The font is loaded once from the app's assets. It is applied only when a row is first
		// inflated, and a recycled row keeps the typeface it already has.
		tf = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {

			convertView = mInflater
					.inflate(R.layout.item_mytrips, parent, false);

			holder = new Holder();

			holder.txtTripBookId = (TextView) convertView
					.findViewById(R.id.txtTripBookId);
			holder.txtTripBookId.setTypeface(tf);

			holder.txtTripPickTitle = (TextView) convertView
					.findViewById(R.id.txtTripPickTitle);
			holder.txtTripPickTitle.setTypeface(tf);

			holder.txtTripTime = (TextView) convertView
					.findViewById(R.id.txtTripTime);
			holder.txtTripTime.setTypeface(tf);

			holder.btnCancelTrip = (Button) convertView
					.findViewById(R.id.btnCancelTrip);
			holder.btnCancelTrip.setTypeface(tf);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The pick and drop points share one TextView, separated by a newline so they appear as
		// two lines.
		holder.txtTripPickTitle.setText("Pick Point : "
						+ getItem(position).getPick() + " \nDrop Point : "
						+ getItem(position).getDrop());
		holder.txtTripBookId.setText("Booking Id : "
				+ getItem(position).getBId());
		holder.txtTripTime.setText("Time : " + getItem(position).getTime());

		// The listener is replaced on every bind, so the captured position matches the trip a
		// recycled row now shows.
		holder.btnCancelTrip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((ACT_MyTrips) mContext).setonCancelTriopClick(getItem(
						position).getBId());
			}
		});

		return convertView;
	}

	private static class Holder {
		TextView txtTripPickTitle, txtTripBookId, txtTripTime;
		Button btnCancelTrip;
	}

}
