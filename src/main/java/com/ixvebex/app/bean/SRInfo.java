package com.ixvebex.app.bean;

import java.io.Serializable;

/**
 * A second-hand (saleId) or rental (leaseId) listing of the old list screens.
 */
public class SRInfo implements Serializable {
	/**
	 * Keep at 1L; changing it makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * A listing is either second-hand or rental, so one of saleId and leaseId is filled and the
	 * other keeps the int default 0.
	 */
	private int saleId;
	private int leaseId;
	private String title;
	private String community;
	private String area;
	private String floorType;
	/**
	 * price and area are text as sent; parse before sorting or comparing.
	 */
	private String price;
	private String imgUrl;

	public int getSaleId() {
		return saleId;
	}

	public int getLeaseId() {
		return leaseId;
	}

	public String getTitle() {
		return title;
	}

	public String getCommunity() {
		return community;
	}

	public String getArea() {
		return area;
	}

	public String getFloorType() {
		return floorType;
	}

	public String getPrice() {
		return price;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setSaleId(int saleId) {
		this.saleId = saleId;
	}

	public void setLeaseId(int leaseId) {
		this.leaseId = leaseId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setFloorType(String floorType) {
		this.floorType = floorType;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
