package com.ixvebex.app.bean;

/**
 * A row of the privacy settings screen: which permission (id), its title and text, and whether it is allowed.
 */
public class PrivacySetting {
    /**
     * id names the permission; title and content are display text only.
     */
    private int id;
    private String title;
    private String content;
    /**
     * A row never set reads as not allowed, since booleans default to false.
     */
    private boolean allowed;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }
}
