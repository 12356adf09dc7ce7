package com.ixvebex.app.bean.condition.decorate;

import java.util.List;

/**
 * Filter choices of the decoration lists (cases, designers, materials).
 */
public class DCondition {
	/**
	 * Lists are null until set, and setters keep the caller's list without copying. Unlike IdName
	 * and Time, this class is not Serializable.
	 */
	private List<IdName> styleIdList;
	private List<IdName> spaceIdList;
	private List<IdName> roomList;
	private List<IdName> budgetList;
	private List<IdName> materialTypeList;
	private List<IdName> orderByList;
	/**
	 * Working-years choices are Time ranges, not IdName, so they carry timeLow and timeHigh
	 * instead of an id.
	 */
	private List<Time> timeList;

	public List<IdName> getStyleIdList() {
		return styleIdList;
	}

	public List<IdName> getSpaceIdList() {
		return spaceIdList;
	}

	public List<IdName> getRoomList() {
		return roomList;
	}

	public List<IdName> getBudgetList() {
		return budgetList;
	}

	public List<IdName> getMaterialTypeList() {
		return materialTypeList;
	}

	public List<IdName> getOrderByList() {
		return orderByList;
	}

	public List<Time> getTimeList() {
		return timeList;
	}

	public void setStyleIdList(List<IdName> styleIdList) {
		this.styleIdList = styleIdList;
	}

	public void setSpaceIdList(List<IdName> spaceIdList) {
		this.spaceIdList = spaceIdList;
	}

	public void setRoomList(List<IdName> roomList) {
		this.roomList = roomList;
	}

	public void setBudgetList(List<IdName> budgetList) {
		this.budgetList = budgetList;
	}

	public void setMaterialTypeList(List<IdName> materialTypeList) {
		this.materialTypeList = materialTypeList;
	}

	public void setOrderByList(List<IdName> orderByList) {
		this.orderByList = orderByList;
	}

	public void setTimeList(List<Time> timeList) {
		this.timeList = timeList;
	}
}
