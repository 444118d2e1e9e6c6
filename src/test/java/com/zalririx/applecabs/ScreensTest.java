/*
 * Exercises the app's other screens under Robolectric: profile sign-in and sign-out, trips and
 * cancellation, feedback, push messages, the fare chart, the drawer and back handling, the GPS
 * prompt and font styles. Each test begins on a pick screen with GPS enabled and reaches the
 * database through the APPLE instance held in a field. Most tests move between screens by
 * clicking, build the started activity with Wait.next and return results with receiveResult.
 * book() posts a booking to the server at BaseUrl through HttpRequest so later screens have a trip
 * with the server's id. Error texts are read from the latest toast as a title and message joined
 * by a newline.
 */
package com.zalririx.applecabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dao.APPLE;
import com.android.gcm.GCMIntentService;
import com.android.http.HttpRequest;
import com.android.uc.MYButton;
import com.android.uc.MYEditText;
import com.android.uc.MYTextView;
import com.android.util.KEYS;
import com.lorvinia.LOGIN;
import com.lorvinia.TRIPS;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Taken once per test instance, since JUnit builds a fresh instance for each test method.
	 */
	private final APPLE apple = APPLE.getInstance();
	private ACT_Pick pick;

	@Before
	public void startAtPick() {
		// GPS is on so the pick screen does not open its Location Settings alert, which
		// gpsOffAsksToOpenLocationSettings brings up by turning it off.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		pick = Robolectric.buildActivity(ACT_Pick.class).setup().get();
	}

	/**
	 * Clicks a drawer row and runs the main looper so the work the click posts has happened before
	 * the caller checks.
	 */
	private void drawer(int row) {
		pick.findViewById(row).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	private static String text(Activity screen, int view) {
		return ((TextView) screen.findViewById(view)).getText().toString();
	}

	/** Books through the stub server as the app does, and stores the trip. */
	private String book() throws Exception {
		// Booking fields as alternating names and values, copied into the map two at a time.
		HashMap<String, String> params = new HashMap<String, String>();
		String[] fields = { "mob_number", "9876543210", "CallerName", "Asha", "PickUpDateAndTime", "12/17/2026 10:30",
				"EmailId", "asha@example.com", "PickUpArea", "Rajpath", "DropArea", "Airport Road" };
		for (int i = 0; i < fields.length; i += 2)
			params.put(fields[i], fields[i + 1]);
		String[] reply = new String[1];
		// The URL has no "/maps/api/", so HttpRequest POSTs the params as a form; run() is called
		// on this thread, so reply[0] holds the body, or "NO" on failure, before the next line
		// reads it, and the one-element array lets the lambda write it.
		new HttpRequest(pick.getString(R.string.BaseUrl) + "booking-api.php", params, 1, (body, id) -> reply[0] = body).run();
		// The reply is read as JSON with an "order" array whose first object holds "bookingid".
		String id = new JSONObject(reply[0]).getJSONArray("order").getJSONObject(0).getString("bookingid");
		// Stored directly so the trip list has a row with the server's id.
		apple.INSERT_TRIP(new TRIPS("Rajpath", "Airport Road", "12/17/2026 10:30", id));
		return id;
	}

	@Test
	public void signInSavesTheProfileAndSignOutForgetsIt() {
		// With no profile stored, the drawer's sign-in row opens the profile screen.
		drawer(R.id.btnSignIn);
		ACT_Profile profile = Wait.next(pick, ACT_Profile.class);
		type(profile, R.id.edtName, "Asha");
		type(profile, R.id.edtEmail, "asha@example.com");
		type(profile, R.id.edtPhone, "9876543210");
		profile.findViewById(R.id.btnSubmit).performClick();
		// The profile result is handed back by hand so the pick screen can refresh its drawer
		// header.
		shadowOf(pick).receiveResult(profile.getIntent(), shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
		// The same row now reads "Sign Out" and the header shows the saved phone.
		assertEquals("Sign Out", text(pick, R.id.btnSignIn));
		assertEquals("9876543210", text(pick, R.id.txtUPhone));

		drawer(R.id.btnSignIn);
		// Confirming sign-out deletes the profile and starts a fresh pick screen.
		Wait.tap(Wait.alert("Are you sure?"), true);
		assertEquals(0, apple.GET_LOGIN().size());
		ACT_Pick again = Wait.next(pick, ACT_Pick.class);
		assertEquals("Sign In", text(again, R.id.btnSignIn));
	}

	@Test
	public void profileFieldsAreChecked() {
		// With one profile stored, a valid save below must replace it rather than add a second.
		apple.INSERT_LOGIN(new LOGIN("Asha", "asha@example.com", "9876543210"));
		ACT_Profile profile = Robolectric.buildActivity(ACT_Profile.class).setup().get();
		// Each case is name, email, phone and the expected message: an empty name, an email
		// without "@" and a nine-digit phone.
		String[][] cases = { { "", "asha@example.com", "9876543210", "Please fill up all the fields." },
				{ "Ravi", "ravi.example.com", "9876543210", "Email not valid" },
				{ "Ravi", "ravi@example.com", "987654321", "Mobile number not valid" } };
		for (String[] c : cases) {
			type(profile, R.id.edtName, c[0]);
			type(profile, R.id.edtEmail, c[1]);
			type(profile, R.id.edtPhone, c[2]);
			profile.findViewById(R.id.btnSubmit).performClick();
			assertEquals("Oops...\n" + c[3], ShadowToast.getTextOfLatestToast());
		}
		// None of the refused saves touched the stored profile.
		assertEquals("Asha", apple.GET_LOGIN().get(0).getName());
		// Only the phone changes, so the fields still hold the last case's "Ravi" name and valid
		// email, now with a ten-digit phone.
		type(profile, R.id.edtPhone, "9876543211");
		profile.findViewById(R.id.btnSubmit).performClick();
		// The save replaced the profile: still one row, with the new phone.
		assertEquals(1, apple.GET_LOGIN().size());
		assertEquals("9876543211", apple.GET_LOGIN().get(0).getPhone());
	}

	@Test
	public void myTripsListsTripsAndCancelsOne() throws Exception {
		drawer(R.id.txtMyTrip);
		// With no trips stored, the drawer row only shows a toast.
		assertEquals("Trip not available", ShadowToast.getTextOfLatestToast());
		apple.INSERT_LOGIN(new LOGIN("Asha", "asha@example.com", "9876543210"));
		String id = book();
		drawer(R.id.txtMyTrip);
		ACT_MyTrips trips = Wait.next(pick, ACT_MyTrips.class);
		ListView list = (ListView) trips.findViewById(R.id.listMyTrips);
		View row = list.getAdapter().getView(0, null, list);
		// Each row titles itself with the server's booking id.
		assertEquals("Booking Id : " + id, ((TextView) row.findViewById(R.id.txtTripBookId)).getText().toString());
		row.findViewById(R.id.btnCancelTrip).performClick();
		ACT_CancelBooking cancel = Wait.next(trips, ACT_CancelBooking.class);
		// The cancel screen gets the booking id and fills the email from the stored profile.
		assertEquals(id, text(cancel, R.id.txtBookinId));
		assertEquals("asha@example.com", text(cancel, R.id.edtCBEmail));
		// The code shown on screen is copied into the answer field it is checked against.
		type(cancel, R.id.edtCBSecurityNo, text(cancel, R.id.txtCBSecurityNo));
		cancel.findViewById(R.id.btnCBSubmit).performClick();
		Wait.tap(Wait.alert("Cancel Booking !"), true);
		Wait.tap(Wait.alert("Booking Cancelled"), true);
		// Confirming both alerts removes the trip from the database and closes the screen.
		assertEquals(0, apple.GET_TRIPS().size());
		assertTrue(cancel.isFinishing());
	}

	@Test
	public void cancelChecksItsFieldsAndCodeAndOffersRetryWhenRefused() {
		// Built directly with only a booking id extra, "AC1".
		ACT_CancelBooking cancel = Robolectric.buildActivity(ACT_CancelBooking.class,
				new Intent(pick, ACT_CancelBooking.class).putExtra(KEYS.K_BOOKINGID, "AC1")).setup().get();
		String code = text(cancel, R.id.txtCBSecurityNo);
		// Each case is name, phone, email, typed code and expected message; the last moves the
		// code's first character to the end, so "4821" becomes "8214" and no longer matches.
		String[][] cases = { { "", "9876543210", "asha@example.com", code, "Please fill up all the fields." },
				{ "Asha", "9876543210", "asha@", code, "Email not valid" },
				{ "Asha", "98765", "asha@example.com", code, "Mobile number not valid" },
				{ "Asha", "9876543210", "asha@example.com", code.substring(1) + code.charAt(0), "Capture number not matched." } };
		for (String[] c : cases) {
			type(cancel, R.id.edtCBName, c[0]);
			type(cancel, R.id.edtCBPhone, c[1]);
			type(cancel, R.id.edtCBEmail, c[2]);
			type(cancel, R.id.edtCBSecurityNo, c[3]);
			cancel.findViewById(R.id.btnCBSubmit).performClick();
			assertTrue(ShadowToast.getTextOfLatestToast().endsWith("\n" + c[4]));
		}
		// Refused attempts leave the shown code unchanged.
		assertEquals(code, text(cancel, R.id.txtCBSecurityNo));
		type(cancel, R.id.edtCBSecurityNo, code);
		cancel.findViewById(R.id.btnCBSubmit).performClick();
		// For booking AC1 the confirmed request ends in an "Oops..." alert offering "Try Again"
		// while the screen stays open.
		Wait.tap(Wait.alert("Cancel Booking !"), true);
		assertEquals("Try Again", Wait.alert("Oops...").getConfirmText());
		assertFalse(cancel.isFinishing());

		// The progress dialog is read from the screen's field and shown so that its hiding can be
		// observed.
		ProgressDialog progress = (ProgressDialog) Wait.field(cancel, "mProgressDialog");
		progress.show();
		// A reply that is not JSON still dismisses the dialog.
		cancel.onResponse("<html>Internal Server Error</html>", 1);
		assertFalse(progress.isShowing());
	}

	@Test
	public void feedbackIsSentWithTheTravelDate() throws Exception {
		// A stored booking gives an id the feedback form can name.
		String id = book();
		drawer(R.id.txtFeedback);
		Intent opened = shadowOf(pick).getNextStartedActivity();
		assertEquals(ACT_FeedBack.class.getName(), opened.getComponent().getClassName());
		// The started intent is built into a controller so the screen can be recreated as on
		// rotation.
		ActivityController<ACT_FeedBack> screen = Robolectric.buildActivity(ACT_FeedBack.class, opened).setup();
		screen.get().findViewById(R.id.btnFBTravelDate).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The screen is recreated, as on rotation, while the date picker shows.
		ACT_FeedBack feedback = screen.recreate().get();
		((ACT_FeedBack.SelectDateFragment) feedback.getFragmentManager().findFragmentByTag("DatePicker"))
				.onDateSet(null, 2026, 11, 24);
		// Date picker months count from 0, so month 11 is shown as 12.
		assertEquals("12/24/2026", text(feedback, R.id.btnFBTravelDate));
		type(feedback, R.id.edtFBEmail, "asha@example.com");
		type(feedback, R.id.edtFBBookId, id);
		// Copying the shown code into its field satisfies the code check.
		type(feedback, R.id.edtFBSecurityNo, text(feedback, R.id.txtFBSecurityNo));
		feedback.findViewById(R.id.btnFBSubmit).performClick();
		// The reply arrives after the click, so the toast is waited for; success closes the
		// screen.
		Wait.until(() -> "Thanks for feedback".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void feedbackChecksItsFieldsAndCodeAndReportsRefusal() {
		ACT_FeedBack feedback = Robolectric.buildActivity(ACT_FeedBack.class).setup().get();
		String code = text(feedback, R.id.txtFBSecurityNo);
		// Each case is email, booking id, typed code and the full toast text; the empty-field
		// message has a space before its newline and the "unknown" id passes the local checks, so
		// the texts are compared whole.
		String[][] cases = { { "asha@example.com", "", code, "Oops... \nPlease fill up all the fields." },
				{ "asha.example.com", "AC1", code, "Oops...\nEmail not valid" },
				{ "asha@example.com", "AC1", code.substring(1) + code.charAt(0), "Oops...\nCapture number not matched." },
				{ "asha@example.com", "unknown", code, "Something wrong..! Please try again" } };
		for (String[] c : cases) {
			type(feedback, R.id.edtFBEmail, c[0]);
			type(feedback, R.id.edtFBBookId, c[1]);
			type(feedback, R.id.edtFBSecurityNo, c[2]);
			feedback.findViewById(R.id.btnFBSubmit).performClick();
			// Waiting covers the last case, whose message comes only after the request.
			Wait.until(() -> c[3].equals(ShadowToast.getTextOfLatestToast()));
		}
		assertFalse(feedback.isFinishing());
		// The shadow manager now reports no active network, which Utils.isOnline reads as offline
		// because the info is null.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		feedback.findViewById(R.id.btnFBSubmit).performClick();
		assertEquals("Internet not connected", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushMessageIsStoredNotifiedListedAndCleared() {
		drawer(R.id.txtNotification);
		assertEquals("No Notifications Available", ShadowToast.getTextOfLatestToast());
		// The broadcast carries the push action and a "message" extra.
		pick.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Your cab is near"));
		shadowOf(Looper.getMainLooper()).idle();
		// GCMBroadcastReceiver redirects the same intent to GCMIntentService through
		// startWakefulService, so the application records it as a started service.
		Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), push.getComponent().getClassName());
		// The intent service is built and its handler run on this thread.
		Robolectric.buildIntentService(GCMIntentService.class, push).create().handleIntent();
		NotificationManager notes = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		// The notification's content intent leads back to ACT_Pick.
		Intent opens = shadowOf(shadowOf(notes).getNotification(0).contentIntent).getSavedIntent();
		assertEquals(ACT_Pick.class.getName(), opens.getComponent().getClassName());

		drawer(R.id.txtNotification);
		ACT_Notification list = Wait.next(pick, ACT_Notification.class);
		ListView messages = (ListView) list.findViewById(R.id.listNotification);
		// NotificationAdapter writes getGcmId() into each row, and that value holds the pushed
		// message text here.
		assertEquals("Your cab is near", ((TextView) messages.getAdapter().getView(0, null, messages)).getText().toString());
		list.findViewById(R.id.btnClearAll).performClick();
		Wait.tap(Wait.alert("Are you sure !"), true);
		// Confirming Clear All empties the stored messages and closes the list.
		assertEquals(0, apple.GET_GCMMESSAGE().size());
		assertTrue(list.isFinishing());
	}

	@Test
	public void fareChartSwitchesBetweenDayAndNight() {
		drawer(R.id.txtFareChart);
		ACT_FareChart chart = Wait.next(pick, ACT_FareChart.class);
		// Day rate for the first four kilometres.
		assertEquals("Rs. 90.00", text(chart, R.id.txtFareRateFfourKm));
		chart.findViewById(R.id.radioNight).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The night rate is the day rate times 1.25: 90.00 × 1.25 = 112.50.
		assertEquals("Rs. 112.50", text(chart, R.id.txtFareRateFfourKm));
		chart.findViewById(R.id.radioDay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The day title's hours agree with the 6 and 22 boundaries BookingTest checks for the fare
		// dialog.
		assertEquals("Day Time Fares (6 am to 10:59 pm)", text(chart, R.id.txtTitleCabs));
	}

	@Test
	public void drawerBackPrivacyRateUsAndHeaderBack() {
		// The privacy row lives in the drawer, so whether it is shown tells whether the drawer is
		// open.
		View pane = pick.findViewById(R.id.txtPrivacy);
		drawer(R.id.imgLeftBtn);
		assertTrue(pane.isShown());
		// Back first closes an open drawer instead of leaving.
		pick.onBackPressed();
		assertFalse(pane.isShown());
		// The first back with the drawer closed only warns.
		pick.onBackPressed();
		assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
		// After 2.1 seconds the warning has lapsed, so the next back warns again instead of
		// exiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		pick.onBackPressed();
		assertFalse(pick.isFinishing());
		// A second back inside the window finishes the screen.
		pick.onBackPressed();
		assertTrue(pick.isFinishing());

		// Rate Us opens the store page for the app's package.
		drawer(R.id.txtRateUs);
		assertEquals("https://play.google.com/store/apps/details?id=com.zalririx.applecabs",
				shadowOf(pick).getNextStartedActivity().getDataString());
		drawer(R.id.txtPrivacy);
		ACT_PrivacyPolicy privacy = Wait.next(pick, ACT_PrivacyPolicy.class);
		// The privacy screen loads its page into a WebView.
		assertEquals("http://fleet.example/privacy_policy.html",
				shadowOf((WebView) privacy.findViewById(R.id.webPrivacyPolicy)).getLastLoadedUrl());
		privacy.findViewById(R.id.imgback).performClick();
		assertTrue(privacy.isFinishing());
	}

	@Test
	public void gpsOffAsksToOpenLocationSettings() {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		ACT_Pick off = Robolectric.buildActivity(ACT_Pick.class).setup().get();
		// With GPS off, accepting the alert opens the system location settings.
		Wait.tap(Wait.alert("Location Settings"), true);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(off).getNextStartedActivity().getAction());
		off = Robolectric.buildActivity(ACT_Pick.class).setup().get();
		// Declining on a fresh screen finishes it.
		Wait.tap(Wait.alert("Location Settings"), false);
		assertTrue(off.isFinishing());
	}

	@Test
	public void customFontControlsTakeTheirStyleFromTheirTag() {
		ACT_Splash splash = Robolectric.buildActivity(ACT_Splash.class).create().get();
		// Tag "1" equals Typeface.BOLD, the style value Utils.getFont takes as its tag.
		TextView name = (TextView) ((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)
				.findViewWithTag("1");
		assertEquals(Typeface.BOLD, name.getTypeface().getStyle());
		// The profile layout is inflated again so the submit button's style can be read as the
		// layout declares it.
		Button save = (Button) Robolectric.buildActivity(ACT_Profile.class).create().get().getLayoutInflater()
				.inflate(R.layout.layout_profile, null).findViewById(R.id.btnSubmit);
		assertEquals(Typeface.BOLD, save.getTypeface().getStyle());
		// Built in code with no tag, each custom control has the normal style.
		for (TextView made : new TextView[] { new MYButton(splash), new MYEditText(splash), new MYTextView(splash) })
			assertEquals(Typeface.NORMAL, made.getTypeface().getStyle());
	}
}
