package com.ixvebex.app.bean;

import java.util.List;

/**
 * The pictures of a gallery page.
 */
public class OtherGallery {
	/**
	 * Stays null when never set; the getter hands out the held list, not a copy.
	 */
	private List<ImageInfo> imgList;

	public List<ImageInfo> getImgList() {
		return imgList;
	}

	public void setImgList(List<ImageInfo> imgList) {
		this.imgList = imgList;
	}
}
