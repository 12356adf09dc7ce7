package com.ixvebex.app.bean.condition;

import java.io.Serializable;

/**
 * A district filter option: its id and name.
 */
public class Area implements Serializable {
	private static final long serialVersionUID = 1L;
	private String areaId;
	private String name;

	public String getAreaId() {
		return areaId;
	}

	public String getName() {
		return name;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setName(String name) {
		this.name = name;
	}
}
