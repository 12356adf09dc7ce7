package com.ixvebex.app.bean.forum;

import com.ixvebex.app.bean.Page;
import java.util.List;

/**
 * A page of forum threads.
 */
public class ThreadList {
    /**
     * Both fields stay null until set; check them before reading a page or its threads.
     */
    private List<Thread> threadList;
    private Page page;

    public List<Thread> getThreadList() {
        return threadList;
    }

    public Page getPage() {
        return page;
    }

    public void setThreadList(List<Thread> threadList) {
        this.threadList = threadList;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
