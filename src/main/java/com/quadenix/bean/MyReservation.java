/*
 * Three String fields with getter and setter pairs and no checks, so splitting reservation at its
 * space and reading the orderstate code are left to the caller.
 */
package com.quadenix.bean;

/**
 * 我的预约. reservation is "date time" separated by a space; orderstate is a code string.
 */
public class MyReservation {
	private String type;
	private String orderstate;
	private String reservation;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOrderstate() {
		return orderstate;
	}

	public void setOrderstate(String orderstate) {
		this.orderstate = orderstate;
	}

	public String getReservation() {
		return reservation;
	}

	public void setReservation(String reservation) {
		this.reservation = reservation;
	}
}
