// Plain stand-in for the Baidu map SDK: receives the fixes MKLocationManager hands out.
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
	/** location is null when the device knows no position. */
	void onLocationChanged(Location location);
}
