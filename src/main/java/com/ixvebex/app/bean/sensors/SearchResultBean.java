/*
 * Carries one search result item together with the search that produced it. It stores identifiers
 * and names of the matched item, the keyword and its type, the tag selections in effect, and the
 * item's page and position. Values are stored through the setters and returned unchanged by the
 * getters. No field is derived from another, so a caller must set each one it wants to report.
 * Unlike SearchFilterBean and SearchTagBean, ranges here are single values (interval floats, a
 * house age, a floor) rather than low/high pairs, and there is no has_result flag.
 */
package com.ixvebex.app.bean.sensors;

import com.ixvebex.app.bean.sensors.seninterface.SensorsInterface;

import java.util.Date;

/**
 * 搜索结果
 */
public class SearchResultBean implements SensorsInterface {

    /**
     * The string fields start as null. The class does not require any group of fields to be
     * filled, so a result that describes one kind of item can leave the others null.
     */
    private String picturenews_id;
    private String picturenews_news;
    private String house_fitup;
    private String sales_status;
    private String property_model;
    private String searchtag_doormodel;
    private String searchtag_houserights;
    private String searchtag_metrostation;
    private String searchtag_metroline;
    private String searchtag_use;
    private String searchtag_plate;
    private String searchtag_housetoward;
    private String searchtag_area;

    /**
     * house_name and keyword are independent strings; setting one does not affect the other.
     */
    private String house_name;
    private String keyword;
    private String searchtag_housefeature;
    /**
     * The content id and name are stored separately, so a caller must set both to report both.
     */
    private String content_id;
    private String content_name;

    /**
     * Held as a mutable Date rather than the string used in SearchFilterBean. The setter keeps the
     * reference it is given and the getter returns that same object, so changing the Date
     * afterwards changes what this bean reports.
     */
    private Date  searchtag_houseopentime;

    /**
     * Each id and name pair is two unrelated fields. Setting an id such as community_id does not
     * fill the matching name, and either may be left null.
     */
    private String apartment_id;
    private String apartment_name;
    private String community_id;
    private String community_name;
    private String house_id;
    private String newhouse_id;
    private String newhouse_name;

    /**
     * The property id and name follow the same id/name rule as the pairs above.
     */
    private String property_id;
    private String property_name;

    private String school_id;
    private String school_name;
    private String search_type;
    /**
     * keyword_type sits apart from keyword and is set through its own setter.
     */
    private String keyword_type;

    /**
     * The floats default to 0.0f and are not rounded, so a value of 35.5 is returned as 35.5.
     */
    private float  searchtag_unitpriceinterval;
    private float  searchtag_areainterval;
    private float  searchtag_pricinterval;
    /**
     * A float, so a rent with a fractional part is kept, unlike the int bounds in the other search
     * beans.
     */
    private float  house_rent;
    /**
     * Plain ints with no lower bound enforced. The class does not define whether counting starts
     * at 0 or 1, and the default of 0 cannot be told apart from an explicit 0.
     */
    private int page_number;
    private int position_number;
    /**
     * A single int per criterion, not the small/big pair used by SearchFilterBean and
     * SearchTagBean.
     */
    private int searchtag_houseage;
    private int searchtag_housefloor;

    public String getApartment_id()             { return apartment_id; }
    public String getApartment_name()           { return apartment_name; }
    public String getCommunity_id()             { return community_id; }
    public String getCommunity_name()           { return community_name; }
    public String getContent_id()               { return content_id; }
    public String getContent_name()             { return content_name; }
    public String getHouse_fitup()              { return house_fitup; }
    public String getHouse_id()                 { return house_id; }
    public String getHouse_name()               { return house_name; }
    /**
     * Returns the float as stored, which is 0.0f when it was never set.
     */
    public float  getHouse_rent()               { return house_rent; }
    public String getKeyword()                  { return keyword; }
    public String getKeyword_type()             { return keyword_type; }
    public String getNewhouse_id()              { return newhouse_id; }
    public String getNewhouse_name()            { return newhouse_name; }
    /**
     * Returns the stored page number with no adjustment, so an offset applied by the caller at set
     * time is kept.
     */
    public int    getPage_number()              { return page_number; }
    public String getPicturenews_id()           { return picturenews_id; }
    public String getPicturenews_news()         { return picturenews_news; }
    public int    getPosition_number()          { return position_number; }
    public String getProperty_id()              { return property_id; }
    public String getProperty_model()           { return property_model; }
    public String getProperty_name()            { return property_name; }
    public String getSales_status()             { return sales_status; }
    public String getSchool_id()                { return school_id; }
    public String getSchool_name()              { return school_name; }
    public String getSearch_type()              { return search_type; }
    public String getSearchtag_area()           { return searchtag_area; }
    public float  getSearchtag_areainterval()   { return searchtag_areainterval; }
    public String getSearchtag_doormodel()      { return searchtag_doormodel; }
    public int    getSearchtag_houseage()       { return searchtag_houseage; }
    public String getSearchtag_housefeature()   { return searchtag_housefeature; }
    public int    getSearchtag_housefloor()     { return searchtag_housefloor; }
    /**
     * Returns the stored Date object itself, which is null until setSearchtag_houseopentime is
     * called.
     */
    public Date   getSearchtag_houseopentime()  { return searchtag_houseopentime; }
    public String getSearchtag_houserights()    { return searchtag_houserights; }
    public String getSearchtag_housetoward()    { return searchtag_housetoward; }
    public String getSearchtag_metroline()      { return searchtag_metroline; }
    public String getSearchtag_metrostation()   { return searchtag_metrostation; }
    public String getSearchtag_plate()          { return searchtag_plate; }
    public float  getSearchtag_pricinterval()   { return searchtag_pricinterval; }
    public float  getSearchtag_unitpriceinterval() { return searchtag_unitpriceinterval; }
    public String getSearchtag_use()            { return searchtag_use; }


