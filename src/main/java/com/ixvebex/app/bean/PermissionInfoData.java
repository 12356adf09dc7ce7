/*
 * Pairs an Android Drawable with a title and a content string for one entry. The only constructor
 * sets all three at once, and setters can replace them afterwards.
 */
package com.ixvebex.app.bean;

import android.graphics.drawable.Drawable;

public class PermissionInfoData {
    /**
     * Despite the name drawableId, this field holds a Drawable object, not a resource id.
     */
    private Drawable drawableId;
    private String title;
    private String content;

    public PermissionInfoData(Drawable drawableId, String title, String content) {
        this.drawableId = drawableId;
        this.title = title;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public Drawable getDrawableId() {
        return drawableId;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDrawableId(Drawable drawableId) {
        this.drawableId = drawableId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
