/*
 * Bundles several option lists into one object: a list of Area values, a list of strings in
 * featureList, and four lists of HighLow values. Each field is set and read on its own, with no
 * checks, ordering or copying.
 */
package com.ixvebex.app.bean.help;

import com.ixvebex.app.bean.condition.Area;
import com.ixvebex.app.bean.condition.HighLow;

import java.util.List;

public class FindHouseOption {
	private List<Area> areaList;
	/**
	 * The four HighLow lists share one element type, so the compiler cannot catch one being passed
	 * to another's setter. Only the setter name tells them apart.
	 */
	private List<HighLow> buildAreaList;
	private List<String> featureList;
	private List<HighLow> newHousePriceList;
	private List<HighLow> rentPriceList;
	private List<HighLow> secondPriceList;
	public List<Area> getAreaList() {
		return areaList;
	}
	public List<HighLow> getBuildAreaList() {
		return buildAreaList;
	}
	public List<String> getFeatureList() {
		return featureList;
	}
	public List<HighLow> getNewHousePriceList() {
		return newHousePriceList;
	}
	public List<HighLow> getRentPriceList() {
		return rentPriceList;
	}
	public List<HighLow> getSecondPriceList() {
		return secondPriceList;
	}
	public void setAreaList(List<Area> areaList) {
		this.areaList = areaList;
	}
	public void setBuildAreaList(List<HighLow> buildAreaList) {
		this.buildAreaList = buildAreaList;
	}
	public void setFeatureList(List<String> featureList) {
		this.featureList = featureList;
	}
	public void setNewHousePriceList(List<HighLow> newHousePriceList) {
		this.newHousePriceList = newHousePriceList;
	}
	public void setRentPriceList(List<HighLow> rentPriceList) {
		this.rentPriceList = rentPriceList;
	}
	public void setSecondPriceList(List<HighLow> secondPriceList) {
		this.secondPriceList = secondPriceList;
	}
	
}
