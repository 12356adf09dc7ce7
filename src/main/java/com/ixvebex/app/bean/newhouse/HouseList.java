/*
 * Pairs a Page with saleList, a list of House entries. Both are stored and returned unchanged with
 * no checks, and the class does not implement Serializable.
 */
package com.ixvebex.app.bean.newhouse;

import com.ixvebex.app.bean.Page;

import java.util.List;

public class HouseList {
    
    private Page page;
    private List<House> saleList;
    
    public Page getPage() {
        return page;
    }
    
    public List<House> getSaleList() {
        return saleList;
    }
    
    public void setPage(Page page) {
        this.page = page;
    }
    
    public void setSaleList(List<House> saleList) {
        this.saleList = saleList;
    }
    
}
