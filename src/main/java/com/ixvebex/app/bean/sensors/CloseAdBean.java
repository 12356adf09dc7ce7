/*
 * Describes one ad close with the same ten fields and the same sample-value table as ClickAdBean.
 * It is typed as SensorsInterface and is also Serializable. Values are stored and returned as
 * given, with null and false defaults, and the flag is read through isIs_admark.
 */
package com.ixvebex.app.bean.sensors;

import com.ixvebex.app.bean.sensors.seninterface.SensorsInterface;

import java.io.Serializable;

/**
 * 关闭广告的实体类
 *
 * 用于神策数据埋点
 */

public class CloseAdBean implements SensorsInterface, Serializable {
    /*
     * 广告位（位置）             广告类型          广告形式                  广告标记
     * homepage_banner(首页轮播)   file（图片）      newhome（新房首页）        true  （是）
     * homepage_carousel(首页通栏) video（视频）     secondhome（二手房首页）    false （否）
     * homepage_special(首页特价） link （链接）     houseinfo（楼盘详情页）上
     * zh_newhomepage（置换新房）                   houseinfo（楼盘详情页）下
     * zh_housinghomepage(置换卖房)                 propertyinfo（物业详情页）上
     * news_list（资讯列表页）                       propertyinfo（物业详情页）下
     * news_content（资讯内容页）                    contentinfo（资讯详情页）上
     * SHOW_ZX_RECOMMEND（资讯推荐位）                contentinfo（资讯详情页）下
     *                                               articlist（资讯列表页）上
     */


    private String ad_position;      //广告位
    /**
     * The class is Serializable without a declared serialVersionUID, so the JVM derives the
     * version id from the class shape. Adding, removing or retyping a field, or changing
     * non-private methods, makes instances serialized earlier fail to deserialize. Every field is
     * a String or boolean, so all of them serialize.
     */
    private String ad_type;          //广告类型
    private String ad_form;          //广告形式
    private String contract_name;    //广告合同
    private String property_id;      //物业ID
    private String property_name;    //物业名称
    private String ad_id;            //广告ID
    private String publish_name;     //广告标题
    private String ad_location;      //广告位置
    private boolean is_admark;       //是否有广告标记

    public String getAd_form() {
        return ad_form;
    }

    public String getAd_id() {
        return ad_id;
    }

    public String getAd_location() {
        return ad_location;
    }

    public String getAd_position() {
        return ad_position;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getContract_name() {
        return contract_name;
    }

    public String getProperty_id() {
        return property_id;
    }

    public String getProperty_name() {
        return property_name;
    }

    public String getPublish_name() {
        return publish_name;
    }

    /**
     * The boolean getter uses the is prefix, whereas ClickAdBean exposes the same flag through
     * getIs_admark; code moving between the two beans must call the matching name.
     */
    public boolean isIs_admark() {
        return is_admark;
    }

    /**
     * Setters do not check values against the table above; any String is stored.
     */
    public void setAd_form(String ad_form) {
        this.ad_form = ad_form;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setAd_location(String ad_location) {
        this.ad_location = ad_location;
    }

    public void setAd_position(String ad_position) {
        this.ad_position = ad_position;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setContract_name(String contract_name) {
        this.contract_name = contract_name;
    }

    public void setIs_admark(boolean is_admark) {
        this.is_admark = is_admark;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public void setProperty_name(String property_name) {
        this.property_name = property_name;
    }

    public void setPublish_name(String publish_name) {
        this.publish_name = publish_name;
    }
}
