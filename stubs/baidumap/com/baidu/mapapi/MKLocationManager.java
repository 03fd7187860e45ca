// Plain stand-in for the Baidu map SDK: hands the device's last known location to its listeners.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MKLocationManager {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<LocationListener> listeners = new ArrayList<LocationListener>();

	MKLocationManager(Context context) {
		this.context = context;
	}

	/** gps and then network are always asked, so there is nothing to switch on. */
	public void enableProvider(int provider) {
	}

	/** The listener gets the current fix on the main thread, and again on each start. */
	public void requestLocationUpdates(LocationListener listener) {
		listeners.add(listener);
		post(listener);
	}

	public void removeUpdates(LocationListener listener) {
		listeners.remove(listener);
	}

	void start() {
		for (LocationListener listener : listeners) {
			post(listener);
		}
	}

	void stop() {
		handler.removeCallbacksAndMessages(null);
	}

	private void post(final LocationListener listener) {
		handler.post(() -> {
			if (listeners.contains(listener)) {
				listener.onLocationChanged(lastKnownLocation());
			}
		});
	}

	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		try {
			Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			return location;
		} catch (SecurityException e) {
			// 没有定位权限
			return null;
		}
	}
}
