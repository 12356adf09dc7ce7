/*
 * Describes one unit entry: an id, a layer number, layout text, a picture and prices, each stored
 * and returned unchanged through plain accessors. Build and NewModel in this package keep lists of
 * these.
 */
package com.ixvebex.app.bean.newhouse;

import java.io.Serializable;

public class Sale implements Serializable {

    /**
     * houseArea is an int here, while NewModel and HouseDetail keep houseArea as a String. Copying
     * between them therefore needs conversion, and this field cannot hold a fractional area.
     */
    private int houseArea;
    private String houseFrame;
    private int houseId;
    private int layerNumber;
    /**
     * layerPrice and layerTotalPrice are ints, while price and totalPrice are Strings. The pairs
     * are set separately, and no method derives one from the other.
     */
    private int layerPrice;
    private int layerTotalPrice;
    private String pic;
    private String price;
    private String totalPrice;

    public int getHouseArea() {
        return houseArea;
    }

    public String getHouseFrame() {
        return houseFrame;
    }

    public int getHouseId() {
        return houseId;
    }

    public int getLayerNumber() {
        return layerNumber;
    }

    public int getLayerPrice() {
        return layerPrice;
    }

    public int getLayerTotalPrice() {
        return layerTotalPrice;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setHouseArea(int houseArea) {
        this.houseArea = houseArea;
    }

    public void setHouseFrame(String houseFrame) {
        this.houseFrame = houseFrame;
    }

    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }

    public void setLayerNumber(int layerNumber) {
        this.layerNumber = layerNumber;
    }

    public void setLayerPrice(int layerPrice) {
        this.layerPrice = layerPrice;
    }

    public void setLayerTotalPrice(int layerTotalPrice) {
        this.layerTotalPrice = layerTotalPrice;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

}
