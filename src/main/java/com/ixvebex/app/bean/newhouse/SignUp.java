package com.ixvebex.app.bean.newhouse;

import java.io.Serializable;

/**
 * A sign-up offer of a project (discount, group-buy, tour...): texts, button, link, and param (a JSON text of ids).
 */
public class SignUp implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String content;
    private String img;
    private String url;
    private String button;
    /**
     * Colour kept as the text sent, with no check on its form.
     */
    private String btColor;
    /**
     * Text, not an int, so no numeric check happens when it is set.
     */
    private String count;
    /**
     * JSON text stored unparsed. The ids are only reached by parsing it, and a malformed value
     * shows up only then.
     */
    private String param;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getButton() {
        return button;
    }

    public String getBtColor() {
        return btColor;
    }

    public String getCount() {
        return count;
    }

    public String getParam() {
        return param;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setBtColor(String btColor) {
        this.btColor = btColor;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
