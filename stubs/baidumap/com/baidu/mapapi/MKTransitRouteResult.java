// Plain stand-in for the Baidu map SDK: a bus search result, here of one plan.
package com.baidu.mapapi;

public class MKTransitRouteResult {
	private final MKTransitRoutePlan plan;

	MKTransitRouteResult(MKTransitRoutePlan plan) {
		this.plan = plan;
	}

	public int getNumPlan() {
		// Fixed at 1 here, unlike the SDK, which counts the plans found.
		return 1;
	}

	public MKTransitRoutePlan getPlan(int i) {
		return i == 0 ? plan : null;
	}
}
