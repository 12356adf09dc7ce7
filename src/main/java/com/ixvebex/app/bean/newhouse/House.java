package com.ixvebex.app.bean.newhouse;

import java.io.Serializable;

/**
 * A new-house unit (one flat of a project) in a list.
 */
public class House implements Serializable {
    /**
     * Fixed at 1 so Java-serialized units still read back after fields are added; changing a
     * field's type breaks that.
     */
    private static final long serialVersionUID = 1L;
    private int houseId;
    private String title;
    private String pic;
    /**
     * price and totalPrice are both text as sent; no arithmetic or parsing happens in this class.
     */
    private String price;
    private String totalPrice;
    /**
     * An int, 0 when never set, while upLayer beside it is text. The two are set separately and
     * nothing here keeps them consistent.
     */
    private int layerNumber;
    private String upLayer;
    private String houseArea;
    private String houseFrame;
    private String sellSchedule;
    private String address;
    /**
     * Text, not a date; units are not ordered by it here.
     */
    private String updateTime;
    /**
     * Collect flag held as an int, 0 when never set; callers compare it against a value rather
     * than read a boolean.
     */
    private int isCollect;

    public int getHouseId() {
        return houseId;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public int getLayerNumber() {
        return layerNumber;
    }

    public String getUpLayer() {
        return upLayer;
    }

    public String getHouseArea() {
        return houseArea;
    }

    public String getHouseFrame() {
        return houseFrame;
    }

    public String getSellSchedule() {
        return sellSchedule;
    }

    public String getAddress() {
        return address;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setLayerNumber(int layerNumber) {
        this.layerNumber = layerNumber;
    }

    public void setUpLayer(String upLayer) {
        this.upLayer = upLayer;
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
    }

    public void setHouseFrame(String houseFrame) {
        this.houseFrame = houseFrame;
    }

    public void setSellSchedule(String sellSchedule) {
        this.sellSchedule = sellSchedule;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
}
