// Plain stand-in for the Baidu map SDK: a route, here a straight stretch between two points.
package com.baidu.mapapi;

public class MKRoute {
	final GeoPoint start;
	final GeoPoint end;
	private final int distance;

	MKRoute(GeoPoint start, GeoPoint end, int distance) {
		this.start = start;
		this.end = end;
		this.distance = distance;
	}

	/** 米 */
	public int getDistance() {
		return distance;
	}
}
