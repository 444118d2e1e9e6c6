/*
 * Lets the user choose a pickup point on a Google map and a pickup time, then passes both to
 * ACT_Drop. Each camera move stores the map centre in the static latPick and longPick, starts a
 * reverse-geocode GetAddress task and redraws the marker. Choosing a typed address geocodes it
 * over HTTP and animates the camera to it, which fires a camera move and so a fresh reverse
 * lookup. Pick now formats the current time, while pick later chains SelectDateFragment into
 * TimePickerFragment, which build strPickLaterDate in the same "MM/dd/yyyy HH:mm" layout. A side
 * drawer opens other screens and offers sign in or sign out, depending on the stored login.
 */
package com.zalririx.applecabs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.dao.APPLE;
import com.android.http.HttpCallback;
import com.android.http.HttpRequest;
import com.android.uc.Header;
import com.android.util.KEYS;
import com.android.util.StringUtils;
import com.android.util.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.navdrawer.SimpleSideDrawer;
import com.service.location.AppLocationService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as its own click, HTTP and camera listener, so onClick, onResponse and onCameraChange
 * all act on the fields below.
 */
public class ACT_Pick extends FragmentActivity implements View.OnClickListener,
		HttpCallback, GoogleMap.OnCameraChangeListener {
	private Handler mHandler = new Handler();
	private GoogleMap mMap;
	private Header headerPickAct;
	private EditText edtAddress;
	private ImageButton imgLeftBtn;
	private Button btnPickNow, btnPickLater;
	/**
	 * Static, so the point outlives one instance of the activity within the process; both being 0
	 * is what onPostResume treats as no point chosen yet.
	 */
	public static double latPick;
	public static double longPick;
	private Context mContext = this;
	private APPLE apple = APPLE.getInstance();
	/**
	 * Set by the first back press and cleared by a delayed runnable 2000 ms later; a second press
	 * inside that window exits.
	 */
	private boolean doubleBackToExitPressedOnce = false;
	private Intent nextIntent;
	public SimpleSideDrawer mNav;
	private TextView txtUName, txtUPhone;
	private TextView txtFeedback, txtMyTrip, txtFareChart, txtRateUs, txtNext,
			txtNotification, txtPrivacy;
	private Button btnSignIn;
	/**
	 * Play services result code, compared against ConnectionResult.SUCCESS before the map is
	 * fetched or configured.
	 */
	private int status;

	/**
	 * Pickup address sent to ACT_Drop; while a lookup runs it holds the placeholder "Fetching
	 * address", which both pick buttons refuse.
	 */
	private String strPickAddress;
	private Geocoder geocoder;
	private static Location gpsLocation, nwLocation;

	private Calendar calendar;
	/**
	 * Pick-now timestamp layout; the pick-later path assembles the same layout by hand, so
	 * ACT_Drop gets one format either way.
	 */
	private SimpleDateFormat mFormatter = new SimpleDateFormat(
			"MM/dd/yyyy HH:mm");
	/**
	 * Static, like latPick, so that a date or time picker that Android recreates still finds them.
	 */
	private static String strPickLaterDate;
	public static final String TIMEPICKER_TAG = "timepicker";
	private static String signInTag = "SignIn";
	private static String signOutTag = "SignOut";
	/**
	 * Day-only dates parsed through dateFormat, so both fall at midnight and compareTo returns 0
	 * exactly when the chosen day is today; static because the static nested fragments set and
	 * read them.
	 */
	private static Date selectDate, currentDate;
	private DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
	private Typeface tf;
	/**
	 * Static because the static getCurrentLatLng reads appLocationService, so onCreate must assign
	 * both before onPostResume runs.
	 */
	private static LocationManager locationManager;
	private static AppLocationService appLocationService;
	private boolean statusOfGPS;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * hide action bar
		 */
		Utils.hideActionBar(this);
		setContentView(R.layout.layout_pick);
		/**
		 * soft input setting
		 */
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		/**
		 * find view by id and other objects
		 */
		findViewById();
		setUpMapIfNeeded();
		/**
		 * check Google Play Services available on device
		 */
		status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());

		/**
		 * nav drawer
		 */
		mNav = new SimpleSideDrawer(this);
		mNav.setLeftBehindContentView(R.layout.activity_behind_left_simple);
		/**
		 * nav drawer ids
		 */
		txtUName = (TextView) mNav.findViewById(R.id.txtUName);
		txtUName.setOnClickListener(this);
		txtUName.setTypeface(tf);
		txtUPhone = (TextView) mNav.findViewById(R.id.txtUPhone);
		txtUPhone.setOnClickListener(this);
		txtUPhone.setTypeface(tf);
		btnSignIn = (Button) mNav.findViewById(R.id.btnSignIn);
		btnSignIn.setOnClickListener(this);
		btnSignIn.setTypeface(tf);
		txtFeedback = (TextView) mNav.findViewById(R.id.txtFeedback);
		txtFeedback.setOnClickListener(this);
		txtFeedback.setTypeface(tf);
		txtMyTrip = (TextView) mNav.findViewById(R.id.txtMyTrip);
		txtMyTrip.setOnClickListener(this);
		txtMyTrip.setTypeface(tf);
		txtFareChart = (TextView) mNav.findViewById(R.id.txtFareChart);
		txtFareChart.setOnClickListener(this);
		txtFareChart.setTypeface(tf);
		txtRateUs = (TextView) mNav.findViewById(R.id.txtRateUs);
		txtRateUs.setOnClickListener(this);
		txtRateUs.setTypeface(tf);
		txtNext = (TextView) mNav.findViewById(R.id.txtNext);
		txtNext.setOnClickListener(this);
		txtNext.setTypeface(tf);
		txtNotification = (TextView) mNav.findViewById(R.id.txtNotification);
		txtNotification.setOnClickListener(this);
		txtNotification.setTypeface(tf);
		txtPrivacy = (TextView) mNav.findViewById(R.id.txtPrivacy);
		txtPrivacy.setOnClickListener(this);
		txtPrivacy.setTypeface(tf);

		// Needs btnSignIn, so it can only run after the drawer views are bound.
		sinInBtnTagSet();

		/**
		 * initializer AppLocationService class
		 */
		appLocationService = new AppLocationService(mContext);
		/**
		 * initializer LocationManager class
		 */
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

		// Read once here and again on every onPostResume, so returning from the location settings
		// screen picks up the change.
		statusOfGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		// The map is configured only when Play services are available; otherwise the platform
		// error dialog is shown instead.
		if (status == ConnectionResult.SUCCESS) {

			mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			mMap.setMyLocationEnabled(true);
			mMap.setOnCameraChangeListener(this);
		} else {
			int requestCode = 10;
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status,
					this, requestCode);
			dialog.show();
		}
		// Used off the UI thread by GetAddress to turn the map centre into address lines.
		geocoder = new Geocoder(this, Locale.getDefault());
	}

	/**
	 * GPS Enable dialog
	 */
	private void gpsEnableDialog() {
		// Cancel finishes the activity; Settings opens the system location page, and the GPS check
		// in onPostResume runs again on return.
		SweetAlertDialog dialog = new SweetAlertDialog(this,
				SweetAlertDialog.WARNING_TYPE);

		dialog.setTitleText("Location Settings")
				.setContentText(
						"GPS is not enabled! want to go settings menu?")
				.setCancelText("Cancel").setConfirmText("Settings")
				.showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
						finish();
						overridePendingTransition(0,
								R.anim.homescreen_translate);
					}

				})
				.setConfirmClickListener(
						new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
								Intent callGPSSettingIntent = new Intent(
										android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								mContext.startActivity(callGPSSettingIntent);
								overridePendingTransition(R.anim.top_out,
										R.anim.bottom_in);
							}
						}).show();

	}

	/**
	 * check login status
	 */
	private void sinInBtnTagSet() {
		// A non-empty login list means signed in; the tag written here, not the button text, is
		// what onClick compares to choose between ACT_Profile and the sign-out dialog.
		if (apple.GET_LOGIN().size() > 0) {
			Log.e("", "" + signOutTag);
			btnSignIn.setText("Sign Out");
			btnSignIn.setTag(signOutTag);
			setUserProfile();
		} else {
			Log.e("", "" + signInTag);
			btnSignIn.setText("Sign In");
			btnSignIn.setTag(signInTag);
		}
	}

	/**
	 * current latlong
	 * 
	 * @return
	 */
	public static LatLng getCurrentLatLng() {
		// Prefers a GPS fix, falls back to the network provider, and returns 0,0 when neither
		// yields a location.
		double latitude = 0.0, longitude = 0.0;
		gpsLocation = appLocationService.getLocation(LocationManager.GPS_PROVIDER);

		if (gpsLocation != null) {

			latitude = gpsLocation.getLatitude();
			longitude = gpsLocation.getLongitude();

		} else {
			nwLocation = appLocationService
					.getLocation(LocationManager.NETWORK_PROVIDER);
			if (nwLocation != null) {
				latitude = nwLocation.getLatitude();
				longitude = nwLocation.getLongitude();
			}
		}
		return new LatLng(latitude, longitude);
	}

	@Override
	protected void onResume() {

		super.onResume();

		setUpMapIfNeeded();
		// Puts back the last known pickup address when the screen returns to the foreground.
		if (!StringUtils.isNullOrEmpty(strPickAddress)) {
			edtAddress.setText(strPickAddress);
		}
	}

	/**
	 * map initializing
	 */
	private void setUpMapIfNeeded() {
		// Initialized on each call so that BitmapDescriptorFactory in DrawMarker can build the
		// marker icon.
		MapsInitializer.initialize(getApplicationContext());
		// The map is fetched only once; later resumes keep the same instance and its listener.
		if (mMap == null) {
			if (status == ConnectionResult.SUCCESS) {
				mMap = ((SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.map)).getMap();
			} else {
				int requestCode = 10;
				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status,
						this, requestCode);
				dialog.show();
			}
		}
	}

	/**
	 * draw marker on map
	 * 
	 * @param latlng
	 * @param animationTrue
	 * @param strAddress
	 */
	private void DrawMarker(final LatLng latlng,
			final boolean animationTrue, String strAddress) {
		// Without Play services there is no map to draw on.
		if (mMap == null)
			return;
		// clear all marker from map
		mMap.clear();
		// The marker is the only overlay, because the map is cleared just before it is added.
		MarkerOptions marker = new MarkerOptions().position(latlng).title(
				strAddress);
		marker.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.map4));
		mMap.addMarker(marker);

		if (animationTrue) {
			// Cleared before animating. The animation fires onCameraChange, which then sees
			// animateOnCameraChange false and redraws the marker in place instead of starting
			// another animation.
			animateOnCameraChange = false;
			// Zoom 18 with a 90 degree bearing and 40 degree tilt around the pickup point.
			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(latlng).zoom(18).bearing(90).tilt(40).build();
			mMap.animateCamera(CameraUpdateFactory
					.newCameraPosition(cameraPosition));
		}
	}

	/**
	 * set address
	 * 
	 * @param address
	 */
	private void setAddress(final String address) {
		// Called from onPreExecute and doInBackground, which need not run on the UI thread, so the
		// update is posted there; keeping strPickAddress and the field together makes the pick
		// buttons read what is shown.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				strPickAddress = address;
				edtAddress.setText(address);
			}
		});
	}

	@Override
	protected void onPostResume() {
		sinInBtnTagSet();

		// Re-checked on each resume; with GPS off the dialog replaces the delayed location
		// seeding.
		statusOfGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (statusOfGPS) {

			// Waits 2500 ms before reading a fix, and seeds the point only when latPick and
			// longPick are both still 0, so a point chosen earlier in the process is kept.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {

					if (latPick == 0d && longPick == 0d) {
						latPick = getCurrentLatLng().latitude;
						longPick = getCurrentLatLng().longitude;
						// The animated draw moves the camera, and the resulting onCameraChange
						// starts the reverse lookup that fills in the address.
						DrawMarker(new LatLng(latPick, longPick), true, "");

					}

				}
			}, 2500);
			
			
		} else {
			gpsEnableDialog();
		}
		setUserProfile();
		super.onPostResume();
	}

	private void setUserProfile() {
		if (apple.GET_LOGIN().size() > 0) {
			txtUName.setText(apple.GET_LOGIN().get(0).getName());
			txtUPhone.setText(apple.GET_LOGIN().get(0).getPhone());
		}

	}

	@Override
	protected void onPause() {
		Log.e("CALL", "Pause");
		super.onPause();
		if (!StringUtils.isNullOrEmpty(strPickAddress)) {
			edtAddress.setText(strPickAddress);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtUName:
			mNav.closeLeftSide();
			goToProfilePage();
			break;
		case R.id.txtUPhone:
			mNav.closeLeftSide();
			goToProfilePage();

			break;
		case R.id.txtNext:
			mNav.closeLeftSide();
			goToProfilePage();

			break;
		case R.id.txtMyTrip:

			// Opens the trips screen only when stored trips exist; otherwise a toast explains why
			// nothing happens.
			if (apple.GET_TRIPS().size() > 0) {
				nextIntent = new Intent(ACT_Pick.this, ACT_MyTrips.class);
				startActivity(nextIntent);
				overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
			} else {
				Utils.showSimpleToast(mContext, "Trip not available");
			}

			break;
		case R.id.txtFareChart:
			nextIntent = new Intent(ACT_Pick.this, ACT_FareChart.class);
			startActivity(nextIntent);
			overridePendingTransition(R.anim.bottom_in, R.anim.top_out);

			break;
		case R.id.txtRateUs:

			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=com.zalririx.applecabs")));

			break;
		case R.id.txtFeedback:
			if (Utils.isOnline(mContext)) {

				startActivity(new Intent(mContext, ACT_FeedBack.class));
				overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
			} else {
				Utils.showSimpleToast(mContext, "Internet not connected");
			}

			break;
		case R.id.txtNotification:
			if (apple.GET_GCMMESSAGE().size() > 0) {
				nextIntent = new Intent(mContext,
						ACT_Notification.class);
				startActivity(nextIntent);
				overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
			} else {
				Utils.showSimpleToast(mContext, "No Notifications Available");
			}

			break;
		case R.id.txtPrivacy:
			if (Utils.isOnline(mContext)) {
				nextIntent = new Intent(mContext,
						ACT_PrivacyPolicy.class);
				startActivity(nextIntent);
				overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
			} else {
				Utils.showSimpleToast(mContext, "Internet not connected");
			}

			break;
		case R.id.btnSignIn:

			// Branches on the tag set by sinInBtnTagSet, so the button text can change without
			// affecting this check.
			if (btnSignIn.getTag().toString()
					.equalsIgnoreCase(signInTag)) {
				Log.e("TAG", btnSignIn.getTag().toString());
				nextIntent = new Intent(this, ACT_Profile.class);
				// Request code 2 makes onActivityResult refresh the sign-in button after the
				// profile screen returns OK.
				startActivityForResult(nextIntent, 2);
				overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
			} else {
				Log.e("TAG", btnSignIn.getTag().toString());
				showLogOutDialog();
			}

			break;
		case R.id.imgLeftBtn:
			mNav.toggleLeftDrawer();

			break;
		case R.id.edtAddress:
			if (Utils.isOnline(mContext)) {
				nextIntent = new Intent(this, ACT_SearchAddress.class);
				// Request code 1 makes onActivityResult take the chosen address and geocode it.
				startActivityForResult(nextIntent, 1);
				overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
			} else {
				Utils.showSimpleToast(mContext, "Internet not connected");
			}

			break;
		case R.id.btnPickNow:

			if (Utils.isOnline(mContext)) {
				// Pick now uses the current moment, formatted by mFormatter, so the date string is
				// never empty here and only the address check can fail.
				strPickLaterDate = null;
				calendar = Calendar.getInstance();
				strPickLaterDate = mFormatter
						.format(calendar.getTime());
				if (!StringUtils.isNullOrEmpty(strPickAddress) && !strPickAddress.equalsIgnoreCase("Fetching address") && !StringUtils.isNullOrEmpty(strPickLaterDate)) {
					nextIntent = new Intent(mContext, ACT_Drop.class);
					nextIntent.putExtra(KEYS.K_SOURCE, strPickAddress);

					nextIntent.putExtra(KEYS.K_DATENTIME, strPickLaterDate);
					// "NOW" marks an immediate pickup; the pick-later path stores the chosen hour
					// here instead.
					nextIntent.putExtra(KEYS.K_IDENTITY, "NOW");
					startActivity(nextIntent);
					overridePendingTransition(R.anim.bottom_in,
							R.anim.top_out);

				} else {

					Utils.showToast(mContext, "Oops..",
							"Please select pickup point",
							android.R.drawable.ic_dialog_alert,
							2);
				}
			} else {
				Utils.showSimpleToast(mContext, "Internet not connected");
			}

			break;
		case R.id.btnPickLater:

			if (Utils.isOnline(mContext)) {
				// The same address check as pick now, made before any dialog opens; the date and
				// time are collected afterwards.
				if (!StringUtils.isNullOrEmpty(strPickAddress) && !strPickAddress.equalsIgnoreCase("Fetching address")) {
					DialogFragment newFragment = new SelectDateFragment();
					newFragment.show(getFragmentManager(), "DatePicker");
				} else {
					Utils.showToast(mContext, "Oops..",
							"Please select pickup point",
							android.R.drawable.ic_dialog_alert,
							2);
				}
			} else {
				Utils.showSimpleToast(mContext, "Internet not connected");
			}

			break;
		default:
			break;
		}
	}

	/**
	 * animate the camera on the next marker draw
	 */
	boolean animateOnCameraChange = true;

	/**
	 * for Profile Activity
	 */
	private void goToProfilePage() {

		startActivity(new Intent(mContext, ACT_Profile.class));
		overridePendingTransition(R.anim.bottom_in, R.anim.top_out);

	}

	/**
	 * Show Logout Dialog
	 */
	private void showLogOutDialog() {
		// Confirming deletes the stored login and restarts this activity from its own intent, so
		// the new instance builds the drawer in the signed-out state.
		new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("Are you sure?")
				.setContentText("want signout!")
				.setCancelText("No,cancel")
				.setConfirmText("Yes,sign out!")
				.showCancelButton(true)
				.setCancelClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
							}
						})
				.setConfirmClickListener(
						new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog sDialog) {
								APPLE.DELETE_LOGIN();
								// Started before finish so the replacement screen is already
								// queued when this one closes.
								startActivity(getIntent());
								finish();
								overridePendingTransition(R.anim.bottom_in,
										R.anim.top_out);

								sDialog.dismiss();
							}
						}).show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {

		// Cancelled or failed child screens leave the pickup and sign-in state untouched.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				// The search screen returns the address under "result"; the text is shown at once
				// and the marker moves only when geocoding answers.
				strPickAddress = result.getStringExtra("result");
				edtAddress.setText(strPickAddress);
				getLatLongFromAddress(strPickAddress);
			}
			if (requestCode == 2) {
				sinInBtnTagSet();
			}
		}
	}

	/**
	 * get lat long from server
	 * 
	 * @param youraddress
	 */
	public void getLatLongFromAddress(String youraddress) {
		// Query parameters for the geocoding service; action code 1 passed below is what
		// onResponse checks before parsing.
		HashMap<String, String> mapdata = new HashMap<String, String>();
		mapdata.put("address", youraddress);
		mapdata.put("sensor", "false");
		HttpRequest ht = new HttpRequest(
				"http://maps.google.com/maps/api/geocode/json", mapdata, 1,
				this);
		// The request runs on its own thread and reports back through onResponse.
		new Thread(ht).start();
	}

	@Override
	public void onResponse(String response, int action) {

		// A response of "NO" is skipped, as is any action other than 1.
		if (!response.equalsIgnoreCase("NO")) {
			if (action == 1) {
				JSONObject jsonObject;
				try {

					jsonObject = new JSONObject(response);
					// Reads results[0].geometry.location; an empty results array throws
					// JSONException, which is only logged, so the marker stays where it was.
					latPick = ((JSONArray) jsonObject.get("results"))
							.getJSONObject(0).getJSONObject("geometry")
							.getJSONObject("location").getDouble("lat");

					longPick = ((JSONArray) jsonObject.get("results"))
							.getJSONObject(0).getJSONObject("geometry")
							.getJSONObject("location").getDouble("lng");

					// mHandler was created with the activity on the main thread, so the map is
					// drawn there whatever thread delivered the response.
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							DrawMarker(new LatLng(latPick, longPick), true,
									strPickAddress);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		// Takes the target from the map, not from the position parameter, and makes it the new
		// pickup point.
		LatLng centerOfMap = mMap.getCameraPosition().target;
		Log.e("LATLONG", centerOfMap + "\n" + latPick + "-" + longPick);
		latPick = centerOfMap.latitude;
		longPick = centerOfMap.longitude;
		// The runnable starts GetAddress with the coordinates just stored, so each camera move
		// triggers one reverse lookup.
		new Thread(runnable).start();
		// animateOnCameraChange stays true only until the first animated draw; after that, every
		// camera move just redraws the marker at the map centre.
		if (animateOnCameraChange) {
			DrawMarker(new LatLng(latPick, longPick), true, "");
		} else {
			DrawMarker(centerOfMap, false, "");
		}

	}

	/**
	 * For get address
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			// GetAddress copies the coordinates at construction, so later camera moves do not
			// change a lookup already in flight.
			new GetAddress(latPick, longPick).execute();
		};
	};

	@Override
	public void onBackPressed() {
		// An open drawer absorbs the back press; exit needs two presses within 2000 ms while it is
		// closed.
		if (!mNav.isClosed()) {
			mNav.closeLeftSide();
		} else {
			if (doubleBackToExitPressedOnce) {
				super.onBackPressed();
				overridePendingTransition(0, R.anim.homescreen_translate);
				return;
			} else {
				doubleBackToExitPressedOnce = true;
				Utils.showSimpleToast(mContext, "Press again to exit");
			}

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);
		}

	}

	/**
	 * parse date
	 * 
	 * @param date
	 * @return
	 */
	public static Date parseDate(String date) {
		// Returns null when the text does not match "MM/dd/yyyy", since the ParseException is
		// swallowed.
		Date dt = null;
		try {
			dt = new SimpleDateFormat("MM/dd/yyyy").parse(date);
		} catch (ParseException e) {
		}
		return dt;
	}

	/**
	 * check single digit
	 * 
	 * @param n
	 * @return
	 */
	public String checkDigit(int n) {
		// Pads to two digits: 7 gives "07", 12 gives "12", and a four-digit year passes through
		// unchanged.
		if (n <= 9) {
			return "0" + n;
		} else {
			return String.valueOf(n);
		}
	}

	/**
	 * for pick later
	 * 
	 * @param year
	 * @param month
	 * @param day
	 */
	public void populateSetDate(int year, int month, int day) {
		// Expects a 1-based month; month 3 and day 5 give "03/05/" followed by the year, and
		// onTimeSet later appends the time.
		strPickLaterDate = (new StringBuilder().append(checkDigit(month))
				.append("/").append(checkDigit(day)).append("/")
				.append(checkDigit(year))).toString();
	}

	/**
	 * class SelectDateFragment
	 * 
	 * 
	 */
	public static class SelectDateFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The picker opens on today, and the minimum date keeps earlier days from being
			// chosen.
			Calendar calendar = Calendar.getInstance();
			int yy = calendar.get(Calendar.YEAR);
			int mm = calendar.get(Calendar.MONTH);
			int dd = calendar.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog dialog = new DatePickerDialog(getActivity(), this,
					yy, mm, dd);
			dialog.setTitle("Date");
			dialog.getDatePicker().setMinDate(new Date().getTime() - 1000);
			return dialog;
		}

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The fragment is only shown from ACT_Pick, so the cast gives access to its helpers
			// and date format.
			ACT_Pick pick = (ACT_Pick) getActivity();
			// DatePicker months are 0-based, so one is added before building the "MM/dd/yyyy"
			// string.
			pick.populateSetDate(year, monthOfYear + 1, dayOfMonth);

			// Day 5 of month 3 becomes "5-3-" plus the year, which dateFormat parses to midnight
			// on that day for the comparison in onTimeSet.
			String inputStr = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
			try {
				selectDate = pick.dateFormat.parse(inputStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The time picker is opened only after the date is stored, because onTimeSet appends
			// to strPickLaterDate and reads selectDate.
			DialogFragment newFragment = new TimePickerFragment();
			newFragment.show(getActivity().getFragmentManager(), "timePicker");
		}
	}

	/**
	 * Class TimePickerFragment
	 * 
	 * 
	 */
	public static class TimePickerFragment extends DialogFragment implements
			TimePickerDialog.OnTimeSetListener {

		/**
		 * Hour and minute captured when the dialog is built; onTimeSet compares the chosen time
		 * against them.
		 */
		int hourCurrent;
		int minuteCurrent;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current time as the default values for the picker
			Calendar calendar = Calendar.getInstance();
			hourCurrent = calendar.get(Calendar.HOUR_OF_DAY);
			minuteCurrent = calendar.get(Calendar.MINUTE);

			// Create a new instance of TimePickerDialog and return it
			TimePickerDialog dialog = new TimePickerDialog(getActivity(), this,
					hourCurrent, minuteCurrent, true);
			dialog.setTitle("Time");
			return dialog;
		}

		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			ACT_Pick pick = (ACT_Pick) getActivity();
			boolean isTimeValidate = false;
			// With the dialog built at 14:30, choosing 14:15 is rejected, while 14:30 and 15:00
			// pass.
			if (hourOfDay < hourCurrent) {
				isTimeValidate = false;
			} else if (hourOfDay == hourCurrent) {
				if (minute < minuteCurrent) {
					isTimeValidate = false;
				} else {
					isTimeValidate = true;
				}
			} else {
				isTimeValidate = true;
			}

			// Formatting and then parsing through dateFormat drops the clock time, leaving today
			// at midnight to compare with selectDate.
			Calendar calendar = Calendar.getInstance();
			String inputStr = pick.dateFormat.format(calendar.getTime());
			try {
				currentDate = pick.dateFormat.parse(inputStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			Log.e("date", selectDate + "\n" + currentDate);

			// The time check applies only when the chosen day is today; any time on a later day is
			// accepted.
			if (selectDate.compareTo(currentDate) == 0) {
				if (isTimeValidate) {
					// Completes the timestamp, for example "03/05/" plus year plus " 09:05", the
					// same layout mFormatter gives pick now.
					strPickLaterDate = strPickLaterDate + " "
							+ pick.checkDigit(hourOfDay) + ":"
							+ pick.checkDigit(minute);
					pick.nextIntent = new Intent(pick, ACT_Drop.class);
					pick.nextIntent.putExtra(KEYS.K_SOURCE, pick.strPickAddress);
					pick.nextIntent.putExtra(KEYS.K_DATENTIME, strPickLaterDate);
					// for time picker dialogfragment
					pick.nextIntent.putExtra(KEYS.K_IDENTITY, "" + hourOfDay);

					pick.startActivity(pick.nextIntent);
					pick.overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
				} else {

					Utils.showToast(pick, "Oops..", "Please select time after current time", android.R.drawable.ic_dialog_alert, 2);

					// strPickLaterDate still holds only the date here, and the new picker captures
					// a fresh current time as its baseline.
					DialogFragment newFragment = new TimePickerFragment();
					newFragment
							.show(getActivity().getFragmentManager(), "timePicker");
				}
			} else {
				// A later day needs no time check, so the timestamp is completed and ACT_Drop
				// opened directly.
				strPickLaterDate = strPickLaterDate + " "
						+ pick.checkDigit(hourOfDay) + ":" + pick.checkDigit(minute);
				pick.nextIntent = new Intent(pick, ACT_Drop.class);
				pick.nextIntent.putExtra(KEYS.K_SOURCE, pick.strPickAddress);

				pick.nextIntent.putExtra(KEYS.K_DATENTIME, strPickLaterDate);
				// for time picker dialogfragment
				pick.nextIntent.putExtra(KEYS.K_IDENTITY, "" + hourOfDay);

				pick.startActivity(pick.nextIntent);
				pick.overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
			}
		}
	}

	/**
	 * Async class for get address
	 * 
	 * 
	 */
	class GetAddress extends AsyncTask<Void, Void, String> {
		/**
		 * Coordinates fixed for this lookup, independent of later changes to latPick and longPick.
		 */
		double longi;
		double lati;

		public GetAddress(double lati, double longi) {
			this.lati = lati;
			this.longi = longi;
		}

		@Override
		protected void onPreExecute() {
			// Shows the placeholder that blocks both pick buttons until the lookup finishes.
			setAddress("Fetching address");
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... param) {
			String strAdd = "";
			// Offline, no lookup runs and the message is returned for onPostExecute to display.
			if (Utils.isOnline(mContext)) {
				try {
					// Asks for at most one result; an empty list makes get(0) throw, which the
					// catch below turns into "Can't get Address!".
					List<Address> addresses = geocoder.getFromLocation(lati, longi, 1);

					if (addresses != null) {
						Address returnedAddress = addresses.get(0);
						StringBuilder strReturnedAddress = new StringBuilder("");

						// getMaxAddressLineIndex() is the index of the last line
						for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
							Log.e("LOG", returnedAddress.getAddressLine(i));
							strReturnedAddress
									.append(returnedAddress.getAddressLine(i))
									.append("\n");
						}
						// Also returned, so onPostExecute writes the same text again after the
						// direct update below.
						strAdd = strReturnedAddress.toString();
						Log.w("My Current loction address", ""
								+ strReturnedAddress.toString());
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
			} else {
				strAdd = "Internet not connected";
			}
			return strAdd;
		}

		@Override
		protected void onPostExecute(String result) {
			// For the offline case this is the only place the message reaches the screen;
			// otherwise it repeats the address already set.
			setAddress(result);
			super.onPostExecute(result);
		}
	}
	/**
	 * initialize view by id
	 */
	private void findViewById() {
		// Loaded first because the views here and the drawer views in onCreate all apply it.
		tf = Typeface.createFromAsset(mContext.getAssets(),"Roboto-Regular.ttf");
		headerPickAct = (Header) findViewById(R.id.headerPickAct);
		headerPickAct.txtTitle.setText(getResources().getString(R.string.txtheader));
		edtAddress = (EditText) findViewById(R.id.edtAddress);
		// The address field opens the search screen on click rather than taking typed input here.
		edtAddress.setOnClickListener(this);
		edtAddress.setTypeface(tf);
		imgLeftBtn = (ImageButton) findViewById(R.id.imgLeftBtn);
		imgLeftBtn.setOnClickListener(this);
		btnPickNow = (Button) findViewById(R.id.btnPickNow);
		btnPickNow.setOnClickListener(this);
		btnPickNow.setTypeface(tf);
		btnPickLater = (Button) findViewById(R.id.btnPickLater);
		btnPickLater.setOnClickListener(this);
		btnPickLater.setTypeface(tf);

	}
}
