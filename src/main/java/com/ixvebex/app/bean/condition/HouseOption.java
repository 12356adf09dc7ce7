package com.ixvebex.app.bean.condition;

import java.io.Serializable;

/**
 * A plain filter option of the house lists: its id and name.
 */
public class HouseOption implements Serializable {
	/**
	 * Fixed at 1 so serialized options stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * optionId is a primitive int, so an option whose id was never set reads as 0.
	 */
	private int optionId;
	private String name;

	public int getOptionId() {
		return optionId;
	}

	public String getName() {
		return name;
	}

	public void setOptionId(int optionId) {
		this.optionId = optionId;
	}

	public void setName(String name) {
		this.name = name;
	}
}
