package com.ixvebex.app.bean.search;

/**
 * A community search suggestion: name, filing name and house count.
 */
public class CommunitySearch {
    /**
     * floorId is 0 until set; an int cannot tell a missing id from a real 0.
     */
    private int floorId;
    private String floor;
    private String floorFiling;
    /**
     * houseCount is text as received, so parse it before any arithmetic or comparison.
     */
    private String houseCount;

    public int getFloorId() {
        return floorId;
    }

    public String getFloor() {
        return floor;
    }

    public String getFloorFiling() {
        return floorFiling;
    }

    public String getHouseCount() {
        return houseCount;
    }

    public void setFloorId(int floorId) {
        this.floorId = floorId;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setFloorFiling(String floorFiling) {
        this.floorFiling = floorFiling;
    }

    public void setHouseCount(String houseCount) {
        this.houseCount = houseCount;
    }
}
