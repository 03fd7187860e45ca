// Plain stand-in for the Baidu map SDK: the manager, with no key check and no network.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private final MKLocationManager locationManager;

	public BMapManager(Context context) {
		locationManager = new MKLocationManager(context);
	}

	/** Nothing to check here, so it always succeeds and the listener hears nothing. */
	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	/** Every location listener gets the current fix. */
	public void start() {
		locationManager.start();
	}

	/** Fixes not yet handed out are dropped. */
	public void stop() {
		locationManager.stop();
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
