package com.ixvebex.app.bean.search;

/**
 * A new-house project search suggestion.
 */
public class FloorSearch {
    /**
     * issueId is 0 until set; an int cannot tell a missing id from a real 0.
     */
    private int issueId;
    private String floor;
    private String floorFiling;

    public int getIssueId() {
        return issueId;
    }

    public String getFloor() {
        return floor;
    }

    public String getFloorFiling() {
        return floorFiling;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setFloorFiling(String floorFiling) {
        this.floorFiling = floorFiling;
    }
}
