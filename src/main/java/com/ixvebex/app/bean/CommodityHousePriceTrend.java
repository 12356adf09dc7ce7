/*
 * Groups four lists of Trend entries, one per property category named by the fields, with plain
 * getters and setters and no checks.
 */
package com.ixvebex.app.bean;

import java.util.List;

public class CommodityHousePriceTrend {
    /**
     * These fields have no access modifier, so other classes in this package can also read and
     * write them directly.
     */
    List<Trend> commodityHouse;
    List<Trend> house;
    /**
     * The field name starts with a capital letter while the setter's parameter is officeB. Because
     * the names differ in case, setOfficeB can assign it without this.
     */
    List<Trend> OfficeB;
    List<Trend> shops;

    public List<Trend> getCommodityHouse() {
        return commodityHouse;
    }

    public List<Trend> getHouse() {
        return house;
    }

    public List<Trend> getOfficeB() {
        return OfficeB;
    }

    public List<Trend> getShops() {
        return shops;
    }

    public void setCommodityHouse(List<Trend> commodityHouse) {
        this.commodityHouse = commodityHouse;
    }

    public void setHouse(List<Trend> house) {
        this.house = house;
    }

    public void setOfficeB(List<Trend> officeB) {
        OfficeB = officeB;
    }

    public void setShops(List<Trend> shops) {
        this.shops = shops;
    }
}
