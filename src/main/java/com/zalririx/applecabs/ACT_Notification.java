/*
 * Shows the push messages stored in the APPLE singleton in a list and lets the user clear them
 * all. onCreate copies the stored messages into messageList once and binds them through
 * NotificationAdapter; nothing later in this activity refreshes the list. The Clear All button
 * opens a confirmation dialog. Confirming deletes the stored messages through
 * APPLE.DELETE_GCMMESSAGE and closes the screen, while cancelling only dismisses the dialog.
 */
package com.zalririx.applecabs;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.adapter.NotificationAdapter;
import com.android.dao.APPLE;
import com.android.uc.Header;
import com.android.util.Utils;
import com.lorvinia.GCM;

import java.util.ArrayList;

public class ACT_Notification extends FragmentActivity implements
		View.OnClickListener {

	private Header headerNotification;
	private Button btnClearAll;
	private ListView listNotification;
	private NotificationAdapter adapter;
	private Typeface tf;
	private ArrayList<GCM> messageList = new ArrayList<GCM>();
	private APPLE apple = APPLE.getInstance();
	/**
	 * Points at the activity itself and is used later for assets and the adapter, which only
	 * happens after onCreate has started.
	 */
	private Context mContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.hideActionBar(this);
		setContentView(R.layout.layout_notification);
		findViewById();

		// With no stored messages, no adapter is set and the list stays empty.
		if (apple.GET_GCMMESSAGE().size() > 0) {
			messageList.clear();
			for (int i = 0; i < apple.GET_GCMMESSAGE().size(); i++) {
				// Only the message text is copied into the new GCM item.
				GCM mGcm = new GCM(apple.GET_GCMMESSAGE().get(i).getGcmId());
				messageList.add(mGcm);
			}
			adapter = new NotificationAdapter(mContext, messageList);
			listNotification.setAdapter(adapter);
		}
	}

	private void findViewById() {
		// Loaded from assets each time the activity is created. It is applied to the header title
		// and the button only.
		tf = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");

		headerNotification = (Header) findViewById(R.id.headerNotification);
		headerNotification.txtTitle.setText("Notification");
		headerNotification.txtTitle.setTypeface(tf);

		btnClearAll = (Button) findViewById(R.id.btnClearAll);
		btnClearAll.setTypeface(tf);
		btnClearAll.setOnClickListener(this);

		listNotification = (ListView) findViewById(R.id.listNotification);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClearAll:
			clearAllDialog();
			break;

		default:
			break;
		}
	}

	private void clearAllDialog() {
		new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("Are you sure !")
				.setContentText("You want to clear all Notification")
				.setCancelText("No,cancel").setConfirmText("Yes,clear!")
				.showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}
				})
				.setConfirmClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								// Clears the store itself, not just this screen's copy, so the
								// messages are gone for any later visit too.
								APPLE.DELETE_GCMMESSAGE();
								finish();
								overridePendingTransition(
										R.anim.bottom_in, R.anim.top_out);
								sDialog.dismiss();
							}
						}).show();
	}
	
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
		overridePendingTransition(0, R.anim.homescreen_translate);
	}
}
