/*
 * Collects a feedback form, checks it on the device and posts it to the feedback endpoint under
 * BaseUrl. onCreate prefills the name and email from the first login entry held by the APPLE
 * singleton and shows a four-digit code that the user must type back. SelectDateFragment writes
 * the chosen travel date straight into this activity's fields. On submit, onClick checks
 * connectivity, the required fields, the email format and the code, then regenerates the code and
 * calls sendFeedBack. onResponse dismisses the progress dialog and reports the outcome through
 * showSimpleToast, which goes through runOnUiThread.
 */
package com.zalririx.applecabs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dao.APPLE;
import com.android.http.HttpCallback;
import com.android.http.HttpRequest;
import com.android.uc.Header;
import com.android.util.StringUtils;
import com.android.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feedback form. It sends through HttpRequest on a new thread, and the reply comes back to
 * onResponse with id 1.
 */
public class ACT_FeedBack extends FragmentActivity implements View.OnClickListener,
		HttpCallback {
	private Header headerFeedBack;
	private TextView txtFBSecurityNo;
	private EditText edtFBName, edtFBEmail, edtFBMessage, edtFBBookId,
			edtFBSecurityNo;
	private Button btnFBSubmit, btnFBTravelDate;
	private Typeface tf;
	private InputMethodManager imm;
	/**
	 * Snapshot of the form taken in onClick just before validation, and passed on to sendFeedBack.
	 */
	private String strFBName, strFBEmail, strFBMessage, strFBBookId,
			strFBTravelDate, strFBSecurityNo;
	private Calendar calendar;
	private Context mContext;
	private APPLE apple = APPLE.getInstance();
	private ProgressDialog mProgressDialog;

	/**
	 * Pool of the digits 0 to 9 that generateNo refills and shuffles on each call.
	 */
	private ArrayList<Integer> numbers = new ArrayList<Integer>();

	/**
	 * A static nested class, so that Android can recreate it; it writes the activity's
	 * strFBTravelDate and btnFBTravelDate.
	 */
	public static class SelectDateFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Calendar calendar = Calendar.getInstance();
			int yy = calendar.get(Calendar.YEAR);
			int mm = calendar.get(Calendar.MONTH);
			int dd = calendar.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog dialog = new DatePickerDialog(getActivity(), this,
					yy, mm, dd);

			// Sets the lower bound to the current time less one second, so earlier days cannot be
			// picked while today stays in range.
			dialog.getDatePicker().setMinDate(new Date().getTime() - 1000);

			return dialog;
		}

		public void onDateSet(DatePicker view, int yy, int mm, int dd) {
			// The cast needs the dialog to be hosted by ACT_FeedBack. The result is month/day/year
			// with zero padding: for example, mm=2 and dd=5 give "03/05/" followed by the year.
			ACT_FeedBack feedBack = (ACT_FeedBack) getActivity();
			// DatePicker months are zero-based
			feedBack.strFBTravelDate = feedBack.checkDigit(mm + 1) + "/" + feedBack.checkDigit(dd) + "/" + yy;
			feedBack.btnFBTravelDate.setText(feedBack.strFBTravelDate);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.hideActionBar(this);
		setContentView(R.layout.layout_feedback);
		findViewById();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mContext = this;
		calendar = Calendar.getInstance();

		// The prefill happens only when a login entry exists, and only the first entry is used.
		// Otherwise both fields start empty.
		if (apple.GET_LOGIN().size() > 0) {
			strFBName = apple.GET_LOGIN().get(0).getName();
			edtFBName.setText(strFBName);
			strFBEmail = apple.GET_LOGIN().get(0).getEmail();
			edtFBEmail.setText(strFBEmail);
		}
		// One dialog is built here and reused by every send, which is why sendFeedBack dismisses
		// before showing.
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage("Loading..");
		txtFBSecurityNo.setText(generateNo());
	}

	private String generateNo() {
		// Clearing first keeps the list at ten items, so repeated calls do not grow it.
		numbers.clear();
		for (int i = 0; i < 10; i++)
			numbers.add(i);
		// Shuffling and then taking the first four items gives four distinct digits. For example,
		// [7, 0, 9, 2, …] gives "7092". A leading zero is possible, so the code is kept and
		// compared as text.
		Collections.shuffle(numbers);
		String str = "";
		for (int i = 0; i < 4; i++) {
			str += numbers.get(i).toString();
		}
		return str;
	}

	private void findViewById() {
		tf = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

		headerFeedBack = (Header) findViewById(R.id.headerFeedBack);
		headerFeedBack.txtTitle.setText("FEED BACK");

		edtFBName = (EditText) findViewById(R.id.edtFBName);
		edtFBName.setTypeface(tf);

		edtFBEmail = (EditText) findViewById(R.id.edtFBEmail);
		edtFBEmail.setTypeface(tf);

		edtFBBookId = (EditText) findViewById(R.id.edtFBBookId);
		edtFBBookId.setTypeface(tf);

		edtFBMessage = (EditText) findViewById(R.id.edtFBMessage);
		edtFBMessage.setTypeface(tf);

		edtFBSecurityNo = (EditText) findViewById(R.id.edtFBSecurityNo);
		edtFBSecurityNo.setTypeface(tf);

		txtFBSecurityNo = (TextView) findViewById(R.id.txtFBSecurityNo);
		txtFBSecurityNo.setTypeface(tf);

		btnFBTravelDate = (Button) findViewById(R.id.btnFBTravelDate);
		btnFBTravelDate.setTypeface(tf);
		btnFBTravelDate.setOnClickListener(this);

		btnFBSubmit = (Button) findViewById(R.id.btnFBSubmit);
		btnFBSubmit.setTypeface(tf);
		btnFBSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnFBTravelDate:
			DialogFragment newFragment = new SelectDateFragment();
			newFragment.show(getFragmentManager(), "DatePicker");
			break;
		case R.id.btnFBSubmit:
			if (Utils.isOnline(mContext)) {
				imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtFBBookId.getWindowToken(), 0);
				strFBName = edtFBName.getText().toString().trim();
				strFBEmail = edtFBEmail.getText().toString().trim();
				strFBMessage = edtFBMessage.getText().toString().trim();
				strFBBookId = edtFBBookId.getText().toString().trim();
				// The date is read back from the button label, so if no date was picked, whatever
				// text the layout gave the button is sent.
				strFBTravelDate = btnFBTravelDate.getText().toString().trim();
				strFBSecurityNo = edtFBSecurityNo.getText().toString().trim();

				// Only the email, the booking id and the typed code are required. The name, the
				// message and the date may be empty.
				if (StringUtils.isNullOrEmpty(strFBEmail) || StringUtils.isNullOrEmpty(strFBBookId) || StringUtils.isNullOrEmpty(strFBSecurityNo)) {
					Utils.showToast(mContext, "Oops... ",
							"Please fill up all the fields.", android.R.drawable.ic_dialog_alert, 2);
				} else {
					if (Utils.isEditTextContainEmail(strFBEmail)) {
						// The code is replaced only on a match and before sending, so a second
						// submit needs the new code. On a mismatch the old code stays on screen.
						if (strFBSecurityNo.equalsIgnoreCase(txtFBSecurityNo.getText().toString().trim())) {
							txtFBSecurityNo.setText(generateNo());
							sendFeedBack(strFBName, strFBEmail, strFBBookId, strFBTravelDate, strFBMessage);
						}else{
							Utils.showToast(mContext, "Oops...", "Capture number not matched.", android.R.drawable.ic_dialog_alert,1);
						}
					} else {
						Utils.showToast(mContext, "Oops...", "Email not valid", android.R.drawable.ic_dialog_alert, 1);
					}
				}
			}else{
				Utils.showSimpleToast(mContext, "Internet not connected");
			}
			break;
		default:
			break;
		}
	}

	private void sendFeedBack(String strName, String strEmail, String strTripId,
			String strTravellDate, String strMessage) {

		dialogDissmiss();
		mProgressDialog.show();

		// The keys are the form field names the endpoint reads. Prefixing with "" turns any null
		// argument into the text "null" instead of throwing.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fistname", "" + strName);
		params.put("email", "" + strEmail);
		params.put("book_id", "" + strTripId);
		params.put("traveldate", "" + strTravellDate);
		params.put("message", "" + strMessage);

		HttpRequest request = new HttpRequest(getResources().getString(
				R.string.BaseUrl)
				+ "feedback-api.php", params, 1, this);
		Thread t = new Thread(request);
		t.start();
	}

	private void dialogDissmiss() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onResponse(String response, int id) {
		// A reply of "NO" only closes the dialog and shows no message.
		if (response.equalsIgnoreCase("NO")) {
			dialogDissmiss();
		} else {

			if (id == 1) {
				JSONObject jobject;
				try {
					jobject = new JSONObject(response);
					dialogDissmiss();
					// Only a status of "1" counts as success, which shows thanks and closes the
					// screen. Any other status shows the retry message.
					if (jobject.getString("status").equalsIgnoreCase("1")) {
						showSimpleToast("Thanks for feedback");
						finish();
					} else {
						showSimpleToast("Something wrong..! Please try again");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialogDissmiss();
					showSimpleToast("Something wrong..! Please try again");
				}
			}
		}
	}

	private void showSimpleToast(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * Pads single digits to two characters, so 3 gives "03" and 12 stays "12". This keeps the date
	 * format at a fixed width.
	 */
	public String checkDigit(int n) {
		return (n <= 9) ? "0" + n : String.valueOf(n);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(0, R.anim.homescreen_translate);
	}
}
