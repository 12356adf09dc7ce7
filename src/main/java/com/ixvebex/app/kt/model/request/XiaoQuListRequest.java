/*
 * Holds filter values for a list query on top of BaseListRequest. areaId and zone are strings that
 * stay null until set. Every other field is an int that defaults to 0, so an unset filter cannot
 * be told apart from an explicit 0.
 */
package com.ixvebex.app.kt.model.request;

public class XiaoQuListRequest extends BaseListRequest {

    private String areaId;
    private int    cityId;
    private int    floorUse;
    /**
     * The setters do not check the price bounds against each other, so lowPrice may end up above
     * highPrice.
     */
    private int    highPrice;
    private int    lineId;
    private int    lowPrice;
    /**
     * order is stored as a bare int, and this class does not restrict which values it accepts.
     */
    private int    order;
    private int    stationId;
    private String zone;

    public String getAreaId() {
        return areaId;
    }

    public int getCityId() {
        return cityId;
    }

    public int getFloorUse() {
        return floorUse;
    }

    public int getHighPrice() {
        return highPrice;
    }

    public int getLineId() {
        return lineId;
    }

    public int getLowPrice() {
        return lowPrice;
    }

    public int getOrder() {
        return order;
    }

    public int getStationId() {
        return stationId;
    }

    public String getZone() {
        return zone;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setFloorUse(int floorUse) {
        this.floorUse = floorUse;
    }

    public void setHighPrice(int highPrice) {
        this.highPrice = highPrice;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setLowPrice(int lowPrice) {
        this.lowPrice = lowPrice;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
