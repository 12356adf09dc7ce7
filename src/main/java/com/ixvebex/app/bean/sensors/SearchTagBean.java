/*
 * Holds the search conditions of one search and its outcome. It stores string selections such as
 * letter, community, school, shop type and metro station, and int bounds kept as low/high or
 * small/big pairs. The result count and has_result flag are stored alongside them. It overlaps
 * much of SearchFilterBean but adds letter, community, school and shop type, and lacks the floor,
 * fit-up and open-time fields. Values go in through the setters and come out unchanged through the
 * getters, with no checks and no defaults beyond Java's.
 */
package com.ixvebex.app.bean.sensors;

import com.ixvebex.app.bean.sensors.seninterface.SensorsInterface;

/**
 * 搜索条件
 */
public class SearchTagBean implements SensorsInterface {

    /**
     * Of the search beans in this package shown here, these four fields appear only in this one.
     * Like the rest, they stay null until set.
     */
    private String searchtag_letter;
    private String searchtag_community;
    private String searchtag_school;
    private String searchtag_shoptype;

    /**
     * The string selections are stored as passed, so a caller that joins several choices into one
     * string is responsible for the format.
     */
    private String searchtag_housefeature;
    private String search_type;
    private String searchtag_metroline;
    private String searchtag_metrostation;
    /**
     * Has both a getter and a setter here and is read and written like the other strings.
     */
    private String searchtag_rentmode;
    private String searchtag_doormodel;
    private String searchtag_use;
    private String searchtag_plate;
    private String searchtag_area;

    /**
     * The bounds are independent ints that default to 0. Nothing checks that pricelow is at most
     * pricehigh, so a swapped pair such as 300 and 100 is stored and read back as given.
     */
    private int searchtag_pricehigh;
    private int searchtag_pricelow;
    /**
     * Not tied to has_result; the count can be 0 while has_result is true unless the caller keeps
     * them in step.
     */
    private int search_result_num;
    private int searchtag_rentlow;
    private int searchtag_renthigh;
    /**
     * The area and unit-price bounds follow the same rule: no ordering between small and big or
     * low and high is enforced.
     */
    private int searchtag_areabig;
    private int searchtag_areasmall;
    private int searchtag_unitpricelow;
    private int searchtag_unitpricehigh;
    private int searchtag_houseagebig; //最高房龄
    private int searchtag_houseagesmall; //最低房龄

    /**
     * Stays false until setHas_result is called; setting a count does not change it.
     */
    private boolean has_result;

    /**
     * Returns the stored count unchanged, 0 if never set.
     */
    public int     getSearch_result_num()      { return search_result_num; }
    public String  getSearch_type()            { return search_type; }
    public String  getSearchtag_area()         { return searchtag_area; }
    public int     getSearchtag_areabig()      { return searchtag_areabig; }
    public int     getSearchtag_areasmall()    { return searchtag_areasmall; }
    public String  getSearchtag_community()    { return searchtag_community; }
    public String  getSearchtag_doormodel()    { return searchtag_doormodel; }
    public int     getSearchtag_houseagebig()  { return searchtag_houseagebig; }
    public int     getSearchtag_houseagesmall(){ return searchtag_houseagesmall; }
    public String  getSearchtag_housefeature() { return searchtag_housefeature; }
    public String  getSearchtag_letter()       { return searchtag_letter; }
    public String  getSearchtag_metroline()    { return searchtag_metroline; }
    public String  getSearchtag_metrostation() { return searchtag_metrostation; }
    public String  getSearchtag_plate()        { return searchtag_plate; }
    public int     getSearchtag_pricehigh()    { return searchtag_pricehigh; }
    public int     getSearchtag_pricelow()     { return searchtag_pricelow; }
    public int     getSearchtag_renthigh()     { return searchtag_renthigh; } //二手房、租房价格上限
    public int     getSearchtag_rentlow()      { return searchtag_rentlow; } //二手房、租房价格下限
    public String  getSearchtag_rentmode()     { return searchtag_rentmode; }
    public String  getSearchtag_school()       { return searchtag_school; }
    public String  getSearchtag_shoptype()     { return searchtag_shoptype; } //选中的需求（写字楼有行业，商铺有商铺类型）
    public int     getSearchtag_unitpricehigh(){ return searchtag_unitpricehigh; }
    public int     getSearchtag_unitpricelow() { return searchtag_unitpricelow; }
    public String  getSearchtag_use()          { return searchtag_use; }
    /**
     * Named with the is prefix; this bean has no getHas_result form.
     */
    public boolean isHas_result()              { return has_result; }



