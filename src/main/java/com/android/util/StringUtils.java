/*
 * Reports whether a string is null or has zero length.
 */
package com.android.util;

public class StringUtils {

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
