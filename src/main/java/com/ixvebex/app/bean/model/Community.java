/*
 * Holds one page of community results: a list of CommunityModel entries together with the Page
 * that describes it. Both are set and read through plain accessors that do no checks.
 */
package com.ixvebex.app.bean.model;

import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.community.CommunityModel;

import java.util.List;

public class Community {
    
    private List<CommunityModel> communityModelList;
    private Page page;
    
    public List<CommunityModel> getCommunityModelList() {
        return communityModelList;
    }

    public Page getPage() {
        return page;
    }

    public void setCommunityModelList(List<CommunityModel> communityModelList) {
        this.communityModelList = communityModelList;
    }

    public void setPage(Page page) {
        this.page = page;
    }
    
}
