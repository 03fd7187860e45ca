// Plain stand-in for the Baidu map SDK: route search and reverse geocoding computed from the given points, no map data.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/**
 * Every answer reaches the listener on the main thread. A route runs straight from the start to
 * the end; a missing point answers ERROR_NO_POINT with a null result.
 */
public class MKSearch {
	private static final int ERROR_NO_POINT = 100;
	private static final double EARTH_RADIUS = 6371000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public void init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
	}

	/** Every plan here is the one straight ride, so the policy changes nothing. */
	public void setTransitPolicy(int policy) {
	}

	public void drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKDrivingRouteResult result = hasPoints(start, end)
				? new MKDrivingRouteResult(start, new MKRoutePlan(route(start.pt, end.pt)))
				: null;
		handler.post(() -> listener.onGetDrivingRouteResult(result, errorOf(result)));
	}

	public void walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKWalkingRouteResult result = hasPoints(start, end)
				? new MKWalkingRouteResult(start, new MKRoutePlan(route(start.pt, end.pt)))
				: null;
		handler.post(() -> listener.onGetWalkingRouteResult(result, errorOf(result)));
	}

	/** One bus line from a stop at the start to a stop at the end, so there is no walk (0 m). */
	public void transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		MKTransitRouteResult transit = null;
		if (hasPoints(start, end)) {
			MKLine line = new MKLine("直达线", stop("起点站", start.pt), stop("终点站", end.pt));
			transit = new MKTransitRouteResult(new MKTransitRoutePlan(start.pt,
					new MKRoute[] { route(start.pt, start.pt) }, new MKLine[] { line },
					distance(start.pt, end.pt)));
		}
		final MKTransitRouteResult result = transit;
		handler.post(() -> listener.onGetTransitRouteResult(result, errorOf(result)));
	}

	/** No address data: the street is the point's coordinates, e.g. "26.091054,119.305788". */
	public void reverseGeocode(GeoPoint pt) {
		MKAddrInfo info = null;
		if (pt != null) {
			info = new MKAddrInfo();
			info.addressComponents = new MKAddressComponent();
			info.addressComponents.city = "";
			info.addressComponents.district = "";
			info.addressComponents.street = String.format(Locale.US, "%.6f,%.6f",
					pt.getLatitudeE6() / 1E6, pt.getLongitudeE6() / 1E6);
			info.addressComponents.streetNumber = "";
		}
		final MKAddrInfo result = info;
		handler.post(() -> listener.onGetAddrResult(result, errorOf(result)));
	}

	private static boolean hasPoints(MKPlanNode start, MKPlanNode end) {
		return start != null && start.pt != null && end != null && end.pt != null;
	}

	private static int errorOf(Object result) {
		return result == null ? ERROR_NO_POINT : 0;
	}

	private static MKRoute route(GeoPoint start, GeoPoint end) {
		return new MKRoute(start, end, distance(start, end));
	}

	private static MKPoiInfo stop(String name, GeoPoint pt) {
		MKPoiInfo stop = new MKPoiInfo();
		stop.name = name;
		stop.pt = pt;
		return stop;
	}

	/** Great-circle distance in metres (haversine). */
	private static int distance(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6);
		double lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return (int) Math.round(2 * EARTH_RADIUS * Math.asin(Math.sqrt(h)));
	}
}
