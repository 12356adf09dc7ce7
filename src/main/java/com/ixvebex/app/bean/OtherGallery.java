package com.ixvebex.app.bean;

import java.util.List;

/**
 * The picture urls of a gallery page.
 */
public class OtherGallery {
	private List<String> imgList;

	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}
}
