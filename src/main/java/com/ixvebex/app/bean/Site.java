package com.ixvebex.app.bean;

import java.io.Serializable;

/**
 * A city site of the city picker: its key (site), id, domain, name, index letter and center.
 */
public class Site implements Serializable {
    /**
     * The serialVersionUID is fixed at 1L. Changing it breaks reading sites serialized earlier.
     */
    private static final long serialVersionUID = 1L;
    /**
     * siteId is a primitive and reads 0 when never set.
     */
    private int siteId;
    private String site;
    private String shortDomain;
    private String cityName;
    private String letter;
    /**
     * longitude and latitude stay text, unlike the double centers of SiteInfo and Area. Parse them
     * before numeric use; an unset value is null, not 0.
     */
    private String longitude;
    private String latitude;

    public int getSiteId() {
        return siteId;
    }

    public String getSite() {
        return site;
    }

    public String getShortDomain() {
        return shortDomain;
    }

    public String getCityName() {
        return cityName;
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

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setShortDomain(String shortDomain) {
        this.shortDomain = shortDomain;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
