package com.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

public class Utils {

	private static Typeface regular;

	/**
	 * Call after super.onCreate and before setContentView.
	 */
	public static void hideActionBar(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static Intent nextIntent(Context context, Class<?> next) {
		return new Intent(context, next);
	}

	/**
	 * The app ships one face, Roboto-Regular; the tag gives its Typeface style (0 normal, 1 bold,
	 * 2 italic, 3 both).
	 */
	public static Typeface getFont(Context context, int tag) {
		if (regular == null)
			regular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
		return Typeface.create(regular, tag);
	}

	public static boolean isEditTextContainEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * A toast of the title over the message beside the icon, shown long when seconds is over 2.
	 */
	public static void showToast(Context context, String title, String message, int icon, int seconds) {
		Toast toast = Toast.makeText(context, title + "\n" + message,
				seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		TextView view = new TextView(context);
		view.setText(title + "\n" + message);
		view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		toast.setView(view);
		toast.show();
	}

	public static void showSimpleToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static boolean isOnline(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
