// Plain stand-in for the Baidu map SDK: the user's position as a dot, fed as a LocationListener.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.location.Location;

public class MyLocationOverlay extends Overlay implements LocationListener {
	private final MapView mapView;
	private boolean enabled;
	private Location location;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.mapView = mapView;
	}

	public void enableMyLocation() {
		enabled = true;
		mapView.invalidate();
	}

	public void disableMyLocation() {
		enabled = false;
		mapView.invalidate();
	}

	/** There is no compass here. */
	public void enableCompass() {
	}

	public void disableCompass() {
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
		mapView.invalidate();
	}

	@Override
	protected void draw(Canvas canvas, MapView mapView) {
		if (enabled && location != null) {
			PointF p = mapView.toScreen(new GeoPoint((int) (location.getLatitude() * 1E6),
					(int) (location.getLongitude() * 1E6)));
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(0xFF2A7FFF);
			canvas.drawCircle(p.x, p.y, 10, paint);
		}
	}
}
