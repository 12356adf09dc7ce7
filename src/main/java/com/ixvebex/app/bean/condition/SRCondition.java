package com.ixvebex.app.bean.condition;

import java.util.List;

/**
 * Filter choices of the second-hand (second*) and rental (rent*) lists: districts, range options
 * (HighLow) and plain options (KeyValue). The shop/office lists use the *ShopAndOffice*, *Shop* and
 * *Office* ranges.
 */
public class SRCondition {
	/**
	 * Every list here is null until its setter runs, with no empty defaults, so null-check each
	 * list before use. Unlike its option types, this class is not Serializable.
	 */
	private List<Area> secondAreaList;
	private List<HighLow> secondPriceList;
	/**
	 * Shop and office prices use these separate ranges; secondPriceList serves the other
	 * second-hand lists.
	 */
	private List<HighLow> secondPriceShopList;
	private List<HighLow> secondPriceOfficeList;
	private List<HighLow> secondHouseAreaList;
	/**
	 * One area range list serves both shop and office lists, unlike the prices, which are split in
	 * two.
	 */
	private List<HighLow> secondShopAndOfficeHouseAreaList;
	private List<KeyValue> secondHouseUseList;
	private List<KeyValue> secondHouseModelList;
	private List<KeyValue> secondDecorationDegreeList;
	private List<KeyValue> secondBuildTypeList;
	private List<KeyValue> secondBuildAgeList;
	/**
	 * The spelling Lable is part of the field and accessor names; keep them matching when
	 * renaming.
	 */
	private List<KeyValue> secondHouseLableList;
	private List<KeyValue> secondOrderByList;
	/**
	 * The rent* lists mirror the second* lists, with rentTypeList added on the rent side only.
	 */
	private List<Area> rentAreaList;
	private List<HighLow> rentPriceList;
	/**
	 * These names end in ShopRentList and OfficeRentList, unlike secondPriceShopList; use the
	 * exact names when looking them up.
	 */
	private List<HighLow> rentPriceShopRentList;
	private List<HighLow> rentPriceOfficeRentList;
	private List<HighLow> rentHouseAreaList;
	private List<HighLow> rentShopAndOfficeHouseAreaList;
	private List<KeyValue> rentHouseUseList;
	private List<KeyValue> rentHouseModelList;
	private List<KeyValue> rentDecorationDegreeList;
	private List<KeyValue> rentBuildTypeList;
	private List<KeyValue> rentBuildAgeList;
	private List<KeyValue> rentHouseLableList;
	private List<KeyValue> rentTypeList;
	private List<KeyValue> rentOrderByList;
	/**
	 * propertyList and layerList have no second or rent prefix, so one list serves both sides.
	 */
	private List<KeyValue> propertyList;
	/**
	 * Floors come as HighLow ranges, like prices and areas, not as KeyValue options.
	 */
	private List<HighLow> layerList;

	public List<Area> getSecondAreaList() {
		return secondAreaList;
	}

	public List<HighLow> getSecondPriceList() {
		return secondPriceList;
	}

	public List<HighLow> getSecondPriceShopList() {
		return secondPriceShopList;
	}

	public List<HighLow> getSecondPriceOfficeList() {
		return secondPriceOfficeList;
	}

	public List<HighLow> getSecondHouseAreaList() {
		return secondHouseAreaList;
	}

	public List<HighLow> getSecondShopAndOfficeHouseAreaList() {
		return secondShopAndOfficeHouseAreaList;
	}

	public List<KeyValue> getSecondHouseUseList() {
		return secondHouseUseList;
	}

	public List<KeyValue> getSecondHouseModelList() {
		return secondHouseModelList;
	}

	public List<KeyValue> getSecondDecorationDegreeList() {
		return secondDecorationDegreeList;
	}

	public List<KeyValue> getSecondBuildTypeList() {
		return secondBuildTypeList;
	}

	public List<KeyValue> getSecondBuildAgeList() {
		return secondBuildAgeList;
	}

	public List<KeyValue> getSecondHouseLableList() {
		return secondHouseLableList;
	}

	public List<KeyValue> getSecondOrderByList() {
		return secondOrderByList;
	}

	public List<Area> getRentAreaList() {
		return rentAreaList;
	}

	public List<HighLow> getRentPriceList() {
		return rentPriceList;
	}

	public List<HighLow> getRentPriceShopRentList() {
		return rentPriceShopRentList;
	}

	public List<HighLow> getRentPriceOfficeRentList() {
		return rentPriceOfficeRentList;
	}

	public List<HighLow> getRentHouseAreaList() {
		return rentHouseAreaList;
	}

	public List<HighLow> getRentShopAndOfficeHouseAreaList() {
		return rentShopAndOfficeHouseAreaList;
	}

	public List<KeyValue> getRentHouseUseList() {
		return rentHouseUseList;
	}

	public List<KeyValue> getRentHouseModelList() {
		return rentHouseModelList;
	}

	public List<KeyValue> getRentDecorationDegreeList() {
		return rentDecorationDegreeList;
	}

