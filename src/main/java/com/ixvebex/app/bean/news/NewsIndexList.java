/*
 * Extends NewsModuleList with one more field, a list of News items held under imgNewsList.
 */
package com.ixvebex.app.bean.news;

import java.util.List;

public class NewsIndexList extends NewsModuleList {

	private List<News> imgNewsList;

	public List<News> getImgNewsList() {
		return imgNewsList;
	}

	public void setImgNewsList(List<News> imgNewsList) {
		this.imgNewsList = imgNewsList;
	}
	
}
