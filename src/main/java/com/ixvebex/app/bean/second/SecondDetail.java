/*
 * Holds the full detail record of one listing as plain fields: address, pricing, floor and area
 * text, inspection data, media links, brokers, sharing and case lists, price-trend series and
 * order flags. Data enters only through the setters and leaves through the getters, with no logic
 * in between, so each value reads back exactly as it was set. Most numbers are kept as strings and
 * most flags as ints, so callers must parse the numbers and give the ints their meaning. A nested
 * SecondLoan carries the loan figures, and the list fields hold the same collections the caller
 * passed in.
 */
package com.ixvebex.app.bean.second;

import com.ixvebex.app.bean.Broker;
import com.ixvebex.app.bean.PriceTrend;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.decorate.anli.Anli;
import com.ixvebex.app.bean.image.ImageBanner;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance works only if each non-null list and nested object it refers
 * to at run time is itself serializable; SecondLoan meets that for the loan field. No constructor
 * is declared, so the implicit one leaves each reference null and each int 0.
 */
public class SecondDetail implements Serializable {

    private String address;// 楼盘地址
    private String averagePrice; //价格
    /**
     * The inspection fields are plain text. checkState further down is a separate int, and nothing
     * ties it to checkStateName, so a caller that changes one must set the other too.
     */
    private String checkCode;
    private String checkDate;
    private String checkFloor;

    private String checkBuildArea;
    private String checkQRCode;
    private String checkStateName;
    private String direction;
    /**
     * An int, not a boolean, and 0 by default, so a value that was never set reads the same as an
     * explicit 0; the class gives no meaning to other values.
     */
    private int isCollect;

    /**
     * houseVideo, orderVideo, videoId and the several video text fields are independent; setting a
     * URL changes none of the int fields.
     */
    private int houseVideo;
    private String floor;//楼层
    /**
     * floorId is numeric while floor and layer are free text; none of them is derived from
     * another.
     */
    private int floorId;
    private String layer;

    /**
     * buildArea, buildAreaD and checkBuildArea are three separate strings that the class never
     * compares or converts, so which one a screen shows is up to the caller.
     */
    private String buildArea;
    private String buildingCount;

    private String houseFrame;
    private String houseHigh;

    private String title;//楼盘名称
    private String photo;//封面

    private String buildingType;
    private String carbarnInfo;
    private String officeType;

    /**
     * yearPriceRatio and yearRatioType are set independently. The class does not infer one from
     * the other, for example from a leading minus sign in the ratio text.
     */
    private String yearPriceRatio; //去年同期涨跌幅
    private int yearRatioType;

    /**
     * businessSectors and businessSector further down are separate fields with near-identical
     * accessor names; calling the wrong getter still compiles and returns the other value.
     */
    private String businessSectors; //首营业态
    private String floorFiling;
    private int checkState;
    private String passenger;
    private String entrustCode;
    private String jjrCompany;
    /**
     * The loan figures live in their own object. This field stays null until setLoan is called, so
     * readers must check it before reaching into it.
     */
    private SecondLoan loan;                 //贷款信息

    private int houseSort;
    private String videoKeyId;
    private String property;//产权
    private String floorAge;
    private int houseStatus;//状态
    /**
     * anliFlag is stored apart from anliList and is not derived from it, so a non-zero flag can
     * sit beside a null or empty list.
     */
    private int anliFlag; //是否存在案例
    private String shopType;

    private String decorationDegree;
    private String houseNumber;//楼号

    private String households; //户数
    private String houseAppend;
    /**
     * Coordinates are stored as text. Double.parseDouble throws NullPointerException on null and
     * NumberFormatException on text that is not a number, so callers that parse them must handle
     * both cases.
     */
    private String latitude;
    private String longitude;
    /**
     * templet3D, templetCoverImgUrl and share3D are separate fields, so a 3D entry can be present
     * without its cover image or its share data.
     */
    private String templet3D;

