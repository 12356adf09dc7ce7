package com.ixvebex.app.bean.condition.shops;

import com.ixvebex.app.bean.condition.KeyValue;
import com.ixvebex.app.bean.condition.KeyValueSO;
import java.util.List;

/**
 * Filter choices of the shop/office project search; areaList groups zones under each district.
 */
public class ShopsFloorCondition {
	/**
	 * Only areaList is nested: each KeyValueSO district holds its own zone list, so zone choices
	 * depend on the district picked.
	 */
	private List<KeyValueSO> areaList;
	/**
	 * Price and area choices are plain KeyValue options here, not HighLow ranges as in
	 * SRCondition; the value string is what the server receives.
	 */
	private List<KeyValue> priceList;
	private List<KeyValue> houseAreaList;
	private List<KeyValue> shopTypeList;
	private List<KeyValue> sellScheduleList;
	private List<KeyValue> openDateList;
	private List<KeyValue> orderList;

	public List<KeyValueSO> getAreaList() {
		return areaList;
	}

	public List<KeyValue> getPriceList() {
		return priceList;
	}

	public List<KeyValue> getHouseAreaList() {
		return houseAreaList;
	}

	public List<KeyValue> getShopTypeList() {
		return shopTypeList;
	}

	public List<KeyValue> getSellScheduleList() {
		return sellScheduleList;
	}

	public List<KeyValue> getOpenDateList() {
		return openDateList;
	}

	public List<KeyValue> getOrderList() {
		return orderList;
	}

	public void setAreaList(List<KeyValueSO> areaList) {
		this.areaList = areaList;
	}

	public void setPriceList(List<KeyValue> priceList) {
		this.priceList = priceList;
	}

	public void setHouseAreaList(List<KeyValue> houseAreaList) {
		this.houseAreaList = houseAreaList;
	}

	public void setShopTypeList(List<KeyValue> shopTypeList) {
		this.shopTypeList = shopTypeList;
	}

	public void setSellScheduleList(List<KeyValue> sellScheduleList) {
		this.sellScheduleList = sellScheduleList;
	}

	public void setOpenDateList(List<KeyValue> openDateList) {
		this.openDateList = openDateList;
	}

	public void setOrderList(List<KeyValue> orderList) {
		this.orderList = orderList;
	}
}
