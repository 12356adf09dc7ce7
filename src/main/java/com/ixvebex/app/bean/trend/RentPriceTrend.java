package com.ixvebex.app.bean.trend;

import java.io.Serializable;
import java.util.List;

/**
 * Rent price lines of a community: months and the rents of one, two, three and more rooms.
 */
public class RentPriceTrend implements Serializable {
    /**
     * Kept fixed so a serialized trend stays readable after rebuilds.
     */
    private static final long serialVersionUID = 1L;
    private List<String> timeList;
    /**
     * one, two, three and more are separate series of rents held as strings. Each stays null until
     * set, so check it before drawing and parse every value.
     */
    private List<String> one;
    private List<String> two;
    private List<String> three;
    private List<String> more;

    public List<String> getTimeList() {
        return timeList;
    }

    public List<String> getOne() {
        return one;
    }

    public List<String> getTwo() {
        return two;
    }

    public List<String> getThree() {
        return three;
    }

    public List<String> getMore() {
        return more;
    }

    public void setTimeList(List<String> timeList) {
        this.timeList = timeList;
    }

    public void setOne(List<String> one) {
        this.one = one;
    }

    public void setTwo(List<String> two) {
        this.two = two;
    }

    public void setThree(List<String> three) {
        this.three = three;
    }

    public void setMore(List<String> more) {
        this.more = more;
    }
}
