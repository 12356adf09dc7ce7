/*
 * Serializable flat record mixing text fields, int ids and counts, and two double map coordinates.
 * Every accessor only reads or writes its own field; nothing is computed, so values such as
 * distance or the issue counts are exactly what the caller stored.
 */
package com.ixvebex.app.bean;

import java.io.Serializable;

public class ShakeList implements Serializable{

	private static final long serialVersionUID = 1L;
	private String alias ;
	/**
	 * The current and total issue numbers are not checked against each other, so thisissue can
	 * exceed sumallissue if set that way.
	 */
	private int thisissue ;
	private int sumallissue ;
	private String address;
	private int benefit ;
	/**
	 * Distance is stored as text and is not derived from gmapx and gmapy.
	 */
	private String distance;
	private String floorfull;
	private int issueid ;
	
	public int getIssueid() {
		return issueid;
	}
	public void setIssueid(int issueid) {
		this.issueid = issueid;
	}
	public String getFloorfull() {
		return floorfull;
	}
	public void setFloorfull(String floorfull) {
		this.floorfull = floorfull;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public int getBenefit() {
		return benefit;
	}
	public void setBenefit(int benefit) {
		this.benefit = benefit;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getSumallissue() {
		return sumallissue;
	}
	public void setSumallissue(int sumallissue) {
		this.sumallissue = sumallissue;
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public int getThisissue() {
		return thisissue;
	}
	public void setThisissue(int thisissue) {
		this.thisissue = thisissue;
	}
	
	/**
	 * Coordinates default to 0.0 when unset, which a caller cannot tell apart from a real zero
	 * coordinate.
	 */
	private double gmapx;
	private double gmapy;
	private int floorid;
	private String  photo;
	private int estate;
	/**
	 * The date is kept as an unparsed String.
	 */
	private String openquotationdate;
	private String area;
	public double getGmapx() {
		return gmapx;
	}
	public void setGmapx(double gmapx) {
		this.gmapx = gmapx;
	}
	public double getGmapy() {
		return gmapy;
	}
	public void setGmapy(double gmapy) {
		this.gmapy = gmapy;
	}
	public int getFloorid() {
		return floorid;
	}
	public void setFloorid(int floorid) {
		this.floorid = floorid;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public int getEstate() {
		return estate;
	}
	public void setEstate(int estate) {
		this.estate = estate;
	}
	public String getOpenquotationdate() {
		return openquotationdate;
	}
	public void setOpenquotationdate(String openquotationdate) {
		this.openquotationdate = openquotationdate;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
