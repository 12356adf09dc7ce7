/*
 * Serializable gallery of images split into seven ImageInfo lists by category, plus a url, a title
 * and an image total. Each setter stores the given list reference and each getter returns it, so a
 * category that was never set reads as null rather than as an empty list.
 */
package com.ixvebex.app.bean;

import java.io.Serializable;
import java.util.List;

public class NewHouseGallery implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Default Java serialization works only if these lists and their ImageInfo elements are
	 * serializable as well.
	 */
	private List<ImageInfo> floorTypeList;//户型图集合
	private String url ;
	private String title;
	/**
	 * The total is set independently of the lists; setting effectList to three images leaves
	 * totalImage at whatever was last set, 0 by default, so callers must keep it in step
	 * themselves.
	 */
	private int totalImage;

	private List<ImageInfo> effectList;//楼盘效果图集合
	private List<ImageInfo> realList;//配套实景图
	private List<ImageInfo> modelHouseList;//样板间
	private List<ImageInfo> constructionList;//建设进度
	private List<ImageInfo> planList;//楼盘规划
	private List<ImageInfo> locationList;//位置图
	
	
	public int getTotalImage() {
		return totalImage;
	}
	public void setTotalImage(int totalImage) {
		this.totalImage = totalImage;
	}
	public List<ImageInfo> getEffectList() {
		return effectList;
	}
	public void setEffectList(List<ImageInfo> effectList) {
		this.effectList = effectList;
	}
	public List<ImageInfo> getRealList() {
		return realList;
	}
	public void setRealList(List<ImageInfo> realList) {
		this.realList = realList;
	}
	public List<ImageInfo> getModelHouseList() {
		return modelHouseList;
	}
	public void setModelHouseList(List<ImageInfo> modelHouseList) {
		this.modelHouseList = modelHouseList;
	}
	public List<ImageInfo> getConstructionList() {
		return constructionList;
	}
	public void setConstructionList(List<ImageInfo> constructionList) {
		this.constructionList = constructionList;
	}
	public List<ImageInfo> getPlanList() {
		return planList;
	}
	public void setPlanList(List<ImageInfo> planList) {
		this.planList = planList;
	}
	public List<ImageInfo> getLocationList() {
		return locationList;
	}
	public void setLocationList(List<ImageInfo> locationList) {
		this.locationList = locationList;
	}
	public List<ImageInfo> getFloorTypeList() {
		return floorTypeList;
	}
	public void setFloorTypeList(List<ImageInfo> floorTypeList) {
		this.floorTypeList = floorTypeList;
	}
	
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
}
