/*
 * Carries just two strings, domianShort and ecodeUserId, the same-named pair that NewsDetail also
 * holds; each is null until set.
 */
package com.ixvebex.app.bean.news.js;

public class JsUser {

	private String domianShort;
	
	private String ecodeUserId;

	public String getDomianShort() {
		return domianShort;
	}

	public void setDomianShort(String domianShort) {
		this.domianShort = domianShort;
	}

	public String getEcodeUserId() {
		return ecodeUserId;
	}

	public void setEcodeUserId(String ecodeUserId) {
		this.ecodeUserId = ecodeUserId;
	}
	
}
