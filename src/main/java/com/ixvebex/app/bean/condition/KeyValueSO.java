package com.ixvebex.app.bean.condition;

import java.io.Serializable;
import java.util.List;

/**
 * A district option with its zones (zoneList).
 */
public class KeyValueSO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String key;
	private String value;
	/**
	 * The caller's list is kept as is, not copied; it is null until set, so treat null like a
	 * district with no zones.
	 */
	private List<KeyValue> zoneList;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public List<KeyValue> getZoneList() {
		return zoneList;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setZoneList(List<KeyValue> zoneList) {
		this.zoneList = zoneList;
	}
}
