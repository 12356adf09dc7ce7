package com.ixvebex.app.bean.code;

/**
 * The user a code login answers with.
 */
public class CodeUser {
    /**
     * A primitive, so an answer without a userId reads as 0.
     */
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
