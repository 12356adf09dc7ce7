/*
 * Holds one page of Community entries with its Page object; the setters store both as given and
 * the getters return the same references.
 */
package com.ixvebex.app.bean.community;

import com.ixvebex.app.bean.Page;

import java.util.List;

public class CommunityList {

	private Page page;
	private List<Community> floorList;

	public List<Community> getFloorList() {
		return floorList;
	}

	public Page getPage() {
		return page;
	}

	public void setFloorList(List<Community> floorList) {
		this.floorList = floorList;
	}

	public void setPage(Page page) {
		this.page = page;
	}
}
