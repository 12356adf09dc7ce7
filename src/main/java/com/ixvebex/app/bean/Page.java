package com.ixvebex.app.bean;

/**
 * Paging of a list answer: the page returned, the number of pages and of rows in all.
 */
public class Page {
    /**
     * No setters: nothing in this class sets these fields, so they keep 0 unless filled directly.
     */
    private int page;
    private int pageCount;
    private int rowCount;

    public int getPage() {
        return page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getRowCount() {
        return rowCount;
    }
}
