/*
 * Holds eleven KeyValue option lists: the seven of FrameCondition plus build type, shellOutList,
 * sales schedule and opening date. Each setter stores its argument as given and each getter
 * returns that same reference, so a list changed through a getter changes the bean.
 */
package com.ixvebex.app.bean.condition;

import java.util.List;

public class HouseCondition {
	private List<KeyValue> houseUseList;
	private List<KeyValue> areaList;
	private List<KeyValue> priceList;
	private List<KeyValue> roomList;
	private List<KeyValue> totalPriceList;
	private List<KeyValue> houseAreaList;
	private List<KeyValue> orderList;
	/**
	 * This field starts with a capital letter, so its accessors are getBuildTypeList and
	 * setBuildTypeList while the field itself is BuildTypeList; anything matching fields by name
	 * must use that exact spelling.
	 */
	private List<KeyValue> BuildTypeList;
	private List<KeyValue> shellOutList;// 出仓类型
	private List<KeyValue> sellScheduleList;
	private List<KeyValue> openDateList;

	public List<KeyValue> getAreaList() {
		return areaList;
	}

	public List<KeyValue> getBuildTypeList() {
		return BuildTypeList;
	}

	public List<KeyValue> getHouseAreaList() {
		return houseAreaList;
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

	public List<KeyValue> getShellOutList() {
		return shellOutList;
	}

	public List<KeyValue> getTotalPriceList() {
		return totalPriceList;
	}

	public void setAreaList(List<KeyValue> areaList) {
		this.areaList = areaList;
	}

	/**
	 * No this. is needed because the parameter buildTypeList differs in case from the field
	 * BuildTypeList, so the assignment targets the field; renaming the parameter to BuildTypeList
	 * would shadow it and make the line a self-assignment.
	 */
	public void setBuildTypeList(List<KeyValue> buildTypeList) {
		BuildTypeList = buildTypeList;
	}

	public void setHouseAreaList(List<KeyValue> houseAreaList) {
		this.houseAreaList = houseAreaList;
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

	public void setShellOutList(List<KeyValue> shellOutList) {
		this.shellOutList = shellOutList;
	}

	public void setTotalPriceList(List<KeyValue> totalPriceList) {
		this.totalPriceList = totalPriceList;
	}

}
