package com.ixvebex.app.bean.appraise;

/**
 * The score a user gave one score item.
 */
public class ScoreSubmit {
    private int scoreId;
    private String scoreName;
    /**
     * A float, so fractional scores such as 3.5 are kept; it is 0.0 until set.
     */
    private float score;

    public int getScoreId() {
        return scoreId;
    }

    public String getScoreName() {
        return scoreName;
    }

    public float getScore() {
        return score;
    }

    public void setScoreId(int scoreId) {
        this.scoreId = scoreId;
    }

    public void setScoreName(String scoreName) {
        this.scoreName = scoreName;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
