/*
 * Wraps one page of results: newHouseList of Floor entries, the Page, and the int fchFlag, which
 * is 0 until set. Accessors store and return references unchanged, and the class does not
 * implement Serializable.
 */
package com.ixvebex.app.bean.newhouse;

import com.ixvebex.app.bean.Page;

import java.util.List;

public class FloorList {

    private int fchFlag;
    private List<Floor> newHouseList;
    private Page page;
    
    public int getFchFlag() {
        return fchFlag;
    }

    public List<Floor> getNewHouseList() {
        return newHouseList;
    }

    public Page getPage() {
        return page;
    }

    public void setFchFlag(int fchFlag) {
        this.fchFlag = fchFlag;
    }

    public void setNewHouseList(List<Floor> newHouseList) {
        this.newHouseList = newHouseList;
    }

    public void setPage(Page page) {
        this.page = page;
    }
    
}
