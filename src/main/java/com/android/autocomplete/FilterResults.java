/*
 * Plain holder that pairs a count with a list of string values.
 */
package com.android.autocomplete;

import java.util.ArrayList;

public class FilterResults {
	protected int count;
	protected ArrayList<String> values;
}
