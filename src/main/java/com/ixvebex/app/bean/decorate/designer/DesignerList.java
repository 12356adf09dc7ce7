package com.ixvebex.app.bean.decorate.designer;

import java.util.List;

/**
 * A page of designers.
 */
public class DesignerList {
    private List<Designer> designerList;

    public List<Designer> getDesignerList() {
        return designerList;
    }

    public void setDesignerList(List<Designer> designerList) {
        this.designerList = designerList;
    }
}
