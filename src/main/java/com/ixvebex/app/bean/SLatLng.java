package com.ixvebex.app.bean;

import java.io.Serializable;

/**
 * A map point as text coordinates.
 */
public class SLatLng implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Coordinates are text; Double.parseDouble throws on null or malformed values, so check before
	 * parsing.
	 */
	private String latitude;
	private String longitude;

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
