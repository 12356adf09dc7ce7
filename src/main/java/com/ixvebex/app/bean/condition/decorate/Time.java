package com.ixvebex.app.bean.condition.decorate;

import java.io.Serializable;

/**
 * A designer working-years option: name and the range timeLow..timeHigh.
 */
public class Time implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	/**
	 * Both bounds default to 0 when unset; nothing here keeps timeLow at or below timeHigh.
	 */
	private int timeLow;
	private int timeHigh;

	public String getName() {
		return name;
	}

	public int getTimeLow() {
		return timeLow;
	}

	public int getTimeHigh() {
		return timeHigh;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTimeLow(int timeLow) {
		this.timeLow = timeLow;
	}

	public void setTimeHigh(int timeHigh) {
		this.timeHigh = timeHigh;
	}
}
