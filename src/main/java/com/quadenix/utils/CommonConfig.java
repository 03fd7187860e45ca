/*
 * Holds the web-service settings and the currently selected shop as static fields, with constants
 * fixed at class load and public defaults that any code may overwrite at runtime.
 */
package com.quadenix.utils;

public class CommonConfig {
	public static final String NAME_SPACE = "http://tempuri.org/";
	/**
	 * This is read once when the class initializes, so setting the shop.url property afterwards
	 * has no effect.
	 */
	public static final String BASE_URL = System.getProperty("shop.url", "http://shop.example/shopweb/Beauty.asmx");
	// 下面初始为旗舰店
	public static String DEFAULT_SHOPID =  "3f782ae1-7829-416c-b39d-3fd7ec2ccc15";
	public static String DEFAULT_SHOPNAME = "";
	public static String DEFAULT_SHOPADDDRESS = "";
	public static String DEFAULT_SHOPTEL = "";
	/**
	 * These are boxed Doubles that stay null until assigned, so unboxing them first throws
	 * NullPointerException.
	 */
	public static Double DEFAULT_Latitude ;
	public static Double DEFAULT_Longitude;
	public static final String DEFAULT_KEY = "YOUR_API_KEY";
	public static final String FLAGSHIP_SHOPID = "3f782ae1-7829-416c-b39d-3fd7ec2ccc15";
	
}
