/*
 * Serializable record of one house listing with its owner details. It holds ids, a type code and
 * its text, the source, building name, price, area, frame, region, image, rent type, back-end user
 * id and type, name and address. The id, price and area are strings, while type, source and user
 * type are ints, so unset ints read 0 and unset strings read null. toString renders every field;
 * the rest are plain accessors with no checks.
 */
package com.ixvebex.app.bean;

import java.io.Serializable;

public class Data implements Serializable {
    private String houseId;//房屋ID
    private int houseType;//房屋类型
    private String houseTypeText;//房屋类型文本
    /**
     * An unset houseSort reads 0, which equals the first listed source, so an unset field and
     * source 0 cannot be told apart here.
     */
    private int houseSort;//房屋来源 0 自助发布 1发布托管
    private String floor;//楼盘名称
    private String price;//价格
    private String buildArea;//面积
    private String houseFrame;//户型
    private String areaName;//区域
    private String floorImagePic;//楼盘图片
    private String rentType;//出租类型
    /**
     * userId is a String while userType is an int, so the two back-end user fields use different
     * types and defaults (null versus 0).
     */
    private String userId;//后台用户id;
    private int userType;//后台用户类型
    private String name;//姓名
    private String address;//地址

    /**
     * Builds one line listing all fifteen fields in declaration order, wrapping every value in
     * single quotes, the ints included. A null string prints as null. For example, houseType 2 and
     * price null give houseType='2' and price='null' in the output.
     */
    @Override
    public String toString() {
        return "Data{" +
                "houseId='" + houseId + '\'' +
                ", houseType='" + houseType + '\'' +
                ", houseTypeText='" + houseTypeText + '\'' +
                ", houseSort='" + houseSort + '\'' +
                ", floor='" + floor + '\'' +
                ", price='" + price + '\'' +
                ", buildArea='" + buildArea + '\'' +
                ", houseFrame='" + houseFrame + '\'' +
                ", areaName='" + areaName + '\'' +
                ", floorImagePic='" + floorImagePic + '\'' +
                ", rentType='" + rentType + '\'' +
                ", userId='" + userId + '\'' +
                ", userType='" + userType + '\'' +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                '}';
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getBuildArea() {
        return buildArea;
    }

    public void setBuildArea(String buildArea) {
        this.buildArea = buildArea;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getFloorImagePic() {
        return floorImagePic;
    }

    public void setFloorImagePic(String floorImagePic) {
        this.floorImagePic = floorImagePic;
    }

    public String getHouseFrame() {
        return houseFrame;
    }

    public void setHouseFrame(String houseFrame) {
        this.houseFrame = houseFrame;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public int getHouseSort() {
        return houseSort;
    }

    public void setHouseSort(int houseSort) {
        this.houseSort = houseSort;
    }

    public int getHouseType() {
        return houseType;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }

    public String getHouseTypeText() {
        return houseTypeText;
    }

    public void setHouseTypeText(String houseTypeText) {
        this.houseTypeText = houseTypeText;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRentType() {
        return rentType;
    }

    public void setRentType(String rentType) {
        this.rentType = rentType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
