package com.ixvebex.app.bean.newhouse;

import java.io.Serializable;
import java.util.List;

/**
 * A floor plan (house model) of a project.
 */
public class Frame implements Serializable {
    /**
     * Fixed at 1 so Java-serialized plans still read back after fields are added; changing a
     * field's type breaks that.
     */
    private static final long serialVersionUID = 1L;
    private int houseModelId;
    private String floor;
    private String pic;
    private String houseFrame;
    private String houseNo;
    /**
     * Text as sent. Frame is not Comparable, unlike FloorModel, so sorting plans by area needs an
     * explicit comparator.
     */
    private String houseArea;
    /**
     * price and totalPrice are separate texts; nothing here computes one from the other or keeps
     * them in step.
     */
    private String price;
    private String totalPrice;
    /**
     * Null until set. The setter keeps the given list and the getter hands back that same list, so
     * edits through either reference change this plan.
     */
    private List<String> featureList;
    private String sellEstate;
    private String templetUrl;

    public int getHouseModelId() {
        return houseModelId;
    }

    public String getFloor() {
        return floor;
    }

    public String getPic() {
        return pic;
    }

    public String getHouseFrame() {
        return houseFrame;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public String getHouseArea() {
        return houseArea;
    }

    public String getPrice() {
        return price;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public List<String> getFeatureList() {
        return featureList;
    }

    public String getSellEstate() {
        return sellEstate;
    }

    public String getTempletUrl() {
        return templetUrl;
    }

    public void setHouseModelId(int houseModelId) {
        this.houseModelId = houseModelId;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setHouseFrame(String houseFrame) {
        this.houseFrame = houseFrame;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setFeatureList(List<String> featureList) {
        this.featureList = featureList;
    }

    public void setSellEstate(String sellEstate) {
        this.sellEstate = sellEstate;
    }

    public void setTempletUrl(String templetUrl) {
        this.templetUrl = templetUrl;
    }
}
