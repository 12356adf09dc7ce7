package com.ixvebex.app.bean;

/**
 * A project's (floor) average price of one month, with the change against the month before
 * (ratioFlag: <0 down, 0 flat, >0 up).
 */
public class FloorPriceRatio {
    private String month;
    private String floor;
    /**
     * price, averagePrice and ratio are text, shown as sent.
     */
    private String price;
    private String averagePrice;
    private String ratio;
    /**
     * Branch on ratioFlag, not on the ratio text, to choose the up, down or flat display; only its
     * sign counts.
     */
    private int ratioFlag;

    public String getMonth() {
        return month;
    }

    public String getFloor() {
        return floor;
    }

    public String getPrice() {
        return price;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public String getRatio() {
        return ratio;
    }

    public int getRatioFlag() {
        return ratioFlag;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setRatioFlag(int ratioFlag) {
        this.ratioFlag = ratioFlag;
    }
}
