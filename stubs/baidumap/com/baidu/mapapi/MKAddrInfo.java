// Plain stand-in for the Baidu map SDK: a reverse-geocoding result.
package com.baidu.mapapi;

public class MKAddrInfo {
	public MKAddressComponent addressComponents;
}
