/*
 * Serializable record of the data for a building poster: name, address, average price, opening
 * date, building image and poster image. It also holds a phone and a house area, which the block
 * comment above does not list. Every value is a String, including price and date, so no parsing or
 * formatting happens here. Any conversion is left to the code that reads them.
 */
package com.ixvebex.app.bean;

import java.io.Serializable;

public class PosterBean implements Serializable {
    /**
     * floor : 楼盘名字
     * address : 楼盘地址
     * price : 楼盘均价
     * openQuotationDate : 开盘日期
     * floorImg : 楼盘图片
     * posterUrl : 海报图片
     */

    private String floor;
    private String address;
    private String price;
    private String openQuotationDate;
    private String floorImg;
    private String posterUrl;
    /**
     * phone and houseArea follow posterUrl and use the same plain accessors. When unset, both read
     * null.
     */
    private String phone;
    private String houseArea;

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOpenQuotationDate() {
        return openQuotationDate;
    }

    public void setOpenQuotationDate(String openQuotationDate) {
        this.openQuotationDate = openQuotationDate;
    }

    public String getFloorImg() {
        return floorImg;
    }

    public void setFloorImg(String floorImg) {
        this.floorImg = floorImg;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHouseArea() {
        return houseArea;
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
    }
}
