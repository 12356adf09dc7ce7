package com.ixvebex.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of new-house projects of the old list/map screens.
 */
public class NewHouseList implements Serializable {
	/**
	 * Keep at 1L; changing it makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * FloorInfo and PageInfo are both Serializable, so a whole page can be serialized.
	 */
	private List<FloorInfo> floorList;
	private PageInfo pageInfo;

	public List<FloorInfo> getFloorList() {
		return floorList;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setFloorList(List<FloorInfo> floorList) {
		this.floorList = floorList;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
