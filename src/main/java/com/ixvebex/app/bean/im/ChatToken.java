package com.ixvebex.app.bean.im;

/**
 * The IM token the server hands out for the chat login.
 */
public class ChatToken {
    /**
     * Held exactly as set and null until then; no format check is made here.
     */
    private String chatToken;

    public String getChatToken() {
        return chatToken;
    }

    public void setChatToken(String chatToken) {
        this.chatToken = chatToken;
    }
}
