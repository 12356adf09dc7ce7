package com.ixvebex.app.bean;

import java.io.Serializable;

/**
 * What is around a house, one text per kind.
 */
public class Surroundings implements Serializable {
	/**
	 * The serialVersionUID is fixed at 1L. SecondHouseDetail serializes this object with itself,
	 * so any field added here must be serializable too.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Each kind is one free text and is null when that kind was never set.
	 */
	private String bus;
	private String market;
	private String restaurant;
	private String hotel;
	private String bank;
	private String hospital;
	private String school;

	public String getBus() {
		return bus;
	}

	public String getMarket() {
		return market;
	}

	public String getRestaurant() {
		return restaurant;
	}

	public String getHotel() {
		return hotel;
	}

	public String getBank() {
		return bank;
	}

	public String getHospital() {
		return hospital;
	}

	public String getSchool() {
		return school;
	}

	public void setBus(String bus) {
		this.bus = bus;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public void setRestaurant(String restaurant) {
		this.restaurant = restaurant;
	}

	public void setHotel(String hotel) {
		this.hotel = hotel;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public void setSchool(String school) {
		this.school = school;
	}
}
