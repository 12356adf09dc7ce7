/*
 * Record with the same fields and accessors as BrowseRecord but kept as its own serializable type:
 * a string site id and four int ids, stored as given without checks.
 */
package com.ixvebex.app.bean;

import java.io.Serializable;

public class CollectRecord extends EntityBase implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String	siteId;
	/**
	 * Each int id defaults to 0 until its setter runs.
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
