package com.ixvebex.app.bean.appraise;

import java.io.Serializable;

/**
 * A reply under a review: who wrote it, whom it answers (replyUsername, empty for a direct reply), and the text.
 */
public class AppraiseChild implements Serializable {
    private static final long serialVersionUID = 1L;
    private String username;
    /**
     * An unset field is null rather than empty, so a check for a direct reply must treat null and
     * empty alike.
     */
    private String replyUsername;
    private String content;

    public String getUsername() {
        return username;
    }

    public String getReplyUsername() {
        return replyUsername;
    }

    public String getContent() {
        return content;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setReplyUsername(String replyUsername) {
        this.replyUsername = replyUsername;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
