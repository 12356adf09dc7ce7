package com.ixvebex.app.bean;

import java.io.Serializable;

/**
 * Paging of the old list answers: total pages and rows.
 */
public class PageInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * totalPage and totalCount stay 0 when never set.
	 */
	private int totalPage;
	private int totalCount;

	public int getTotalPage() {
		return totalPage;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
