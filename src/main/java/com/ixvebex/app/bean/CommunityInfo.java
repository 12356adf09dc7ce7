package com.ixvebex.app.bean;

import java.io.Serializable;

/**
 * A community on the map search: name, house count and position (mapX longitude, mapY latitude).
 */
public class CommunityInfo implements Serializable {
	/**
	 * Keep at 1L; changing it makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * floorId is text here, while SearchOnMap and RentHouseDetail keep floorId as an int.
	 */
	private String floorId;
	private String floor;
	/**
	 * Stays 0 when never set.
	 */
	private int count;
	private double mapX;
	private double mapY;

	public String getFloorId() {
		return floorId;
	}

	public String getFloor() {
		return floor;
	}

	public int getCount() {
		return count;
	}

	public double getMapX() {
		return mapX;
	}

	public double getMapY() {
		return mapY;
	}

	public void setFloorId(String floorId) {
		this.floorId = floorId;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setMapX(double mapX) {
		this.mapX = mapX;
	}

	public void setMapY(double mapY) {
		this.mapY = mapY;
	}
}
