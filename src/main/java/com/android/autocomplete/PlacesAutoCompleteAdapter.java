package com.android.autocomplete;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suggests place descriptions from the Places Autocomplete web service as the user types. Results
 * live in the static list suggestions, which all instances share, not in the ArrayAdapter's own
 * storage.
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {
	private static final String LOG_TAG = "Apple Cab";
	private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
	private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
	private static final String OUT_JSON = "/json";
	/**
	 * Replaced on every filter pass. It stays null until the first lookup.
	 */
	public static ArrayList<String> suggestions;
	private static final String API_KEY = "YOUR_PLACES_API_KEY";

	public PlacesAutoCompleteAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	@Override
	public int getCount() {
		// Returns 0 while suggestions is still null, because the exception is caught.
		int size = 0;
		try {
			size = suggestions.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;

	}

	@Override
	public String getItem(int index) {
		// This has no such guard, so index must be below getCount().
		return suggestions.get(index);

	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Filter calls this off the UI thread, so the blocking network call is allowed
				// here. A null constraint leaves the count at 0.
				FilterResults filterResults = new FilterResults();
				if (constraint != null) {
					// Retrieve the autocomplete results. suggestions is replaced only in
					// publishResults, on the UI thread that reads it.
					ArrayList<String> resultList = autocomplete(constraint.toString());

					// Assign the data to the FilterResults; a failed lookup (null) leaves them empty.
					if (resultList != null) {
						filterResults.values = resultList;
						filterResults.count = resultList.size();
					}
				}
				return filterResults;
			}

			private ArrayList<String> autocomplete(String input) {
				ArrayList<String> resultList = null;

				HttpURLConnection conn = null;
				StringBuilder jsonResults = new StringBuilder();
				try {
					// The input is URL-encoded so spaces and commas survive in the query string.
					// types=geocode limits suggestions to geocoding results.
					String query = "?input=" + URLEncoder.encode(input, "utf8");
					URL url = new URL(PLACES_API_BASE + TYPE_AUTOCOMPLETE
							+ OUT_JSON + query + "&types=geocode&sensor=false&key="
							+ API_KEY);
					conn = (HttpURLConnection) url.openConnection();
					InputStreamReader in = new InputStreamReader(
							conn.getInputStream());
					int read;
					char[] buff = new char[1024];
					// Reads the body in chunks of up to 1024 chars until end of stream.
					while ((read = in.read(buff)) != -1) {
						jsonResults.append(buff, 0, read);
					}
				} catch (MalformedURLException e) {
					Log.e(LOG_TAG, "Error processing Places API URL", e);
					// On a URL or network error, null is returned.
					return resultList;
				} catch (IOException e) {
					Log.e(LOG_TAG, "Error connecting to Places API", e);
					return resultList;
				} finally {
					// Runs on every path, including the early returns above.
					if (conn != null) {
						conn.disconnect();
					}
				}

				try {
					// Create a JSON object hierarchy from the results
					JSONObject jsonObj = new JSONObject(jsonResults.toString());
					JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

					// Extract the Place descriptions from the results
					resultList = new ArrayList<String>(predsJsonArray.length());
					for (int i = 0; i < predsJsonArray.length(); i++) {
						resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
					}
				} catch (JSONException e) {
					// Missing "predictions" or unparseable JSON returns null. A later entry
					// without "description" returns the entries already added.
					Log.e(LOG_TAG, "Cannot process JSON results", e);
				}

				return resultList;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// A non-empty result refreshes the dropdown. An empty or null result invalidates
				// it.
				suggestions = results == null ? null : (ArrayList<String>) results.values;
				if (results != null && results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
		return filter;
	}
}
