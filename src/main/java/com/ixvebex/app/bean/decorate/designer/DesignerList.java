package com.ixvebex.app.bean.decorate.designer;

import com.ixvebex.app.bean.Page;
import java.util.List;

/**
 * A page of designers.
 */
public class DesignerList {
    /**
     * Both fields are null until set; page holds the paging data for this batch.
     */
    private List<Designer> designerList;
    private Page page;

    public List<Designer> getDesignerList() {
        return designerList;
    }

    public Page getPage() {
        return page;
    }

    public void setDesignerList(List<Designer> designerList) {
        this.designerList = designerList;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
