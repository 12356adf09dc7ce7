/*
 * Holds one row of an estate price list as a Serializable bean. Display values are strings, and
 * each change value is split into a string magnitude plus an int direction flag, which a reader
 * combines to show a rise or fall. The setters store values unchecked, and nothing here relates
 * one field to another.
 */
package com.ixvebex.app.bean.media;

import java.io.Serializable;

public class MediaEstateList implements Serializable {

    private String averagePrice;
    private String buildArea;
    private String cityName;
    private String floor;
    private int gujiaId;
    private String houseFrame;
    /**
     * The direction of this change is kept separately in incrementFlag, so the two must be read
     * together.
     */
    private String increment; // 涨跌幅度
    /**
     * Left unset, the flag is 0, which by the listed codes reads as unchanged; setIncrementFlag
     * accepts any int, so a 3 would be stored as is.
     */
    private int incrementFlag; // 涨跌方向 0不变 1涨 2跌
    private String monthPrice;
    private String priceDifference; // 与上一评估价格的差值
    /**
     * priceDifferenceFlag is independent of incrementFlag, so one can report a rise while the
     * other reports a fall.
     */
    private int priceDifferenceFlag; // 涨跌方向 0不变 1涨 2跌

    public String getAveragePrice() {
        return averagePrice;
    }

    public String getBuildArea() {
        return buildArea;
    }

    public String getCityName() {
        return cityName;
    }

    public String getFloor() {
        return floor;
    }

    public int getGujiaId() {
        return gujiaId;
    }

    public String getHouseFrame() {
        return houseFrame;
    }

    public String getIncrement() {
        return increment;
    }

    public int getIncrementFlag() {
        return incrementFlag;
    }

    public String getMonthPrice() {
        return monthPrice;
    }

    public String getPriceDifference() {
        return priceDifference;
    }

    public int getPriceDifferenceFlag() {
        return priceDifferenceFlag;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public void setBuildArea(String buildArea) {
        this.buildArea = buildArea;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setGujiaId(int gujiaId) {
        this.gujiaId = gujiaId;
    }

    public void setHouseFrame(String houseFrame) {
        this.houseFrame = houseFrame;
    }

    public void setIncrement(String increment) {
        this.increment = increment;
    }

    public void setIncrementFlag(int incrementFlag) {
        this.incrementFlag = incrementFlag;
    }

    public void setMonthPrice(String monthPrice) {
        this.monthPrice = monthPrice;
    }

    public void setPriceDifference(String priceDifference) {
        this.priceDifference = priceDifference;
    }

    public void setPriceDifferenceFlag(int priceDifferenceFlag) {
        this.priceDifferenceFlag = priceDifferenceFlag;
    }

}
