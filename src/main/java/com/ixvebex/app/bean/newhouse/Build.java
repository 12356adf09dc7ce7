/*
 * Describes one building: an id and number, a picture with integer X and Y values, several text
 * fields, and buildingFloors, a list of Sale entries. Accessors store and return values unchanged.
 * Serializing an instance needs the list's own class to be serializable; the Sale elements already
 * implement Serializable.
 */
package com.ixvebex.app.bean.newhouse;

import java.io.Serializable;
import java.util.List;

public class Build implements Serializable{

    /**
     * Despite the field name, each element is a Sale, the per-unit record from this package.
     */
    private List<Sale> buildingFloors;
    private int buildingId;
    private String buildingNo;
    private String buildingPic;
    /**
     * buildingPicX and buildingPicY are ints that default to 0, so an unset value cannot be told
     * apart from a stored 0.
     */
    private int buildingPicX;
    private int buildingPicY;
    private String downLayer;
    /**
     * houseCount is text, not a number, and is stored separately from buildingFloors, so it need
     * not match that list's size.
     */
    private String houseCount;
    private String houseHolds;
    private String sellSchedule;
    private String upLayer;

    public List<Sale> getBuildingFloors() {
        return buildingFloors;
    }

    public int getBuildingId() {
        return buildingId;
    }

    public String getBuildingNo() {
        return buildingNo;
    }

    public String getBuildingPic() {
        return buildingPic;
    }

    public int getBuildingPicX() {
        return buildingPicX;
    }

    public int getBuildingPicY() {
        return buildingPicY;
    }

    public String getDownLayer() {
        return downLayer;
    }

    public String getHouseCount() {
        return houseCount;
    }

    public String getHouseHolds() {
        return houseHolds;
    }

    public String getSellSchedule() {
        return sellSchedule;
    }

    public String getUpLayer() {
        return upLayer;
    }

    public void setBuildingFloors(List<Sale> buildingFloors) {
        this.buildingFloors = buildingFloors;
    }

    public void setBuildingId(int buildingId) {
        this.buildingId = buildingId;
    }

    public void setBuildingNo(String buildingNo) {
        this.buildingNo = buildingNo;
    }

    public void setBuildingPic(String buildingPic) {
        this.buildingPic = buildingPic;
    }

    public void setBuildingPicX(int buildingPicX) {
        this.buildingPicX = buildingPicX;
    }

    public void setBuildingPicY(int buildingPicY) {
        this.buildingPicY = buildingPicY;
    }

    public void setDownLayer(String downLayer) {
        this.downLayer = downLayer;
    }

    public void setHouseCount(String houseCount) {
        this.houseCount = houseCount;
    }

    public void setHouseHolds(String houseHolds) {
        this.houseHolds = houseHolds;
    }

    public void setSellSchedule(String sellSchedule) {
        this.sellSchedule = sellSchedule;
    }

    public void setUpLayer(String upLayer) {
        this.upLayer = upLayer;
    }

}
