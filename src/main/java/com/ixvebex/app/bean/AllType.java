/*
 * Holds the option lists a caller can read back together as one serializable object: one list of
 * Area entries, several lists of KeyValue pairs and several lists of HighLow ranges. Each setter
 * stores the list reference it is given and each getter returns that same reference, so changes
 * made to a returned list are seen by every holder of this object. Nothing fills these fields
 * inside the class, so a getter returns null until its setter has run.
 */
package com.ixvebex.app.bean;

import com.ixvebex.app.bean.condition.Area;
import com.ixvebex.app.bean.condition.HighLow;
import com.ixvebex.app.bean.condition.KeyValue;

import java.io.Serializable;
import java.util.List;

/**
 * Default Java serialization of this object succeeds only if each stored list and all of its
 * elements are serializable as well.
 */
public class AllType implements Serializable{

	/**
	 * Changing this value makes streams written with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private List<Area> areaList;//城区
	private List<KeyValue> houseTypeList;//户型
	private List<KeyValue> houseUseList;//用途
	private List<HighLow> priceList;//单价
	private List<KeyValue> stateList;//状态
	private List<HighLow> priceSale;//二手房价格
	private List<HighLow> areaSale;//二手房面积
	private List<HighLow> priceRent;//租房价格
	private List<HighLow> areaRent;//租房面积
	private List<KeyValue> houseUses;//商铺 .办公 的物业类型
	private List<KeyValue> floorTypes;//商铺的用途
	
	public List<Area> getAreaList() {
		return areaList;
	}
	public void setAreaList(List<Area> areaList) {
		this.areaList = areaList;
	}
	public List<KeyValue> getHouseTypeList() {
		return houseTypeList;
	}
	public void setHouseTypeList(List<KeyValue> houseTypeList) {
		this.houseTypeList = houseTypeList;
	}
	public List<KeyValue> getHouseUseList() {
		return houseUseList;
	}
	public void setHouseUseList(List<KeyValue> houseUseList) {
		this.houseUseList = houseUseList;
	}
	public List<HighLow> getPriceList() {
		return priceList;
	}
	public void setPriceList(List<HighLow> priceList) {
		this.priceList = priceList;
	}
	public List<KeyValue> getStateList() {
		return stateList;
	}
	public void setStateList(List<KeyValue> stateList) {
		this.stateList = stateList;
	}
	public List<HighLow> getPriceSale() {
		return priceSale;
	}
	public void setPriceSale(List<HighLow> priceSale) {
		this.priceSale = priceSale;
	}
	public List<HighLow> getAreaSale() {
		return areaSale;
	}
	public void setAreaSale(List<HighLow> areaSale) {
		this.areaSale = areaSale;
	}
	public List<HighLow> getPriceRent() {
		return priceRent;
	}
	public void setPriceRent(List<HighLow> priceRent) {
		this.priceRent = priceRent;
	}
	public List<HighLow> getAreaRent() {
		return areaRent;
	}
	public void setAreaRent(List<HighLow> areaRent) {
		this.areaRent = areaRent;
	}
	public List<KeyValue> getHouseUses() {
		return houseUses;
	}
	public void setHouseUses(List<KeyValue> houseUses) {
		this.houseUses = houseUses;
	}
	public List<KeyValue> getFloorTypes() {
		return floorTypes;
	}
	public void setFloorTypes(List<KeyValue> floorTypes) {
		this.floorTypes = floorTypes;
	}
	
	
}
