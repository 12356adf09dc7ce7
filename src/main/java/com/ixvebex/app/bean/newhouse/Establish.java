/*
 * Groups seven independent text fields, each stored and returned unchanged by its own setter and
 * getter. Every field is null until set, and no method checks or combines them. Because every
 * field is a String, serialization does not depend on any other class.
 */
package com.ixvebex.app.bean.newhouse;

import java.io.Serializable;

public class Establish implements Serializable{

    private String bank;
    private String emporium;
    private String hospital;
    private String hotel;
    private String park;
    private String school;
    private String vmarket;

    public String getBank() {
        return bank;
    }

    public String getEmporium() {
        return emporium;
    }

    public String getHospital() {
        return hospital;
    }

    public String getHotel() {
        return hotel;
    }

    public String getPark() {
        return park;
    }

    public String getSchool() {
        return school;
    }

    public String getVmarket() {
        return vmarket;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setEmporium(String emporium) {
        this.emporium = emporium;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setHotel(String hotel) {
        this.hotel = hotel;
    }

    public void setPark(String park) {
        this.park = park;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setVmarket(String vmarket) {
        this.vmarket = vmarket;
    }

}
