package com.ixvebex.app.bean.news.image;

import com.ixvebex.app.bean.Share;
import java.util.List;

/**
 * An image news: its pictures (picList), the recommended image news after them (pictjList), title and share.
 */
public class NewsImageDetail {
    /**
     * Not Serializable, so Java serialization of a detail throws NotSerializableException.
     */
    private String title;
    /**
     * Both lists are null until set. They are stored and returned as the same references, so
     * changes made through a getter show here.
     */
    private List<Image> picList;
    private List<ImageRecommend> pictjList;
    private Share share;

    public String getTitle() {
        return title;
    }

    public List<Image> getPicList() {
        return picList;
    }

    public List<ImageRecommend> getPictjList() {
        return pictjList;
    }

    public Share getShare() {
        return share;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPicList(List<Image> picList) {
        this.picList = picList;
    }

    public void setPictjList(List<ImageRecommend> pictjList) {
        this.pictjList = pictjList;
    }

    public void setShare(Share share) {
        this.share = share;
    }
}
