package com.ixvebex.app.bean.search;

/**
 * A material search suggestion.
 */
public class MaterialSearch {
    private String title;
    /**
     * materialCount is text as received; parse it before any arithmetic or comparison.
     */
    private String materialCount;

    public String getTitle() {
        return title;
    }

    public String getMaterialCount() {
        return materialCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMaterialCount(String materialCount) {
        this.materialCount = materialCount;
    }
}
