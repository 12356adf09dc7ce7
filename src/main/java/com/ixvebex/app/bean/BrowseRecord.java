/*
 * Plain serializable record of a string site id and four int ids, each reached through a getter
 * and setter that store and return the value with no checks.
 */
package com.ixvebex.app.bean;

import java.io.Serializable;

//浏览，收藏的 实体，本地数据表的实体
public class BrowseRecord extends EntityBase implements Serializable {

	private static final long serialVersionUID = 1L;
	private String	siteId;
	/**
	 * An id whose setter never runs stays 0, so 0 is what a caller reads for an absent id.
	 */
	private int	 	issueId,saleId,leaseId,floorId;
	public String getSiteId() {
		return siteId;
	}
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
	public int getIssueId() {
		return issueId;
	}
	public void setIssueId(int issueId) {
		this.issueId = issueId;
	}
	public int getSaleId() {
		return saleId;
	}
	public void setSaleId(int saleId) {
		this.saleId = saleId;
	}
	public int getLeaseId() {
		return leaseId;
	}
	public void setLeaseId(int leaseId) {
		this.leaseId = leaseId;
	}
	public int getFloorId() {
		return floorId;
	}
	public void setFloorId(int floorId) {
		this.floorId = floorId;
	}
}
