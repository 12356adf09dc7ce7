/*
 * Describes a single community model as text fields plus an int modelId, each exposed through a
 * plain getter and setter. It is Serializable, and CommunityDetail keeps a list of these.
 */
package com.ixvebex.app.bean.community;

import java.io.Serializable;

public class CommunityModel implements Serializable {
	/**
	 * Changing this value makes previously serialized instances fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String floorUse;
	private String houseArea;
	private String houseBrief;
	private String houseFrame;
	private String houseNo;
	/**
	 * Reads 0 until setModelId is called, so 0 cannot be told apart from an unset id.
	 */
	private int modelId;
	private String pic;

	public String getFloorUse() {
		return floorUse;
	}

	public String getHouseArea() {
		return houseArea;
	}

	public String getHouseBrief() {
		return houseBrief;
	}

	public String getHouseFrame() {
		return houseFrame;
	}

	public String getHouseNo() {
		return houseNo;
	}

	public int getModelId() {
		return modelId;
	}

	public String getPic() {
		return pic;
	}

	public void setFloorUse(String floorUse) {
		this.floorUse = floorUse;
	}

	public void setHouseArea(String houseArea) {
		this.houseArea = houseArea;
	}

	public void setHouseBrief(String houseBrief) {
		this.houseBrief = houseBrief;
	}

	public void setHouseFrame(String houseFrame) {
		this.houseFrame = houseFrame;
	}

	public void setHouseNo(String houseNo) {
		this.houseNo = houseNo;
	}

	public void setModelId(int modelId) {
		this.modelId = modelId;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

}
