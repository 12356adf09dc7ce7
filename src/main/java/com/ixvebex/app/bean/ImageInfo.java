package com.ixvebex.app.bean;

import java.io.Serializable;

/**
 * A picture of an image news list: url, title and the news it opens.
 */
public class ImageInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String url;
	private String title;
	/**
	 * newsId stays 0 when never set; check it before opening the news.
	 */
	private int newsId;

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public int getNewsId() {
		return newsId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}
}
