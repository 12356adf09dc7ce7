package com.ixvebex.app.bean;

import java.io.Serializable;

/**
 * A push/system message: type, title, summary, content (a url or text), picture, push time and share.
 */
public class Message implements Serializable {
    /**
     * Keep at 1L; changing it makes instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;
    private int type;
    private String title;
    private String summary;
    /**
     * content may be a url or plain text; decide which before using it.
     */
    private String content;
    private String imageUrl;
    /**
     * pushTime is text and is not parsed here.
     */
    private String pushTime;
    /**
     * share stays null when the message carries none.
     */
    private Share share;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPushTime() {
        return pushTime;
    }

    public Share getShare() {
        return share;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setShare(Share share) {
        this.share = share;
    }
}
