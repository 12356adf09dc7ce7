/*
 * Mutable data holder for one second-hand listing record, with one private field per attribute and
 * a getter and setter pair that read or overwrite each field directly. Nothing is computed,
 * validated or copied. Prices and areas are kept as strings, flags and codes as ints, and two
 * fields as nullable Integer.
 */
package com.ixvebex.app.bean.second;

import java.util.List;

/**
 * 
 * @ClassName: Second
 * @Description: 二手房js
 *
 */
public class Second {
	/**
	 * averageFlag is a plain int, so it reads 0 until it is set, and nothing in the class checks
	 * it against averagePrice.
	 */
	private int averageFlag;
	/**
	 * Stored as a String, so any formatting or units pass through untouched, and no arithmetic is
	 * possible without parsing it first.
	 */
	private String averagePrice;
	private String buildArea;
	private String buildingType;
	/**
	 * The setter keeps the caller's list reference, so later changes to that list show through
	 * getCharacterList; the field is null until it is set.
	 */
	private List<String> characterList;
	/**
	 * The numeric code and its text form in checkStateName are set separately, and nothing keeps
	 * them in step.
	 */
	private int checkState;
	private String checkStateName;
	private String decorationDegree;
	private String floor;
	private String houseFrame;
	private int houseSort;
	private String imgUrl;
	/**
	 * isCollect is an int rather than a boolean, so any integer may be stored; it defaults to 0.
	 */
	private int isCollect;
	private String layer;
	//数据真实拍摄
	private int orderDataRealShot;
	/**
	 * Like the other order pairs, this name field is independent of its int partner and stays null
	 * until its setter runs.
	 */
	private String orderDataRealShotName;
	//独家
	private int orderExclusive;
	private String orderExclusiveName;
	//真实房
	private int orderRealEstate;
	private String orderRealEstateName;
	/**
	 * orderSaas follows the same pattern of an int code paired with a separately set name.
	 */
	private int orderSaas;
	private String orderSaasName;
	//视频
	private int orderVideo;
	/**
	 * Like averagePrice, this is a String, so comparing or sorting on it is textual unless callers
	 * parse it.
	 */
	private String price;
	private String saleId;
	/**
	 * soeHousingUnits is an Integer, so it can be null to mean unset, unlike the int fields that
	 * default to 0. Unboxing a null result into an int throws NullPointerException.
	 */
	private Integer soeHousingUnits;
	private String soeHousingUnitsName;
	private int templet;
	private String title;
	/**
	 * topState is also a nullable Integer, so compare it with equals or null-check it before
	 * unboxing.
	 */
	private Integer topState;
	private int trueHouse;
	/**
	 * The count is kept apart from trueHouse and trueHouseName and is never derived from them.
	 */
	private int trueHouseCount;
	private String trueHouseName;
	
