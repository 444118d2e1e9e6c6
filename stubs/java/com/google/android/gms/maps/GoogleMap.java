// Stand-in for Google Maps (Play services, not served at this API): a map that keeps its camera
// and markers and draws nothing. A camera animation ends on the main looper, which then reports
// the change, as the real map does.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
	private OnCameraChangeListener listener;

	/** Nothing is drawn, so the map type and the location layer change nothing here. */
	public void setMapType(int type) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		this.listener = listener;
	}

	public void clear() {
		markers.clear();
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	/** The markers on the map now, for whoever looks at it. */
	public List<MarkerOptions> getMarkers() {
		return new ArrayList<MarkerOptions>(markers);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void animateCamera(final CameraUpdate update) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				camera = update.position;
				if (listener != null)
					listener.onCameraChange(camera);
			}
		});
	}
}
