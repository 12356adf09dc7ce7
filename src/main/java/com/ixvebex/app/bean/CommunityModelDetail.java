/*
 * Describes one house model within a community: its number, frame, area, brief, floor use and
 * picture as strings, an int model id, an anli flag with an Anli list, and a comment map. Every
 * member is a plain getter or setter with no validation, so unset strings and lists read null and
 * unset ints read 0.
 */
package com.ixvebex.app.bean;

import com.ixvebex.app.bean.community.CommunityDetail;
import com.ixvebex.app.bean.decorate.anli.Anli;

import java.util.List;

public class CommunityModelDetail {

    /**
     * anliFlag is an int kept separately from anliList. Nothing in this class keeps the two
     * consistent, so neither should be inferred from the other here.
     */
    private int anliFlag;
    private List<Anli> anliList;
    /**
     * The type is the CommentMap nested inside CommunityDetail, so any change to that nested
     * class's shape changes what this field holds.
     */
    private CommunityDetail.CommentMap commentMap;
    private String floorUse;
    private String houseArea;
    private String houseBrief;
    private String houseFrame;
    private String houseNo;
    /**
     * modelId is a primitive int and reads 0 when never set.
     */
    private int modelId;
    private String pic;

    public int getAnliFlag() {
        return anliFlag;
    }

    public List<Anli> getAnliList() {
        return anliList;
    }

    public CommunityDetail.CommentMap getCommentMap() {
        return commentMap;
    }

    public String getFloorUse() {
        return floorUse;
    }

    public String getHouseArea() {
        return houseArea;
    }

    public String getHouseBrief() {
        return houseBrief;
    }

    public String getHouseFrame() {
        return houseFrame;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public int getModelId() {
        return modelId;
    }

    public String getPic() {
        return pic;
    }

    public void setAnliFlag(int anliFlag) {
        this.anliFlag = anliFlag;
    }

    public void setAnliList(List<Anli> anliList) {
        this.anliList = anliList;
    }

    public void setCommentMap(CommunityDetail.CommentMap commentMap) {
        this.commentMap = commentMap;
    }

    public void setFloorUse(String floorUse) {
        this.floorUse = floorUse;
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
    }

    public void setHouseBrief(String houseBrief) {
        this.houseBrief = houseBrief;
    }

    public void setHouseFrame(String houseFrame) {
        this.houseFrame = houseFrame;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