    /**
     * Like every setter here, this assigns its argument with no checks. Only the last value is
     * kept, and a reused instance keeps any field not set again.
     */
    public void setApartment_id(String apartment_id) {
        this.apartment_id = apartment_id;
    }
    public void setApartment_name(String apartment_name) {
        this.apartment_name = apartment_name;
    }
    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }
    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }
    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }
    public void setContent_name(String content_name) {
        this.content_name = content_name;
    }
    public void setHouse_fitup(String house_fitup) {
        this.house_fitup = house_fitup;
    }
    public void setHouse_id(String house_id) {
        this.house_id = house_id;
    }
    public void setHouse_name(String house_name) {
        this.house_name = house_name;
    }
    /**
     * Stores the float as given. Negative or NaN values are not rejected.
     */
    public void setHouse_rent(float house_rent) {
        this.house_rent = house_rent;
    }
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    public void setKeyword_type(String keyword_type) {
        this.keyword_type = keyword_type;
    }
    public void setNewhouse_id(String newhouse_id) {
        this.newhouse_id = newhouse_id;
    }
    public void setNewhouse_name(String newhouse_name) {
        this.newhouse_name = newhouse_name;
    }
    /**
     * Accepts any int, including 0 or negatives.
     */
    public void setPage_number(int page_number) {
        this.page_number = page_number;
    }
    public void setPicturenews_id(String picturenews_id) {
        this.picturenews_id = picturenews_id;
    }
    public void setPicturenews_news(String picturenews_news) {
        this.picturenews_news = picturenews_news;
    }
    /**
     * Stored independently of page_number, so the two are never checked against each other.
     */
    public void setPosition_number(int position_number) {
        this.position_number = position_number;
    }
    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }
    public void setProperty_model(String property_model) {
        this.property_model = property_model;
    }
    public void setProperty_name(String property_name) {
        this.property_name = property_name;
    }
    public void setSales_status(String sales_status) {
        this.sales_status = sales_status;
    }
    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }
    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }
    public void setSearch_type(String search_type) {
        this.search_type = search_type;
    }
    public void setSearchtag_area(String searchtag_area) {
        this.searchtag_area = searchtag_area;
    }
    /**
     * The interval floats are stored unchanged, with no link to the other interval fields.
     */
    public void setSearchtag_areainterval(float searchtag_areainterval) {
        this.searchtag_areainterval = searchtag_areainterval;
    }
    public void setSearchtag_doormodel(String searchtag_doormodel) {
        this.searchtag_doormodel = searchtag_doormodel;
    }
    /**
     * A single age value; it replaces any earlier one.
     */
    public void setSearchtag_houseage(int searchtag_houseage) {
        this.searchtag_houseage = searchtag_houseage;
    }
    public void setSearchtag_housefeature(String searchtag_housefeature) {
        this.searchtag_housefeature = searchtag_housefeature;
    }
    public void setSearchtag_housefloor(int searchtag_housefloor) {
        this.searchtag_housefloor = searchtag_housefloor;
    }
    /**
     * Accepts null, which clears a date stored earlier.
     */
    public void setSearchtag_houseopentime(Date searchtag_houseopentime) {
        this.searchtag_houseopentime = searchtag_houseopentime;
    }
    public void setSearchtag_houserights(String searchtag_houserights) {
        this.searchtag_houserights = searchtag_houserights;
    }
    public void setSearchtag_housetoward(String searchtag_housetoward) {
        this.searchtag_housetoward = searchtag_housetoward;
    }
    public void setSearchtag_metroline(String searchtag_metroline) {
        this.searchtag_metroline = searchtag_metroline;
    }
    public void setSearchtag_metrostation(String searchtag_metrostation) {
        this.searchtag_metrostation = searchtag_metrostation;
    }
    public void setSearchtag_plate(String searchtag_plate) {
        this.searchtag_plate = searchtag_plate;
    }
    /**
     * Spelled without the e, so code that reflects over accessor names must use this exact form.
     */
    public void setSearchtag_pricinterval(float searchtag_pricinterval) {
        this.searchtag_pricinterval = searchtag_pricinterval;
    }
    public void setSearchtag_unitpriceinterval(float searchtag_unitpriceinterval) {
        this.searchtag_unitpriceinterval = searchtag_unitpriceinterval;
    }
    public void setSearchtag_use(String searchtag_use) {
        this.searchtag_use = searchtag_use;
    }
}
