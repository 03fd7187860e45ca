// Plain stand-in for the Baidu map SDK: the parts of an address.
package com.baidu.mapapi;

public class MKAddressComponent {
	public String city;
	public String district;
	public String street;
	public String streetNumber;
}
