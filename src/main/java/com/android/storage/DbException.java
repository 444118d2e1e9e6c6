package com.android.storage;

/**
 * Thrown when the local database cannot be opened.
 */
public class DbException extends Exception {

	public DbException(String message, Throwable cause) {
		super(message, cause);
	}
}
