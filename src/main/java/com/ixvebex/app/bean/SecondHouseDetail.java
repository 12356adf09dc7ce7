package com.ixvebex.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A second-hand listing's detail of the old detail screen; mapX/mapY are its position (0 when unknown).
 */
public class SecondHouseDetail implements Serializable {
	/**
	 * The serialVersionUID is fixed at 1L. A stored detail can be read back only while it stays 1L
	 * and the field changes stay compatible. Changing it makes old streams fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private int floorId;
	private String floor;
	private String title;
	private String area;
	private String address;
	/**
	 * mapX and mapY are primitives, so a detail that never got a position keeps 0.0. That is the
	 * "unknown" the class comment names, so test for 0, not null.
	 */
	private double mapX;
	private double mapY;
	private String totalPrice;
	private String averagePrice;
	private String houseFrame;
	private String buildingArea;
	private String layer;
	private String orientation;
	private String fitment;
	private String buildYear;
	private String park;
	private String houseTypeAndUse;
	private String lastUpdateTime;
	private String description;
	private String smsContent;
	/**
	 * Serializing the detail also writes imgList, broker and surroundings. The list instance and
	 * Broker must be serializable whenever they are non-null, or writeObject throws
	 * NotSerializableException.
	 */
	private List<String> imgList;
	private Broker broker;
	private Surroundings surroundings;

	public int getFloorId() {
		return floorId;
	}

	public String getFloor() {
		return floor;
	}

	public String getTitle() {
		return title;
	}

	public String getArea() {
		return area;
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

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getAveragePrice() {
		return averagePrice;
	}

	public String getHouseFrame() {
		return houseFrame;
	}

	public String getBuildingArea() {
		return buildingArea;
	}

	public String getLayer() {
		return layer;
	}

	public String getOrientation() {
		return orientation;
	}

	public String getFitment() {
		return fitment;
	}

	public String getBuildYear() {
		return buildYear;
	}

	public String getPark() {
		return park;
	}

	public String getHouseTypeAndUse() {
		return houseTypeAndUse;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public String getDescription() {
		return description;
	}

	public String getSmsContent() {
		return smsContent;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this detail.
	 */
	public List<String> getImgList() {
		return imgList;
	}

	public Broker getBroker() {
		return broker;
	}

	public Surroundings getSurroundings() {
		return surroundings;
	}

	public void setFloorId(int floorId) {
		this.floorId = floorId;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setArea(String area) {
		this.area = area;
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

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setAveragePrice(String averagePrice) {
		this.averagePrice = averagePrice;
	}

	public void setHouseFrame(String houseFrame) {
		this.houseFrame = houseFrame;
	}

	public void setBuildingArea(String buildingArea) {
		this.buildingArea = buildingArea;
	}

	public void setLayer(String layer) {
		this.layer = layer;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public void setFitment(String fitment) {
		this.fitment = fitment;
	}

	public void setBuildYear(String buildYear) {
		this.buildYear = buildYear;
	}

	public void setPark(String park) {
		this.park = park;
	}

	public void setHouseTypeAndUse(String houseTypeAndUse) {
		this.houseTypeAndUse = houseTypeAndUse;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	public void setBroker(Broker broker) {
		this.broker = broker;
	}

	public void setSurroundings(Surroundings surroundings) {
		this.surroundings = surroundings;
	}
}
