/*
 * Pairs a dateTime string with a MonthAreaPrice list; both stay null until set.
 */
package com.ixvebex.app.bean.trend;

import java.util.List;

/**
 * @描述 区域均价bean
 **/

public class AreaPrice {
    private String dateTime;
    /**
     * The setter keeps the caller's list reference and the getter returns it as is, so edits to
     * that list show through this bean.
     */
    private List<MonthAreaPrice> monthAreaPriceList;

    public String getDateTime() {
        return dateTime;
    }

    public List<MonthAreaPrice> getMonthAreaPriceList() {
        return monthAreaPriceList;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setMonthAreaPriceList(List<MonthAreaPrice> monthAreaPriceList) {
        this.monthAreaPriceList = monthAreaPriceList;
    }
}
