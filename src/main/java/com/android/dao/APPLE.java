/*
 * Reads and writes the app's local SQLite tables for the login, searched locations, trips, GCM ids
 * and GCM messages through one eagerly created singleton. Each operation gets its database from
 * DatabaseUtil.getDatabaseInstance() itself, so calls need no setup order. Inserts build
 * ContentValues and close the database afterwards. Reads map each cursor row into a model object
 * by column position and return an empty list when nothing matches or a DbException is caught.
 * Deletes run precompiled SQL and release the database and statement through
 * DatabaseUtil.closeResource. Caught errors are only printed, so callers cannot tell a failed
 * write from one that succeeded.
 */
package com.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.storage.DatabaseUtil;
import com.android.storage.DbException;
import com.lorvinia.GCM;
import com.lorvinia.LOCATION;
import com.lorvinia.LOGIN;
import com.lorvinia.TRIPS;

import java.util.ArrayList;
import java.util.List;

public class APPLE {

	public static final String TABLE_LOGIN = "LOGIN";
	/**
	 * Column names of the LOGIN table. Unlike the other keys these are instance fields, so they
	 * are reached only through the singleton.
	 */
	private String KEY_Name = "name", KEY_Email = "email", KEY_Phone = "phone";

	public static final String DELETE_LOGIN = "DELETE FROM LOGIN";
	/**
	 * Created when the class loads, so getInstance never returns null and needs no locking.
	 */
	private static APPLE instance = new APPLE();

	private APPLE() {

	}

	public static APPLE getInstance() {
		return instance;
	}

	/**
	 * SEARCH ADDRESS
	 * */

	public static final String TABLE_LOCATION = "LOCATION";
	/**
	 * KEY_Id is the row id column used by the LOCATION, GCM, GCMMESSAGE and TRIPS queries below.
	 */
	private static String KEY_Id = "id", KEY_lName = "lName";
	/**
	 * The SQL is built during static initialization from a field that is not a compile-time
	 * constant, so KEY_Id must stay declared above it.
	 */
	public static final String DELETE_LOCATION = "DELETE FROM LOCATION where "
			+ KEY_Id + "=?";

	/**
	 * GCM MESSAGE
	 * */
	public static final String TABLE_GCM = "GCM";
	private static String KEY_gcmId = "gcmId";
	public static final String DELETE_GCMID = "DELETE FROM GCM";

	public static final String TABLE_GCMMESSAGE = "GCMMESSAGE";
	/**
	 * The message column of GCMMESSAGE. INSERT_GCMMESSAGE fills it from the GCM object's gcmId
	 * value.
	 */
	private static String KEY_gcmMessage = "message";
	public static final String DELETE_GCMMESSAGE = "DELETE FROM GCMMESSAGE";


	/**
	 * TRIPS
	 * */

	public static final String TABLE_TRIPS = "TRIPS";
	private static final String KEY_Pick = "pickP", KEY_Drop = "dropP",
			KEY_Time = "time", KEY_BId = "bookingid";
	/**
	 * The bookingid placeholder is bound in DELETE_TRIP, and the statement removes every row with
	 * that booking id.
	 */
	public static final String DELETE_TRIPS = "DELETE FROM TRIPS where bookingid=?";

	/**
	 * GCMMESSAGE
	 * */

