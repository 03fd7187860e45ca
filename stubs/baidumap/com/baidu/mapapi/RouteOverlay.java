// Plain stand-in for the Baidu map SDK: a driving or walking route drawn as a plain line.
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;

public class RouteOverlay extends Overlay {
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
		this.route = route;
	}

	@Override
	protected void draw(Canvas canvas, MapView mapView) {
		if (route != null) {
			drawPath(canvas, mapView, 0xFF3377DD, route.start, route.end);
		}
	}
}
