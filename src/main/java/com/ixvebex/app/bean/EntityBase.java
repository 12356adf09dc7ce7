package com.ixvebex.app.bean;

/**
 * Base of the records DBUtils keeps in its tables; id is the row id.
 */
public class EntityBase {
	/**
	 * Stays 0 until setId is called.
	 */
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
