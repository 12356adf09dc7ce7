package com.ixvebex.app.bean.newhouse;

import com.ixvebex.app.bean.Adviser;
import java.io.Serializable;
import java.util.List;

/**
 * A new-house project in the lists: name, area, price, features, sale state, the red-bonus offer
 * (fccsMoney 1 = has one), its latest news and the adviser on duty.
 */
public class Floor implements Serializable {
    /**
     * Serializing a Floor also serializes adviser and the featureList elements. If any of them is
     * not Serializable, the write fails with NotSerializableException.
     */
    private static final long serialVersionUID = 1L;
    private int issueId;
    private String floor;
    private String floorFiling;
    private String area;
    private String address;
    private String photo;
    /**
     * Price, area and phone are text as received; nothing here parses or checks them.
     */
    private String price;
    private String phone;
    private String houseUse;
    private String floorUse;
    private String buildingType;
    private String modelInfo;
    private String kjmj;
    private String sellSchedule;
    /**
     * Null until set; setFeatureList keeps the caller's list, not a copy.
     */
    private List<String> featureList;
    private String saleInfo;
    private String benefitTitle;
    /**
     * Unset ints read 0, so templet, newsId and issueId are 0 whenever they were never set.
     */
    private int templet;
    private int newsId;
    /**
     * newsTitle and newsId are set separately; nothing ties one to the other.
     */
    private String newsTitle;
    /**
     * Only 1 marks an offer. Unset it is 0, and the fccsMoney fields below are then 0 or null
     * unless set apart, so check this flag before using them.
     */
    private int fccsMoney;
    private int fccsMoneyProjectId;
    private String fccsMoneyPrice;
    private String fccsMoneyUrl;
    /**
     * Counted apart from fccsMoney: a nonzero count does not set the flag, nor the reverse.
     */
    private int redBonusCount;
    /**
     * Null until set; screens reading the adviser must allow for a project without one.
     */
    private Adviser adviser;

    public int getIssueId() {
        return issueId;
    }

    public String getFloor() {
        return floor;
    }

    public String getFloorFiling() {
        return floorFiling;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPrice() {
        return price;
    }

    public String getPhone() {
        return phone;
    }

    public String getHouseUse() {
        return houseUse;
    }

    public String getFloorUse() {
        return floorUse;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public String getModelInfo() {
        return modelInfo;
    }

    public String getKjmj() {
        return kjmj;
    }

    public String getSellSchedule() {
        return sellSchedule;
    }

    public List<String> getFeatureList() {
        return featureList;
    }

    public String getSaleInfo() {
        return saleInfo;
    }

    public String getBenefitTitle() {
        return benefitTitle;
    }

    public int getTemplet() {
        return templet;
    }

    public int getNewsId() {
        return newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public int getFccsMoney() {
        return fccsMoney;
    }

    public int getFccsMoneyProjectId() {
        return fccsMoneyProjectId;
    }

    public String getFccsMoneyPrice() {
        return fccsMoneyPrice;
    }

    public String getFccsMoneyUrl() {
        return fccsMoneyUrl;
    }

    public int getRedBonusCount() {
        return redBonusCount;
    }

    public Adviser getAdviser() {
        return adviser;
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

    public void setArea(String area) {
        this.area = area;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setHouseUse(String houseUse) {
        this.houseUse = houseUse;
    }

    public void setFloorUse(String floorUse) {
        this.floorUse = floorUse;
    }

    public void setBuildingType(String buildingType) {
        this.buildingType = buildingType;
    }

    public void setModelInfo(String modelInfo) {
        this.modelInfo = modelInfo;
    }

    public void setKjmj(String kjmj) {
        this.kjmj = kjmj;
    }

    public void setSellSchedule(String sellSchedule) {
        this.sellSchedule = sellSchedule;
    }

    public void setFeatureList(List<String> featureList) {
        this.featureList = featureList;
    }

    public void setSaleInfo(String saleInfo) {
        this.saleInfo = saleInfo;
    }

    public void setBenefitTitle(String benefitTitle) {
        this.benefitTitle = benefitTitle;
    }

    public void setTemplet(int templet) {
        this.templet = templet;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public void setFccsMoney(int fccsMoney) {
        this.fccsMoney = fccsMoney;
    }

    public void setFccsMoneyProjectId(int fccsMoneyProjectId) {
        this.fccsMoneyProjectId = fccsMoneyProjectId;
    }

    public void setFccsMoneyPrice(String fccsMoneyPrice) {
        this.fccsMoneyPrice = fccsMoneyPrice;
    }

    public void setFccsMoneyUrl(String fccsMoneyUrl) {
        this.fccsMoneyUrl = fccsMoneyUrl;
    }

    public void setRedBonusCount(int redBonusCount) {
        this.redBonusCount = redBonusCount;
    }

    public void setAdviser(Adviser adviser) {
        this.adviser = adviser;
    }
}
