package com.ixvebex.app.bean.condition;

import java.io.Serializable;

/**
 * A district filter option: its id, name and center (mapX longitude, mapY latitude).
 */
public class Area implements Serializable {
	/**
	 * The serialVersionUID is fixed at 1L. Changing it breaks reading areas serialized earlier.
	 */
	private static final long serialVersionUID = 1L;
	private String areaId;
	private String name;
	/**
	 * Unset centers read as 0.0, not null.
	 */
	private double mapX;
	private double mapY;

	public String getAreaId() {
		return areaId;
	}

	public String getName() {
		return name;
	}

	public double getMapX() {
		return mapX;
	}

	public double getMapY() {
		return mapY;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMapX(double mapX) {
		this.mapX = mapX;
	}

	public void setMapY(double mapY) {
		this.mapY = mapY;
	}
}
