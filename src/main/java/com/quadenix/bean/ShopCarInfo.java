/*
 * Holds one cart entry with getter and setter pairs. num is the only int field, so it starts at 0,
 * and setNum accepts any value, including zero and negatives.
 */
package com.quadenix.bean;

/**
 * 购物车条目. type is "1" for a product and "2" for a package; url is the picture; num is the
 * quantity.
 */
public class ShopCarInfo {
	private String id;
	private String title;
	/**
	 * Text as given; ShopcarAdapter shows it unchanged.
	 */
	private String price;
	private String url;// 图片
	private String type;
	private int num;// 数量

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
