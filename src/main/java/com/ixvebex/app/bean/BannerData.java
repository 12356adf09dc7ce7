package com.ixvebex.app.bean;

/**
 * One page of a banner: picture url and title.
 */
public class BannerData {
    /**
     * The field is public and also has a setter; both write the same value.
     */
    public String imageUrl;
    private String title;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
