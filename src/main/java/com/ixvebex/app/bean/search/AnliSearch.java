package com.ixvebex.app.bean.search;

/**
 * A case search suggestion.
 */
public class AnliSearch {
    private String title;
    /**
     * The count is text as received, not a number: parse it before comparing or adding.
     */
    private String anliCount;

    public String getTitle() {
        return title;
    }

    public String getAnliCount() {
        return anliCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAnliCount(String anliCount) {
        this.anliCount = anliCount;
    }
}
