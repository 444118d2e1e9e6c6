package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvinia.GCM;

import java.util.List;

/**
 * Adapter for stored push messages: one text row each. GCM keeps the message text in its gcmId.
 */
public class NotificationAdapter extends ArrayAdapter<GCM> {

	public NotificationAdapter(Context context, List<GCM> messages) {
		super(context, android.R.layout.simple_list_item_1, messages);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getGcmId());
		return row;
	}
}
