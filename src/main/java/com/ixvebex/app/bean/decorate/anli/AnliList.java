/*
 * Pairs one list of Anli summaries with a Page object. The two are separate fields, and nothing
 * links the list's size to the page.
 */
package com.ixvebex.app.bean.decorate.anli;

import com.ixvebex.app.bean.Page;

import java.util.List;

public class AnliList {
	private List<Anli> anliList;
	private Page page;
	public List<Anli> getAnliList() {
		return anliList;
	}
	public Page getPage() {
		return page;
	}
	public void setAnliList(List<Anli> anliList) {
		this.anliList = anliList;
	}
	public void setPage(Page page) {
		this.page = page;
	}
	
}
