package com.ixvebex.app.bean.forum;

/**
 * One post of a forum thread: the first is the thread's own text, the others its replies.
 */
public class Post {
    /**
     * There are no setters, so a Post made with new keeps 0 for every id and null for every
     * string.
     */
    private int pid;
    private int fid;
    private int tid;
    private String author;
    private String content;
    private String dateLine;

    public int getPid() {
        return pid;
    }

    public int getFid() {
        return fid;
    }

    public int getTid() {
        return tid;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getDateLine() {
        return dateLine;
    }
}
