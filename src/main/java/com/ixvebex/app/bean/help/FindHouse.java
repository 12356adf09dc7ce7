package com.ixvebex.app.bean.help;

import java.io.Serializable;

/**
 * A "help me find a house" request as published; range and id fields are sent back to the server as they came.
 */
public class FindHouse implements Serializable {
    /**
     * Changing this value makes copies serialized before the change fail to read back.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Reads 0 when never set.
     */
    private int houseSort;
    /**
     * addtime is text as received; nothing here parses it.
     */
    private String addtime;
    private String area;
    private String areaId;
    /**
     * Kept apart from areaId, as newHousePrice is from price and newHouseRoom from room. Setting
     * one never touches the other.
     */
    private String newHouseAreaId;
    /**
     * Prices, areas and ranges are plain strings. Nothing here parses them or checks that low is
     * under high, so they go back exactly as received.
     */
    private String price;
    private String priceLow;
    private String priceHigh;
    private String newHousePrice;
    private String buildArea;
    private String buildAreaLow;
    private String buildAreaHigh;
    /**
     * houseFrame is stored apart from room, hall and toilet; setting either side leaves the other
     * unchanged.
     */
    private String houseFrame;
    private String room;
    private String newHouseRoom;
    private String hall;
    private String toilet;

    public int getHouseSort() {
        return houseSort;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getArea() {
        return area;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getNewHouseAreaId() {
        return newHouseAreaId;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceLow() {
        return priceLow;
    }

    public String getPriceHigh() {
        return priceHigh;
    }

    public String getNewHousePrice() {
        return newHousePrice;
    }

    public String getBuildArea() {
        return buildArea;
    }

    public String getBuildAreaLow() {
        return buildAreaLow;
    }

    public String getBuildAreaHigh() {
        return buildAreaHigh;
    }

    public String getHouseFrame() {
        return houseFrame;
    }

    public String getRoom() {
        return room;
    }

    public String getNewHouseRoom() {
        return newHouseRoom;
    }

    public String getHall() {
        return hall;
    }

    public String getToilet() {
        return toilet;
    }

    public void setHouseSort(int houseSort) {
        this.houseSort = houseSort;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setNewHouseAreaId(String newHouseAreaId) {
        this.newHouseAreaId = newHouseAreaId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceLow(String priceLow) {
        this.priceLow = priceLow;
    }

    public void setPriceHigh(String priceHigh) {
        this.priceHigh = priceHigh;
    }

    public void setNewHousePrice(String newHousePrice) {
        this.newHousePrice = newHousePrice;
    }

    public void setBuildArea(String buildArea) {
        this.buildArea = buildArea;
    }

    public void setBuildAreaLow(String buildAreaLow) {
        this.buildAreaLow = buildAreaLow;
    }

    public void setBuildAreaHigh(String buildAreaHigh) {
        this.buildAreaHigh = buildAreaHigh;
    }

    public void setHouseFrame(String houseFrame) {
        this.houseFrame = houseFrame;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setNewHouseRoom(String newHouseRoom) {
        this.newHouseRoom = newHouseRoom;
    }

    public void setHall(String hall) {
        this.hall = hall;
    }

    public void setToilet(String toilet) {
        this.toilet = toilet;
    }
}
