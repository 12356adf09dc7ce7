package com.ixvebex.app.bean.appraise;

import java.io.Serializable;

/**
 * One score line of a project (overall first): name and score (text, 0..100).
 */
public class FloorScore implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    /**
     * score is text; parse it before drawing or comparing. The 0..100 range is not enforced here.
     */
    private String score;

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
