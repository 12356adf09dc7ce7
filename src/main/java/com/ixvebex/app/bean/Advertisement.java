package com.ixvebex.app.bean;

import java.io.Serializable;

/**
 * An advertisement entry: title, summary, picture, link, time and what to share.
 */
public class Advertisement implements Serializable {
    /**
     * Fixed, so serialized copies stay readable across compatible field changes. share has to be
     * serializable too.
     */
    private static final long serialVersionUID = 1L;
    private String title;
    private String summary;
    private String pic;
    private String url;
    private String time;
    private Share share;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }

    public Share getShare() {
        return share;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setShare(Share share) {
        this.share = share;
    }
}
