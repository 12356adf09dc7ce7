/*
 * Holds one batch of appraisal results as a single object: the comment entries, the score for each
 * floor, and the Page that places this batch within the whole result. All three are filled through
 * setters and read back unchanged.
 */
package com.ixvebex.app.bean.appraise;

import com.ixvebex.app.bean.Page;

import java.util.List;

/**
 * Function : 点评列表
 */
public class AppraiseList {

    /**
     * Comment Data Set
     */
    private List<Appraise> commentList;

    /**
     * Floor Score List
     */
    private List<FloorScore> floorScoreList;

    /**
     * Page Information
     */
    private Page page;

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes this object;
     * it is null until setCommentList is called.
     */
    public List<Appraise> getCommentList() {
        return commentList;
    }

    public List<FloorScore> getFloorScoreList() {
        return floorScoreList;
    }

    public Page getPage() {
        return page;
    }

    public void setCommentList(List<Appraise> commentList) {
        this.commentList = commentList;
    }

    public void setFloorScoreList(List<FloorScore> floorScoreList) {
        this.floorScoreList = floorScoreList;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
