package com.ixvebex.app.bean.media;

import java.io.Serializable;

/**
 * An entry of the media index grid: a local icon (iconId, 0 when none) or a remote icon/img, a name and a link.
 */
public class MediaModule implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String url;
    private int iconId;
    private String icon;
    private String img;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getIconId() {
        return iconId;
    }

    public String getIcon() {
        return icon;
    }

    public String getImg() {
        return img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
