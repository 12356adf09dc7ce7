package com.ixvebex.app.bean.condition;

import java.io.Serializable;

/**
 * A filter range option; low and high stay text (empty = no limit), text is what the menu shows.
 */
public class HighLow implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * An unset bound is null, not empty. A "no limit" check has to treat null and empty alike.
	 */
	private String low;
	private String high;
	private String text;

	public String getLow() {
		return low;
	}

	public String getHigh() {
		return high;
	}

	public String getText() {
		return text;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public void setText(String text) {
		this.text = text;
	}
}
