package com.ixvebex.app.bean.search;

/**
 * A news search suggestion: name, type and hit count.
 */
public class NewsSearch {
    private String name;
    private int type;
    /**
     * count is an int here, unlike the text counts of the other suggestions; unset it reads 0.
     */
    private int count;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
