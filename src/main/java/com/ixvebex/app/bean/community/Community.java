package com.ixvebex.app.bean.community;

/**
 * A community in the community lists: name, average price, address, distance, photo and how many
 * second-hand listings it has.
 */
public class Community {
    private int floorId;
    private String floor;
    private String price;
    private String address;
    /**
     * distance and price are display text, so sorting by them needs parsing first.
     */
    private String distance;
    private String photo;
    /**
     * A primitive, so it reads 0 when the answer leaves it unset, the same as a community with no
     * listings.
     */
    private int saleCount;

    public int getFloorId() {
        return floorId;
    }

    public String getFloor() {
        return floor;
    }

    public String getPrice() {
        return price;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getPhoto() {
        return photo;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public void setFloorId(int floorId) {
        this.floorId = floorId;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }
}
