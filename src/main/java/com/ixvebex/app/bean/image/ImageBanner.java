/*
 * Holds one banner picture entry as two plain strings, stored without checks, and can be written
 * through Java serialization.
 */
package com.ixvebex.app.bean.image;

import java.io.Serializable;

/**
 * 大banner图
 */
public class ImageBanner implements Serializable {

	private String pic; // 图片自定义参数
	private String picSort; // 图片在方案中的位置

	public String getPic() {
		return pic;
	}

	public String getPicSort() {
		return picSort;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPicSort(String picSort) {
		this.picSort = picSort;
	}

}
