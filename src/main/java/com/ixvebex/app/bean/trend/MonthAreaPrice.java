package com.ixvebex.app.bean.trend;

import java.io.Serializable;

/**
 * A district's average price of the month on the price map, with its change (ratioFlag: >0 up, 0 flat, <0 down).
 */
public class MonthAreaPrice implements Serializable {
    /**
     * Kept fixed so a serialized instance stays readable after the class is rebuilt. Change it
     * only with an incompatible field change.
     */
    private static final long serialVersionUID = 1L;
    private String areaId;
    private String area;
    private String averagePrice;
    private String ratio;
    /**
     * ratio is the text shown, while ratioFlag gives only its direction. A flag of 5 reads as up
     * just like 1, since only the sign counts.
     */
    private int ratioFlag;
    private String longitude;
    private String latitude;

    public String getAreaId() {
        return areaId;
    }

    public String getArea() {
        return area;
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

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setArea(String area) {
        this.area = area;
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

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
