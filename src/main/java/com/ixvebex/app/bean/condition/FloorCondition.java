/*
 * Holds eight option lists, all of KeyValue, for uses, areas, prices, rooms, opening dates, sales
 * schedule, features and order; each setter stores its argument and each getter returns the same
 * reference. openDateList and sellScheduleList also appear in HouseCondition but not in
 * FrameCondition, and featureList appears only here.
 */
package com.ixvebex.app.bean.condition;

import java.util.List;

public class FloorCondition {

	/**
	 * Every list is null until its setter is called, so callers must null-check before iterating.
	 */
	private List<KeyValue> houseUseList;
	private List<KeyValue> areaList;
	private List<KeyValue> priceList;
	private List<KeyValue> roomList;
	private List<KeyValue> openDateList;
	private List<KeyValue> sellScheduleList;
	private List<KeyValue> featureList;
	private List<KeyValue> orderList;

	public List<KeyValue> getAreaList() {
		return areaList;
	}

	public List<KeyValue> getFeatureList() {
		return featureList;
	}

	public List<KeyValue> getHouseUseList() {
		return houseUseList;
	}

	public List<KeyValue> getOpenDateList() {
		return openDateList;
	}

	public List<KeyValue> getOrderList() {
		return orderList;
	}

	public List<KeyValue> getPriceList() {
		return priceList;
	}

	public List<KeyValue> getRoomList() {
		return roomList;
	}

	public List<KeyValue> getSellScheduleList() {
		return sellScheduleList;
	}

	public void setAreaList(List<KeyValue> areaList) {
		this.areaList = areaList;
	}

	public void setFeatureList(List<KeyValue> featureList) {
		this.featureList = featureList;
	}

	public void setHouseUseList(List<KeyValue> houseUseList) {
		this.houseUseList = houseUseList;
	}

	public void setOpenDateList(List<KeyValue> openDateList) {
		this.openDateList = openDateList;
	}

	public void setOrderList(List<KeyValue> orderList) {
		this.orderList = orderList;
	}

	public void setPriceList(List<KeyValue> priceList) {
		this.priceList = priceList;
	}

	public void setRoomList(List<KeyValue> roomList) {
		this.roomList = roomList;
	}

	public void setSellScheduleList(List<KeyValue> sellScheduleList) {
		this.sellScheduleList = sellScheduleList;
	}

}