	public List<KeyValue> getRentBuildTypeList() {
		return rentBuildTypeList;
	}

	public List<KeyValue> getRentBuildAgeList() {
		return rentBuildAgeList;
	}

	public List<KeyValue> getRentHouseLableList() {
		return rentHouseLableList;
	}

	public List<KeyValue> getRentTypeList() {
		return rentTypeList;
	}

	public List<KeyValue> getRentOrderByList() {
		return rentOrderByList;
	}

	public List<KeyValue> getPropertyList() {
		return propertyList;
	}

	public List<HighLow> getLayerList() {
		return layerList;
	}

	/**
	 * Setters keep the given list itself, not a copy, so later changes to that list show through
	 * the getters.
	 */
	public void setSecondAreaList(List<Area> secondAreaList) {
		this.secondAreaList = secondAreaList;
	}

	public void setSecondPriceList(List<HighLow> secondPriceList) {
		this.secondPriceList = secondPriceList;
	}

	public void setSecondPriceShopList(List<HighLow> secondPriceShopList) {
		this.secondPriceShopList = secondPriceShopList;
	}

	public void setSecondPriceOfficeList(List<HighLow> secondPriceOfficeList) {
		this.secondPriceOfficeList = secondPriceOfficeList;
	}

	public void setSecondHouseAreaList(List<HighLow> secondHouseAreaList) {
		this.secondHouseAreaList = secondHouseAreaList;
	}

	public void setSecondShopAndOfficeHouseAreaList(List<HighLow> secondShopAndOfficeHouseAreaList) {
		this.secondShopAndOfficeHouseAreaList = secondShopAndOfficeHouseAreaList;
	}

	public void setSecondHouseUseList(List<KeyValue> secondHouseUseList) {
		this.secondHouseUseList = secondHouseUseList;
	}

	public void setSecondHouseModelList(List<KeyValue> secondHouseModelList) {
		this.secondHouseModelList = secondHouseModelList;
	}

	public void setSecondDecorationDegreeList(List<KeyValue> secondDecorationDegreeList) {
		this.secondDecorationDegreeList = secondDecorationDegreeList;
	}

	public void setSecondBuildTypeList(List<KeyValue> secondBuildTypeList) {
		this.secondBuildTypeList = secondBuildTypeList;
	}

	public void setSecondBuildAgeList(List<KeyValue> secondBuildAgeList) {
		this.secondBuildAgeList = secondBuildAgeList;
	}

	public void setSecondHouseLableList(List<KeyValue> secondHouseLableList) {
		this.secondHouseLableList = secondHouseLableList;
	}

	public void setSecondOrderByList(List<KeyValue> secondOrderByList) {
		this.secondOrderByList = secondOrderByList;
	}

	public void setRentAreaList(List<Area> rentAreaList) {
		this.rentAreaList = rentAreaList;
	}

	public void setRentPriceList(List<HighLow> rentPriceList) {
		this.rentPriceList = rentPriceList;
	}

	public void setRentPriceShopRentList(List<HighLow> rentPriceShopRentList) {
		this.rentPriceShopRentList = rentPriceShopRentList;
	}

	public void setRentPriceOfficeRentList(List<HighLow> rentPriceOfficeRentList) {
		this.rentPriceOfficeRentList = rentPriceOfficeRentList;
	}

	public void setRentHouseAreaList(List<HighLow> rentHouseAreaList) {
		this.rentHouseAreaList = rentHouseAreaList;
	}

	public void setRentShopAndOfficeHouseAreaList(List<HighLow> rentShopAndOfficeHouseAreaList) {
		this.rentShopAndOfficeHouseAreaList = rentShopAndOfficeHouseAreaList;
	}

	public void setRentHouseUseList(List<KeyValue> rentHouseUseList) {
		this.rentHouseUseList = rentHouseUseList;
	}

	public void setRentHouseModelList(List<KeyValue> rentHouseModelList) {
		this.rentHouseModelList = rentHouseModelList;
	}

	public void setRentDecorationDegreeList(List<KeyValue> rentDecorationDegreeList) {
		this.rentDecorationDegreeList = rentDecorationDegreeList;
	}

	public void setRentBuildTypeList(List<KeyValue> rentBuildTypeList) {
		this.rentBuildTypeList = rentBuildTypeList;
	}

	public void setRentBuildAgeList(List<KeyValue> rentBuildAgeList) {
		this.rentBuildAgeList = rentBuildAgeList;
	}

	public void setRentHouseLableList(List<KeyValue> rentHouseLableList) {
		this.rentHouseLableList = rentHouseLableList;
	}

	public void setRentTypeList(List<KeyValue> rentTypeList) {
		this.rentTypeList = rentTypeList;
	}

	public void setRentOrderByList(List<KeyValue> rentOrderByList) {
		this.rentOrderByList = rentOrderByList;
	}

	public void setPropertyList(List<KeyValue> propertyList) {
		this.propertyList = propertyList;
	}

	public void setLayerList(List<HighLow> layerList) {
		this.layerList = layerList;
	}
}
