package com.ixvebex.app.bean;

import java.io.Serializable;

/**
 * A broker card on a listing; the flag fields (idCard, bizCard, licence, appAgency) are 1 when set.
 */
public class Broker implements Serializable {
    /**
     * Fixed, so serialized brokers stay readable across compatible field changes. Every field here
     * is an int or a String, so the whole card serializes; any new field has to serialize too.
     */
    private static final long serialVersionUID = 1L;
    private int userId;
    private int userType;
    private String name;
    private String headUrl;
    private String phone;
    private String extcode;
    /**
     * An int flag that is never set reads 0, the same as a flag that is off.
     */
    private int idCard;
    private int bizCard;
    private int licence;
    private int appAgency;
    private String company;
    private String shopName;
    private String address;
    private String wdUrl;
    private int serviceGrade;
    private String verifyAgencyNumber;
    private int level;

    public int getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getPhone() {
        return phone;
    }

    public String getExtcode() {
        return extcode;
    }

    public int getIdCard() {
        return idCard;
    }

    public int getBizCard() {
        return bizCard;
    }

    public int getLicence() {
        return licence;
    }

    public int getAppAgency() {
        return appAgency;
    }

    public String getCompany() {
        return company;
    }

    public String getShopName() {
        return shopName;
    }

    public String getAddress() {
        return address;
    }

    public String getWdUrl() {
        return wdUrl;
    }

    public int getServiceGrade() {
        return serviceGrade;
    }

    public String getVerifyAgencyNumber() {
        return verifyAgencyNumber;
    }

    public int getLevel() {
        return level;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setExtcode(String extcode) {
        this.extcode = extcode;
    }

    public void setIdCard(int idCard) {
        this.idCard = idCard;
    }

    public void setBizCard(int bizCard) {
        this.bizCard = bizCard;
    }

    public void setLicence(int licence) {
        this.licence = licence;
    }

    public void setAppAgency(int appAgency) {
        this.appAgency = appAgency;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setWdUrl(String wdUrl) {
        this.wdUrl = wdUrl;
    }

    public void setServiceGrade(int serviceGrade) {
        this.serviceGrade = serviceGrade;
    }

    public void setVerifyAgencyNumber(String verifyAgencyNumber) {
        this.verifyAgencyNumber = verifyAgencyNumber;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
