package com.ixvebex.app.bean.forum;

import java.io.Serializable;

/**
 * A picture uploaded for a forum post: its attachment id (aid) and url.
 */
public class ForumImage implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * aid is text, not a number; compare it as a string, not numerically.
     */
    private String aid;
    private String url;

    public String getAid() {
        return aid;
    }

    public String getUrl() {
        return url;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
