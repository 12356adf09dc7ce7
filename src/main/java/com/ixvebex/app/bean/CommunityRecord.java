/*
 * Holds one row of text fields and two counts; the fields are public, so code may set them
 * directly or through the accessors with the same effect.
 */
package com.ixvebex.app.bean;

/**
 * Unlike the neighbouring records this class is not Serializable, so Java object serialization of
 * it throws NotSerializableException.
 */
public class CommunityRecord {

	/**
	 * The id is kept as a String here, not an int.
	 */
	public String floorId;//楼盘ID
	public String imgUrl;//图片地址
	public String floor;//小区名称
	public int secondCount; //在售户数
	public int rentCount;//再租户数
	public String address;//地址
	
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getFloorId() {
		return floorId;
	}
	public void setFloorId(String floorId) {
		this.floorId = floorId;
	}
	public String getFloor() {
		return floor;
	}
	public void setFloor(String floor) {
		this.floor = floor;
	}
	public int getSecondCount() {
		return secondCount;
	}
	public void setSecondCount(int secondCount) {
		this.secondCount = secondCount;
	}
	public int getRentCount() {
		return rentCount;
	}
	public void setRentCount(int rentCount) {
		this.rentCount = rentCount;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
	
	
}
