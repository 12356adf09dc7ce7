/*
 * Holds four option lists, for areas, uses, sort order and prices, each stored by its setter and
 * returned by its getter without copying. Unlike the other condition beans, its areaList holds
 * Area elements and its priceList holds HighLow elements instead of KeyValue.
 */
package com.ixvebex.app.bean.condition;

import java.util.List;

public class CommunityCondition {
	private List<Area> areaList;
	private List<KeyValue> houseUseList;
	private List<KeyValue> orderByList;
	private List<HighLow> priceList;

	public List<Area> getAreaList() {
		return areaList;
	}

	public List<KeyValue> getHouseUseList() {
		return houseUseList;
	}

	public List<KeyValue> getOrderByList() {
		return orderByList;
	}

	public List<HighLow> getPriceList() {
		return priceList;
	}

	public void setAreaList(List<Area> areaList) {
		this.areaList = areaList;
	}

	public void setHouseUseList(List<KeyValue> houseUseList) {
		this.houseUseList = houseUseList;
	}

	public void setOrderByList(List<KeyValue> orderByList) {
		this.orderByList = orderByList;
	}

	public void setPriceList(List<HighLow> priceList) {
		this.priceList = priceList;
	}

}
