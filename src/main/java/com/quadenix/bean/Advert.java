/*
 * Holds one advertisement record as seven String fields with plain getter and setter pairs.
 * Nothing is parsed, checked or defaulted, so an unset field reads as null.
 */
package com.quadenix.bean;

/**
 * 广告. imagePath is the banner picture, contentImage the detail picture, adsurl an optional link.
 */
public class Advert {
	/**
	 * The record id is kept as text; nothing here treats it as a number.
	 */
	private String lid;
	/**
	 * Kept as the text it was given; no date type or format is applied.
	 */
	private String addTime;
	private String title;
	private String content;
	private String imagePath;// 广告图
	private String contentImage;// 详情图
	private String adsurl;// 广告链接，可为空

	public String getLid() {
		return lid;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getContentImage() {
		return contentImage;
	}

	public void setContentImage(String contentImage) {
		this.contentImage = contentImage;
	}

	public String getAdsurl() {
		return adsurl;
	}

	public void setAdsurl(String adsurl) {
		this.adsurl = adsurl;
	}
}
