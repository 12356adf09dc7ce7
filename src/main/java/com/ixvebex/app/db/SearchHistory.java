package com.ixvebex.app.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One search keyword of one site and search type; time is when it was last searched.
 */
@Entity
public class SearchHistory {

    @Id
    private Long id;
    private String keyword;
    private String site;
    /**
     * type is a long, not an int; use the same width when querying by it.
     */
    private long type;
    /**
     * The ids stay 0 when they do not apply to a search type, since ints hold no null.
     */
    private int floorId;
    private int issueId;
    private int companyId;
    private String companyNameShort;
    private int designerId;
    private int shopId;
    private int newsType;
    /**
     * time is a number, so newest first is a plain descending sort: a search at 1000 comes before
     * one at 900.
     */
    private long time;

    public SearchHistory(Long id, String keyword, String site, long type, int floorId, int issueId, int companyId, String companyNameShort, int designerId, int shopId, int newsType, long time) {
        this.id = id;
        this.keyword = keyword;
        this.site = site;
        this.type = type;
        this.floorId = floorId;
        this.issueId = issueId;
        this.companyId = companyId;
        this.companyNameShort = companyNameShort;
        this.designerId = designerId;
        this.shopId = shopId;
        this.newsType = newsType;
        this.time = time;
    }

    public SearchHistory() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public int getFloorId() {
        return floorId;
    }

    public void setFloorId(int floorId) {
        this.floorId = floorId;
    }

    public int getIssueId() {
        return issueId;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyNameShort() {
        return companyNameShort;
    }

    public void setCompanyNameShort(String companyNameShort) {
        this.companyNameShort = companyNameShort;
    }

    public int getDesignerId() {
        return designerId;
    }

    public void setDesignerId(int designerId) {
        this.designerId = designerId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
