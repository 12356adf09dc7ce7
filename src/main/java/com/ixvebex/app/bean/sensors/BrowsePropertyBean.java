/*
 * Carries the properties of one browse event for a property in a plain mutable bean typed as
 * SensorsInterface. Values go in through setters and come out through matching getters without
 * conversion, so the caller is responsible for units and formats. Unset fields keep Java defaults:
 * null strings and 0 for prices and duration.
 */
package com.ixvebex.app.bean.sensors;

import com.ixvebex.app.bean.sensors.seninterface.SensorsInterface;

/**
 * 物业浏览事件实体类
 *
 * 用于神策数据埋点
 */

public class BrowsePropertyBean implements SensorsInterface {

    private String property_id; //物业 ID
    private String property_name;  //物业名称
    private String sales_status; //销售状态
    /**
     * The three prices use three types and units. Starting price is an int in yuan per square
     * metre, and average price is a float in yuan per square metre. Total price is an int in units
     * of ten thousand yuan, so a total of 3,500,000 yuan is stored as 350.
     */
    private int property_startingprice;  //起步价格，单位：元/平
    private float property_averageprice; //均价价格，单位：元/平
    private int property_totalprice; //总价价格，单位：万元
    private String property_type; //房源类型
    private String property_model; //房源模式
    private String property_region; //所在地区
    private String update_type; //刷新类型
    /**
     * This is seconds as a long; the bean does no timing itself, so the caller measures and
     * converts.
     */
    private long content_read_durtion;//浏览时长，单位：秒
    private String property_juniormiddleschool; //学区：初中
    private String property_primaryschool; //学区：小学
    private String property_tag; //房源标签

    /**
     * Getters return the stored value directly; for an unset average price this is 0.0f, not null.
     */
    public long getContent_read_durtion() {
        return content_read_durtion;
    }

    public float getProperty_averageprice() {
        return property_averageprice;
    }

    public String getProperty_id() {
        return property_id;
    }

    public String getProperty_juniormiddleschool() {
        return property_juniormiddleschool;
    }

    public String getProperty_model() {
        return property_model;
    }

    public String getProperty_name() {
        return property_name;
    }

    public String getProperty_primaryschool() {
        return property_primaryschool;
    }

    public String getProperty_region() {
        return property_region;
    }

    public int getProperty_startingprice() {
        return property_startingprice;
    }

    public String getProperty_tag() {
        return property_tag;
    }

    public int getProperty_totalprice() {
        return property_totalprice;
    }

    public String getProperty_type() {
        return property_type;
    }

    public String getSales_status() {
        return sales_status;
    }

    public String getUpdate_type() {
        return update_type;
    }

    /**
     * No setter validates its input; a negative duration or price is kept as passed.
     */
    public void setContent_read_durtion(long content_read_durtion) {
        this.content_read_durtion = content_read_durtion;
    }

    public void setProperty_averageprice(float property_averageprice) {
        this.property_averageprice = property_averageprice;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public void setProperty_juniormiddleschool(String property_juniormiddleschool) {
        this.property_juniormiddleschool = property_juniormiddleschool;
    }

    public void setProperty_model(String property_model) {
        this.property_model = property_model;
    }

    public void setProperty_name(String property_name) {
        this.property_name = property_name;
    }

    public void setProperty_primaryschool(String property_primaryschool) {
        this.property_primaryschool = property_primaryschool;
    }

    public void setProperty_region(String property_region) {
        this.property_region = property_region;
    }

    public void setProperty_startingprice(int property_startingprice) {
        this.property_startingprice = property_startingprice;
    }

    public void setProperty_tag(String property_tag) {
        this.property_tag = property_tag;
    }

    public void setProperty_totalprice(int property_totalprice) {
        this.property_totalprice = property_totalprice;
    }

    public void setProperty_type(String property_type) {
        this.property_type = property_type;
    }

    public void setSales_status(String sales_status) {
        this.sales_status = sales_status;
    }

    public void setUpdate_type(String update_type) {
        this.update_type = update_type;
    }
}
