/*
 * Holds nine lists of strings, each under a field named photo followed by a number, with a plain
 * getter and setter per list. Every list starts as null and stays null until its setter runs, so
 * readers must handle a missing list apart from an empty one.
 */
package com.ixvebex.app.bean.gallery;

import java.util.List;

public class Gallery {
	/**
	 * Each list is stored and returned by reference. The class neither copies nor checks the
	 * lists, so the instance a setter receives is the one the matching getter returns.
	 */
	private List<String> photo138;
	private List<String> photo139;
	private List<String> photo140;
	private List<String> photo141;
	private List<String> photo142;
	private List<String> photo143;
	private List<String> photo144;
	private List<String> photo145;
	private List<String> photo222;
	public List<String> getPhoto138() {
		return photo138;
	}
	public List<String> getPhoto139() {
		return photo139;
	}
	public List<String> getPhoto140() {
		return photo140;
	}
	public List<String> getPhoto141() {
		return photo141;
	}
	public List<String> getPhoto142() {
		return photo142;
	}
	public List<String> getPhoto143() {
		return photo143;
	}
	public List<String> getPhoto144() {
		return photo144;
	}
	public List<String> getPhoto145() {
		return photo145;
	}
	public List<String> getPhoto222() {
		return photo222;
	}
	public void setPhoto138(List<String> photo138) {
		this.photo138 = photo138;
	}
	public void setPhoto139(List<String> photo139) {
		this.photo139 = photo139;
	}
	public void setPhoto140(List<String> photo140) {
		this.photo140 = photo140;
	}
	public void setPhoto141(List<String> photo141) {
		this.photo141 = photo141;
	}
	public void setPhoto142(List<String> photo142) {
		this.photo142 = photo142;
	}
	public void setPhoto143(List<String> photo143) {
		this.photo143 = photo143;
	}
	public void setPhoto144(List<String> photo144) {
		this.photo144 = photo144;
	}
	public void setPhoto145(List<String> photo145) {
		this.photo145 = photo145;
	}
	public void setPhoto222(List<String> photo222) {
		this.photo222 = photo222;
	}
	
}
