/*
 * Groups the parts of a city price result: a NewHousePriceTrend, a SecondPriceTrend, a
 * FloorPriceRatio, two Trend lists and a Share. It is a plain holder with no logic, so each part
 * is null until its setter runs and each getter returns the stored reference.
 */
package com.ixvebex.app.bean.trend;

import com.ixvebex.app.bean.FloorPriceRatio;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.Trend;

import java.util.List;

public class CityPriceTrend {
    private NewHousePriceTrend newHousePriceTrend;
    private SecondPriceTrend secondPriceTrend;
    private FloorPriceRatio priceRatio;
    /**
     * The up and down lists are set and read separately, and nothing here sorts entries between
     * them, so which Trend lands in which list depends entirely on the code that fills them.
     */
    private List<Trend> priceRatioUpList;
    private List<Trend> priceRatioDownList;
    private Share share;

    public NewHousePriceTrend getNewHousePriceTrend() {
        return newHousePriceTrend;
    }

    public FloorPriceRatio getPriceRatio() {
        return priceRatio;
    }

    public List<Trend> getPriceRatioDownList() {
        return priceRatioDownList;
    }

    public List<Trend> getPriceRatioUpList() {
        return priceRatioUpList;
    }

    public SecondPriceTrend getSecondPriceTrend() {
        return secondPriceTrend;
    }

    public Share getShare() {
        return share;
    }

    public void setNewHousePriceTrend(NewHousePriceTrend newHousePriceTrend) {
        this.newHousePriceTrend = newHousePriceTrend;
    }

    public void setPriceRatio(FloorPriceRatio priceRatio) {
        this.priceRatio = priceRatio;
    }

    /**
     * Both list setters store the caller's list without copying, so later changes to that list are
     * visible through the getters.
     */
    public void setPriceRatioDownList(List<Trend> priceRatioDownList) {
        this.priceRatioDownList = priceRatioDownList;
    }

    public void setPriceRatioUpList(List<Trend> priceRatioUpList) {
        this.priceRatioUpList = priceRatioUpList;
    }

    public void setSecondPriceTrend(SecondPriceTrend secondPriceTrend) {
        this.secondPriceTrend = secondPriceTrend;
    }

    public void setShare(Share share) {
        this.share = share;
    }
}
