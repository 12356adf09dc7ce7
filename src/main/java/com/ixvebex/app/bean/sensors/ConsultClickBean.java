/*
 * Holds the listing, building and agent identifiers and names for a click that starts a chat, in a
 * SensorsInterface bean of seven Strings that start as null. Its fields match CallClickBean except
 * that the type field is consultclick_type.
 */
package com.ixvebex.app.bean.sensors;

import com.ixvebex.app.bean.sensors.seninterface.SensorsInterface;

/**
 * 点击发起聊天
 */

public class ConsultClickBean implements SensorsInterface {
    private String property_id;       //房源编号
    private String property_name;     //房源标题
    private String rent_name;         //经纪人姓名
    private String rent_id;           //经纪人编号
    private String house_id;           //楼盘编号
    private String house_name;         //楼盘名称
    /**
     * This is a free-form type string with no fixed values in this class; the getter returns
     * exactly what was set, or null if it was never set.
     */
    private String consultclick_type;

    public String getConsultclick_type() {
        return consultclick_type;
    }

    public String getHouse_id() {
        return house_id;
    }

    public String getHouse_name() {
        return house_name;
    }

    public String getProperty_id() {
        return property_id;
    }

    public String getProperty_name() {
        return property_name;
    }

    public String getRent_id() {
        return rent_id;
    }

    public String getRent_name() {
        return rent_name;
    }

    public void setConsultclick_type(String consultclick_type) {
        this.consultclick_type = consultclick_type;
    }

    public void setHouse_id(String house_id) {
        this.house_id = house_id;
    }

    public void setHouse_name(String house_name) {
        this.house_name = house_name;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public void setProperty_name(String property_name) {
        this.property_name = property_name;
    }

    public void setRent_id(String rent_id) {
        this.rent_id = rent_id;
    }

    public void setRent_name(String rent_name) {
        this.rent_name = rent_name;
    }
}
