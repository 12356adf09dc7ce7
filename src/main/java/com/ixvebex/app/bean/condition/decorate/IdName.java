package com.ixvebex.app.bean.condition.decorate;

import java.io.Serializable;

/**
 * A decoration filter option: id and name.
 */
public class IdName implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * id is a primitive int, so an option read without an id holds 0.
	 */
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
