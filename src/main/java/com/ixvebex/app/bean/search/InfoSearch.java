package com.ixvebex.app.bean.search;

/**
 * A news search suggestion of one news type.
 */
public class InfoSearch {
    /**
     * type is the numeric news type and typeTitle its label. They travel together in one
     * suggestion.
     */
    private int type;
    private String typeTitle;
    private String title;
    /**
     * newsCount is text, unlike the int count in NewsSearch; parse it before arithmetic.
     */
    private String newsCount;

    public int getType() {
        return type;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getNewsCount() {
        return newsCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNewsCount(String newsCount) {
        this.newsCount = newsCount;
    }
}
