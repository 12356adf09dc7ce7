/*
 * Carries a listing's id and title, a phone number and a call-click type for a telephone-click
 * event, in a SensorsInterface bean whose four String fields start as null.
 */
package com.ixvebex.app.bean.sensors;

import com.ixvebex.app.bean.sensors.seninterface.SensorsInterface;

/**
 * 拨打电话实体类
 */

public class ClickTelBean implements SensorsInterface {
    private String property_id;  //房源编号
    private String property_name; //房源标题
    private String callclick_type; //拨打电话分析（专用字段）
    /**
     * The field starts with a capital T, and the accessors getTel_number and setTel_number follow
     * that spelling.
     */
    private String Tel_number; //电话号码

    public String getCallclick_type() {
        return callclick_type;
    }

    public String getProperty_id() {
        return property_id;
    }

    public String getProperty_name() {
        return property_name;
    }

    public String getTel_number() {
        return Tel_number;
    }

    public void setCallclick_type(String callclick_type) {
        this.callclick_type = callclick_type;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public void setProperty_name(String property_name) {
        this.property_name = property_name;
    }

    public void setTel_number(String tel_number) {
        // No this. is needed here. The parameter tel_number (lower-case t) is a different
        // identifier from the field Tel_number, so the assignment targets the field.
        Tel_number = tel_number;
    }
}
