// Stand-in for Google Maps (Play services, not served at this API): nothing to load.
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {

	public static void initialize(Context context) {
	}
}
