package com.ixvebex.app.bean.appraise;

import java.io.Serializable;

/**
 * A score item users rate when reviewing.
 */
public class Score implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * ScoreSubmit carries the same scoreId and scoreName pair plus the score given.
     */
    private int scoreId;
    private String scoreName;

    public int getScoreId() {
        return scoreId;
    }

    public String getScoreName() {
        return scoreName;
    }

    public void setScoreId(int scoreId) {
        this.scoreId = scoreId;
    }

    public void setScoreName(String scoreName) {
        this.scoreName = scoreName;
    }
}
