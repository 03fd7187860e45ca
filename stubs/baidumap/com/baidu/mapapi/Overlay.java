// Plain stand-in for the Baidu map SDK: something a MapView draws over its background.
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public abstract class Overlay {
	protected abstract void draw(Canvas canvas, MapView mapView);

	/** Plain straight lines from point to point. */
	static void drawPath(Canvas canvas, MapView mapView, int color, GeoPoint... points) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStrokeWidth(6);
		for (int i = 1; i < points.length; i++) {
			PointF a = mapView.toScreen(points[i - 1]);
			PointF b = mapView.toScreen(points[i]);
			canvas.drawLine(a.x, a.y, b.x, b.y, paint);
		}
	}
}
