/*
 * Screen for cancelling a booking. onCreate reads the booking id from the starting intent,
 * prefills name, email and phone from the first stored login, and shows a random four-digit code.
 * On submit the form is checked in order (required fields, email, phone length, typed code), then
 * a confirmation dialog is shown; confirming posts the form to cancelbooking_api.php on a new
 * thread. onResponse reads the JSON status: "1" removes the local trip and closes the screen, and
 * any other status offers a retry. The strCB fields filled in onClick are the state shared by the
 * dialogs, the request and the retry.
 */
package com.zalririx.applecabs;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.dao.APPLE;
import com.android.http.HttpCallback;
import com.android.http.HttpRequest;
import com.android.uc.Header;
import com.android.util.KEYS;
import com.android.util.StringUtils;
import com.android.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ACT_CancelBooking extends FragmentActivity implements
		OnClickListener, HttpCallback {

	private EditText edtCBName, edtCBPhone, edtCBEmail, edtCBMessage, edtCBSecurityNo;
	/**
	 * Set from the form in onClick; the confirmation and retry dialogs read these later, so a
	 * retry sends the values captured at the last passing submit, not the current form text.
	 */
	private String strCBMessage, strCBName, strCBPhone, strCBEmail, strCBBookId, strCBSecurityNo;
	private Button btnCBSubmit;

	private TextView txtCBSecurityNo,txtBookinId;

	/**
	 * Reused by generateNo, which clears it on each call.
	 */
	private ArrayList<Integer> numbers = new ArrayList<Integer>();

	private Context mContext;
	private ProgressDialog mProgressDialog;

	/**
	 * Created with the activity on the main thread; onResponse posts its dialogs through it.
	 */
	private Handler mHandler = new Handler();

	private APPLE apple = APPLE.getInstance();

	private InputMethodManager imm;

	private Typeface tf;

	private Header headerCancelBooking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.hideActionBar(this);
		setContentView(R.layout.layout_cancelbooking);
		// Must run after setContentView, because it looks up views in that layout. This private
		// method has no parameters, so the calls inside it that pass an id reach the Activity's
		// own lookup.
		findViewById();

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		mContext = this;

		if (getIntent() != null) {
			// If the extra is absent, strCBBookId stays null and every submit stops at the
			// required-field check.
			strCBBookId = getIntent().getStringExtra(KEYS.K_BOOKINGID);
			txtBookinId.setText(strCBBookId);
		}

		// Only the first stored login row is used; with no rows, the fields are left for the user
		// to type.
		if (apple.GET_LOGIN().size() > 0) {
			strCBEmail = apple.GET_LOGIN().get(0).getEmail();
			strCBName = apple.GET_LOGIN().get(0).getName();
			strCBPhone = apple.GET_LOGIN().get(0).getPhone();
			edtCBEmail.setText(strCBEmail);
			edtCBName.setText(strCBName);
			edtCBPhone.setText(strCBPhone);
		}

		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage("Loading..");

		txtCBSecurityNo.setText(generateNo());

	}

	/**
	 * Shuffles the digits 0 to 9 and joins the first four, giving four distinct digits with a
	 * leading zero allowed. For example, a shuffle starting 3, 0, 7, 1 yields "3071", one of 10 ×
	 * 9 × 8 × 7 = 5040 possible codes.
	 */
	private String generateNo() {

		String strTemp = "";

		numbers.clear();
		for (int i = 0; i < 10; i++) {
			numbers.add(i);
		}
		Collections.shuffle(numbers);
		for (int i = 0; i < 4; i++) {
			strTemp = strTemp + numbers.get(i).toString();
		}

		return strTemp;
	}

	private void findViewById() {
		tf = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		headerCancelBooking = (Header) findViewById(R.id.headerCancelBooking);
		headerCancelBooking.txtTitle.setText("Booking Cancel");

		edtCBName = (EditText) findViewById(R.id.edtCBName);
		edtCBName.setTypeface(tf);
		edtCBPhone = (EditText) findViewById(R.id.edtCBPhone);
		edtCBPhone.setTypeface(tf);
		edtCBEmail = (EditText) findViewById(R.id.edtCBEmail);
		edtCBEmail.setTypeface(tf);
		edtCBMessage = (EditText) findViewById(R.id.edtCBMessage);
		edtCBMessage.setTypeface(tf);
		edtCBSecurityNo = (EditText) findViewById(R.id.edtCBSecurityNo);
		edtCBSecurityNo.setTypeface(tf);

		txtBookinId = (TextView) findViewById(R.id.txtBookinId);
		txtBookinId.setTypeface(tf);
		txtCBSecurityNo = (TextView) findViewById(R.id.txtCBSecurityNo);
		txtCBSecurityNo.setTypeface(tf);

		btnCBSubmit = (Button) findViewById(R.id.btnCBSubmit);
		btnCBSubmit.setTypeface(tf);
		btnCBSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btnCBSubmit:
				// The connectivity check comes first; when offline, nothing is read or validated.
				if (Utils.isOnline(mContext)) {
					imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard before any toast or dialog appears.
					imm.hideSoftInputFromWindow(
							edtCBEmail.getWindowToken(), 0);
					strCBMessage = edtCBMessage.getText().toString().trim();
					strCBSecurityNo = edtCBSecurityNo.getText().toString().trim();
					strCBEmail = edtCBEmail.getText().toString().trim();
					strCBName = edtCBName.getText().toString().trim();
					strCBPhone = edtCBPhone.getText().toString().trim();

					// The message text is optional; the booking id comes from the intent, not from
					// a field the user edits.
					if (StringUtils.isNullOrEmpty(strCBEmail)
							|| StringUtils.isNullOrEmpty(strCBName)
							|| StringUtils.isNullOrEmpty(strCBPhone)
							|| StringUtils.isNullOrEmpty(strCBBookId)
							|| StringUtils.isNullOrEmpty(strCBSecurityNo)) {
						Utils.showToast(mContext, "Oops... ",
								"Please fill up all the fields.",
								android.R.drawable.ic_dialog_alert, 2);
						// Each failed check breaks out of the switch, leaving the shown code
						// unchanged so the user can correct the form and retry.
						break;
					}

					if (!Utils.isEditTextContainEmail(strCBEmail)) {
						Utils.showToast(mContext, "Oops...", "Email not valid",
								android.R.drawable.ic_dialog_alert, 1);
						break;
					}

					// The trimmed phone must be exactly 10 characters long; 9 or 11 characters
					// fail.
					if (strCBPhone.length() != 10) {
						Utils.showToast(mContext, "Oops...",
								"Mobile number not valid",
								android.R.drawable.ic_dialog_alert, 1);
						break;
					}

					// Compares with the code on screen; since the code is all digits, ignoring
					// case changes nothing.
					if (!strCBSecurityNo.equalsIgnoreCase(txtCBSecurityNo.getText().toString().trim())){
						Utils.showToast(mContext, "Oops...",
								"Capture number not matched.",
								android.R.drawable.ic_dialog_alert, 1);
						break;
					}

					// The code is renewed after every passing submit, so the next submit needs the
					// new code even if the user answers No.
					txtCBSecurityNo.setText(generateNo());

					cancelTripDialog();
				} else {
					Utils.showSimpleToast(mContext, "Internet not connected");
				}
				break;

			default:
				break;
		}
	}

	/**
	 * No only closes the dialog; Yes sends the request using the values already stored in the
	 * fields.
	 */
	private void cancelTripDialog() {

		new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("Cancel Booking !")
				.setContentText("Are you sure you want to cancel the trip")
				.setCancelText("No").setConfirmText("Yes").showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}
				})
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
						sendCancelRequest(strCBBookId, strCBEmail, strCBMessage, strCBName, strCBPhone);
					}
				})
				.show();

	}

	private void sendCancelRequest(String strBookId, String strEmail, String strMessage,
								   String strCBName, String strCBPhone) {

		// Closes any progress dialog still showing before it is shown again for this request.
		dialogDissmiss();

		mProgressDialog.show();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("book_id", "" + strBookId);
		params.put("email", "" + strEmail);
		params.put("message", "" + strMessage);
		params.put("name", "" + strCBName);
		params.put("mno", "" + strCBPhone);

		// Action code 1 is passed back to onResponse, which handles only that code; the request
		// runs on its own thread and reports back through this activity.
		HttpRequest request = new HttpRequest(getResources().getString(
				R.string.BaseUrl)
				+ "cancelbooking_api.php", params, 1, this);

		Thread t = new Thread(request);
		t.start();

	}

	private void dialogDissmiss() {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}

	@Override
	public void onResponse(String response, int action) {
		// A reply of "NO" only closes the progress dialog, with no message to the user.
		if (response.equalsIgnoreCase("NO")) {
			dialogDissmiss();
		} else {
			if (action == 1) {
				try {

					JSONObject jobject = new JSONObject(response);

					// The progress dialog is closed once the JSON parses, before either result
					// dialog is shown.
					dialogDissmiss();
					if (jobject.getString("status")
							.equalsIgnoreCase("1")) {
						// Dialogs are posted through mHandler so they are built on the main
						// thread, whichever thread calls onResponse.
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								new SweetAlertDialog(
										ACT_CancelBooking.this,
										SweetAlertDialog.SUCCESS_TYPE)
										.setTitleText(
												"Booking Cancelled")
										.setContentText(
												"Thanks for choosing Metro Rides !")
										.setConfirmClickListener(
												new SweetAlertDialog.OnSweetClickListener() {
													@Override
													public void onClick(
															SweetAlertDialog sweetAlertDialog) {
														sweetAlertDialog
																.dismiss();

														// The local trip is deleted only if one is stored
														// under this booking id.
														if (apple
																.GET_SINGLETRIPS(
																		strCBBookId)
																.size() > 0)
															APPLE.DELETE_TRIP(strCBBookId);

														// Closes with the same exit animation as the back
														// button.
														finish();
														overridePendingTransition(
																0,
																R.anim.homescreen_translate);
													}
												}).show();
							}
						});

					} else {
						// Any status other than "1" counts as failure here.
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								new SweetAlertDialog(
										ACT_CancelBooking.this,
										SweetAlertDialog.ERROR_TYPE)
										.setTitleText("Oops...")
										.setContentText(
												"Something went wrong!")
										.showCancelButton(true)
										.setCancelText("Cancel")
										.setCancelClickListener(
												new SweetAlertDialog.OnSweetClickListener() {
													@Override
													public void onClick(
															SweetAlertDialog sweetAlertDialog) {
														sweetAlertDialog
																.dismiss();
													}
												})
										.setConfirmText("Try Again")
										.setConfirmClickListener(
												new SweetAlertDialog.OnSweetClickListener() {
													@Override
													public void onClick(
															SweetAlertDialog sweetAlertDialog) {
														sweetAlertDialog
																.dismiss();
														// Try Again resends the stored values without
														// running the form checks again.
														sendCancelRequest(strCBBookId, strCBEmail, strCBMessage, strCBName, strCBPhone);
													}
												}).show();
							}
						});
					}
				} catch (JSONException e) {
					// Malformed JSON is logged and closes the progress dialog, so the form can be
					// sent again.
					e.printStackTrace();
					dialogDissmiss();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Called after finish so the closing screen uses homescreen_translate, matching the close
		// after a successful cancel.
		overridePendingTransition(0, R.anim.homescreen_translate);
	}
}
