package com.ixvebex.app.bean.decorate.company;

import com.ixvebex.app.bean.Page;
import java.util.List;

/**
 * A page of decoration companies.
 */
public class CompanyList {
    /**
     * Both fields are null until set; companyList is the caller's list, not a copy.
     */
    private List<Company> companyList;
    private Page page;

    public List<Company> getCompanyList() {
        return companyList;
    }

    public Page getPage() {
        return page;
    }

    public void setCompanyList(List<Company> companyList) {
        this.companyList = companyList;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
