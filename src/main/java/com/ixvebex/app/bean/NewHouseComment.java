package com.ixvebex.app.bean;

import java.util.List;

/**
 * A page of valuations/comments of a project.
 */
public class NewHouseComment {
	private List<RaiseInfo> list;
	/**
	 * Paging here uses PageInfo, not Page.
	 */
	private PageInfo pageInfo;

	public List<RaiseInfo> getList() {
		return list;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setList(List<RaiseInfo> list) {
		this.list = list;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
