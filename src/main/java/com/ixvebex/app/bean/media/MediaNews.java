package com.ixvebex.app.bean.media;

import java.util.List;

/**
 * A news of the media lists: picture/thumbnail, keywords and the news it opens (newsId, or picNewsId for an image news).
 */
public class MediaNews {
    /**
     * An unset id reads 0, so 0 in newsId or picNewsId means that kind of news is not given.
     */
    private int newsId;
    private int picNewsId;
    private String title;
    private String description;
    /**
     * thispic and pic are separate fields; setting one leaves the other as it was.
     */
    private String thispic;
    private String pic;
    /**
     * Both lists are null until set and kept as passed, not copied; check for null before
     * iterating.
     */
    private List<String> picList;
    private List<String> keywords;

    public int getNewsId() {
        return newsId;
    }

    public int getPicNewsId() {
        return picNewsId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThispic() {
        return thispic;
    }

    public String getPic() {
        return pic;
    }

    public List<String> getPicList() {
        return picList;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public void setPicNewsId(int picNewsId) {
        this.picNewsId = picNewsId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThispic(String thispic) {
        this.thispic = thispic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }
}
