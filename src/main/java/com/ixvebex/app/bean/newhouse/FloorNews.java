package com.ixvebex.app.bean.newhouse;

import java.io.Serializable;

/**
 * A news item of a project; type 1 opens link as a web page, other types the news newsId.
 */
public class FloorNews implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String summary;
    /**
     * Kept as text as received; this class neither parses it nor orders news by it.
     */
    private String addTime;
    private int newsId;
    /**
     * An int, so it reads 0 when never set, and 0 is not the type 1 that selects link.
     */
    private int type;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getAddTime() {
        return addTime;
    }

    public int getNewsId() {
        return newsId;
    }

    public int getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
