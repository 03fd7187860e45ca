/*
 * Holds one coupon record as nine String fields with getter and setter pairs. Because
 * serialization writes every field, any field added here also travels in the extra, and that
 * field's type must be Serializable too.
 */
package com.quadenix.bean;

import java.io.Serializable;

/**
 * 优惠券. Serializable, so it can be passed whole as the Intent extra "object".
 */
public class CouponInfo implements Serializable {
	private String lid;
	private String title;
	private String addtime;
	/**
	 * Start and end times are kept as text; nothing here compares them or checks the range.
	 */
	private String begintime;
	private String endtime;
	private String content;
	private String covermap;// 封面图
	private String detailing;// 详情图
	/**
	 * Kept as text; no status values are defined here.
	 */
	private String status;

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

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * CouponAdapter passes this URL to ImageDownloader, along with a placeholder drawable, for
	 * each row.
	 */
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
