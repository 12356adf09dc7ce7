package com.ixvebex.app.bean.rent;

import com.ixvebex.app.bean.Broker;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.image.ImageBanner;
import java.io.Serializable;
import java.util.List;

/**
 * A rental listing's detail (homes, offices, shops and others): base data, pictures, brokers, the
 * community data and nearby rentals. Flags (isCollect, trueHouse, orderVideo) are ints, 1 = set.
 */
public class RentDetail implements Serializable {
    /**
     * Fixed at 1, so Java-serialized details still read back after fields are added. Changing a
     * field's type breaks reading the older data.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The int fields read 0 when never set, so 0 cannot be told from an absent value.
     */
    private int floorId;
    private String floor;
    private String floorFiling;
    private String title;
    private String area;
    private String address;
    /**
     * Coordinates are held as text. No numeric check happens here, so a malformed value is stored
     * and returned unchanged.
     */
    private String latitude;
    private String longitude;
    /**
     * houseSort and houseStatus are plain ints; nothing here limits them to a set of known values.
     */
    private int houseSort;
    private int houseStatus;
    /**
     * price, priceD and monthPrice are independent texts. None is computed from another here, so
     * each must be set on its own.
     */
    private String price;
    private String priceD;
    private String monthPrice;
    /**
     * buildArea and buildAreaD are separate texts as well; nothing here keeps them in step.
     */
    private String buildArea;
    private String buildAreaD;
    private String houseFrame;
    private String layer;
    private String direction;
    private String decorationDegree;
    private String buildingType;
    private String buildYear;
    private String rentType;
    private String rentRoom;
    private String paymentMethods;
    private String ingoingTime;
    private String houseNumber;
    private String houseHigh;
    private String houseAppend;
    private String homeAppend;
    private String officeType;
    private String shopType;
    private String businessSectors;
    private String passenger;
    private String carbarnInfo;
    private String transferFee;
    private String wyfPrice;
    private String explain;
    private String updateTime;
    private String photo;
    /**
     * floorAge, buildingCount and households are held as text; nothing here checks that they are
     * numeric.
     */
    private String floorAge;
    private String buildingCount;
    private String households;
    /**
     * The list fields are null until set. Each setter keeps the caller's list, and each getter
     * returns that same list, so edits through either reference change this detail.
     */
    private List<String> characterList;
    /**
     * imgList, allImgList and photoList are set separately; nothing here makes one a subset of
     * another or keeps their order or sizes in step.
     */
    private List<String> imgList;
    private List<String> allImgList;
    private List<ImageBanner> photoList;
    private String videoImgUrl;
    /**
     * orderVideo, trueHouse and isCollect read 0 when never set, so an unset flag is never the 1
     * that marks it set.
     */
    private int orderVideo;
    /**
     * Set apart from orderVideo and videoImgUrl; nothing here ties a set flag to a non-null key or
     * picture.
     */
    private String videoKeyId;
    private String jjrCompany;
    private int trueHouse;
    private int isCollect;
    /**
     * Java serialization of this detail also writes these lists and share. Each list object and
     * every non-null element must itself be serializable, or writeObject throws
     * NotSerializableException.
     */
    private List<Broker> brokerList;
    private List<Rent> nearbyFloorLeaseList;
    /**
     * Null until set; it is serialized along with the rest when present.
     */
    private Share share;

    public int getFloorId() {
        return floorId;
    }

    public String getFloor() {
        return floor;
    }

    public String getFloorFiling() {
        return floorFiling;
    }

