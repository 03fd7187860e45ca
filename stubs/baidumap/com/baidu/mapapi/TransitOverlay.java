// Plain stand-in for the Baidu map SDK: a bus plan drawn as plain lines, walks and rides.
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;

public class TransitOverlay extends Overlay {
	private MKTransitRoutePlan plan;

	public TransitOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKTransitRoutePlan plan) {
		this.plan = plan;
	}

	@Override
	protected void draw(Canvas canvas, MapView mapView) {
		if (plan == null) {
			return;
		}
		for (int i = 0; i < plan.getNumLines(); i++) {
			MKRoute walk = plan.getRoute(i);
			MKLine line = plan.getLine(i);
			drawPath(canvas, mapView, 0xFF888888, walk.start, walk.end);
			drawPath(canvas, mapView, 0xFF22AA55, line.getGetOnStop().pt, line.getGetOffStop().pt);
		}
	}
}
