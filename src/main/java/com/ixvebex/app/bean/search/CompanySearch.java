/*
 * Carries a company's numeric id and short name as one entry of the company list that HomeSearch
 * groups, with plain accessors and no checks.
 */
package com.ixvebex.app.bean.search;

/**
 * 
 * @ClassName: CompanySearch
 * @Description: 模糊查询 公司bean
 *
 */
public class CompanySearch {
	private int companyId;
	private String companyNameShort;
	public int getCompanyId() {
		return companyId;
	}

	public String getCompanyNameShort() {
		return companyNameShort;
	}
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public void setCompanyNameShort(String companyNameShort) {
		this.companyNameShort = companyNameShort;
	}
}
