/*
 * Serializable page of second-hand results with the same shape as RentHouseList: a PageInfo and a
 * list of SRInfo entries, held by reference.
 */
package com.ixvebex.app.bean;

import java.io.Serializable;
import java.util.List;

public class SecondHandInfo implements Serializable{

	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null until setPageInfo is called.
	 */
	private PageInfo pageInfo;
	private List<SRInfo> secondList;
	public List<SRInfo> getSecondList() {
		return secondList;
	}
	public void setSecondList(List<SRInfo> secondList) {
		this.secondList = secondList;
	}
	public PageInfo getPageInfo() {
		return pageInfo;
	}
	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
	
	
}
