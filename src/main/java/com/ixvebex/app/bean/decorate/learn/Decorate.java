/*
 * Groups three Step values under decorationBefor, decorationIng and decorationLast, each read and
 * written on its own. Any of them is null until its setter runs.
 */
package com.ixvebex.app.bean.decorate.learn;

public class Decorate {
	private Step decorationBefor;
	private Step decorationIng;
	private Step decorationLast;
	public Step getDecorationBefor() {
		return decorationBefor;
	}
	public Step getDecorationIng() {
		return decorationIng;
	}
	public Step getDecorationLast() {
		return decorationLast;
	}
	public void setDecorationBefor(Step decorationBefor) {
		this.decorationBefor = decorationBefor;
	}
	public void setDecorationIng(Step decorationIng) {
		this.decorationIng = decorationIng;
	}
	public void setDecorationLast(Step decorationLast) {
		this.decorationLast = decorationLast;
	}
	
}
