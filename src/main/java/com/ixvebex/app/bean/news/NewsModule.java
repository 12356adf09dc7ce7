package com.ixvebex.app.bean.news;

import java.io.Serializable;

/**
 * A news channel (tab): its type id and name.
 */
public class NewsModule implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Channel id as an int; 0 when never set, so 0 cannot be told from an absent id.
     */
    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }
}
