package com.ixvebex.app.bean;

import java.io.Serializable;

/**
 * A new-house project in the map/list search results; mapX/mapY are its coordinates (0 when unknown).
 */
public class FloorInfo implements Serializable {
	/**
	 * Keep at 1L; changing it makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private int issueId;
	private String floor;
	/**
	 * Price, distance and favorable are display text; parse them before any arithmetic or sorting.
	 */
	private String price;
	private String distance;
	private String favorable;
	private String imgUrl;
	private String address;
	/**
	 * Check for 0 before placing a marker, since 0 marks an unknown position.
	 */
	private double mapX;
	private double mapY;

	public int getIssueId() {
		return issueId;
	}

	public String getFloor() {
		return floor;
	}

	public String getPrice() {
		return price;
	}

	public String getDistance() {
		return distance;
	}

	public String getFavorable() {
		return favorable;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getAddress() {
		return address;
	}

	public double getMapX() {
		return mapX;
	}

	public double getMapY() {
		return mapY;
	}

	public void setIssueId(int issueId) {
		this.issueId = issueId;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setFavorable(String favorable) {
		this.favorable = favorable;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setMapX(double mapX) {
		this.mapX = mapX;
	}

	public void setMapY(double mapY) {
		this.mapY = mapY;
	}
}
