/*
 * Drives the booking flow under Robolectric, from the pick-up screen through address search and
 * the drop screen to a stored trip. Each test starts on a pick-up screen whose GPS provider
 * reports a fixed point and whose geocoder answers every lookup with one address line, so the
 * address field fills with that line plus a newline. Tests share state with the app through
 * statics on ACT_Pick and through the database reached by APPLE.getInstance(). Results between
 * screens are handed back by hand with receiveResult, and Wait.until is used where the app's work
 * finishes later than the click that starts it.
 */
package com.zalririx.applecabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dao.APPLE;
import com.android.util.KEYS;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.lorvinia.LOCATION;
import com.lorvinia.LOGIN;
import com.lorvinia.TRIPS;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	/**
	 * The controller is kept so tests can recreate the pick screen as a configuration change
	 * would.
	 */
	private ActivityController<ACT_Pick> pickScreen;
	private ACT_Pick pick;
	private GoogleMap map;
	private EditText address;

	@Before
	public void startAtPick() {
		// The pick coordinates are statics, so a value left by an earlier test in the same class
		// loader could satisfy the waits below; resetting them to 0 makes each test reach them on
		// its own.
		ACT_Pick.latPick = ACT_Pick.longPick = 0;
		// Enables GPS in the shadow location manager and gives it a last known fix, the point the
		// pick screen is expected to start from.
		LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(28.6129);
		here.setLongitude(77.2295);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// setup() takes the activity through create, start, resume and visible before returning
		// it.
		pickScreen = Robolectric.buildActivity(ACT_Pick.class).setup();
		pick = pickScreen.get();
		Address line = new Address(Locale.US);
		line.setAddressLine(0, "Rajpath, New Delhi");
		// The geocoder is read from a field of the screen, and its shadow answers each reverse
		// lookup with the single line built above.
		shadowOf((Geocoder) Wait.field(pick, "geocoder")).setFromLocation(Collections.singletonList(line));
		// The map whose markers the tests inspect.
		map = ((SupportMapFragment) pick.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		address = (EditText) pick.findViewById(R.id.edtAddress);
	}

	@Test
	public void pickupComesFromDeviceLocationAndMapCentre() {
		// Advances the main looper's clock by 2.5 seconds so work the screen posted with a delay
		// up to that has run before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(28.6129, map.getMarkers().get(0).getPosition().latitude, 1e-9);
		// The shown address is the one geocoder line followed by a newline, so the expected text
		// ends in "\n".
		Wait.until(() -> address.getText().toString().equals("Rajpath, New Delhi\n"));
		// The pick longitude equals the device fix, so the pick-up came from the location set in
		// setup rather than the zero it was reset to.
		assertEquals(77.2295, ACT_Pick.longPick, 1e-9);
	}

	@Test
	public void recentRowReturnsItsAddressWithoutStoringItAgain() {
		// One stored place is enough for the search screen's recent list to have a row 0.
		APPLE.getInstance().INSERT_LOCATION(new LOCATION("Charminar, Hyderabad, Telangana, India"));
		address.performClick();
		// Clicking the address field starts ACT_SearchAddress, which Wait.next builds from the
		// intent the pick screen started.
		ACT_SearchAddress search = Wait.next(pick, ACT_SearchAddress.class);
		ListView recent = (ListView) search.findViewById(R.id.listAddress);
		View row = recent.getAdapter().getView(0, null, recent);
		// The row title is the text before the first comma of the stored place.
		assertEquals("Charminar", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
		row.findViewById(R.id.linearLocation).performClick();
		// Choosing the recent row returns the full stored string under the "result" extra.
		assertEquals("Charminar, Hyderabad, Telangana, India", shadowOf(search).getResultIntent().getStringExtra("result"));
		// Still one stored place: choosing a recent entry does not insert it a second time.
		assertEquals(1, APPLE.getInstance().GET_LOCATION().size());
	}

	/**
	 * Shared start for tests that need the pick-up already found: the same clock advance and wait
	 * as the first test.
	 */
	private void pickupFound() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		Wait.until(() -> address.getText().toString().equals("Rajpath, New Delhi\n"));
	}

	@Test
	public void pickLaterRefusesAPastTimeTodayThenOpensDrop() {
		pickupFound();
		// Pick Later shows a date picker fragment tagged "DatePicker".
		pick.findViewById(R.id.btnPickLater).performClick();
		// Runs the pending fragment transaction so the picker exists before the screen is
		// recreated.
		shadowOf(Looper.getMainLooper()).idle();
		// The screen is recreated, as on rotation, while the date picker shows and while the time
		// picker shows.
		pick = pickScreen.recreate().get();
		// The pickers are looked up by tag on each recreated screen, so these calls also check
		// that they survive recreation.
		Calendar today = Calendar.getInstance();
		((ACT_Pick.SelectDateFragment) pick.getFragmentManager().findFragmentByTag("DatePicker")).onDateSet(null,
				today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		// Lets the date callback's work run, which brings up the picker tagged "timePicker".
		shadowOf(Looper.getMainLooper()).idle();
		pick = pickScreen.recreate().get();
		// hourCurrent and minuteCurrent are the picker's own reading of now, so the times tried
		// below stay relative to it.
		ACT_Pick.TimePickerFragment time = (ACT_Pick.TimePickerFragment) pick.getFragmentManager().findFragmentByTag("timePicker");
		// One minute before now on today's date is refused with a toast and no drop screen is
		// started.
		time.onTimeSet(null, time.hourCurrent, time.minuteCurrent - 1);
		assertEquals("Oops..\nPlease select time after current time", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(pick).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();
		// The time picker is fetched again by its tag before the second try.
		time = (ACT_Pick.TimePickerFragment) pick.getFragmentManager().findFragmentByTag("timePicker");
		// Exactly the current minute is accepted.
		time.onTimeSet(null, time.hourCurrent, time.minuteCurrent);
		Intent drop = shadowOf(pick).getNextStartedActivity();
		// Date and time go as MM/dd/yyyy HH:mm with two-digit fields: month 3, day 7 at 9:05 gives
		// "03/07/yyyy 09:05" with the four-digit year.
		assertEquals(String.format("%1$tm/%1$td/%1$tY %2$02d:%3$02d", today, time.hourCurrent, time.minuteCurrent),
				drop.getStringExtra(KEYS.K_DATENTIME));
		// For a later pick-up the identity extra carries the chosen hour as a bare number, "9" in
		// that example, not "NOW".
		assertEquals("" + time.hourCurrent, drop.getStringExtra(KEYS.K_IDENTITY));
	}

	@Test
	public void pickNowOpensDropWithPickupAndTime() {
		pick.findViewById(R.id.btnPickNow).performClick();
		// Before any address is found, Pick Now only shows a toast.
		assertEquals("Oops..\nPlease select pickup point", ShadowToast.getTextOfLatestToast());
		pickupFound();
		pick.findViewById(R.id.btnPickNow).performClick();
		Intent drop = shadowOf(pick).getNextStartedActivity();
		// The drop intent carries the found address as source and "NOW" as identity.
		assertEquals("Rajpath, New Delhi\n", drop.getStringExtra(KEYS.K_SOURCE));
		assertEquals("NOW", drop.getStringExtra(KEYS.K_IDENTITY));
		// The time taken for Pick Now has the same MM/dd/yyyy HH:mm shape as a later booking.
		assertTrue(drop.getStringExtra(KEYS.K_DATENTIME).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
	}

	@Test
	public void searchedAddressIsStoredAmongTheLastSixReturnedAndGeocoded() throws Exception {
		// Six stored places fill the recent list to the size it is expected to keep.
		for (int i = 1; i <= 6; i++)
			APPLE.getInstance().INSERT_LOCATION(new LOCATION("Place " + i));
		address.performClick();
		ACT_SearchAddress search = Wait.next(pick, ACT_SearchAddress.class);
		AutoCompleteTextView field = (AutoCompleteTextView) search.findViewById(R.id.edtSearchAddress);
		field.setText("mumbai");
		// Typing "mumbai" gives two suggestions once the filter has published its results.
		Wait.until(() -> field.getAdapter().getCount() == 2);
		// The lookup, run as the filter's worker thread runs it, leaves the shown list alone.
		Method lookup = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
		// performFiltering is protected in Filter, so setAccessible is needed before invoking it
		// on the adapter's filter.
		lookup.setAccessible(true);
		lookup.invoke(((Filterable) field.getAdapter()).getFilter(), "india gate");
		// Still the two earlier suggestions.
		assertEquals(2, field.getAdapter().getCount());
		// Setting the text runs the filter the normal way, which publishes one suggestion.
		field.setText("india gate");
		Wait.until(() -> field.getAdapter().getCount() == 1);
		// onItemClick takes an AdapterView, so a ListView over the field's adapter is built to
		// pass as the parent for position 0.
		ListView dropDown = new ListView(search);
		dropDown.setAdapter(field.getAdapter());
		field.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		Intent result = shadowOf(search).getResultIntent();
		// Selecting a suggestion returns its full text as "result".
		assertEquals("India Gate, Rajpath, New Delhi, Delhi, India", result.getStringExtra("result"));
		// Seven places were offered but six remain: the new one first and "Place 2" last, so the
		// oldest, "Place 1", was dropped.
		List<LOCATION> recent = APPLE.getInstance().GET_LOCATION();
		assertEquals(6, recent.size());
		assertEquals("India Gate, Rajpath, New Delhi, Delhi, India", recent.get(0).getLName());
		assertEquals("Place 2", recent.get(5).getLName());
		// Hands the search result back to the pick screen so it can place the pick-up from the
		// chosen address.
		shadowOf(pick).receiveResult(search.getIntent(), Activity.RESULT_OK, result);
		// Both the pick latitude and a marker must be set before the marker is read.
		Wait.until(() -> ACT_Pick.latPick == 28.6129 && !map.getMarkers().isEmpty());
		assertEquals(77.2295, map.getMarkers().get(0).getPosition().longitude, 1e-9);
	}

	/**
	 * The drop screen's map, read from its own fragment.
	 */
	private static GoogleMap dropMap(ACT_Drop drop) {
		return ((SupportMapFragment) drop.getSupportFragmentManager().findFragmentById(R.id.mapDestination)).getMap();
	}

	/**
	 * Reaches the drop screen with a found pick-up and a drop point filled from the map centre.
	 */
	private ACT_Drop dropFromPickNow() {
		pickupFound();
		pick.findViewById(R.id.btnPickNow).performClick();
		ACT_Drop drop = Wait.next(pick, ACT_Drop.class);
		Address line = new Address(Locale.US);
		line.setAddressLine(0, "Airport Road");
		// The drop screen has its own geocoder, set here to answer one line.
		shadowOf((Geocoder) Wait.field(drop, "geocoder")).setFromLocation(Collections.singletonList(line));
		// Moving the camera to 28.55, 77.1 makes the drop screen look up the address of the new
		// centre.
		dropMap(drop).animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(28.55, 77.1), 18, 0, 0)));
		EditText dropPoint = (EditText) drop.findViewById(R.id.edtDropPoint);
		Wait.until(() -> dropPoint.getText().toString().equals("Airport Road\n"));
		return drop;
	}

	@Test
	public void dropPointComesFromMapCentreOrSearch() {
		ACT_Drop drop = dropFromPickNow();
		// The pick-up text carried over from the pick screen, trailing newline included.
		assertEquals("Rajpath, New Delhi\n", ((EditText) drop.findViewById(R.id.edtPickPoint)).getText().toString());
		drop.findViewById(R.id.edtDropPoint).performClick();
		// Tapping the drop field opens the address search.
		Intent search = shadowOf(drop).getNextStartedActivity();
		assertEquals(ACT_SearchAddress.class.getName(), search.getComponent().getClassName());
		// Feeding back a search result places the drop marker; the wait compares its latitude with
		// == against 18.9220.
		shadowOf(drop).receiveResult(search, Activity.RESULT_OK,
				new Intent().putExtra("result", "Gateway of India, Apollo Bandar, Mumbai, Maharashtra, India"));
		Wait.until(() -> dropMap(drop).getMarkers().get(0).getPosition().latitude == 18.9220);
	}

	@Test
	public void fareDialogShowsDayFaresFromSixAmToBeforeElevenPm() {
		// Pairs of hour and expected title start: 6 and 22 fall in day fares, 5 and 23 in night
		// fares, one hour each side of both boundaries.
		String[] expected = { "5", "Night", "6", "Day", "22", "Day", "23", "Night" };
		for (int i = 0; i < expected.length; i += 2) {
			// The identity extra is the booking hour as text, the form a later pick-up sends.
			Intent booking = new Intent(pick, ACT_Drop.class).putExtra(KEYS.K_IDENTITY, expected[i]);
			ACT_Drop drop = Robolectric.buildActivity(ACT_Drop.class, booking).setup().get();
			// Tapping Rate shows the fare dialog once the looper has run.
			drop.findViewById(R.id.btnRate).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtTitleCabs);
			// The hour is the assertion message, so a failure names the hour that got the wrong
			// title.
			assertTrue(expected[i], title.getText().toString().startsWith(expected[i + 1]));
		}
	}

	@Test
	public void bookingStoresTheTripWithTheServersBookingId() {
		// A stored profile lets Book go straight to the confirm alert.
		APPLE.getInstance().INSERT_LOGIN(new LOGIN("Asha", "asha@example.com", "9876543210"));
		ACT_Drop drop = dropFromPickNow();
		drop.findViewById(R.id.btnBookCab).performClick();
		// The trip appears only after the confirmed booking gets its answer, later than this tap,
		// hence the wait.
		Wait.tap(Wait.alert("BOOK CAB"), true);
		Wait.until(() -> APPLE.getInstance().GET_TRIPS().size() == 1);
		TRIPS trip = APPLE.getInstance().GET_TRIPS().get(0);
		// The stored drop text is the field's text, trailing newline included.
		assertEquals("Airport Road\n", trip.getDrop());
		// The confirmation names the booking id stored with the trip; confirming it closes the
		// drop screen.
		Wait.tap(Wait.alert("Your Cab Request ID " + trip.getBId()), true);
		assertTrue(drop.isFinishing());
	}

	/** Taps Book without a profile, and fills in the profile screen that opens. */
	private static void bookWithNewProfile(ACT_Drop drop) {
		// With no stored profile, Book starts ACT_Profile instead of the confirm alert.
		drop.findViewById(R.id.btnBookCab).performClick();
		ACT_Profile profile = Wait.next(drop, ACT_Profile.class);
		((EditText) profile.findViewById(R.id.edtName)).setText("Asha");
		((EditText) profile.findViewById(R.id.edtEmail)).setText("asha@example.com");
		((EditText) profile.findViewById(R.id.edtPhone)).setText("9876543210");
		profile.findViewById(R.id.btnSubmit).performClick();
		// The profile screen's result code and intent are passed by hand to the drop screen that
		// started it.
		shadowOf(drop).receiveResult(profile.getIntent(), shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
	}

	@Test
	public void bookingWithoutProfileAsksForItFirst() {
		ACT_Drop drop = dropFromPickNow();
		bookWithNewProfile(drop);
		// Once the profile is saved, booking continues to the same confirm alert.
		Wait.alert("BOOK CAB");
	}

	@Test
	public void bookingNeedsADropPointAndCanBeRefused() {
		// With this profile, whose phone has a hyphen, the confirmed booking ends in an "Oops..."
		// alert and no trip is stored.
		APPLE.getInstance().INSERT_LOGIN(new LOGIN("Asha", "asha@example.com", "98765-4321"));
		ACT_Drop drop = dropFromPickNow();
		drop.findViewById(R.id.btnBookCab).performClick();
		Wait.tap(Wait.alert("BOOK CAB"), true);
		Wait.alert("Oops...");
		assertEquals(0, APPLE.getInstance().GET_TRIPS().size());

		// From here the geocoder finds nothing for any point.
		shadowOf((Geocoder) Wait.field(drop, "geocoder")).setFromLocation(Collections.emptyList());
		// Records every text the drop field takes, in order, because the interim message is
		// replaced.
		List<String> shown = new ArrayList<String>();
		((EditText) drop.findViewById(R.id.edtDropPoint)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable text) {
				shown.add(text.toString());
			}
		});
		// Moving the camera to 0, -30 makes the drop screen look up a point that now has no
		// address.
		dropMap(drop).animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(0, -30), 18, 0, 0)));
		// The field first shows "Can't get Address!" and is then cleared, leaving no drop point.
		Wait.until(() -> shown.contains("Can't get Address!") && shown.get(shown.size() - 1).isEmpty());
		drop.findViewById(R.id.btnBookCab).performClick();
		// An empty drop point stops the booking with a toast before any alert.
		assertEquals("Oops..\nPlease select drop point", ShadowToast.getTextOfLatestToast());

		// Without a profile, booking goes through the same check once the profile is saved.
		APPLE.DELETE_LOGIN();
		bookWithNewProfile(drop);
		assertEquals("Oops..\nPlease select drop point", ShadowToast.getTextOfLatestToast());
	}
}
