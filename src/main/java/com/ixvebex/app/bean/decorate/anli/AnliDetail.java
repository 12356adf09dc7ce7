/*
 * Carries the detailed form of a single anli record: the summary fields also found in Anli, plus a
 * list of picture strings, contact, price and company fields. It extends DShare, so it also has
 * whatever DShare defines. Every method here is a plain getter or setter with no checks, so values
 * stay exactly as a caller or deserializer stored them.
 */
package com.ixvebex.app.bean.decorate.anli;

import com.ixvebex.app.bean.decorate.DShare;

import java.util.List;

public class AnliDetail extends DShare {
	/**
	 * The list is stored and returned by reference, so the getter hands back the same object the
	 * setter received. Changes made through either are seen by both.
	 */
	private List<String> anliPicList;
	private String buildArea;
	private String color;
	private String communityName;
	/**
	 * companyId is an int, so an unset value reads as 0 rather than null, and callers cannot tell
	 * a missing id from an id of 0.
	 */
	private int companyId;
	private String companyNameShort;
	private String designer;
	private String houseFrame;
	/**
	 * isCollect is held as an int, not a boolean, and no range is enforced, so any int a caller
	 * sets is kept as is.
	 */
	private int isCollect;
	private String libraryStyle;
	private String libraryType;
	/**
	 * price is a String, not a number, so no arithmetic or formatting happens here and the text is
	 * kept as given.
	 */
	private String price;
	private String project;
	private String tel;
	public List<String> getAnliPicList() {
		return anliPicList;
	}
	public String getBuildArea() {
		return buildArea;
	}
	public String getColor() {
		return color;
	}
	public String getCommunityName() {
		return communityName;
	}
	public int getCompanyId() {
		return companyId;
	}
	public String getCompanyNameShort() {
		return companyNameShort;
	}
	public String getDesigner() {
		return designer;
	}
	public String getHouseFrame() {
		return houseFrame;
	}
	public int getIsCollect() {
		return isCollect;
	}
	public String getLibraryStyle() {
		return libraryStyle;
	}
	public String getLibraryType() {
		return libraryType;
	}
	public String getPrice() {
		return price;
	}
	public String getProject() {
		return project;
	}
	public String getTel() {
		return tel;
	}
	public void setAnliPicList(List<String> anliPicList) {
		this.anliPicList = anliPicList;
	}
	public void setBuildArea(String buildArea) {
		this.buildArea = buildArea;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}
	public void setCompanyNameShort(String companyNameShort) {
		this.companyNameShort = companyNameShort;
	}
	public void setDesigner(String designer) {
		this.designer = designer;
	}
	public void setHouseFrame(String houseFrame) {
		this.houseFrame = houseFrame;
	}
	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}
	public void setLibraryStyle(String libraryStyle) {
		this.libraryStyle = libraryStyle;
	}
	public void setLibraryType(String libraryType) {
		this.libraryType = libraryType;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setProject(String project) {
		this.project = project;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	
}
