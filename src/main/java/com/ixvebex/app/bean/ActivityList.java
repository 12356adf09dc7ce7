/*
 * Pairs a list of Advertisement entries with a Page object in a mutable, Serializable holder. Each
 * field is stored and returned unchanged by its own setter and getter, with no checks.
 */
package com.ixvebex.app.bean;

import java.io.Serializable;
import java.util.List;

public class ActivityList implements Serializable {
    private List<Advertisement> activityList;
    private Page page;

    public List<Advertisement> getActivityList() {
        return activityList;
    }

    public Page getPage() {
        return page;
    }

    public void setActivityList(List<Advertisement> activityList) {
        this.activityList = activityList;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
