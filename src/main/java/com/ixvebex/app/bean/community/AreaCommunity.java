package com.ixvebex.app.bean.community;

import java.io.Serializable;

/**
 * A community on the price map: name, average price and position (text coordinates).
 */
public class AreaCommunity implements Serializable {
    /**
     * The serialVersionUID is fixed at 1L. Changing it breaks reading communities serialized
     * earlier.
     */
    private static final long serialVersionUID = 1L;
    private int floorId;
    private String floor;
    private String price;
    /**
     * longitude and latitude are text. Parse them before placing a marker, and expect null when
     * unset.
     */
    private String longitude;
    private String latitude;

    public int getFloorId() {
        return floorId;
    }

    public String getFloor() {
        return floor;
    }

    public String getPrice() {
        return price;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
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

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
