/*
 * Describes one share option as an int icon, a title string and an int type, with plain getters
 * and setters.
 */
package com.ixvebex.app.bean;

public class ShareBean {
    /**
     * shareIcon and shareType are ints, so they read 0 when unset, while shareTitle reads null.
     */
    private int shareIcon;
    private String shareTitle;
    private int shareType;

    public int getShareIcon() {
        return shareIcon;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareIcon(int shareIcon) {
        this.shareIcon = shareIcon;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

}
