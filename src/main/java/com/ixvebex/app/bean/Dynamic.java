/*
 * Wraps one list of News items in a serializable object; the setter stores the given reference and
 * the getter returns it unchanged.
 */
package com.ixvebex.app.bean;

import com.ixvebex.app.bean.news.News;

import java.io.Serializable;
import java.util.List;

public class Dynamic implements Serializable {
	

	private static final long serialVersionUID = 1L;
	private List<News> dynamicList;
	
	public List<News> getDynamicList() {
		return dynamicList;
	}

	public void setDynamicList(List<News> dynamicList) {
		this.dynamicList = dynamicList;
	}

	/**
	 * Returns the fixed serialization version, 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
