package com.ixvebex.app.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A viewed house, floor or news item (source tells which) of one site.
 */
@Entity
public class BrowseRecord {

    /**
     * A null id on insert lets greenDAO assign the row key.
     */
    @Id
    private Long id;
    private String fccsId;
    private String siteId;
    private int source;
    private String time;

    /**
     * greenDAO loads rows through this full constructor, so keep its parameters in step with the
     * fields. The no-argument one is for filling fields by setter.
     */
    public BrowseRecord(Long id, String fccsId, String siteId, int source, String time) {
        this.id = id;
        this.fccsId = fccsId;
        this.siteId = siteId;
        this.source = source;
        this.time = time;
    }

    public BrowseRecord() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFccsId() {
        return fccsId;
    }

    public void setFccsId(String fccsId) {
        this.fccsId = fccsId;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
