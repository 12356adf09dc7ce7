/*
 * Holds four single Trend values named one, two, thress and more, each set and read through plain
 * accessors.
 */
package com.ixvebex.app.bean;

public class RentPriceTrend {
    private Trend one;
    private Trend two;
    /**
     * The field is spelled thress, and getThress and setThress follow that spelling, so renaming
     * the field also changes both accessor names.
     */
    private Trend thress;
    private Trend more;

    public Trend getMore() {
        return more;
    }

    public Trend getOne() {
        return one;
    }

    public Trend getThress() {
        return thress;
    }

    public Trend getTwo() {
        return two;
    }

    public void setMore(Trend more) {
        this.more = more;
    }

    public void setOne(Trend one) {
        this.one = one;
    }

    public void setThress(Trend thress) {
        this.thress = thress;
    }

    public void setTwo(Trend two) {
        this.two = two;
    }
}
