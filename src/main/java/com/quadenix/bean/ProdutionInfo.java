/*
 * Holds one product as nine String fields with getter and setter pairs. Nothing is parsed or
 * checked, so an unset field reads as null.
 */
package com.quadenix.bean;

/**
 * 产品信息. type is "1" for products (packages use "2"); both prices are strings as sent.
 */
public class ProdutionInfo {
	private String lid;
	private String title;
	private String addtime;
	private String content;
	private String covermap;// 封面图
	private String detailing;// 详情图
	/**
	 * Both prices are text, so any comparison or arithmetic needs parsing first; nothing here
	 * relates the two values.
	 */
	private String regularprice;// 原价
	private String specialprice;// 特价
	/**
	 * Holds whatever was set; the "1" value is not enforced here.
	 */
	private String type;

	public String getLid() {
		return lid;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCovermap() {
		return covermap;
	}

	public void setCovermap(String covermap) {
		this.covermap = covermap;
	}

	public String getDetailing() {
		return detailing;
	}

	public void setDetailing(String detailing) {
		this.detailing = detailing;
	}

	public String getRegularprice() {
		return regularprice;
	}

	public void setRegularprice(String regularprice) {
		this.regularprice = regularprice;
	}

	public String getSpecialprice() {
		return specialprice;
	}

	public void setSpecialprice(String specialprice) {
		this.specialprice = specialprice;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
