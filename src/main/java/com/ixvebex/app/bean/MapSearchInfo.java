package com.ixvebex.app.bean;

import java.util.List;

/**
 * Map search result: the projects or communities found and the last map center.
 */
public class MapSearchInfo {
    private double lastLat;
    private double lastLon;
    /**
     * Projects come in floorList and communities in list; either stays null when the answer does
     * not carry it.
     */
    private List<FloorInfo> floorList;
    private List<CommunityInfo> list;

    public double getLastLat() {
        return lastLat;
    }

    public double getLastLon() {
        return lastLon;
    }

    public List<FloorInfo> getFloorList() {
        // Returns the held list itself, not a copy.
        return floorList;
    }

    public List<CommunityInfo> getList() {
        return list;
    }

    public void setLastLat(double lastLat) {
        this.lastLat = lastLat;
    }

    public void setLastLon(double lastLon) {
        this.lastLon = lastLon;
    }

    public void setFloorList(List<FloorInfo> floorList) {
        this.floorList = floorList;
    }

    public void setList(List<CommunityInfo> list) {
        this.list = list;
    }
}
