package com.ixvebex.app.bean.news.image;

/**
 * A recommended image news shown after the last picture.
 */
public class ImageRecommend {
    /**
     * Id of the recommended news; 0 when never set, which cannot be told from a real id of 0.
     */
    private int newsId;
    private String path;
    private String title;

    public int getNewsId() {
        return newsId;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
