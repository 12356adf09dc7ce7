/*
 * Holds a long set of descriptive values for a single record; every field is a String except the
 * int wuYeGw. Each field has a getter and setter that store and return the value with no parsing,
 * trimming or cross-field checks. As a result, dates, rates and areas stay as text, and any
 * arithmetic or comparison falls to the caller. HouseDetail in this package embeds one instance as
 * its brief field. Since it holds only String and int fields, serialization does not rely on other
 * classes.
 */
package com.ixvebex.app.bean.newhouse;

import java.io.Serializable;

public class FloorBrief implements Serializable{

    private String address;
    private String addressSell;
    private String area;
    /**
     * buildArea, occupyArea and area are separate strings. Nothing here derives one from another
     * or checks their units.
     */
    private String buildArea;
    /**
     * buildRate and cubageRate keep whatever text format they arrived in. Comparing two rates
     * means parsing both first, and that parsing must allow for null when a field was never set.
     */
    private String buildRate;
    private String buildingType;
    private String carbarn;
    private String company;
    private String companyBrief;
    private String cubageRate;
    private String develop;
    private String fitment;
    private String floor;
    private String floorFiling;
    /**
     * The field and its accessors use the spelling florBrief. A mapper that keys on bean property
     * names must use that exact spelling.
     */
    private String florBrief;
    private String houseUse;
    /**
     * Because of the getter names, the bean property names are iareaHouseHolds and ibuildingHolds,
     * with the leading i included.
     */
    private String iareaHouseHolds;
    private String ibuildingHolds;
    private String occupyArea;
    private String openQuotationDate;
    private String phone;
    /**
     * presellLic1 is the only presale field, and the trailing 1 is part of its property name.
     */
    private String presellLic1;
    private String priceWyf;
    private String rightsYear;
    private String schedule;
    private String school;
    private String shelloutDate;
    private String wuYe;
    /**
     * wuYeGw is the only int field here. It defaults to 0 rather than null, so an unset value
     * cannot be told apart from a stored 0.
     */
    private int wuYeGw;

    public String getAddress() {
        return address;
    }

    public String getAddressSell() {
        return addressSell;
    }

    public String getArea() {
        return area;
    }

    public String getBuildArea() {
        return buildArea;
    }

    public String getBuildRate() {
        return buildRate;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public String getCarbarn() {
        return carbarn;
    }

    public String getCompany() {
        return company;
    }

    public String getCompanyBrief() {
        return companyBrief;
    }

    public String getCubageRate() {
        return cubageRate;
    }

    public String getDevelop() {
        return develop;
    }

    public String getFitment() {
        return fitment;
    }

    public String getFloor() {
        return floor;
    }

    public String getFloorFiling() {
        return floorFiling;
    }

    public String getFlorBrief() {
        return florBrief;
    }

    public String getHouseUse() {
        return houseUse;
    }

    public String getIareaHouseHolds() {
        return iareaHouseHolds;
    }

    public String getIbuildingHolds() {
        return ibuildingHolds;
    }

    public String getOccupyArea() {
        return occupyArea;
    }

    /**
     * openQuotationDate, like shelloutDate, is a String and gets no date parsing or validation.
     * Comparing the two as text matches date order only if both use the same zero-padded format.
     */
    public String getOpenQuotationDate() {
        return openQuotationDate;
    }

    public String getPhone() {
        return phone;
    }

    public String getPresellLic1() {
        return presellLic1;
    }

    public String getPriceWyf() {
        return priceWyf;
    }

    public String getRightsYear() {
        return rightsYear;
    }

    public String getSchedule() {
        return schedule;
    }

    public String getSchool() {
        return school;
    }

    public String getShelloutDate() {
        return shelloutDate;
    }

    public String getWuYe() {
        return wuYe;
    }

    public int getWuYeGw() {
        return wuYeGw;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressSell(String addressSell) {
        this.addressSell = addressSell;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBuildArea(String buildArea) {
        this.buildArea = buildArea;
    }

    public void setBuildRate(String buildRate) {
        this.buildRate = buildRate;
    }

    public void setBuildingType(String buildingType) {
        this.buildingType = buildingType;
    }

    public void setCarbarn(String carbarn) {
        this.carbarn = carbarn;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCompanyBrief(String companyBrief) {
        this.companyBrief = companyBrief;
    }

    public void setCubageRate(String cubageRate) {
        this.cubageRate = cubageRate;
    }

    public void setDevelop(String develop) {
        this.develop = develop;
    }

    public void setFitment(String fitment) {
        this.fitment = fitment;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setFloorFiling(String floorFiling) {
        this.floorFiling = floorFiling;
    }

    public void setFlorBrief(String florBrief) {
        this.florBrief = florBrief;
    }

    public void setHouseUse(String houseUse) {
        this.houseUse = houseUse;
    }

    public void setIareaHouseHolds(String iareaHouseHolds) {
        this.iareaHouseHolds = iareaHouseHolds;
    }

    public void setIbuildingHolds(String ibuildingHolds) {
        this.ibuildingHolds = ibuildingHolds;
    }

    public void setOccupyArea(String occupyArea) {
        this.occupyArea = occupyArea;
    }

    public void setOpenQuotationDate(String openQuotationDate) {
        this.openQuotationDate = openQuotationDate;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPresellLic1(String presellLic1) {
        this.presellLic1 = presellLic1;
    }

    public void setPriceWyf(String priceWyf) {
        this.priceWyf = priceWyf;
    }

    public void setRightsYear(String rightsYear) {
        this.rightsYear = rightsYear;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setShelloutDate(String shelloutDate) {
        this.shelloutDate = shelloutDate;
    }

    public void setWuYe(String wuYe) {
        this.wuYe = wuYe;
    }

    public void setWuYeGw(int wuYeGw) {
        this.wuYeGw = wuYeGw;
    }

}
