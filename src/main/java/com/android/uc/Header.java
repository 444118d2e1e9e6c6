/*
 * Reusable title bar that inflates custom_header into itself and exposes its title text and back
 * image for the hosting screen to fill in. Tapping the back image finishes the hosting activity
 * only when home.mNav is null, so the context given to the constructor must then be an Activity.
 */
package com.android.uc;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalririx.applecabs.ACT_Pick;
import com.zalririx.applecabs.R;

public class Header extends RelativeLayout {

	public TextView txtTitle;
	public ImageView imgBack;

	public Context context;

	ACT_Pick home;

	public Header(Context context) {
		super(context);
		this.context = context;
		home = new ACT_Pick();
		init();
	}

	public Header(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		home = new ACT_Pick();
		init();
	}

	public void init() {

		// With attachToRoot set to true, the inflated views become children of this layout, so
		// lookups on the returned view find them.
		View view = LayoutInflater.from(context).inflate(R.layout.custom_header, this, true);
		txtTitle = (TextView) view.findViewById(R.id.txtHTitle);

		imgBack = (ImageView) view.findViewById(R.id.imgback);

		imgBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.e("", "CLICK");
				if (home.mNav == null) {
					((Activity) context).finish();
				}

			}
		});

	}

}
