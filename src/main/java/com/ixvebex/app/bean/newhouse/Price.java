package com.ixvebex.app.bean.newhouse;

import java.io.Serializable;

/**
 * A price record of a project: for which house type, the price text and when it was set.
 */
public class Price implements Serializable {
    private static final long serialVersionUID = 1L;
    private String houseType;
    /**
     * Price text as sent, not a number; this class does no parsing or arithmetic on it.
     */
    private String price;
    /**
     * Also plain text; records are neither sorted nor compared by it here.
     */
    private String updateTime;

    public String getHouseType() {
        return houseType;
    }

    public String getPrice() {
        return price;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
