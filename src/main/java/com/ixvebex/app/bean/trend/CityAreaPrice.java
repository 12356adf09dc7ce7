package com.ixvebex.app.bean.trend;

import com.ixvebex.app.bean.FloorPriceRatio;
import com.ixvebex.app.bean.Trend;
import java.util.List;

/**
 * A city's price overview: center, district prices, new-house and second-hand price lines, the
 * city's price change and the projects rising/falling most.
 */
public class CityAreaPrice {
    /**
     * The coordinates arrive as strings, so parse them before using them as a map position.
     */
    private String cityLatitude;
    private String cityLongitude;
    /**
     * Every list and trend in this class stays null until set, so check each one before use.
     */
    private List<AreaPrice> areaPriceList;
    private NewHousePriceTrend newHousePriceTrend;
    private SecondPriceTrend secondPriceTrend;
    private FloorPriceRatio priceRatio;
    /**
     * Rising and falling projects are two lists of the same Trend type, filled and read
     * independently.
     */
    private List<Trend> priceRatioUpList;
    private List<Trend> priceRatioDownList;

    public String getCityLatitude() {
        return cityLatitude;
    }

    public String getCityLongitude() {
        return cityLongitude;
    }

    public List<AreaPrice> getAreaPriceList() {
        return areaPriceList;
    }

    public NewHousePriceTrend getNewHousePriceTrend() {
        return newHousePriceTrend;
    }

    public SecondPriceTrend getSecondPriceTrend() {
        return secondPriceTrend;
    }

    public FloorPriceRatio getPriceRatio() {
        return priceRatio;
    }

    public List<Trend> getPriceRatioUpList() {
        return priceRatioUpList;
    }

    public List<Trend> getPriceRatioDownList() {
        return priceRatioDownList;
    }

    public void setCityLatitude(String cityLatitude) {
        this.cityLatitude = cityLatitude;
    }

    public void setCityLongitude(String cityLongitude) {
        this.cityLongitude = cityLongitude;
    }

    public void setAreaPriceList(List<AreaPrice> areaPriceList) {
        this.areaPriceList = areaPriceList;
    }

    public void setNewHousePriceTrend(NewHousePriceTrend newHousePriceTrend) {
        this.newHousePriceTrend = newHousePriceTrend;
    }

    public void setSecondPriceTrend(SecondPriceTrend secondPriceTrend) {
        this.secondPriceTrend = secondPriceTrend;
    }

    public void setPriceRatio(FloorPriceRatio priceRatio) {
        this.priceRatio = priceRatio;
    }

    public void setPriceRatioUpList(List<Trend> priceRatioUpList) {
        this.priceRatioUpList = priceRatioUpList;
    }

    public void setPriceRatioDownList(List<Trend> priceRatioDownList) {
        this.priceRatioDownList = priceRatioDownList;
    }
}