    /**
     * Each setter overwrites its field unconditionally, so the bean reflects the last call for
     * each field. Reusing one instance for a new search keeps any field that is not set again.
     */
    public void setHas_result(boolean has_result) {              this.has_result = has_result; }
    public void setSearch_result_num(int search_result_num) {    this.search_result_num = search_result_num; }
    public void setSearch_type(String search_type) {             this.search_type = search_type; }
    public void setSearchtag_area(String searchtag_area) {                this.searchtag_area = searchtag_area; }
    public void setSearchtag_areabig(int searchtag_areabig) {             this.searchtag_areabig = searchtag_areabig; }
    public void setSearchtag_areasmall(int searchtag_areasmall) {         this.searchtag_areasmall = searchtag_areasmall; }
    public void setSearchtag_community(String searchtag_community) {     this.searchtag_community = searchtag_community; }
    public void setSearchtag_doormodel(String searchtag_doormodel) {    this.searchtag_doormodel = searchtag_doormodel; }
    /**
     * Accepts any int, so a house age below 0 or a small value above the big value is kept as
     * given.
     */
    public void setSearchtag_houseagebig(int searchtag_houseagebig) {  this.searchtag_houseagebig = searchtag_houseagebig; }
    public void setSearchtag_houseagesmall(int searchtag_houseagesmall) {  this.searchtag_houseagesmall = searchtag_houseagesmall; }
    public void setSearchtag_housefeature(String searchtag_housefeature) {  this.searchtag_housefeature = searchtag_housefeature; }
    public void setSearchtag_letter(String searchtag_letter) {  this.searchtag_letter = searchtag_letter; }
    public void setSearchtag_metroline(String searchtag_metroline) {  this.searchtag_metroline = searchtag_metroline; }
    public void setSearchtag_metrostation(String searchtag_metrostation) {  this.searchtag_metrostation = searchtag_metrostation; }
    public void setSearchtag_plate(String searchtag_plate) {  this.searchtag_plate = searchtag_plate; }
    /**
     * An int, so a fractional price must be rounded before it is passed in.
     */
    public void setSearchtag_pricehigh(int searchtag_pricehigh) {  this.searchtag_pricehigh = searchtag_pricehigh; }
    public void setSearchtag_pricelow(int searchtag_pricelow) {  this.searchtag_pricelow = searchtag_pricelow; }
    public void setSearchtag_renthigh(int searchtag_renthigh) {  this.searchtag_renthigh = searchtag_renthigh; }
    public void setSearchtag_rentlow(int searchtag_rentlow) {  this.searchtag_rentlow = searchtag_rentlow; }
    public void setSearchtag_rentmode(String searchtag_rentmode) {  this.searchtag_rentmode = searchtag_rentmode; }
    public void setSearchtag_school(String searchtag_school) {  this.searchtag_school = searchtag_school; }
    /**
     * Replaces any earlier shop type with the new string, or with null.
     */
    public void setSearchtag_shoptype(String searchtag_shoptype) {  this.searchtag_shoptype = searchtag_shoptype; }
    public void setSearchtag_unitpricehigh(int searchtag_unitpricehigh) {  this.searchtag_unitpricehigh = searchtag_unitpricehigh; }
    public void setSearchtag_unitpricelow(int searchtag_unitpricelow) {  this.searchtag_unitpricelow = searchtag_unitpricelow; }
    public void setSearchtag_use(String searchtag_use) {  this.searchtag_use = searchtag_use; }

}