    private String templetCoverImgUrl;
    private String alivideourl;
    private int carbarnType;
    /**
     * trueHouse and trueHouseName are written by separate setters, so the text label can disagree
     * with the int code if only one of them is updated.
     */
    private int trueHouse;
    private String trueHouseName;

    private String buildRate;
    private String homeAppend;
    private String rentPrice;
    private String businessSector;


    private String buildAreaD;
    private String priceD;
    private String wyfPrice;
    private String monthPrice;
    /**
     * ratioType and priceRatio form a second code-and-text pair, apart from the yearly pair above;
     * each setter touches only its own field.
     */
    private int ratioType;
    private String priceRatio;
    private String carbarnPrice;
    /**
     * price, priceD, averagePrice, monthPrice, rentPrice, wyfPrice and carbarnPrice are all
     * strings with no unit or format enforced here. Any arithmetic needs parsing first and must
     * handle null.
     */
    private String price;
    private String priceExplain;
    /**
     * Each list field starts null, not empty, so a loop over a getter's result needs a null check.
     */
    private List<String> characterList;

    private List<ImageBanner> photoList;
    /**
     * areaPriceTrend, cityPriceTrend, timeList and priceTrend are separate lists. Nothing checks
     * that they have the same length, so code that walks them by a shared index must guard each
     * lookup.
     */
    private List<String> areaPriceTrend;
    private List<String> cityPriceTrend;
    private String explain;
    private String updateTime;
    private String buildYear;
    private String area;
    private String belongSchool;
    /**
     * photo is a single string, while photoList, allImgList and imgList are separate collections;
     * none of them is built from another.
     */
    private List<String> allImgList;
    private List<String> imgList;
    private List<Broker> brokerList;
    /**
     * share and share3D are distinct references, and each may be null.
     */
    private Share share;
    private Share share3D;
    private List<Anli> anliList;

    /**
     * priceTrend holds strings while priceTrendList holds PriceTrend objects; they are set
     * separately and are not kept in step.
     */
    private List<String> priceTrend;

    private List<String> timeList;
    private String videoImgUrl;
    private String videoAlIYunUrl;
    private int videoId;

    private String smsContent;//短信内容
    /**
     * The order entries come in int-and-name pairs (orderSaas, orderExclusive, orderRealEstate,
     * orderDataRealShot, each with a matching Name field), while orderVideo has no name field.
     * Each member of a pair is set on its own.
     */
    private int orderSaas;
    private String orderSaasName;
    private int orderExclusive;
    private String orderExclusiveName;
    private int orderRealEstate;
    private String orderRealEstateName;

    private int orderDataRealShot;
    private String orderDataRealShotName;
    private int orderVideo;//视频看房

    /**
     * calculator is plain text; the loan figures sit in the loan field instead, and the two are
     * not linked.
     */
    private String calculator;

    private List<PriceTrend> priceTrendList;

    /**
     * validateState and fccsCommend are plain ints that default to 0; the class gives no value a
     * meaning.
     */
    private int validateState;
    private int fccsCommend;

