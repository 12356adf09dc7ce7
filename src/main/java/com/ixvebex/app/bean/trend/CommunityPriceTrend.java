/*
 * Groups a SecondPriceTrend, a FloorPriceRatio, a RentPriceTrend and a Share for one result. Each
 * getter returns the stored reference, which is null until the matching setter runs.
 */
package com.ixvebex.app.bean.trend;

import com.ixvebex.app.bean.FloorPriceRatio;
import com.ixvebex.app.bean.Share;

/**
 * 小区价格走势和租赁走势
 */

public class CommunityPriceTrend {
    /**
     * This field uses the same SecondPriceTrend type that CityPriceTrend holds as
     * secondPriceTrend, so a change to that type affects both beans.
     */
    private SecondPriceTrend floorSecondPriceTrend;
    private FloorPriceRatio floorPriceRatio;
    private RentPriceTrend floorRentPriceTrend;
    private Share share;

    public FloorPriceRatio getFloorPriceRatio() {
        return floorPriceRatio;
    }

    public RentPriceTrend getFloorRentPriceTrend() {
        return floorRentPriceTrend;
    }

    public SecondPriceTrend getFloorSecondPriceTrend() {
        return floorSecondPriceTrend;
    }

    public Share getShare() {
        return share;
    }

    public void setFloorPriceRatio(FloorPriceRatio floorPriceRatio) {
        this.floorPriceRatio = floorPriceRatio;
    }

    public void setFloorRentPriceTrend(RentPriceTrend floorRentPriceTrend) {
        this.floorRentPriceTrend = floorRentPriceTrend;
    }

    public void setFloorSecondPriceTrend(SecondPriceTrend floorSecondPriceTrend) {
        this.floorSecondPriceTrend = floorSecondPriceTrend;
    }

    public void setShare(Share share) {
        this.share = share;
    }
}
