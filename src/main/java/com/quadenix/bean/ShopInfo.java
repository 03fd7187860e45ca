/*
 * Holds one branch shop: text fields, coordinates as doubles and a list of photo URLs. Unset
 * coordinates read as 0.0, so a shop without them sits at 0, 0 rather than being marked as
 * missing. MyApp keeps the loaded shops in its static shopInfos list, and their names feed the
 * rows of PopwindowAdapter.
 */
package com.quadenix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分店信息. Latitude and longitude are degrees as doubles; imaPaths holds the shop's photo URLs
 * and is filled through getImaPaths().add(...).
 */
public class ShopInfo {
	private String shopid;
	private String shopname;
	private double latitude;// 纬度
	private double longitude;// 经度
	private String phone;
	private String othermes;// 其他信息
	private String introduction;// 简介
	private String address;
	private String bus;// 公交线路
	/**
	 * Created with each object and never replaced, so getImaPaths never returns null for a new
	 * shop and all callers share this one list.
	 */
	private List<String> imaPaths = new ArrayList<String>();// 分店图片

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getOthermes() {
		return othermes;
	}

	public void setOthermes(String othermes) {
		this.othermes = othermes;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBus() {
		return bus;
	}

	public void setBus(String bus) {
		this.bus = bus;
	}

	public List<String> getImaPaths() {
		return imaPaths;
	}
}
