package com.ixvebex.app.bean.news;

import java.io.Serializable;

/**
 * A news item (project news, dynamics, home news): id or newsId, title, guide/summary/content,
 * photo, links and type.
 */
public class News implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * id and newsId are separate ints, both 0 when never set. A reader must use whichever one the
     * source filled, since a 0 cannot be told from an absent id.
     */
    private int id;
    private int newsId;
    private int type;
    private String title;
    private String guide;
    private String summary;
    private String content;
    private String photo;
    /**
     * link and url are separate fields; nothing here falls back from one to the other.
     */
    private String link;
    private String url;
    /**
     * Spelled addtime, unlike addTime in FloorNews; the getter and setter follow this spelling, so
     * rename all three together.
     */
    private String addtime;

    public int getId() {
        return id;
    }

    public int getNewsId() {
        return newsId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getGuide() {
        return guide;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public String getPhoto() {
        return photo;
    }

    public String getLink() {
        return link;
    }

    public String getUrl() {
        return url;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
