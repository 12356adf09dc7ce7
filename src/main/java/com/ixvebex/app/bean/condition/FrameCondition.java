/*
 * Holds seven KeyValue option lists, for uses, areas, price, rooms, total price, house area and
 * order, stored and returned by reference. HouseCondition declares the same seven lists with the
 * same types and adds four more, while FloorCondition has features but no total-price or
 * house-area lists.
 */
package com.ixvebex.app.bean.condition;

import java.util.List;

public class FrameCondition {
	private List<KeyValue> houseUseList;
	private List<KeyValue> areaList;
	private List<KeyValue> priceList;
	private List<KeyValue> roomList;
	/**
	 * totalPriceList and houseAreaList are the lists that set this bean apart from FloorCondition;
	 * both stay null unless set.
	 */
	private List<KeyValue> totalPriceList;
	private List<KeyValue> houseAreaList;
	private List<KeyValue> orderList;

	public List<KeyValue> getAreaList() {
		return areaList;
	}

	public List<KeyValue> getHouseAreaList() {
		return houseAreaList;
	}

	public List<KeyValue> getHouseUseList() {
		return houseUseList;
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

	public List<KeyValue> getTotalPriceList() {
		return totalPriceList;
	}

	public void setAreaList(List<KeyValue> areaList) {
		this.areaList = areaList;
	}

	public void setHouseAreaList(List<KeyValue> houseAreaList) {
		this.houseAreaList = houseAreaList;
	}

	public void setHouseUseList(List<KeyValue> houseUseList) {
		this.houseUseList = houseUseList;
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

	public void setTotalPriceList(List<KeyValue> totalPriceList) {
		this.totalPriceList = totalPriceList;
	}

}
