package com.ixvebex.app.bean.news.image;

/**
 * One picture of an image news with its caption.
 */
public class Image {
    /**
     * Not Serializable, unlike the news beans; path and caption are plain text with no check.
     */
    private String path;
    private String description;

    public String getPath() {
        return path;
    }

    public String getDescription() {
        return description;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
