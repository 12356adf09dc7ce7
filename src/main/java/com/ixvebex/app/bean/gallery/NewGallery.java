package com.ixvebex.app.bean.gallery;

import java.io.Serializable;
import java.util.List;

/**
 * One album of a project gallery: its name and the picture urls.
 */
public class NewGallery implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	/**
	 * Null until set. setUrls keeps the caller's list itself, so later changes to it show here.
	 */
	private List<String> urls;

	public String getName() {
		return name;
	}

	public List<String> getUrls() {
		return urls;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUrls(List<String> urls) {
		this.urls = urls;
	}
}
