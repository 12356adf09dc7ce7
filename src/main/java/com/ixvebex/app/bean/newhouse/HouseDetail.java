/*
 * Gathers the values for a single house: text fields for area, layout, price and layer, an
 * embedded FloorBrief, a Share, and lists of advisers and SignUp entries. Each field has a plain
 * accessor pair that stores and returns references unchanged, so a list from a getter is the very
 * list this object keeps. Unlike FloorBrief, it does not implement Serializable, so Java
 * serialization of an instance fails even though its brief could be serialized on its own.
 */
package com.ixvebex.app.bean.newhouse;

import com.ixvebex.app.bean.Adviser;
import com.ixvebex.app.bean.Share;

import java.util.List;

public class HouseDetail {

    private List<Adviser> adviserList;
    /**
     * brief repeats several names that also exist at the top level, such as buildRate, fitment,
     * floorFiling and phone. The two copies are set separately, and nothing here keeps them in
     * step.
     */
    private FloorBrief brief;
    private String buildRate;
    private String buildingNo;
    private String fitment;
    private String floorFiling;
    private String houseArea;
    private String houseBrief;
    private String houseFrame;
    /**
     * isCollect is an int flag that is 0 when unset. No range check limits it to 0 or 1.
     */
    private int isCollect;
    private int issueId;
    /**
     * layerNumber is an int while upLayer is a String. The class neither compares nor relates
     * them.
     */
    private int layerNumber;
    private String phone;
    private String pic;
    /**
     * price and totalPrice are both text and independent of each other. totalPrice is not computed
     * here from price and houseArea.
     */
    private String price;
    private Share share;
    private List<SignUp> signUpList;
    private String title;
    private String totalPrice;
    private String upLayer;

    public List<Adviser> getAdviserList() {
        return adviserList;
    }

    public FloorBrief getBrief() {
        return brief;
    }

    public String getBuildRate() {
        return buildRate;
    }

    public String getBuildingNo() {
        return buildingNo;
    }

    public String getFitment() {
        return fitment;
    }

    public String getFloorFiling() {
        return floorFiling;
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

    public int getIsCollect() {
        return isCollect;
    }

    public int getIssueId() {
        return issueId;
    }

    public int getLayerNumber() {
        return layerNumber;
    }

    public String getPhone() {
        return phone;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public Share getShare() {
        return share;
    }

    public List<SignUp> getSignUpList() {
        return signUpList;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getUpLayer() {
        return upLayer;
    }

    public void setAdviserList(List<Adviser> adviserList) {
        this.adviserList = adviserList;
    }

    public void setBrief(FloorBrief brief) {
        this.brief = brief;
    }

    public void setBuildRate(String buildRate) {
        this.buildRate = buildRate;
    }

    public void setBuildingNo(String buildingNo) {
        this.buildingNo = buildingNo;
    }

    public void setFitment(String fitment) {
        this.fitment = fitment;
    }

    public void setFloorFiling(String floorFiling) {
        this.floorFiling = floorFiling;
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

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public void setLayerNumber(int layerNumber) {
        this.layerNumber = layerNumber;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public void setSignUpList(List<SignUp> signUpList) {
        this.signUpList = signUpList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUpLayer(String upLayer) {
        this.upLayer = upLayer;
    }

}