	public int getAverageFlag() {
		return averageFlag;
	}
	public String getAveragePrice() {
		return averagePrice;
	}
	public String getBuildArea() {
		return buildArea;
	}
	public String getBuildingType() {
		return buildingType;
	}
	public List<String> getCharacterList() {
		return characterList;
	}
	public int getCheckState() {
		return checkState;
	}
	public String getCheckStateName() {
		return checkStateName;
	}
	public String getDecorationDegree() {
		return decorationDegree;
	}
	public String getFloor() {
		return floor;
	}
	public String getHouseFrame() {
		return houseFrame;
	}
	public int getHouseSort() {
		return houseSort;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public int getIsCollect() {
		return isCollect;
	}
	public String getLayer() {
		return layer;
	}
	public int getOrderDataRealShot() {
		return orderDataRealShot;
	}
	public String getOrderDataRealShotName() {
		return orderDataRealShotName;
	}
	public int getOrderExclusive() {
		return orderExclusive;
	}
	public String getOrderExclusiveName() {
		return orderExclusiveName;
	}
	public int getOrderRealEstate() {
		return orderRealEstate;
	}
	public String getOrderRealEstateName() {
		return orderRealEstateName;
	}
	public int getOrderSaas() {
		return orderSaas;
	}
	public String getOrderSaasName() {
		return orderSaasName;
	}
	public int getOrderVideo() {
		return orderVideo;
	}
	public String getPrice() {
		return price;
	}
	public String getSaleId() {
		return saleId;
	}
	/**
	 * Returns the boxed value as stored, which may be null.
	 */
	public Integer getSoeHousingUnits() {
		return soeHousingUnits;
	}
	public String getSoeHousingUnitsName() {
		return soeHousingUnitsName;
	}
	public int getTemplet() {
		return templet;
	}
	public String getTitle() {
		return title;
	}
	public Integer getTopState() {
		return topState;
	}
	public int getTrueHouse() {
		return trueHouse;
	}
	public int getTrueHouseCount() {
		return trueHouseCount;
	}
	public String getTrueHouseName() {
		return trueHouseName;
	}
	public void setAverageFlag(int averageFlag) {
		this.averageFlag = averageFlag;
	}
	public void setAveragePrice(String averagePrice) {
		this.averagePrice = averagePrice;
	}
	public void setBuildArea(String buildArea) {
		this.buildArea = buildArea;
	}
	public void setBuildingType(String buildingType) {
		this.buildingType = buildingType;
	}
	/**
	 * Stores the given reference without copying it, and accepts null.
	 */
	public void setCharacterList(List<String> characterList) {
		this.characterList = characterList;
	}
	public void setCheckState(int checkState) {
		this.checkState = checkState;
	}
	public void setCheckStateName(String checkStateName) {
		this.checkStateName = checkStateName;
	}
	public void setDecorationDegree(String decorationDegree) {
		this.decorationDegree = decorationDegree;
	}
	public void setFloor(String floor) {
		this.floor = floor;
	}
	public void setHouseFrame(String houseFrame) {
		this.houseFrame = houseFrame;
	}
	public void setHouseSort(int houseSort) {
		this.houseSort = houseSort;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}
	public void setLayer(String layer) {
		this.layer = layer;
	}
	public void setOrderDataRealShot(int orderDataRealShot) {
		this.orderDataRealShot = orderDataRealShot;
	}
	public void setOrderDataRealShotName(String orderDataRealShotName) {
		this.orderDataRealShotName = orderDataRealShotName;
	}
	public void setOrderExclusive(int orderExclusive) {
		this.orderExclusive = orderExclusive;
	}
	public void setOrderExclusiveName(String orderExclusiveName) {
		this.orderExclusiveName = orderExclusiveName;
	}
	public void setOrderRealEstate(int orderRealEstate) {
		this.orderRealEstate = orderRealEstate;
	}
	public void setOrderRealEstateName(String orderRealEstateName) {
		this.orderRealEstateName = orderRealEstateName;
	}
	public void setOrderSaas(int orderSaas) {
		this.orderSaas = orderSaas;
	}
	public void setOrderSaasName(String orderSaasName) {
		this.orderSaasName = orderSaasName;
	}
	public void setOrderVideo(int orderVideo) {
		this.orderVideo = orderVideo;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setSaleId(String saleId) {
		this.saleId = saleId;
	}
	/**
	 * Passing null clears the value back to unset.
	 */
	public void setSoeHousingUnits(Integer soeHousingUnits) {
		this.soeHousingUnits = soeHousingUnits;
	}
	public void setSoeHousingUnitsName(String soeHousingUnitsName) {
		this.soeHousingUnitsName = soeHousingUnitsName;
	}
	public void setTemplet(int templet) {
		this.templet = templet;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTopState(Integer topState) {
		this.topState = topState;
	}
	public void setTrueHouse(int trueHouse) {
		this.trueHouse = trueHouse;
	}
	public void setTrueHouseCount(int trueHouseCount) {
		this.trueHouseCount = trueHouseCount;
	}
	public void setTrueHouseName(String trueHouseName) {
		this.trueHouseName = trueHouseName;
	}


}
