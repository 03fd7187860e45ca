// Plain stand-in for the Baidu map SDK: a driving or walking plan, here of one route.
package com.baidu.mapapi;

public class MKRoutePlan {
	private final MKRoute route;

	MKRoutePlan(MKRoute route) {
		this.route = route;
	}

	public MKRoute getRoute(int i) {
		return i == 0 ? route : null;
	}
}
