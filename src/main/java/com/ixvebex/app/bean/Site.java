package com.ixvebex.app.bean;

/**
 * A city site of the city list (fcV5/city/cityList.do).
 */
public class Site {
    private int siteId;
    private String site;
    private String cityName;
    private String shortDomain;
    private String letter;
    private String longitude;
    private String latitude;

    public int getSiteId() {
        return siteId;
    }

    public String getSite() {
        return site;
    }

    public String getCityName() {
        return cityName;
    }

    public String getShortDomain() {
        return shortDomain;
    }

    public String getLetter() {
        return letter;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
