package com.ixvebex.app.bean.news;

import java.io.Serializable;
import java.util.List;

/**
 * A news of the news lists; tag names the kind ("直播", "视频", ...), type 4 marks an ad, picList holds
 * the pictures of a picture news.
 */
public class News2 implements Serializable {
    private static final long serialVersionUID = 1L;
    private int newsId;
    private int type;
    private String tag;
    private String title;
    private String description;
    private String thispic;
    private String pic;
    /**
     * picList and keywords are null until set, and they are stored and returned as the same
     * references, not copies.
     */
    private List<String> picList;
    private List<String> keywords;
    /**
     * With accessors getMUrl and setMUrl, JavaBeans introspection names the property "MUrl" while
     * the field is "mUrl". Code binding by accessor and code binding by field therefore see
     * different names.
     */
    private String mUrl;

    public int getNewsId() {
        return newsId;
    }

    public int getType() {
        return type;
    }

    public String getTag() {
        return tag;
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

    public String getMUrl() {
        return mUrl;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTag(String tag) {
        this.tag = tag;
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

    public void setMUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
