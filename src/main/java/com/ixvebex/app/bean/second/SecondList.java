/*
 * Holds one page of listing results: a list of Second items, a Page object, and a separate
 * trueHouseMap item kept outside the list. All three start null until set.
 */
package com.ixvebex.app.bean.second;

import com.ixvebex.app.bean.Page;

import java.util.List;

public class SecondList {
    private List<Second> secondList;
    private Page page;
    private Second trueHouseMap;

    public List<Second> getSecondList() {
        return secondList;
    }

    public Page getPage() {
        return page;
    }

    public Second getTrueHouseMap() {
        return trueHouseMap;
    }

    public void setSecondList(List<Second> secondList) {
        this.secondList = secondList;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public void setTrueHouseMap(Second trueHouseMap) {
        this.trueHouseMap = trueHouseMap;
    }
}
