package com.ixvebex.app.bean.decorate.company;

import java.io.Serializable;

/**
 * An article of a decoration company.
 */
public class Article implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String summary;
    /**
     * photo and url are kept as text as received; nothing here checks them, so the caller must
     * handle a null or malformed url.
     */
    private String photo;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getPhoto() {
        return photo;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