	public void INSERT_GCMMESSAGE(GCM message) {
		try {
			SQLiteDatabase db = DatabaseUtil.getDatabaseInstance();

			ContentValues values = new ContentValues();

			// The message text travels in the gcmId property of GCM. GET_GCMMESSAGE reads it back
			// into the same property with setGcmId.
			values.put(KEY_gcmMessage, message.getGcmId());

			db.insert(TABLE_GCMMESSAGE, null, values);

			db.close(); // Closing database connection
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public List<GCM> GET_GCMMESSAGE() {
		List<GCM> messageList = new ArrayList<GCM>();
		try {
			SQLiteDatabase db = DatabaseUtil.getDatabaseInstance();
			// The projection order fixes the cursor indices read below: 0 is the id and 1 is the
			// message.
			Cursor cursor = db.query(TABLE_GCMMESSAGE, new String[] { KEY_Id,
					KEY_gcmMessage }, null, null, null, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					GCM msg = new GCM();
					msg.setId(cursor.getString(0));
					msg.setGcmId(cursor.getString(1));
					messageList.add(msg);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return messageList;
	}

	public static void DELETE_GCMMESSAGE() {
		SQLiteStatement stmt = null;
		SQLiteDatabase db = null;
		try {
			db = DatabaseUtil.getDatabaseInstance();
			stmt = db.compileStatement(DELETE_GCMMESSAGE);
			stmt.execute();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This runs in finally, so the database and statement are released even when compiling
			// or executing fails.
			DatabaseUtil.closeResource(db, stmt, null);
		}
	}

	/**
	 * GCM ID
	 * */

	public void INSERT_GCMID(GCM gcm) {
		try {
			SQLiteDatabase db = DatabaseUtil.getDatabaseInstance();

			ContentValues values = new ContentValues();

			values.put(KEY_gcmId, gcm.getGcmId());

			// Each call adds a row. Earlier ids stay until DELETE_GCMID clears the whole table.
			db.insert(TABLE_GCM, null, values);

			db.close(); // Closing database connection
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public List<GCM> GET_GCMID() {
		List<GCM> gcmList = new ArrayList<GCM>();
		try {
			SQLiteDatabase db = DatabaseUtil.getDatabaseInstance();
			Cursor cursor = db.query(TABLE_GCM, new String[] { KEY_Id, KEY_gcmId },
					null, null, null, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					GCM gcm = new GCM();
					gcm.setId(cursor.getString(0));
					gcm.setGcmId(cursor.getString(1));
					gcmList.add(gcm);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return gcmList;
	}

	public static void DELETE_GCMID() {
		SQLiteStatement stmt = null;
		SQLiteDatabase db = null;
		try {
			db = DatabaseUtil.getDatabaseInstance();
			stmt = db.compileStatement(DELETE_GCMID);
			stmt.execute();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseUtil.closeResource(db, stmt, null);
		}
	}

	/**
	 * TRIPS
	 * */

	public void INSERT_TRIP(TRIPS trip) {
		try {
			SQLiteDatabase db = DatabaseUtil.getDatabaseInstance();

			ContentValues values = new ContentValues();

			values.put(KEY_Pick, trip.getPick());
			values.put(KEY_Drop, trip.getDrop());
			values.put(KEY_Time, trip.getTime());
			values.put(KEY_BId, trip.getBId());

			db.insert(TABLE_TRIPS, null, values);

			db.close(); // Closing database connection
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public List<TRIPS> GET_TRIPS() {
		List<TRIPS> tripList = new ArrayList<TRIPS>();
		try {
			SQLiteDatabase db = DatabaseUtil.getDatabaseInstance();
			// Grouping by time returns trips that share a time value as one row. Ordering by id
			// descending puts the highest id first. Indices 0 to 4 below follow this projection's
			// order.
			Cursor cursor = db.query(TABLE_TRIPS, new String[] { KEY_Id,
					KEY_Pick, KEY_Drop, KEY_Time, KEY_BId }, null, null,
					KEY_Time, null, KEY_Id + " DESC", null);
			if (cursor.moveToFirst()) {
				do {
					TRIPS trip = new TRIPS();
					trip.setId(cursor.getString(0));
					trip.setPick(cursor.getString(1));
					trip.setDrop(cursor.getString(2));
					trip.setTime(cursor.getString(3));
					trip.setBId(cursor.getString(4));
					tripList.add(trip);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return tripList;
	}

	public List<TRIPS> GET_SINGLETRIPS(String bid) {
		List<TRIPS> tripList = new ArrayList<TRIPS>();
		try {
			SQLiteDatabase db = DatabaseUtil.getDatabaseInstance();
			// Keeps only rows whose bookingid equals bid. String.valueOf turns a null bid into the
			// text "null", which is then matched literally.
			Cursor cursor = db.query(TABLE_TRIPS, new String[] { KEY_Id,
					KEY_Pick, KEY_Drop, KEY_Time, KEY_BId }, KEY_BId + "=?",
					new String[] { String.valueOf(bid) }, KEY_Time, null, KEY_Id
							+ " DESC", null);
			if (cursor.moveToFirst()) {
				do {
					TRIPS trip = new TRIPS();
					trip.setId(cursor.getString(0));
					trip.setPick(cursor.getString(1));
					trip.setDrop(cursor.getString(2));
					trip.setTime(cursor.getString(3));
					trip.setBId(cursor.getString(4));
					tripList.add(trip);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return tripList;
	}

	public static void DELETE_TRIP(String id) {
		SQLiteStatement stmt = null;
		SQLiteDatabase db = null;
		try {
			db = DatabaseUtil.getDatabaseInstance();
			stmt = db.compileStatement(DELETE_TRIPS);
			// Parameter 1 is the only placeholder in DELETE_TRIPS, the booking id.
			stmt.bindString(1, id);
			stmt.execute();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseUtil.closeResource(db, stmt, null);
		}
	}

	/**
	 * LOGIN
	 * */

	public void INSERT_LOGIN(LOGIN login) {
		try {
			// Each call adds a row. Earlier logins remain until DELETE_LOGIN empties the table,
			// and GET_LOGIN then returns all of them.
			SQLiteDatabase db = DatabaseUtil.getDatabaseInstance();

			ContentValues values = new ContentValues();

			values.put(KEY_Name, login.getName());
			values.put(KEY_Email, login.getEmail());
			values.put(KEY_Phone, login.getPhone());

			db.insert(TABLE_LOGIN, null, values);

			db.close(); // Closing database connection
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public List<LOGIN> GET_LOGIN() {
		List<LOGIN> loginList = new ArrayList<LOGIN>();
		try {
			SQLiteDatabase db = DatabaseUtil.getDatabaseInstance();
			// The LOGIN projection has no id column, so indices 0 to 2 are name, email and phone.
			Cursor cursor = db.query(TABLE_LOGIN, new String[] { KEY_Name,
					KEY_Email, KEY_Phone }, null, null, null, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					LOGIN login = new LOGIN();
					login.setName(cursor.getString(0));
					login.setEmail(cursor.getString(1));
					login.setPhone(cursor.getString(2));
					loginList.add(login);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return loginList;
	}

	public static void DELETE_LOGIN() {
		SQLiteStatement stmt = null;
		SQLiteDatabase db = null;
		try {
			db = DatabaseUtil.getDatabaseInstance();
			stmt = db.compileStatement(DELETE_LOGIN);
			stmt.execute();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseUtil.closeResource(db, stmt, null);
		}
	}

	/**
	 * LOCATION
	 * */

	public void INSERT_LOCATION(LOCATION location) {
		try {
			SQLiteDatabase db = DatabaseUtil.getDatabaseInstance();

			ContentValues values = new ContentValues();

			values.put(KEY_lName, location.getLName());

			// The same name can be inserted many times, because duplicates are merged only when
			// GET_LOCATION reads the table.
			db.insert(TABLE_LOCATION, null, values);

			db.close(); // Closing database connection
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public List<LOCATION> GET_LOCATION() {
		List<LOCATION> locationList = new ArrayList<LOCATION>();
		try {
			SQLiteDatabase db = DatabaseUtil.getDatabaseInstance();
			// Grouping by lName returns one row per distinct address, ordered by id descending, so
			// repeated searches appear once.
			Cursor cursor = db.query(TABLE_LOCATION, new String[] { KEY_Id,
					KEY_lName }, null, null, KEY_lName, null, KEY_Id + " DESC",
					null);
			if (cursor.moveToFirst()) {
				do {
					LOCATION location = new LOCATION();
					location.setId(cursor.getString(0));
					location.setLName(cursor.getString(1));
					locationList.add(location);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return locationList;
	}

	public List<LOCATION> GET_FIRSTLOCATION() {
		List<LOCATION> locationList = new ArrayList<LOCATION>();
		try {
			SQLiteDatabase db = DatabaseUtil.getDatabaseInstance();
			// Ordering by id ascending with a limit of "1" returns the row with the lowest id. The
			// list holds at most one entry, and grouping by the unique-per-row id column merges
			// nothing.
			Cursor cursor = db.query(TABLE_LOCATION, new String[] { KEY_Id,
					KEY_lName }, null, null, KEY_Id, null, KEY_Id, "1");
			if (cursor.moveToFirst()) {
				do {
					LOCATION location = new LOCATION();
					location.setId(cursor.getString(0));
					location.setLName(cursor.getString(1));
					locationList.add(location);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return locationList;
	}

	public static void DELETE_LOCATION(String id) {
		SQLiteStatement stmt = null;
		SQLiteDatabase db = null;
		try {
			db = DatabaseUtil.getDatabaseInstance();
			stmt = db.compileStatement(DELETE_LOCATION);
			// Binds the id placeholder of DELETE_LOCATION, so only that row is removed.
			stmt.bindString(1, id);
			stmt.execute();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseUtil.closeResource(db, stmt, null);
		}
	}

	public int GET_LOCATION_SIZE() {
		// Counts distinct location names, because GET_LOCATION groups by lName. This is not the
		// raw row count of the table.
		return APPLE.getInstance().GET_LOCATION().size();
	}

}
