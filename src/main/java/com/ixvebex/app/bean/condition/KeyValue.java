package com.ixvebex.app.bean.condition;

import java.io.Serializable;

/**
 * A filter option: key is the text shown, value what is sent to the server.
 */
public class KeyValue implements Serializable {
	private static final long serialVersionUID = 1L;
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
