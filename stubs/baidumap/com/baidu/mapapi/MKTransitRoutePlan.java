// Plain stand-in for the Baidu map SDK: a bus plan; route i is the walk to the stop of line i.
package com.baidu.mapapi;

public class MKTransitRoutePlan {
	private final GeoPoint start;
	private final MKRoute[] routes;
	private final MKLine[] lines;
	private final int distance;

	MKTransitRoutePlan(GeoPoint start, MKRoute[] routes, MKLine[] lines, int distance) {
		this.start = start;
		this.routes = routes;
		this.lines = lines;
		this.distance = distance;
	}

	public GeoPoint getStart() {
		return start;
	}

	public int getNumLines() {
		return lines.length;
	}

	public MKRoute getRoute(int i) {
		return routes[i];
	}

	public MKLine getLine(int i) {
		return lines[i];
	}

	/** 全程距离，米 */
	public int getDistance() {
		return distance;
	}
}
