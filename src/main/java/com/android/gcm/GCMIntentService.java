/*
 * Handles push messages handed over by GCMBroadcastReceiver, one at a time on the IntentService
 * worker thread. Only ordinary messages are processed: the "message" extra is stored through APPLE
 * as a GCM record, logged, and shown as a notification that opens ACT_Pick. Each path ends with
 * completeWakefulIntent, including the early return for other message types, so the receiver's
 * wake lock is released.
 */
package com.android.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.dao.APPLE;
import com.lorvinia.GCM;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zalririx.applecabs.ACT_Pick;
import com.zalririx.applecabs.R;

public class GCMIntentService extends IntentService {

	private APPLE apple = APPLE.getInstance();
	private String gcmMessage;

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		handleMessage(this, intent);
	}

	private void handleMessage(Context mContext, Intent intent) {

		Bundle extras = intent.getExtras();

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you
		// received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);
		// Only a message carries text; deleted-message and send-error notices are not stored.
		if (!GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
			GCMBroadcastReceiver.completeWakefulIntent(intent);
			return;
		}
		gcmMessage = extras.getString("message");

		// save
		apple.INSERT_GCMMESSAGE(new GCM(gcmMessage));

		Log.e("GCM", "Received : (" + messageType + ")  "
				+ gcmMessage);

		// Post notification of received message.
		Intent gcmIntent = new Intent(this, ACT_Pick.class);
		// CLEAR_TOP brings an existing ACT_Pick to the front and closes the activities above it,
		// instead of stacking another copy.
		gcmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				gcmIntent, 0);

		Notification noti = new Notification.Builder(this).setContentTitle( "New Message from "+getString(R.string.app_name)).setContentText(gcmMessage)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentIntent(contentIntent).build();

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		noti.flags |= Notification.FLAG_AUTO_CANCEL;
		// The id is fixed at 0, so each new message replaces the previous notification instead of
		// adding another; auto-cancel removes it when tapped.
		notificationManager.notify(0, noti);


		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GCMBroadcastReceiver.completeWakefulIntent(intent);

	}
}
