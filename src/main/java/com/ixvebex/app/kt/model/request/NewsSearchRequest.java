/*
 * Holds search parameters on top of BaseListRequest. cityId and issueId default to 0, and keyword
 * defaults to null until set.
 */
package com.ixvebex.app.kt.model.request;

public class NewsSearchRequest extends BaseListRequest {

    private int                                     cityId;
    private int                                     issueId;
    private String                                  keyword;
    /**
     * Starts as four pipe-separated ids and keeps that value unless setSortIds replaces it.
     */
    private String                                  sortIds = "18|38|41|54";

    public int getCityId() {
        return cityId;
    }

    public int getIssueId() {
        return issueId;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getSortIds() {
        return sortIds;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSortIds(String sortIds) {
        this.sortIds = sortIds;
    }
}
