/*
 * Serializable bean holding one technician's profile as strings, from name and level to contact,
 * practice and scheduling details. The overloaded constructors fill ever longer runs of the fields
 * in the same order, starting from name and level. Getters and setters expose each field. State
 * and rostering are set only through their setters, never by a constructor.
 */
package com.quadenix.bean;

import java.io.Serializable;

public class ArtificerInfo implements Serializable {
	/**
	 * 技师信息
	 */
	private String name;
	private String lev;
	private String imagePath;
	private String specialize;// 专长、特色
	private String content;// 简介
	private String addtime;
	private String lid;
	private String sex;
	private String phone;
	private String practicing;
	private String title;
	private String state;//状态
	private String rostering;//工作安排
	
	/**
	 * Every field stays null until a setter assigns it.
	 */
	public ArtificerInfo() {

	}

	/**
	 * Only name and level are set; the getters for the other fields return null until their
	 * setters run.
	 */
	public ArtificerInfo(String name,String lev) {
		this.name = name;
		this.lev = lev;
	}

	public ArtificerInfo(String name, String lev,String imagePath) {
		this.name = name;
		this.lev = lev;
		this.imagePath = imagePath;
	}

	/**
	 * Each shorter constructor is a prefix of the next: this one adds the specialty after the
	 * image path.
	 */
	public ArtificerInfo(String name, String lev,String imagePath,
			String specialize) {
		this.name = name;
		this.lev = lev;
		this.imagePath = imagePath;
		this.specialize = specialize;
	}
	public ArtificerInfo(String name,String lev, String imagePath, String specialize,
			String content) {
		this.name = name;
		this.lev = lev;
		this.imagePath = imagePath;
		this.specialize = specialize;
		this.content = content;
	}

	/**
	 * Fills the first ten fields in declaration order; title, state and rostering stay null.
	 */
	public ArtificerInfo(String name,String lev, String imagePath, String specialize,
			String content, String addtime, String lid, String sex,
			String phone, String practicing) {
		this.name = name;
		this.lev = lev;
		this.imagePath = imagePath;
		this.specialize = specialize;
		this.content = content;
		this.addtime = addtime;
		this.lid = lid;
		this.sex = sex;
		this.phone = phone;
		this.practicing = practicing;
	}

	/**
	 * Level is stored as text, so any ordering or numeric use is left to the caller.
	 */
	public String getLev() {
		return lev;
	}

	public void setLev(String lev) {
		this.lev = lev;
	}

	/**
	 * Fills every field except state and rostering, which callers set separately after
	 * construction.
	 */
	public ArtificerInfo(String name,String lev, String imagePath, String specialize,
			String content, String addtime, String lid, String sex,
			String phone, String practicing, String title) {
		this.name = name;
		this.lev = lev;
		this.imagePath = imagePath;
		this.specialize = specialize;
		this.content = content;
		this.addtime = addtime;
		this.lid = lid;
		this.sex = sex;
		this.phone = phone;
		this.practicing = practicing;
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getLid() {
		return lid;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPracticing() {
		return practicing;
	}

	public void setPracticing(String practicing) {
		this.practicing = practicing;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getRostering() {
		return rostering;
	}

	public void setRostering(String rostering) {
		this.rostering = rostering;
	}
}
