package com.ixvebex.app.bean.trend;

import java.io.Serializable;
import java.util.List;

/**
 * Second-hand price lines: months and the prices of houses, villas, shops and offices.
 */
public class SecondPriceTrend implements Serializable {
    /**
     * Kept fixed so a serialized trend stays readable after rebuilds.
     */
    private static final long serialVersionUID = 1L;
    private List<String> timeList;
    /**
     * house, villa, shop and office are separate series of prices held as strings. Each stays null
     * until set, so check it before drawing and parse every value.
     */
    private List<String> house;
    private List<String> villa;
    private List<String> shop;
    private List<String> office;

    public List<String> getTimeList() {
        return timeList;
    }

    public List<String> getHouse() {
        return house;
    }

    public List<String> getVilla() {
        return villa;
    }

    public List<String> getShop() {
        return shop;
    }

    public List<String> getOffice() {
        return office;
    }

    public void setTimeList(List<String> timeList) {
        this.timeList = timeList;
    }

    public void setHouse(List<String> house) {
        this.house = house;
    }

    public void setVilla(List<String> villa) {
        this.villa = villa;
    }

    public void setShop(List<String> shop) {
        this.shop = shop;
    }

    public void setOffice(List<String> office) {
        this.office = office;
    }
}
