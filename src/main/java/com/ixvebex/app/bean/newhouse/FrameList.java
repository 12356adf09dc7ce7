/*
 * Pairs modelList, a list of Frame entries, with its Page. Both are stored and returned by
 * reference without checks, and either stays null until set.
 */
package com.ixvebex.app.bean.newhouse;

import com.ixvebex.app.bean.Page;

import java.util.List;

public class FrameList {
    
    private List<Frame> modelList;
    private Page page;
    
    public List<Frame> getModelList() {
        return modelList;
    }
    
    public Page getPage() {
        return page;
    }
    
    public void setModelList(List<Frame> modelList) {
        this.modelList = modelList;
    }
    
    public void setPage(Page page) {
        this.page = page;
    }
    
}
