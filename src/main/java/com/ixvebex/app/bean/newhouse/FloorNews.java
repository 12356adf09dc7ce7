package com.ixvebex.app.bean.newhouse;

import java.io.Serializable;

/**
 * A news item of a project.
 */
public class FloorNews implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String summary;
    private String addTime;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getAddTime() {
        return addTime;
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
}
