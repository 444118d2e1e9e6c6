/*
 * Lets the user choose a drop point for a cab on a map, shows a fare table and sends a booking
 * request. The launching intent supplies the pick address, a date-and-time string and an hour,
 * which is either "NOW" or a number. The drop point starts at ACT_Pick's current location. Each
 * camera move rewrites the shared drop coordinates, redraws the single marker and starts a
 * reverse-geocode lookup that fills the drop field. Picking an address on ACT_SearchAddress
 * instead geocodes that text over HTTP and moves the marker. Both HTTP replies come back through
 * onResponse, told apart by id 1 (booking) and id 2 (geocode).
 */
package com.zalririx.applecabs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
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
import com.lorvinia.TRIPS;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own camera-change listener, click listener for its buttons and drop field,
 * and callback for every HttpRequest it starts.
 */
public class ACT_Drop extends FragmentActivity implements OnCameraChangeListener, HttpCallback, OnClickListener {

	private Context mContext = ACT_Drop.this;
	private GoogleMap mMap;
	/**
	 * True only until the first camera change. That change animates the camera to the target;
	 * later changes only move the marker without animating.
	 */
	private boolean animateOnCameraChange = true;
	/**
	 * Play services availability code, read by setUpMapIfNeeded, so it must be set before that
	 * call.
	 */
	private int status;

	private Header headerDropAct;
	private TextView txtPickTitle, txtDropTitle;
	private EditText edtPickPoint, edtDropPoint;
	private Button btnRate, btnBookCab, btnCancel;

	/**
	 * Static, so every instance shares the drop point. Camera changes and geocode replies write
	 * it, and bookCabDialog reads it for the distance.
	 */
	private static double latDrop, longDrop;
	/**
	 * strDropPoint also takes status text written by GetAddress, such as "Fetching address", which
	 * the Book check rejects.
	 */
	private String strPickPoint, strUName, strMNo, strEmail, strDropPoint, strDateNTime;

	private APPLE apple = APPLE.getInstance();
	private ProgressDialog mProgressDialog;
	private Handler mHandler = new Handler();
	private Geocoder geocoder;
	/**
	 * Hour of day, 0 to 23, that chooses the day or night fare table.
	 */
	private int mHour;
	private Calendar calender = Calendar.getInstance();
	private Typeface tf;

	private TextView txtTitleCabs, txtFareFfourKm, txtFareRateFfourKm, txtWaitingChargeTitle;
	private TextView txtFareFAfterfourKm, txtWaitingCharge, txtFareRateFAfterfourKm; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Utils.hideActionBar(this);
		setContentView(R.layout.layout_drop);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Views must be bound before the intent extras are read, because edtPickPoint is filled
		// from them.
		findViewById();

		status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
		if (null == mMap)
			setUpMapIfNeeded();

		if (null != getIntent()) {
			strPickPoint = getIntent().getStringExtra(KEYS.K_SOURCE);
			edtPickPoint.setText(strPickPoint);
			strDateNTime = getIntent().getStringExtra(KEYS.K_DATENTIME);
			// "NOW" in any letter case takes the current hour; any other value is parsed as the
			// hour itself.
			if (getIntent().getStringExtra(KEYS.K_IDENTITY).equalsIgnoreCase("NOW"))
				mHour = calender.get(Calendar.HOUR_OF_DAY);
			else
				mHour = Integer.parseInt(getIntent().getStringExtra(KEYS.K_IDENTITY));
		}

		Log.e("HoUR", mHour + "");

		// The map is set up only when Play services are available. Registering the listener here
		// is what makes camera moves drive address lookups.
		if (status == ConnectionResult.SUCCESS) {
			mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			mMap.setMyLocationEnabled(true);
			mMap.setOnCameraChangeListener(this);
		} else {
			// onActivityResult only acts on request codes 1 and 2, so nothing is done with the
			// result of this dialog.
			int requestCode = 10;
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
			dialog.show();
		}

