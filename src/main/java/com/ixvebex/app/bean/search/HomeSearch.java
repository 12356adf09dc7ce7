/*
 * Groups eight separately typed result lists, one per kind of item, into a single object. Each
 * setter stores the list reference it is given, and each getter returns that same reference, so
 * callers share the lists and may change them.
 */
package com.ixvebex.app.bean.search;

import java.util.List;

public class HomeSearch {
	/**
	 * Every list stays null until its setter is called, because no field starts as an empty list.
	 */
	private List<FloorSearch> newHouseList;
	/**
	 * secondList and rentList share the CommunitySearch element type, so only the field they are
	 * stored in tells the two groups apart.
	 */
	private List<CommunitySearch> secondList;
	private List<CommunitySearch> rentList;
	private List<ShopSearch> shopList;
	private List<InfoSearch> newsList;
	private List<AnliSearch> anliList;
	private List<MaterialSearch> materialList;
	private List<CompanySearch>companyList;
	
	public List<AnliSearch> getAnliList() {
		return anliList;
	}
	public List<CompanySearch> getCompanyList() {
		return companyList;
	}
	public List<MaterialSearch> getMaterialList() {
		return materialList;
	}
	public List<FloorSearch> getNewHouseList() {
		return newHouseList;
	}
	public List<InfoSearch> getNewsList() {
		return newsList;
	}
	public List<CommunitySearch> getRentList() {
		return rentList;
	}
	public List<CommunitySearch> getSecondList() {
		return secondList;
	}
	public List<ShopSearch> getShopList() {
		return shopList;
	}
	public void setAnliList(List<AnliSearch> anliList) {
		this.anliList = anliList;
	}
	public void setCompanyList(List<CompanySearch> companyList) {
		this.companyList = companyList;
	}
	public void setMaterialList(List<MaterialSearch> materialList) {
		this.materialList = materialList;
	}
	public void setNewHouseList(List<FloorSearch> newHouseList) {
		this.newHouseList = newHouseList;
	}
	public void setNewsList(List<InfoSearch> newsList) {
		this.newsList = newsList;
	}
	public void setRentList(List<CommunitySearch> rentList) {
		this.rentList = rentList;
	}
	public void setSecondList(List<CommunitySearch> secondList) {
		this.secondList = secondList;
	}
	public void setShopList(List<ShopSearch> shopList) {
		this.shopList = shopList;
	}
}
