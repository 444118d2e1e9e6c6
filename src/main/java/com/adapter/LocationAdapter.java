/*
 * Binds saved LOCATION entries into search-address rows, splitting each stored name at commas into
 * a title line and an address line. Tapping a row's layout passes that entry's full name to
 * setOnItemClick on the hosting ACT_SearchAddress, so the adapter must be created with that
 * activity as its context.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvinia.LOCATION;
import com.zalririx.applecabs.ACT_SearchAddress;
import com.zalririx.applecabs.R;

import java.util.List;

public class LocationAdapter extends ArrayAdapter<LOCATION> {
	private LayoutInflater mInflater;
	private Context mContext = null;

	public LocationAdapter(Context context, List<LOCATION> locations) {
		super(context, R.layout.item_searchaddress, locations);
		this.mContext = context;
		mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new row has its child views looked up once and cached in a Holder stored as the view's
		// tag, and a recycled row takes that tag back instead of searching again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_searchaddress,
					parent, false);

			holder = new Holder();

			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.txtTitle);

			holder.txtAddress = (TextView) convertView
					.findViewById(R.id.txtAddress);

			holder.linearLocation = (LinearLayout) convertView
					.findViewById(R.id.linearLocation);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		String strFullAddress = getItem(position).getLName();

		// Example: "Park Street, Kolkata, India" gives the title "Park Street" and the address "
		// Kolkata,  India", because split keeps each part's leading space. A name with no commas
		// leaves strLocation null.
		String[] strFullAddressArr = strFullAddress.split(",");

		String strLocation = null;

		holder.txtTitle.setText(strFullAddressArr[0]);

		for (int i = 0; i < strFullAddressArr.length; i++) {
			if (i != 0) {
				if (strLocation != null) {
					strLocation = strLocation + ", " + strFullAddressArr[i];
				} else {
					strLocation = strFullAddressArr[i];
				}
			}

		}

		holder.txtAddress.setText(strLocation);

		// The listener is set again on every bind, so a recycled row reports the item at its
		// current position, not the one it showed before.
		holder.linearLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((ACT_SearchAddress) mContext).setOnItemClick(getItem(position)
						.getLName());
			}
		});

		return convertView;
	}

	private static class Holder {
		TextView txtTitle, txtAddress;
		LinearLayout linearLocation;
	}

}
