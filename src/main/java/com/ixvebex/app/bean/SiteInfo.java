package com.ixvebex.app.bean;

/**
 * A city site: its name, area id and center (mapX longitude, mapY latitude).
 */
public class SiteInfo {
    private String siteName;
    private String areaid;
    /**
     * The center coordinates are primitives, so an unset center reads as 0.0, 0.0 and must not be
     * taken as a real position.
     */
    private double mapX;
    private double mapY;

    public String getSiteName() {
        return siteName;
    }

    public String getAreaid() {
        return areaid;
    }

    public double getMapX() {
        return mapX;
    }

    public double getMapY() {
        return mapY;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public void setMapX(double mapX) {
        this.mapX = mapX;
    }

    public void setMapY(double mapY) {
        this.mapY = mapY;
    }
}
