/*
 * Holds one discount news item as six String fields with getter and setter pairs and no checks, so
 * unset fields read as null. MyApp keeps these in its instance list, which onCreate creates empty.
 */
package com.quadenix.bean;

/**
 * 优惠资讯. imagePath is the cover picture, contentImage the detail picture.
 */
public class DisMessage {
	private String lid;
	/**
	 * Kept as the text it was given; no date type is applied.
	 */
	private String addTime;
	private String title;
	private String content;
	private String imagePath;// 封面图
	private String contentImage;// 详情图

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
}
