/*
 * Plain data holder for one user's profile and membership-card fields, read and written through
 * paired getters and setters. Every field is a String, sex and birthday included, so nothing is
 * parsed or validated here. Being Serializable lets a whole instance travel as an Intent extra, as
 * PersonInfoActivity does when it passes MyApp.userInfo under "user".
 */
package com.quadenix.bean;

import java.io.Serializable;

/**
 * 用户信息. Serializable, so it can be passed whole as the Intent extra "user".
 */
public class UserInfo implements Serializable {
	/**
	 * Key of the logged-in user: it filters the local "exclusive" table and is sent with
	 * reservations.
	 */
	private String userid;
	private String username;
	private String password;
	private String relname;// 真实姓名
	private String sex;
	private String phone;
	private String birthday;
	private String cardnumber;// 会员卡号
	private String cardtype;// 会员卡类型
	private String email;
	private String address;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRelname() {
		return relname;
	}

	public void setRelname(String relname) {
		this.relname = relname;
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

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCardnumber() {
		return cardnumber;
	}

	public void setCardnumber(String cardnumber) {
		this.cardnumber = cardnumber;
	}

	public String getCardtype() {
		return cardtype;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
