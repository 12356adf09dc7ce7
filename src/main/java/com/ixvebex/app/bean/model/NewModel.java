/*
 * Carries the data for one detail record. It mixes text fields, integer counters and flags, and
 * nested lists of advisers, Anli items, comments, FloorModel entries and Sale entries. Each field
 * has a setter and getter that store and return the value with no validation, conversion or
 * copying, so callers may fill it in any order and a reader sees exactly what was last stored.
 * Object fields stay null and int fields stay 0 until set. Because it implements Serializable,
 * writing an instance out also requires every list and nested object it references to be
 * serializable.
 */
package com.ixvebex.app.bean.model;

import com.ixvebex.app.bean.Adviser;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.appraise.Appraise;
import com.ixvebex.app.bean.decorate.anli.Anli;
import com.ixvebex.app.bean.newhouse.FloorModel;
import com.ixvebex.app.bean.newhouse.Sale;

import java.io.Serializable;
import java.util.List;

public class NewModel implements Serializable{

    private List<Adviser> adviserList;
    private List<Anli> anliList;
    private String buildingType;
    /**
     * commentCount is independent of commentList. Setting one does not change the other, so the
     * count can differ from commentList.size().
     */
    private int commentCount;
    private List<Appraise> commentList;
    private String floor;
    private String floorFiling;
    private int homeCompanyCount;
    private String houseArea;
    private String houseBrief;
    private String houseFrame;
    private String houseNo;
    private String houseUse;
    private String houseUseIM;
    /**
     * isCollect, isReply and isSupport are plain ints rather than booleans. Nothing here limits
     * them to 0 or 1, and each reads as 0 until set.
     */
    private int isCollect;
    private int isReply;
    private int isSupport;
    private int issueId;
    /**
     * modelList and otherModelList hold the same element type, FloorModel. The class does nothing
     * to keep one entry out of both lists.
     */
    private List<FloorModel> modelList;
    private List<FloorModel> otherModelList;
    private String phone;
    private String pic;
    private List<String> picList;
    /**
     * price is kept as text, unlike the int counters. Any numeric use means parsing by the caller,
     * and that parsing has to cope with null when the field was never set.
     */
    private String price;
    private List<Sale> saleList;
    private String sellEstate;
    /**
     * share and share3D are separate references. Setting one leaves the other untouched, and
     * either may be null.
     */
    private Share share;
    private Share share3D;
    private String templetUrl;
    private String templetUrlPic;

    /**
     * Returns the stored list itself rather than a copy, so adding to or removing from the result
     * changes what this object holds. It returns null if the list was never set.
     */
    public List<Adviser> getAdviserList() {
        return adviserList;
    }

    public List<Anli> getAnliList() {
        return anliList;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public List<Appraise> getCommentList() {
        return commentList;
    }

    public String getFloor() {
        return floor;
    }

    public String getFloorFiling() {
        return floorFiling;
    }

    public int getHomeCompanyCount() {
        return homeCompanyCount;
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

    public String getHouseUse() {
        return houseUse;
    }

    public String getHouseUseIM() {
        return houseUseIM;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public int getIsReply() {
        return isReply;
    }

    public int getIsSupport() {
        return isSupport;
    }

    public int getIssueId() {
        return issueId;
    }

    public List<FloorModel> getModelList() {
        return modelList;
    }

    public List<FloorModel> getOtherModelList() {
        return otherModelList;
    }

    public String getPhone() {
        return phone;
    }

    public String getPic() {
        return pic;
    }

    public List<String> getPicList() {
        return picList;
    }

    public String getPrice() {
        return price;
    }

    public List<Sale> getSaleList() {
        return saleList;
    }

    public String getSellEstate() {
        return sellEstate;
    }

    public Share getShare() {
        return share;
    }

    public Share getShare3D() {
        return share3D;
    }

    public String getTempletUrl() {
        return templetUrl;
    }

    public String getTempletUrlPic() {
        return templetUrlPic;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getAdviserList.
     */
    public void setAdviserList(List<Adviser> adviserList) {
        this.adviserList = adviserList;
    }

    public void setAnliList(List<Anli> anliList) {
        this.anliList = anliList;
    }

    public void setBuildingType(String buildingType) {
        this.buildingType = buildingType;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentList(List<Appraise> commentList) {
        this.commentList = commentList;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setFloorFiling(String floorFiling) {
        this.floorFiling = floorFiling;
    }

    public void setHomeCompanyCount(int homeCompanyCount) {
        this.homeCompanyCount = homeCompanyCount;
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

    public void setHouseUse(String houseUse) {
        this.houseUse = houseUse;
    }

    public void setHouseUseIM(String houseUseIM) {
        this.houseUseIM = houseUseIM;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public void setModelList(List<FloorModel> modelList) {
        this.modelList = modelList;
    }

    public void setOtherModelList(List<FloorModel> otherModelList) {
        this.otherModelList = otherModelList;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSaleList(List<Sale> saleList) {
        this.saleList = saleList;
    }

    public void setSellEstate(String sellEstate) {
        this.sellEstate = sellEstate;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    /**
     * The parameter differs from the field only in letter case, so the assignment needs no this
     * qualifier. It still writes the field share3D.
     */
    public void setShare3D(Share share3d) {
        share3D = share3d;
    }

    public void setTempletUrl(String templetUrl) {
        this.templetUrl = templetUrl;
    }

    public void setTempletUrlPic(String templetUrlPic) {
        this.templetUrlPic = templetUrlPic;
    }

}
