// Plain stand-in for the Baidu map SDK: a named place, here a bus stop.
package com.baidu.mapapi;

public class MKPoiInfo {
	public String name;
	public GeoPoint pt;
}
