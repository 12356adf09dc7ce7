package com.ixvebex.app.bean.forum;

import java.io.Serializable;

/**
 * A picture of a forum thread.
 */
public class ThreadImage implements Serializable {
    /**
     * Serializable because Thread's writeList and Java serialization both carry these elements.
     */
    private static final long serialVersionUID = 1L;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
