/*
 * Shows a fixed fare chart with two rate sets, day and night, that the user switches between with
 * a radio group. onCreate loads the layout, binds the views through the private findViewById
 * helper and fills in the day rates before registering the radio listener. The listener then picks
 * showDayTime or showNightTime by checked id. Both setters post their text changes to mHandler, so
 * the updates run after the current callback returns. The rates are string literals and are not
 * computed or fetched.
 */
package com.zalririx.applecabs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.uc.Header;
import com.android.util.Utils;

public class ACT_FareChart extends FragmentActivity {
	private Header headerFareDialog;
	/**
	 * Each label gets the Roboto typeface in findViewById, but only txtTitleCabs and the two rate
	 * fields and the waiting charge field change text when the day or night choice changes.
	 */
	private TextView txtTitleCabs, txtNoteChart, txtCabType, txtFareFfourKm,
			txtFareRateFfourKm, txtFareFAfterfourKm, txtFareRateFAfterfourKm,
			txtWaitingChargeTitle, txtWaitingCharge;
	private Typeface tf;
	/**
	 * Created during construction, so it posts to the Looper of the thread that built the
	 * activity, which is the UI thread for an activity.
	 */
	private Handler mHandler = new Handler();
	private RadioGroup radioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.hideActionBar(this);
		setContentView(R.layout.layout_farechart);
		findViewById();
		// Fills the day rates before any radio change arrives, so the chart is not blank on first
		// display.
		showDayTime();

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other id, such as -1 when the group is cleared, falls through and leaves the
				// current text as it is.
				switch (checkedId) {
				case R.id.radioDay:
					showDayTime();
					break;
				case R.id.radioNight:
					showNightTime();
					break;
				}
			}
		});

	}

	private void showDayTime() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				txtTitleCabs.setText("Day Time Fares (6 am to 10:59 pm)");
				txtFareRateFfourKm.setText("Rs. 90.00");
				txtFareRateFAfterfourKm.setText("Rs. 22.50");
				txtWaitingCharge.setText("Rs. 2.00");
			}
		});
	}

	private void showNightTime() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				txtTitleCabs.setText("Night Time Fares (11 pm to 5:59 am)");
				txtFareRateFfourKm.setText("Rs. 112.50");
				txtFareRateFAfterfourKm.setText("Rs. 28.10");
				txtWaitingCharge.setText("Rs. 2.50");
			}
		});
	}

	/**
	 * Takes no arguments, so it overloads Activity.findViewById(int), and the calls inside resolve
	 * to the framework lookup. It must run after setContentView, or the lookups find nothing to
	 * bind.
	 */
	private void findViewById() {
		tf = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

		headerFareDialog = (Header) findViewById(R.id.headerFareDialog);
		headerFareDialog.txtTitle.setText("Fare Chart");

		txtTitleCabs = (TextView) findViewById(R.id.txtTitleCabs);
		txtTitleCabs.setTypeface(tf);

		txtNoteChart = (TextView) findViewById(R.id.txtNoteChart);
		txtNoteChart.setTypeface(tf);

		txtCabType = (TextView) findViewById(R.id.txtCabType);
		txtCabType.setTypeface(tf);

		txtFareFfourKm = (TextView) findViewById(R.id.txtFareFfourKm);
		txtFareFfourKm.setTypeface(tf);

		txtFareRateFfourKm = (TextView) findViewById(R.id.txtFareRateFfourKm);
		txtFareRateFfourKm.setTypeface(tf);

		txtFareFAfterfourKm = (TextView) findViewById(R.id.txtFareFAfterfourKm);
		txtFareFAfterfourKm.setTypeface(tf);

		txtFareRateFAfterfourKm = (TextView) findViewById(R.id.txtFareRateFAfterfourKm);
		txtFareRateFAfterfourKm.setTypeface(tf);

		txtWaitingChargeTitle = (TextView) findViewById(R.id.txtWaitingChargeTitle);
		txtWaitingChargeTitle.setTypeface(tf);

		txtWaitingCharge = (TextView) findViewById(R.id.txtWaitingCharge);
		txtWaitingCharge.setTypeface(tf);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Passing 0 for the enter animation means no incoming animation, and only
		// homescreen_translate plays on the way out.
		overridePendingTransition(0, R.anim.homescreen_translate);
	}
}
