// Plain stand-in for the Baidu map SDK: keeps the zoom level and centre of a MapView.
package com.baidu.mapapi;

public class MapController {
	private final MapView mapView;
	private int zoom = 12;
	private GeoPoint center;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
		mapView.invalidate();
	}

	public void setCenter(GeoPoint center) {
		this.center = center;
		mapView.invalidate();
	}

	/** No animation: the point becomes the centre at once. */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public int getZoom() {
		return zoom;
	}

	/** null until a centre is set. */
	public GeoPoint getCenter() {
		return center;
	}
}
