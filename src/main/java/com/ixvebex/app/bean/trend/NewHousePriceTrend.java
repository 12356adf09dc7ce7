package com.ixvebex.app.bean.trend;

import java.io.Serializable;
import java.util.List;

/**
 * New-house price lines of the city price trend: months and commodity-house prices.
 */
public class NewHousePriceTrend implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Months and prices are both strings, so parse prices before drawing or comparing them.
     */
    private List<String> timeList;
    private List<String> commodityHouse;

    public List<String> getTimeList() {
        return timeList;
    }

    public List<String> getCommodityHouse() {
        return commodityHouse;
    }

    public void setTimeList(List<String> timeList) {
        this.timeList = timeList;
    }

    public void setCommodityHouse(List<String> commodityHouse) {
        this.commodityHouse = commodityHouse;
    }
}
