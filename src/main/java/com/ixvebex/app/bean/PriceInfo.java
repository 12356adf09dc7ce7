package com.ixvebex.app.bean;

import java.io.Serializable;

/**
 * A price line of a project: what it is for (name) and the price text.
 */
public class PriceInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	/**
	 * price is display text, not a number; name tells which price the line is.
	 */
	private String price;

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