		geocoder = new Geocoder(this, Locale.getDefault());
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage("Loading..");
		// The drop point starts at the pick screen's current location, drawn with camera
		// animation.
		latDrop = ACT_Pick.getCurrentLatLng().latitude;
		longDrop = ACT_Pick.getCurrentLatLng().longitude;
		DrawMarker(new LatLng(latDrop, longDrop), true, "");

	}

	/**
	 * A private method with no arguments. The calls inside resolve to the framework's
	 * findViewById(int), and all text views and buttons get the Roboto typeface.
	 */
	private void findViewById() {
		tf = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
		headerDropAct = (Header) findViewById(R.id.headerDropAct);
		headerDropAct.txtTitle.setText(getResources().getString(R.string.txtheader));

		txtPickTitle = (TextView) findViewById(R.id.txtPickTitle);
		txtPickTitle.setTypeface(tf);
		txtDropTitle = (TextView) findViewById(R.id.txtDropTitle);
		txtDropTitle.setTypeface(tf);

		btnRate = (Button) findViewById(R.id.btnRate);
		btnRate.setOnClickListener(this);
		btnRate.setTypeface(tf);
		btnBookCab = (Button) findViewById(R.id.btnBookCab);
		btnBookCab.setOnClickListener(this);
		btnBookCab.setTypeface(tf);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		btnCancel.setTypeface(tf);

		edtDropPoint = (EditText) findViewById(R.id.edtDropPoint);
		edtDropPoint.setOnClickListener(this);
		edtDropPoint.setTypeface(tf);
		edtPickPoint = (EditText) findViewById(R.id.edtPickPoint);
		edtPickPoint.setTypeface(tf);
	}

	/**
	 * Looks up the map from its fragment only while mMap is null and Play services report success.
	 */
	private void setUpMapIfNeeded() {
		if (mMap == null) {
			if (status == ConnectionResult.SUCCESS) {
				mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapDestination))
						.getMap();
			} else {
				int requestCode = 10;
				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
				dialog.show();
			}
		}
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		// Reads the target from the map's own camera position rather than from the position
		// argument.
		LatLng latlng = mMap.getCameraPosition().target;
		Log.e("LATLONG", "" + latlng + "\n" + latDrop + "-" + longDrop);
		latDrop = latlng.latitude;
		longDrop = latlng.longitude;
		// A new thread runs the Runnable below, which executes GetAddress. onPreExecute then runs
		// on that worker thread, which is why setAddress posts to the UI thread.
		new Thread(runnable).start();
		if (animateOnCameraChange) {
			DrawMarker(new LatLng(latDrop, longDrop), true, "");
			animateOnCameraChange = false;
		} else
			DrawMarker(latlng, false, "");
	}

	/**
	 * Reads the static fields when it runs, so it looks up the newest drop coordinates.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			new GetAddress(latDrop, longDrop).execute();
		}
	};

	/**
	 * Posting through runOnUiThread lets this be called from GetAddress's worker threads as well
	 * as from the UI thread.
	 */
	private void setAddress(final String address) {
		ACT_Drop.this.runOnUiThread(new Runnable() {
			public void run() {
				strDropPoint = address;
				edtDropPoint.setText(address);
			}
		});
	}

	/**
	 * Reverse-geocodes the coordinates fixed at construction, so later camera moves don't change
	 * what this task looks up. The drop text goes through three writes: "Fetching address", then
	 * the result or an error message, then the return value in onPostExecute.
	 */
	class GetAddress extends AsyncTask<Void, Void, String> {
		double lati;
		double longi;

		public GetAddress(double latitude, double longitude) {
			this.lati = latitude;
			this.longi = longitude;
		}

		@Override
		protected void onPreExecute() {
			setAddress("Fetching address");
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Stays empty when the lookup takes the error path. onPostExecute then writes this
			// empty value over the error message, and the empty drop point fails the Book check.
			String strAdd = "";
			if (Utils.isOnline(mContext)) {
				try {
					// At most one result is requested.
					List<Address> addresses = geocoder.getFromLocation(lati, longi, 1);
					if (addresses != null) {
						Address returnedAddress = addresses.get(0);
						StringBuilder strReturnedAddress = new StringBuilder("");

						// getMaxAddressLineIndex() is the last valid index, so it is included
						for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
							Log.e("LOG", returnedAddress.getAddressLine(i));
							// Each address line is followed by a newline, so the lines "A" and "B"
							// give "A\nB\n".
							strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
						}
						strAdd = strReturnedAddress.toString();
						Log.w("My Current loction address", "" + strReturnedAddress.toString());
						setAddress(strReturnedAddress.toString());
					} else {
						Log.w("My Current loction address", "No Address returned!");
						setAddress("No Address found!");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.w("My Current loction address", "Canont get Address!");
					setAddress("Can't get Address!");
				}
			} else
				strAdd = "Internet not connected";

			return strAdd;
		}

		@Override
		protected void onPostExecute(String result) {
			setAddress(result);
			super.onPostExecute(result);
		}
	}

	/**
	 * Clears the map first, so only one marker is ever shown. When animate is true the camera also
	 * moves to the point at zoom 18.
	 */
	private void DrawMarker(LatLng latlng, boolean animate, String strAddress) {
		// Without Play services there is no map to draw on.
		if (null == mMap)
			return;
		mMap.clear();
		MarkerOptions marker = new MarkerOptions().position(latlng).title(strAddress);
		marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map4));
		mMap.addMarker(marker);
		if (animate) {
			// Bearing 90 puts east at the top of the screen, and tilt 40 gives an angled view.
			CameraPosition cameraPosition = new CameraPosition.Builder().target(latlng).zoom(18)
					.bearing(90).tilt(40).build();

			mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the address search with request code 2; onActivityResult handles the chosen
		// address.
		case R.id.edtDropPoint:
			if (Utils.isOnline(mContext)) {
				Intent iDrop = new Intent(ACT_Drop.this, ACT_SearchAddress.class);
				startActivityForResult(iDrop, 2);
				overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
			} else
				Utils.showSimpleToast(mContext, "Internet not connected");
			break;
		case R.id.btnRate:
			fareDialog(v);
			break;
		case R.id.btnBookCab:
			if (Utils.isOnline(mContext)) {
				// Only the first stored login supplies the phone number, email and name.
				if (apple.GET_LOGIN().size() > 0) {
					strMNo = apple.GET_LOGIN().get(0).getPhone();
					strEmail = apple.GET_LOGIN().get(0).getEmail();
					strUName = apple.GET_LOGIN().get(0).getName();

					// The pick point, drop point and date/time must all be non-empty, and the drop
					// point must not be the lookup placeholder. Otherwise a toast asks for a drop
					// point.
					if (!StringUtils.isNullOrEmpty(strPickPoint)
							&& !StringUtils.isNullOrEmpty(strDropPoint)
							&& !StringUtils.isNullOrEmpty(strDateNTime)
							&& !strDropPoint.equalsIgnoreCase("Fetching address"))
						bookCabDialog();
					else
						Utils.showToast(mContext, "Oops..", "Please select drop point", android.R.drawable.ic_dialog_alert, 5);
				} else {
					// With no login, the profile screen opens with request code 1. A RESULT_OK
					// from it sends control back through this Book branch.
					Intent i = new Intent(ACT_Drop.this, ACT_Profile.class);
					startActivityForResult(i, 1);
					overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
				}
			} else
				Utils.showSimpleToast(mContext, "Internet not connected");
			break;
		case R.id.btnCancel:
			finish();
			overridePendingTransition(0, R.anim.homescreen_translate);
			break;
		}
	}

	private void bookCabDialog() {

		// Straight-line distance in unit "K" from the pick coordinates to the drop coordinates. It
		// is formatted with six decimals and a dot separator in the US locale.
		String strKilo = String.format(Locale.US, "%f", KEYS.distance(ACT_Pick.latPick, ACT_Pick.longPick, latDrop, longDrop, "K"));

		// Keeps the first four characters: 3.456789 becomes "3.45" and 12.345678 becomes "12.3".
		if (strKilo.length() > 4)
			strKilo = strKilo.substring(0, 4);

		Double.parseDouble(strKilo);

		String strAdd = "Address :\nPick Point : " + strPickPoint + "\nDrop Point : "
				+ strDropPoint + "\nTime : " + strDateNTime + "\n\nHappy Journey.!!";

		SweetAlertDialog pDialog = new SweetAlertDialog(this);
		pDialog.setTitleText("BOOK CAB")
				.setContentText(strAdd)
				.setCancelText("Cancel").setConfirmText("Book").showCancelButton(true)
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

						// Books with the field values as they are when Book is tapped.
						bookCab(strPickPoint, strDropPoint, strDateNTime, strUName, strEmail , strMNo);
					}
				}).show();

	}

	/********************* Dialog for Rate ************************/

	private void fareDialog(View v) {
		// A new dialog is built on each tap. The fare text views are stored in fields so
		// fillDayFare and fillNightFare can set them.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_fare, null, false);

		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);

		Header headerFareDialog = (Header) dialog.findViewById(R.id.headerFareDialog);
		Button	btnDone = (Button) dialog.findViewById(R.id.btnDone);
		btnDone.setTypeface(tf);
		
		txtTitleCabs = (TextView) dialog.findViewById(R.id.txtTitleCabs);
		txtTitleCabs.setTypeface(tf);
		txtFareFfourKm = (TextView) dialog.findViewById(R.id.txtFareFfourKm);
		txtFareFfourKm.setTypeface(tf);
		txtFareRateFfourKm = (TextView) dialog.findViewById(R.id.txtFareRateFfourKm);
		txtFareRateFfourKm.setTypeface(tf);
		txtFareFAfterfourKm = (TextView) dialog.findViewById(R.id.txtFareFAfterfourKm);
		txtFareFAfterfourKm.setTypeface(tf);
		txtFareRateFAfterfourKm = (TextView) dialog.findViewById(R.id.txtFareRateFAfterfourKm);
		txtFareRateFAfterfourKm.setTypeface(tf);
		txtWaitingChargeTitle = (TextView) dialog.findViewById(R.id.txtWaitingChargeTitle);
		txtWaitingChargeTitle.setTypeface(tf);
		txtWaitingCharge = (TextView) dialog.findViewById(R.id.txtWaitingCharge);
		txtWaitingCharge.setTypeface(tf);

		headerFareDialog.txtTitle.setText("FARES");
		headerFareDialog.imgBack.setVisibility(View.GONE);
		
		// Hours 6 to 22 show day fares (6 am to 10:59 pm); 23 and 0 to 5 show night fares.
		if (mHour >= 6 && mHour <= 22)
			fillDayFare();
		else
			fillNightFare();

		btnDone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Sets the fare texts at once, before the dialog is shown.
	 */
	private void fillNightFare() {
		txtTitleCabs.setText("Night Time Fares (11 pm to 5:59 am)");
		txtFareRateFfourKm.setText("Rs. 112.50");
		txtFareRateFAfterfourKm.setText("Rs. 28.10");
		txtWaitingCharge.setText("Rs. 2.50");
	}
	
	private void fillDayFare() {
		// Posted through the handler, so the day texts are set after fareDialog returns and the
		// dialog is already showing.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		// Anything other than RESULT_OK is ignored for both request codes.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				if (apple.GET_LOGIN().size() > 0) {
					strMNo = apple.GET_LOGIN().get(0).getPhone();
					strEmail = apple.GET_LOGIN().get(0).getEmail();
					strUName = apple.GET_LOGIN().get(0).getName();
					// Booking goes on through the same checks as the Book button.
					onClick(btnBookCab);
				}
			} else if (requestCode == 2) {
				// The search screen returns its address under the "result" extra. That address is
				// shown at once and then geocoded to move the marker.
				strDropPoint = result.getStringExtra("result");
				edtDropPoint.setText(strDropPoint);
				getLatLongFromAddressDestination(strDropPoint);
			}
		}
	}

	public void getLatLongFromAddressDestination(String youraddress) {
		String uri = "http://maps.google.com/maps/api/geocode/json";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("address", youraddress);
		params.put("sensor", "false");
		// The request runs as a Runnable on its own thread, and id 2 routes its reply to the
		// geocode branch of onResponse.
		HttpRequest httpRequest = new HttpRequest(uri, params, 2, ACT_Drop.this);
		new Thread(httpRequest).start();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Same exit animation as the Cancel button.
		overridePendingTransition(0, R.anim.homescreen_translate);
	}

	private void bookCab(String strSourcePoint, String strDestinationPoint, String strDateNTime,
			String strUName, String strEmail, String strMNo) {
		// Closes any progress dialog still showing before showing it again for this request.
		dialogDissmiss();
		mProgressDialog.show();
		Log.e("strDateNTime2", strDateNTime);
		HashMap<String, String> params = new HashMap<String, String>();
		// Appending "" turns a null value into the text "null" rather than leaving the parameter
		// null.
		params.put("mob_number", strMNo + "");
		params.put("CallerName", strUName + "");
		params.put("PickUpDateAndTime", strDateNTime + ""); 
		params.put("EmailId", strEmail + "");
		params.put("PickUpArea", strSourcePoint + "");
		params.put("DropArea", strDestinationPoint + ""); 
		// Cab type and number of cabs are always sent as "1", and applecabcodes as an empty value.
		params.put("CabType", "1");
		params.put("NumOfCabs", "1");
		params.put("applecabcodes", ""); 
		// The booking endpoint is the BaseUrl string resource followed by "booking-api.php", sent
		// on a new thread with id 1.
		HttpRequest httpRequest = new HttpRequest(
				this.getResources().getString(R.string.BaseUrl) + "booking-api.php", params, 1, ACT_Drop.this);
		new Thread(httpRequest).start();
	}

	/**
	 * Called on the HTTP worker thread. UI work is posted through mHandler, which was created with
	 * the activity on the UI thread.
	 */
	@Override
	public void onResponse(String response, int id) {
		// A reply of "NO" in any letter case only closes the progress dialog, for either request
		// id.
		if (response.equalsIgnoreCase("NO")) {
			dialogDissmiss();
		} else if (id == 1) {
			Log.e("Responce", "" + response);
			try {
				dialogDissmiss();
				JSONObject jobject = new JSONObject(response);
				// Status "1" means success. The booking id comes from the first element of
				// "order", and the trip is stored through INSERT_TRIP before the success dialog
				// appears.
				if (jobject.getString("status").equalsIgnoreCase("1")) {
					final String strBookID = jobject.getJSONArray("order").getJSONObject(0).getString("bookingid");
					apple.INSERT_TRIP(new TRIPS(strPickPoint, strDropPoint, strDateNTime, strBookID));
					Log.e("SIZE After Book", "" + apple.GET_TRIPS().size());
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							new SweetAlertDialog(ACT_Drop.this, SweetAlertDialog.SUCCESS_TYPE)
									.setTitleText("Your Cab Request ID " + strBookID).setContentText("We will SMS you with booking status soon.")
									.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sweetAlertDialog) {
											sweetAlertDialog.dismiss();
											// Confirming the success dialog closes this screen.
											finish();
											overridePendingTransition(0,R.anim.homescreen_translate);
										}
									}).show();
						}
					});
				} else {
					// Any status other than "1" shows a generic error dialog, and the screen stays
					// open.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							new SweetAlertDialog(ACT_Drop.this, SweetAlertDialog.ERROR_TYPE)
									.setTitleText("Oops...").setContentText("Something went wrong!")
									.show();
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (id == 2) {
			JSONObject jsonObject;
			try {
				// Uses only the first geocoding result, taking its geometry location for the lat
				// and lng fields. These overwrite the shared drop coordinates.
				jsonObject = new JSONObject(response);
				latDrop = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
						.getJSONObject("geometry").getJSONObject("location").getDouble("lat");

				longDrop = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
						.getJSONObject("geometry").getJSONObject("location").getDouble("lng");

				// The marker redraw is posted to the UI thread, with the chosen address as the
				// marker title.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						DrawMarker(new LatLng(latDrop, longDrop), true, strDropPoint);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Dismisses only when the dialog exists and is showing, so it can be called on any response
	 * path.
	 */
	private void dialogDissmiss() {
		if (null != mProgressDialog && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

}
