/*
 * Holds a saved technician as six String fields with getter and setter pairs. shopid and shopname
 * travel with the technician's own fields so one object carries both, and nothing here checks that
 * they match.
 */
package com.quadenix.bean;

/**
 * 收藏的技师 (a row of the local "exclusive" table), with the shop it was saved under.
 */
public class ExclusiveInfo {
	private String name;
	/**
	 * Kept as text; no ordering or range is applied.
	 */
	private String lev;
	private String imagePath;
	private String specialize;// 专长
	private String shopid;
	private String shopname;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLev() {
		return lev;
	}

	public void setLev(String lev) {
		this.lev = lev;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getSpecialize() {
		return specialize;
	}

	public void setSpecialize(String specialize) {
		this.specialize = specialize;
	}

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
}
