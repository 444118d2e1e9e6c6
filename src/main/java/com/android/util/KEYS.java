package com.android.util;

/**
 * Intent extra names shared by the screens, and the distance between two points.
 */
public class KEYS {

	public static final String K_SOURCE = "source";
	public static final String K_DATENTIME = "dateNTime";
	public static final String K_IDENTITY = "identity";
	public static final String K_BOOKINGID = "bookingId";

	/**
	 * Great-circle distance between two points given in degrees: unit "K" gives kilometres, "N"
	 * nautical miles, anything else statute miles.
	 */
	public static double distance(double lat1, double lon1, double lat2, double lon2, String unit) {
		double theta = Math.toRadians(lon1 - lon2);
		double phi1 = Math.toRadians(lat1), phi2 = Math.toRadians(lat2);
		double cos = Math.sin(phi1) * Math.sin(phi2) + Math.cos(phi1) * Math.cos(phi2) * Math.cos(theta);
		double miles = Math.toDegrees(Math.acos(Math.min(1, cos))) * 60 * 1.1515;
		if ("K".equals(unit))
			return miles * 1.609344;
		if ("N".equals(unit))
			return miles * 0.8684;
		return miles;
	}
}
