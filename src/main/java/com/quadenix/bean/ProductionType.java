/*
 * Holds one product category as four String fields with getter and setter pairs. MyApp keeps the
 * loaded categories in its static list gList, which is shared across screens.
 */
package com.quadenix.bean;

/**
 * 产品类型.
 */
public class ProductionType {
	private String lid;
	private String addtime;
	private String typeName;
	private String shopid;

	public String getLid() {
		return lid;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
}
