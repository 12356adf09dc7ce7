/*
 * Pairs a mid and a top Advertisement list. Setters store the caller's list object and getters
 * return that same object, so later changes to it show through.
 */
package com.ixvebex.app.bean;

import java.util.List;

public class HomeAdvertisement {
    /**
     * midAdList 中部广告
     * topAdList 顶部广告
     */
    private List<Advertisement> midAdList;
    private List<Advertisement> topAdList;

    public List<Advertisement> getMidAdList() {
        return midAdList;
    }

    public List<Advertisement> getTopAdList() {
        return topAdList;
    }

    public void setMidAdList(List<Advertisement> midAdList) {
        this.midAdList = midAdList;
    }

    public void setTopAdList(List<Advertisement> topAdList) {
        this.topAdList = topAdList;
    }
}
