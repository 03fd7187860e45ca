/*
 * Holds one service package as eight String fields with getter and setter pairs. The class name
 * matches java.lang.Package, so a file that imports this class, as MyApp does, gets this type for
 * the simple name.
 */
package com.quadenix.bean;

/**
 * 套餐信息. type is "2" for packages (products use "1"); price is a string as sent.
 */
public class Package {
	private String lid;
	private String title;
	private String addtime;
	private String content;
	private String imagePath;// 封面图
	private String contentImagePath;// 详情图
	/**
	 * Kept as text, so summing or comparing prices needs parsing by the caller.
	 */
	private String price;
	/**
	 * Nothing here enforces the value "2"; the field holds whatever was set.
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

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getContentImagePath() {
		return contentImagePath;
	}

	public void setContentImagePath(String contentImagePath) {
		this.contentImagePath = contentImagePath;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
