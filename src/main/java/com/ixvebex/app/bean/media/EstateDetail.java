/*
 * Holds one detail record as a mutable bean. Headline values are strings, while identifiers and
 * type codes are ints. The price trend, investment and second-hand sections arrive as lists of
 * untyped maps, with a Share object alongside. Nothing is computed here; each getter hands back
 * exactly the reference or value its setter last stored.
 */
package com.ixvebex.app.bean.media;

import com.ixvebex.app.bean.Share;

import java.util.List;
import java.util.Map;

public class EstateDetail {

    /**
     * Prices, areas and years are kept as strings, so any arithmetic or comparison on them needs
     * parsing first, and an unset one is null rather than empty.
     */
    private String averagePrice;
    private String buildArea;
    private String buildYear;
    private String buyPrice;
    private String direction;
    private String floor;
    private String floorAveragePrice;
    /**
     * Int ids default to 0 when never set, so 0 cannot be told apart from an id that was never
     * filled in.
     */
    private int floorId;
    private String floorPic;
    private String floorRatioPrice;
    /**
     * The Type ints are codes given no meaning in this class; they default to 0 and are stored
     * unchecked.
     */
    private int floorRatioPriceType;
    private String floorUse;
    private int gujiaId;
    /**
     * Each list element is a Map<String, Object>, so readers look values up by key and cast them,
     * and a key that is absent yields null from the map.
     */
    private List<Map<String, Object>> investmentList;
    private String investmentMore;
    private String houseFrame;
    private String layer;
    private String monthPrice;
    private String priceWyf;
    /**
     * priceTrend and priceTrendTimeList are set independently, and nothing here keeps their sizes
     * in step, so code that pairs entry i of one with entry i of the other must check both
     * lengths.
     */
    private List<Map<String, Object>> priceTrend;
    private List<String> priceTrendTimeList;
    private String ratioPrice;
    private String ratioPriceDifference;
    private int ratioPriceDifferenceType;
    private int ratioPriceType;
    /**
     * secondCount is its own field rather than secondList.size(), so the two can disagree, for
     * example a count of 12 with a list of 3.
     */
    private int secondCount;
    private List<Map<String, Object>> secondList;
    /**
     * share defaults to null, so callers must check it before use.
     */
    private Share share;

    public String getAveragePrice() {
        return averagePrice;
    }

    public String getBuildArea() {
        return buildArea;
    }

    public String getBuildYear() {
        return buildYear;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public String getDirection() {
        return direction;
    }

    public String getFloor() {
        return floor;
    }

    public String getFloorAveragePrice() {
        return floorAveragePrice;
    }

    public int getFloorId() {
        return floorId;
    }

    public String getFloorPic() {
        return floorPic;
    }

    public String getFloorRatioPrice() {
        return floorRatioPrice;
    }

    public int getFloorRatioPriceType() {
        return floorRatioPriceType;
    }

    public String getFloorUse() {
        return floorUse;
    }

    public int getGujiaId() {
        return gujiaId;
    }

    public String getHouseFrame() {
        return houseFrame;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object's
     * data.
     */
    public List<Map<String, Object>> getInvestmentList() {
        return investmentList;
    }

    public String getInvestmentMore() {
        return investmentMore;
    }

    public String getLayer() {
        return layer;
    }

    public String getMonthPrice() {
        return monthPrice;
    }

    public List<Map<String, Object>> getPriceTrend() {
        return priceTrend;
    }

    public List<String> getPriceTrendTimeList() {
        return priceTrendTimeList;
    }

    public String getPriceWyf() {
        return priceWyf;
    }

    public String getRatioPrice() {
        return ratioPrice;
    }

    public String getRatioPriceDifference() {
        return ratioPriceDifference;
    }

    public int getRatioPriceDifferenceType() {
        return ratioPriceDifferenceType;
    }

    public int getRatioPriceType() {
        return ratioPriceType;
    }

    public int getSecondCount() {
        return secondCount;
    }

    public List<Map<String, Object>> getSecondList() {
        return secondList;
    }

    public Share getShare() {
        return share;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public void setBuildArea(String buildArea) {
        this.buildArea = buildArea;
    }

    public void setBuildYear(String buildYear) {
        this.buildYear = buildYear;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setFloorAveragePrice(String floorAveragePrice) {
        this.floorAveragePrice = floorAveragePrice;
    }

    public void setFloorId(int floorId) {
        this.floorId = floorId;
    }

    public void setFloorPic(String floorPic) {
        this.floorPic = floorPic;
    }

    public void setFloorRatioPrice(String floorRatioPrice) {
        this.floorRatioPrice = floorRatioPrice;
    }

    public void setFloorRatioPriceType(int floorRatioPriceType) {
        this.floorRatioPriceType = floorRatioPriceType;
    }

    public void setFloorUse(String floorUse) {
        this.floorUse = floorUse;
    }

    public void setGujiaId(int gujiaId) {
        this.gujiaId = gujiaId;
    }

    public void setHouseFrame(String houseFrame) {
        this.houseFrame = houseFrame;
    }

    /**
     * Stores the caller's list reference as given: later changes to that list show up here, and
     * passing null makes the getter return null.
     */
    public void setInvestmentList(List<Map<String, Object>> investmentList) {
        this.investmentList = investmentList;
    }

    public void setInvestmentMore(String investmentMore) {
        this.investmentMore = investmentMore;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public void setMonthPrice(String monthPrice) {
        this.monthPrice = monthPrice;
    }

    public void setPriceTrend(List<Map<String, Object>> priceTrend) {
        this.priceTrend = priceTrend;
    }

    public void setPriceTrendTimeList(List<String> priceTrendTimeList) {
        this.priceTrendTimeList = priceTrendTimeList;
    }

    public void setPriceWyf(String priceWyf) {
        this.priceWyf = priceWyf;
    }

    public void setRatioPrice(String ratioPrice) {
        this.ratioPrice = ratioPrice;
    }

    public void setRatioPriceDifference(String ratioPriceDifference) {
        this.ratioPriceDifference = ratioPriceDifference;
    }

    public void setRatioPriceDifferenceType(int ratioPriceDifferenceType) {
        this.ratioPriceDifferenceType = ratioPriceDifferenceType;
    }

    public void setRatioPriceType(int ratioPriceType) {
        this.ratioPriceType = ratioPriceType;
    }

    public void setSecondCount(int secondCount) {
        this.secondCount = secondCount;
    }

    public void setSecondList(List<Map<String, Object>> secondList) {
        this.secondList = secondList;
    }

    public void setShare(Share share) {
        this.share = share;
    }

}
