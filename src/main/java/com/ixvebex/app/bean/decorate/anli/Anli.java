/*
 * Holds one summary record of the anli type as plain fields with getters and setters, all Strings
 * except the int classicId. It is Serializable and is the element type of the lists in AnliList
 * and DesignerDetail. No method does more than read or write its own field.
 */
package com.ixvebex.app.bean.decorate.anli;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field changes that id, and forms serialized before the change no longer
 * read back.
 */
public class Anli implements Serializable {
	private String buildArea;
	private int classicId;
	private String communityName;
	private String companyNameShort;
	private String designer;
	private String libraryStyle;
	private String picture;
	private String post;
	public String getBuildArea() {
		return buildArea;
	}
	public int getClassicId() {
		return classicId;
	}
	public String getCommunityName() {
		return communityName;
	}
	public String getCompanyNameShort() {
		return companyNameShort;
	}
	public String getDesigner() {
		return designer;
	}
	public String getLibraryStyle() {
		return libraryStyle;
	}
	public String getPicture() {
		return picture;
	}
	public String getPost() {
		return post;
	}
	public void setBuildArea(String buildArea) {
		this.buildArea = buildArea;
	}
	public void setClassicId(int classicId) {
		this.classicId = classicId;
	}
	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}
	public void setCompanyNameShort(String companyNameShort) {
		this.companyNameShort = companyNameShort;
	}
	public void setDesigner(String designer) {
		this.designer = designer;
	}
	public void setLibraryStyle(String libraryStyle) {
		this.libraryStyle = libraryStyle;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public void setPost(String post) {
		this.post = post;
	}
	
}
