package com.ixvebex.app.bean;

/**
 * A project price line of the price trend lists.
 */
public class Trend {
    private int floorId;
    private String floor;
    /**
     * averagePrice and ratio are text. Parse them before comparing or sorting, since text order
     * puts "10" before "9".
     */
    private String averagePrice;
    private String ratio;

    public int getFloorId() {
        return floorId;
    }

    public String getFloor() {
        return floor;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public String getRatio() {
        return ratio;
    }

    public void setFloorId(int floorId) {
        this.floorId = floorId;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }
}
