package com.ixvebex.app.bean.forum;

import java.io.Serializable;

/**
 * A forum board: fid, name, icon/img pictures and its tags text.
 */
public class Module implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * fid is a primitive int, read as 0 when absent.
     */
    private int fid;
    private String name;
    /**
     * icon and img are two separate pictures; neither falls back to the other here.
     */
    private String icon;
    private String img;
    /**
     * tags is one string, not a list; split it before treating tags separately.
     */
    private String tags;

    public int getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getImg() {
        return img;
    }

    public String getTags() {
        return tags;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