    public String getAddress() {
        return address;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public String getCheckFloor() {
        return checkFloor;
    }

    public String getCheckBuildArea() {
        return checkBuildArea;
    }

    public String getCheckQRCode() {
        return checkQRCode;
    }

    public String getCheckStateName() {
        return checkStateName;
    }

    public String getDirection() {
        return direction;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public int getHouseVideo() {
        return houseVideo;
    }

    public String getFloor() {
        return floor;
    }

    public int getFloorId() {
        return floorId;
    }

    public String getLayer() {
        return layer;
    }

    public String getBuildArea() {
        return buildArea;
    }

    public String getBuildingCount() {
        return buildingCount;
    }

    public String getHouseFrame() {
        return houseFrame;
    }

    public String getHouseHigh() {
        return houseHigh;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        return photo;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public String getCarbarnInfo() {
        return carbarnInfo;
    }

    public String getOfficeType() {
        return officeType;
    }

    public String getYearPriceRatio() {
        return yearPriceRatio;
    }

    public int getYearRatioType() {
        return yearRatioType;
    }

    public String getBusinessSectors() {
        return businessSectors;
    }

    public String getFloorFiling() {
        return floorFiling;
    }

    public int getCheckState() {
        return checkState;
    }

    public String getPassenger() {
        return passenger;
    }

    public String getEntrustCode() {
        return entrustCode;
    }

    public String getJjrCompany() {
        return jjrCompany;
    }

    public int getValidateState() {
        return validateState;
    }


    /**
     * Returns the nested object itself, not a copy, so changes made through it show up in this
     * record.
     */
    public SecondLoan getLoan() {
        return loan;
    }



    public int getHouseSort() {
        return houseSort;
    }

    public String getVideoKeyId() {
        return videoKeyId;
    }

    public String getProperty() {
        return property;
    }

    public String getFloorAge() {
        return floorAge;
    }

    public int getHouseStatus() {
        return houseStatus;
    }

    public int getAnliFlag() {
        return anliFlag;
    }

    public String getShopType() {
        return shopType;
    }

    public String getDecorationDegree() {
        return decorationDegree;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getHouseholds() {
        return households;
    }

    public String getHouseAppend() {
        return houseAppend;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getTemplet3D() {
        return templet3D;
    }

    public String getTempletCoverImgUrl() {
        return templetCoverImgUrl;
    }

    public String getAlivideourl() {
        return alivideourl;
    }

    public int getCarbarnType() {
        return carbarnType;
    }

    public int getTrueHouse() {
        return trueHouse;
    }

    public String getTrueHouseName() {
        return trueHouseName;
    }

    public String getBuildRate() {
        return buildRate;
    }

    public String getHomeAppend() {
        return homeAppend;
    }

    public String getRentPrice() {
        return rentPrice;
    }

    public String getBusinessSector() {
        return businessSector;
    }

    public String getBuildAreaD() {
        return buildAreaD;
    }

    public String getPriceD() {
        return priceD;
    }

    public String getWyfPrice() {
        return wyfPrice;
    }

    public String getMonthPrice() {
        return monthPrice;
    }

    public int getRatioType() {
        return ratioType;
    }

    public String getPriceRatio() {
        return priceRatio;
    }

    public String getCarbarnPrice() {
        return carbarnPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceExplain() {
        return priceExplain;
    }

    /**
     * Returns the stored list itself. A caller that adds or removes items changes this record's
     * list too, and a null field is returned as null.
     */
    public List<String> getCharacterList() {
        return characterList;
    }

    public List<ImageBanner> getPhotoList() {
        return photoList;
    }

    public List<String> getAreaPriceTrend() {
        return areaPriceTrend;
    }

    public List<String> getCityPriceTrend() {
        return cityPriceTrend;
    }

    public String getExplain() {
        return explain;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getBuildYear() {
        return buildYear;
    }

    public String getArea() {
        return area;
    }

    public String getBelongSchool() {
        return belongSchool;
    }

    public List<String> getAllImgList() {
        return allImgList;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public List<Broker> getBrokerList() {
        return brokerList;
    }

    public Share getShare() {
        return share;
    }

    public Share getShare3D() {
        return share3D;
    }

    public List<Anli> getAnliList() {
        return anliList;
    }

    public List<String> getPriceTrend() {
        return priceTrend;
    }

    public List<String> getTimeList() {
        return timeList;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public String getVideoAlIYunUrl() {
        return videoAlIYunUrl;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public int getOrderSaas() {
        return orderSaas;
    }

    public int getOrderExclusive() {
        return orderExclusive;
    }

    public String getOrderExclusiveName() {
        return orderExclusiveName;
    }

    public int getOrderRealEstate() {
        return orderRealEstate;
    }

    public String getOrderSaasName() {
        return orderSaasName;
    }

    public String getOrderRealEstateName() {
        return orderRealEstateName;
    }

    public int getOrderDataRealShot() {
        return orderDataRealShot;
    }

    public String getOrderDataRealShotName() {
        return orderDataRealShotName;
    }

    public int getOrderVideo() {
        return orderVideo;
    }

    public String getCalculator() {
        return calculator;
    }

    public List<PriceTrend> getPriceTrendList() {
        return priceTrendList;
    }

    /**
     * Setters assign without any check, so null, empty text or duplicate entries are stored as
     * given.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public void setCheckFloor(String checkFloor) {
        this.checkFloor = checkFloor;
    }

    public void setCheckBuildArea(String checkBuildArea) {
        this.checkBuildArea = checkBuildArea;
    }

    public void setCheckQRCode(String checkQRCode) {
        this.checkQRCode = checkQRCode;
    }

    public void setCheckStateName(String checkStateName) {
        this.checkStateName = checkStateName;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * Stores the int as given. To toggle the collected state, the caller works out the new value
     * and sets it.
     */
    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public void setHouseVideo(int houseVideo) {
        this.houseVideo = houseVideo;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setFloorId(int floorId) {
        this.floorId = floorId;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public void setBuildArea(String buildArea) {
        this.buildArea = buildArea;
    }

    public void setBuildingCount(String buildingCount) {
        this.buildingCount = buildingCount;
    }

    public void setHouseFrame(String houseFrame) {
        this.houseFrame = houseFrame;
    }

    public void setHouseHigh(String houseHigh) {
        this.houseHigh = houseHigh;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setBuildingType(String buildingType) {
        this.buildingType = buildingType;
    }

    public void setCarbarnInfo(String carbarnInfo) {
        this.carbarnInfo = carbarnInfo;
    }

    public void setOfficeType(String officeType) {
        this.officeType = officeType;
    }

    public void setYearPriceRatio(String yearPriceRatio) {
        this.yearPriceRatio = yearPriceRatio;
    }

    public void setYearRatioType(int yearRatioType) {
        this.yearRatioType = yearRatioType;
    }

    public void setBusinessSectors(String businessSectors) {
        this.businessSectors = businessSectors;
    }

    public void setFloorFiling(String floorFiling) {
        this.floorFiling = floorFiling;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public void setPassenger(String passenger) {
        this.passenger = passenger;
    }

    public void setEntrustCode(String entrustCode) {
        this.entrustCode = entrustCode;
    }

    public void setJjrCompany(String jjrCompany) {
        this.jjrCompany = jjrCompany;
    }

    public void setValidateState(int validateState) {
        this.validateState = validateState;
    }


    public void setLoan(SecondLoan loan) {
        this.loan = loan;
    }



    public void setHouseSort(int houseSort) {
        this.houseSort = houseSort;
    }

    public void setVideoKeyId(String videoKeyId) {
        this.videoKeyId = videoKeyId;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setFloorAge(String floorAge) {
        this.floorAge = floorAge;
    }

    public void setHouseStatus(int houseStatus) {
        this.houseStatus = houseStatus;
    }

    public void setAnliFlag(int anliFlag) {
        this.anliFlag = anliFlag;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public void setDecorationDegree(String decorationDegree) {
        this.decorationDegree = decorationDegree;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setHouseholds(String households) {
        this.households = households;
    }

    public void setHouseAppend(String houseAppend) {
        this.houseAppend = houseAppend;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setTemplet3D(String templet3D) {
        this.templet3D = templet3D;
    }

    public void setTempletCoverImgUrl(String templetCoverImgUrl) {
        this.templetCoverImgUrl = templetCoverImgUrl;
    }

    public void setAlivideourl(String alivideourl) {
        this.alivideourl = alivideourl;
    }

    public void setCarbarnType(int carbarnType) {
        this.carbarnType = carbarnType;
    }

    public void setTrueHouse(int trueHouse) {
        this.trueHouse = trueHouse;
    }

    public void setTrueHouseName(String trueHouseName) {
        this.trueHouseName = trueHouseName;
    }

    public void setBuildRate(String buildRate) {
        this.buildRate = buildRate;
    }

    public void setHomeAppend(String homeAppend) {
        this.homeAppend = homeAppend;
    }

    public void setRentPrice(String rentPrice) {
        this.rentPrice = rentPrice;
    }

    public void setBusinessSector(String businessSector) {
        this.businessSector = businessSector;
    }

    public void setBuildAreaD(String buildAreaD) {
        this.buildAreaD = buildAreaD;
    }

    public void setPriceD(String priceD) {
        this.priceD = priceD;
    }

    public void setWyfPrice(String wyfPrice) {
        this.wyfPrice = wyfPrice;
    }

    public void setMonthPrice(String monthPrice) {
        this.monthPrice = monthPrice;
    }

    public void setRatioType(int ratioType) {
        this.ratioType = ratioType;
    }

    public void setPriceRatio(String priceRatio) {
        this.priceRatio = priceRatio;
    }

    public void setCarbarnPrice(String carbarnPrice) {
        this.carbarnPrice = carbarnPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceExplain(String priceExplain) {
        this.priceExplain = priceExplain;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list appear
     * here as well.
     */
    public void setCharacterList(List<String> characterList) {
        this.characterList = characterList;
    }

    public void setPhotoList(List<ImageBanner> photoList) {
        this.photoList = photoList;
    }

    public void setAreaPriceTrend(List<String> areaPriceTrend) {
        this.areaPriceTrend = areaPriceTrend;
    }

    public void setCityPriceTrend(List<String> cityPriceTrend) {
        this.cityPriceTrend = cityPriceTrend;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setBuildYear(String buildYear) {
        this.buildYear = buildYear;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBelongSchool(String belongSchool) {
        this.belongSchool = belongSchool;
    }

    public void setAllImgList(List<String> allImgList) {
        this.allImgList = allImgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public void setBrokerList(List<Broker> brokerList) {
        this.brokerList = brokerList;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public void setShare3D(Share share3D) {
        this.share3D = share3D;
    }

    public void setAnliList(List<Anli> anliList) {
        this.anliList = anliList;
    }

    public void setPriceTrend(List<String> priceTrend) {
        this.priceTrend = priceTrend;
    }

    public void setTimeList(List<String> timeList) {
        this.timeList = timeList;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    public void setVideoAlIYunUrl(String videoAlIYunUrl) {
        this.videoAlIYunUrl = videoAlIYunUrl;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public void setOrderSaas(int orderSaas) {
        this.orderSaas = orderSaas;
    }

    public void setOrderExclusive(int orderExclusive) {
        this.orderExclusive = orderExclusive;
    }

    public void setOrderExclusiveName(String orderExclusiveName) {
        this.orderExclusiveName = orderExclusiveName;
    }

    public void setOrderRealEstate(int orderRealEstate) {
        this.orderRealEstate = orderRealEstate;
    }

    public void setOrderSaasName(String orderSaasName) {
        this.orderSaasName = orderSaasName;
    }

    public void setOrderRealEstateName(String orderRealEstateName) {
        this.orderRealEstateName = orderRealEstateName;
    }

    public void setOrderDataRealShot(int orderDataRealShot) {
        this.orderDataRealShot = orderDataRealShot;
    }

    public void setOrderDataRealShotName(String orderDataRealShotName) {
        this.orderDataRealShotName = orderDataRealShotName;
    }

    public void setOrderVideo(int orderVideo) {
        this.orderVideo = orderVideo;
    }

    public void setCalculator(String calculator) {
        this.calculator = calculator;
    }

    /**
     * Like the other list setters, this keeps the reference; passing null clears the trend series.
     */
    public void setPriceTrendList(List<PriceTrend> priceTrendList) {
        this.priceTrendList = priceTrendList;
    }

    public int getFccsCommend() {
        return fccsCommend;
    }

    public void setFccsCommend(int fccsCommend) {
        this.fccsCommend = fccsCommend;
    }
}
