package com.ixvebex.app.bean.condition;

import java.io.Serializable;

/**
 * A filter option: key is the text shown, value what is sent to the server; a district option
 * also brings its center (text coordinates).
 */
public class KeyValue implements Serializable {
	private static final long serialVersionUID = 1L;
	private String key;
	private String value;
	/**
	 * Coordinates stay as text and are null unless set, as for options that are not districts;
	 * parse and null-check them before use.
	 */
	private String latitude;
	private String longitude;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
