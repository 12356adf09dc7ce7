/*
 * Serializable page of rent results: a PageInfo paired with the SRInfo entries for that page, both
 * stored by reference as given.
 */
package com.ixvebex.app.bean;

import java.io.Serializable;
import java.util.List;

public class RentHouseList implements Serializable{

	private static final long serialVersionUID = 1L;
	private PageInfo pageInfo;
	private List<SRInfo> rentList;
	public PageInfo getPageInfo() {
		return pageInfo;
	}
	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
	public List<SRInfo> getRentList() {
		return rentList;
	}
	public void setRentList(List<SRInfo> rentList) {
		this.rentList = rentList;
	}
	/**
	 * Returns the fixed serialization version, 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
