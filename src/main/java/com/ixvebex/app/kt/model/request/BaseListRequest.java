package com.ixvebex.app.kt.model.request;

/**
 * Paging fields shared by the list requests; pageSize is 10 rows unless set.
 */
public class BaseListRequest {
    private int page;
    /**
     * page stays 0 until setPage is called.
     */
    private int pageSize = 10;

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