    public String getTitle() {
        return title;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getHouseSort() {
        return houseSort;
    }

    public int getHouseStatus() {
        return houseStatus;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceD() {
        return priceD;
    }

    public String getMonthPrice() {
        return monthPrice;
    }

    public String getBuildArea() {
        return buildArea;
    }

    public String getBuildAreaD() {
        return buildAreaD;
    }

    public String getHouseFrame() {
        return houseFrame;
    }

    public String getLayer() {
        return layer;
    }

    public String getDirection() {
        return direction;
    }

    public String getDecorationDegree() {
        return decorationDegree;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public String getBuildYear() {
        return buildYear;
    }

    public String getRentType() {
        return rentType;
    }

    public String getRentRoom() {
        return rentRoom;
    }

    public String getPaymentMethods() {
        return paymentMethods;
    }

    public String getIngoingTime() {
        return ingoingTime;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getHouseHigh() {
        return houseHigh;
    }

    public String getHouseAppend() {
        return houseAppend;
    }

    public String getHomeAppend() {
        return homeAppend;
    }

    public String getOfficeType() {
        return officeType;
    }

    public String getShopType() {
        return shopType;
    }

    public String getBusinessSectors() {
        return businessSectors;
    }

    public String getPassenger() {
        return passenger;
    }

    public String getCarbarnInfo() {
        return carbarnInfo;
    }

    public String getTransferFee() {
        return transferFee;
    }

    public String getWyfPrice() {
        return wyfPrice;
    }

    public String getExplain() {
        return explain;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getPhoto() {
        return photo;
    }

    public String getFloorAge() {
        return floorAge;
    }

    public String getBuildingCount() {
        return buildingCount;
    }

    public String getHouseholds() {
        return households;
    }

    public List<String> getCharacterList() {
        return characterList;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public List<String> getAllImgList() {
        return allImgList;
    }

    public List<ImageBanner> getPhotoList() {
        return photoList;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public int getOrderVideo() {
        return orderVideo;
    }

    public String getVideoKeyId() {
        return videoKeyId;
    }

    public String getJjrCompany() {
        return jjrCompany;
    }

    public int getTrueHouse() {
        return trueHouse;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public List<Broker> getBrokerList() {
        return brokerList;
    }

    public List<Rent> getNearbyFloorLeaseList() {
        return nearbyFloorLeaseList;
    }

    public Share getShare() {
        return share;
    }

    public void setFloorId(int floorId) {
        this.floorId = floorId;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setFloorFiling(String floorFiling) {
        this.floorFiling = floorFiling;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setHouseSort(int houseSort) {
        this.houseSort = houseSort;
    }

    public void setHouseStatus(int houseStatus) {
        this.houseStatus = houseStatus;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceD(String priceD) {
        this.priceD = priceD;
    }

    public void setMonthPrice(String monthPrice) {
        this.monthPrice = monthPrice;
    }

    public void setBuildArea(String buildArea) {
        this.buildArea = buildArea;
    }

    public void setBuildAreaD(String buildAreaD) {
        this.buildAreaD = buildAreaD;
    }

    public void setHouseFrame(String houseFrame) {
        this.houseFrame = houseFrame;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setDecorationDegree(String decorationDegree) {
        this.decorationDegree = decorationDegree;
    }

    public void setBuildingType(String buildingType) {
        this.buildingType = buildingType;
    }

    public void setBuildYear(String buildYear) {
        this.buildYear = buildYear;
    }

    public void setRentType(String rentType) {
        this.rentType = rentType;
    }

    public void setRentRoom(String rentRoom) {
        this.rentRoom = rentRoom;
    }

    public void setPaymentMethods(String paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public void setIngoingTime(String ingoingTime) {
        this.ingoingTime = ingoingTime;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setHouseHigh(String houseHigh) {
        this.houseHigh = houseHigh;
    }

    public void setHouseAppend(String houseAppend) {
        this.houseAppend = houseAppend;
    }

    public void setHomeAppend(String homeAppend) {
        this.homeAppend = homeAppend;
    }

    public void setOfficeType(String officeType) {
        this.officeType = officeType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public void setBusinessSectors(String businessSectors) {
        this.businessSectors = businessSectors;
    }

    public void setPassenger(String passenger) {
        this.passenger = passenger;
    }

    public void setCarbarnInfo(String carbarnInfo) {
        this.carbarnInfo = carbarnInfo;
    }

    public void setTransferFee(String transferFee) {
        this.transferFee = transferFee;
    }

    public void setWyfPrice(String wyfPrice) {
        this.wyfPrice = wyfPrice;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setFloorAge(String floorAge) {
        this.floorAge = floorAge;
    }

    public void setBuildingCount(String buildingCount) {
        this.buildingCount = buildingCount;
    }

    public void setHouseholds(String households) {
        this.households = households;
    }

    public void setCharacterList(List<String> characterList) {
        this.characterList = characterList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public void setAllImgList(List<String> allImgList) {
        this.allImgList = allImgList;
    }

    public void setPhotoList(List<ImageBanner> photoList) {
        this.photoList = photoList;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    public void setOrderVideo(int orderVideo) {
        this.orderVideo = orderVideo;
    }

    public void setVideoKeyId(String videoKeyId) {
        this.videoKeyId = videoKeyId;
    }

    public void setJjrCompany(String jjrCompany) {
        this.jjrCompany = jjrCompany;
    }

    public void setTrueHouse(int trueHouse) {
        this.trueHouse = trueHouse;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public void setBrokerList(List<Broker> brokerList) {
        this.brokerList = brokerList;
    }

    public void setNearbyFloorLeaseList(List<Rent> nearbyFloorLeaseList) {
        this.nearbyFloorLeaseList = nearbyFloorLeaseList;
    }

    public void setShare(Share share) {
        this.share = share;
    }
}
