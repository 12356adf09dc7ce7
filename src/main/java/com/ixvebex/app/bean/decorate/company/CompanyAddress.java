package com.ixvebex.app.bean.decorate.company;

/**
 * A branch (sub) address of a decoration company or shop: its name, address and text coordinates.
 */
public class CompanyAddress {
    private String subName;
    private String address;
    /**
     * Longitude comes before latitude here, the reverse of KeyValue; both are text, so pair them
     * by name and parse before use.
     */
    private String longitude;
    private String latitude;

    public String getSubName() {
        return subName;
    }

    public String getAddress() {
        return address;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
