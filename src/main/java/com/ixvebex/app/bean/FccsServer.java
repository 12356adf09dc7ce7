package com.ixvebex.app.bean;

/**
 * A service entry of the services page: picture, title, explanation and link.
 */
public class FccsServer {
    private String title;
    private String explain;
    private String imgUrl;
    /**
     * url is the link the entry opens; imgUrl is only its picture. Both stay null when never set.
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public String getExplain() {
        return explain;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
