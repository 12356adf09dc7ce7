/*
 * Describes one rental listing as a serializable set of fields with paired getters and setters and
 * no further logic. Text values such as price, area and floor stay Strings and are stored as
 * given, with no parsing. Flags such as isCollect, trueHouse, orderVideo and houseSort are int and
 * read 0 when never set, while topState and soeHousingUnits are Integer and read null. Java
 * serialization of an instance needs the List held in characterList to be a serializable
 * implementation, or writing the object throws NotSerializableException.
 */
package com.ixvebex.app.bean.rent;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 出租
 *
 */
public class Rent implements Serializable {
	/**
	 * 建筑面积
	 */
	private String buildArea;
	/**
	 * 是否是真房源0否1是(中介用)
	 */
	private int trueHouse;
	/**
	 * 出租方式（整租合租）
	 */
	private String rentType;
	/**
	 * 特色标签
	 */
	private List<String> characterList;

	/**
	 * 房源ID
	 */
	private String leaseId;
	/**
	 * 是否是订阅视频标识 1是 0否
	 */
	private int orderVideo;
	/**
	 * 装修程度
	 */
	private String decorationDegree;
	/**
	 * 户型
	 */
	private String houseFrame;
	/**
	 * 楼层
	 */
	private String floor;
	/**
	 * 房源图片URL
	 */
	private String imgUrl;
	/**
	 * 位置
	 */
	private String layer;
	/**
	 * 是否置顶 1：置顶 0：不置顶
	 */
	private Integer topState;
	/**
	 * 价格
	 */
	private String price;

	/**
	 * buildingType has no documented value set here; it is free text and stays null until
	 * setBuildingType is called.
	 */
	private String buildingType;
	/**
	 * 1：房源被收藏 0：房源未被收藏
	 */
	private int isCollect;
	/**
	 * 房源类型，0:个人房源，1:中介房源
	 */
	private int houseSort;
	/**
	 * 中介公司id
	 */
	private Integer soeHousingUnits;
	/**
	 * 中介公司名称
	 */
	private String soeHousingUnitsName;

	public String getBuildArea() {
		return buildArea;
	}

	public String getBuildingType() {
		return buildingType;
	}

	public List<String> getCharacterList() {
		return characterList;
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

	public String getLeaseId() {
		return leaseId;
	}

	public int getOrderVideo() {
		return orderVideo;
	}

	public String getPrice() {
		return price;
	}

	public String getRentType() {
		return rentType;
	}

	/**
	 * Like topState, this may return null, and a null here is distinct from a company id of 0.
	 */
	public Integer getSoeHousingUnits() {
		return soeHousingUnits;
	}

	public String getSoeHousingUnitsName() {
		return soeHousingUnitsName;
	}

	/**
	 * title is declared at the end of the class; Java lets a method read a field declared later,
	 * so this returns it like any other field.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Returns an Integer, so a caller that unboxes it into an int gets a NullPointerException
	 * while topState is still null.
	 */
	public Integer getTopState() {
		return topState;
	}

	public int getTrueHouse() {
		return trueHouse;
	}

	public void setBuildArea(String buildArea) {
		this.buildArea = buildArea;
	}

	public void setBuildingType(String buildingType) {
		this.buildingType = buildingType;
	}

	public void setCharacterList(List<String> characterList) {
		this.characterList = characterList;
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

	public void setLeaseId(String leaseId) {
		this.leaseId = leaseId;
	}

	public void setOrderVideo(int orderVideo) {
		this.orderVideo = orderVideo;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setRentType(String rentType) {
		this.rentType = rentType;
	}

	public void setSoeHousingUnits(Integer soeHousingUnits) {
		this.soeHousingUnits = soeHousingUnits;
	}

	public void setSoeHousingUnitsName(String soeHousingUnitsName) {
		this.soeHousingUnitsName = soeHousingUnitsName;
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

	/**
	 * 标题
	 */
	private String title;
}
