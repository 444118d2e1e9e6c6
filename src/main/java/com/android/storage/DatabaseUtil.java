package com.android.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

/**
 * Owns the app's SQLite database and its schema. getDatabaseInstance() hands out the open database
 * on every call, with a reference of the caller's own: a caller's close() releases only that one,
 * so it never closes the database under another thread that is reading it.
 */
public class DatabaseUtil extends SQLiteOpenHelper {

	private static final String[] SCHEMA = {
			"CREATE TABLE LOGIN (name TEXT, email TEXT, phone TEXT)",
			"CREATE TABLE LOCATION (id INTEGER PRIMARY KEY AUTOINCREMENT, lName TEXT)",
			"CREATE TABLE GCM (id INTEGER PRIMARY KEY AUTOINCREMENT, gcmId TEXT)",
			"CREATE TABLE GCMMESSAGE (id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT)",
			"CREATE TABLE TRIPS (id INTEGER PRIMARY KEY AUTOINCREMENT, pickP TEXT, dropP TEXT, time TEXT, bookingid TEXT)" };

	private static DatabaseUtil instance;

	private DatabaseUtil(Context context, String name, int version, CursorFactory factory) {
		super(context, name, factory, version);
	}

	public static void init(Context context, String name, int version, CursorFactory factory) {
		instance = new DatabaseUtil(context.getApplicationContext(), name, version, factory);
	}

	public static SQLiteDatabase getDatabaseInstance() throws DbException {
		try {
			SQLiteDatabase db = instance.getWritableDatabase();
			db.acquireReference();
			return db;
		} catch (SQLiteException e) {
			throw new DbException("Database not available", e);
		}
	}

	public static void closeResource(SQLiteDatabase db, SQLiteStatement stmt, Cursor cursor) {
		if (cursor != null)
			cursor.close();
		if (stmt != null)
			stmt.close();
		if (db != null)
			db.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : SCHEMA)
			db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String table : new String[] { "LOGIN", "LOCATION", "GCM", "GCMMESSAGE", "TRIPS" })
			db.execSQL("DROP TABLE IF EXISTS " + table);
		onCreate(db);
	}
}
