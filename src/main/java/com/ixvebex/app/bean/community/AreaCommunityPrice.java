/*
 * Gathers price figures, location and trend series for one place as plain fields filled through
 * setters and returned unchanged. Two int price types sit beside two ratio Strings, a
 * monthAveragePrice String, four String lists, an address, a floor and coordinates kept as text.
 */
package com.ixvebex.app.bean.community;

import java.util.List;

/**
 *  Title:  首页总价房数据
 */

public class AreaCommunityPrice {
    /**
     * The two int fields are 0 when never set, whereas every String and List field is null in that
     * case, so readers need separate checks for missing values.
     */
    private int typePrice;
    private int yearTypePrice;
    private String ratioPrice;
    private String yearRatioPrice;
    private String address;
    private String floor;
    /**
     * The trend, floor and time lists are separate fields with no length check, so code that pairs
     * cityPriceTrend, priceTrend or timeList by index must compare their sizes itself.
     */
    private List<String> cityPriceTrend;
    private List<String> priceTrend;
    private List<String> floorUseList;
    private String monthAveragePrice;
    /**
     * Coordinates are stored as text, so any map code has to parse them and handle null or
     * non-numeric values.
     */
    private String longitude;
    private String latitude;
    private List<String> timeList;

    public int getTypePrice() {
        return typePrice;
    }

    public int getYearTypePrice() {
        return yearTypePrice;
    }

    public String getRatioPrice() {
        return ratioPrice;
    }

    public String getYearRatioPrice() {
        return yearRatioPrice;
    }

    public String getAddress() {
        return address;
    }

    public String getFloor() {
        return floor;
    }

    /**
     * Each list getter returns the stored reference, not a copy, so edits made by the caller
     * change this object.
     */
    public List<String> getCityPriceTrend() {
        return cityPriceTrend;
    }

    public List<String> getPriceTrend() {
        return priceTrend;
    }

    public List<String> getFloorUseList() {
        return floorUseList;
    }

    public String getMonthAveragePrice() {
        return monthAveragePrice;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public List<String> getTimeList() {
        return timeList;
    }

    public void setTypePrice(int typePrice) {
        this.typePrice = typePrice;
    }

    public void setYearTypePrice(int yearTypePrice) {
        this.yearTypePrice = yearTypePrice;
    }

    public void setRatioPrice(String ratioPrice) {
        this.ratioPrice = ratioPrice;
    }

    public void setYearRatioPrice(String yearRatioPrice) {
        this.yearRatioPrice = yearRatioPrice;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setCityPriceTrend(List<String> cityPriceTrend) {
        this.cityPriceTrend = cityPriceTrend;
    }

    public void setPriceTrend(List<String> priceTrend) {
        this.priceTrend = priceTrend;
    }

    public void setFloorUseList(List<String> floorUseList) {
        this.floorUseList = floorUseList;
    }

    public void setMonthAveragePrice(String monthAveragePrice) {
        this.monthAveragePrice = monthAveragePrice;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setTimeList(List<String> timeList) {
        this.timeList = timeList;
    }
}
