package com.ixvebex.app.bean.decorate.material;

import com.ixvebex.app.bean.Page;
import java.util.List;

/**
 * A page of materials.
 */
public class MaterialList {
    /**
     * Both fields are null until set; materialList is the caller's list, not a copy.
     */
    private List<Material> materialList;
    private Page page;

    public List<Material> getMaterialList() {
        return materialList;
    }

    public Page getPage() {
        return page;
    }

    public void setMaterialList(List<Material> materialList) {
        this.materialList = materialList;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
