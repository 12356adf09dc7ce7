/*
 * Bundles a list of FloorModel entries, a list of ModelCount entries and the Page. The two lists
 * are set independently, so nothing keeps the counts consistent with modelList. Serialization
 * requires each referenced type to be serializable.
 */
package com.ixvebex.app.bean.newhouse;

import com.ixvebex.app.bean.Page;

import java.io.Serializable;
import java.util.List;

public class NewFloorModel implements Serializable{

    private List<ModelCount> modelCountList;
    private List<FloorModel> modelList;
    private Page page;

    public List<ModelCount> getModelCountList() {
        return modelCountList;
    }

    public List<FloorModel> getModelList() {
        return modelList;
    }

    public Page getPage() {
        return page;
    }

    public void setModelCountList(List<ModelCount> modelCountList) {
        this.modelCountList = modelCountList;
    }

    public void setModelList(List<FloorModel> modelList) {
        this.modelList = modelList;
    }

    public void setPage(Page page) {
        this.page = page;
    }

}
