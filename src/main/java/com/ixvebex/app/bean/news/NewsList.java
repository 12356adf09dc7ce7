/*
 * Bundles one page of News items with a Page value and a separate list for image news; the three
 * fields are independent and null until set.
 */
package com.ixvebex.app.bean.news;

import com.ixvebex.app.bean.Page;

import java.util.List;

public class NewsList {

	private Page page; // 用于分页
	
	private List<News> newsList; //资讯列表
	
	private List<News> imgNewsList; //图片资讯列表

	public List<News> getImgNewsList() {
		return imgNewsList;
	}

	public void setImgNewsList(List<News> imgNewsList) {
		this.imgNewsList = imgNewsList;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public List<News> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<News> newsList) {
		this.newsList = newsList;
	}
	
}
