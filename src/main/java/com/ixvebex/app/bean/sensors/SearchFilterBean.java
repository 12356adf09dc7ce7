/*
 * Records the filter selections of one search together with its outcome. Text selections are kept
 * as strings, numeric bounds as paired low/high or small/big ints, and the result flag and count
 * sit alongside them. Callers write values through the setters and read them through the getters.
 * Nothing is computed, validated or normalised inside the class, so a field that is never set
 * keeps its Java default of null, 0 or false.
 */
package com.ixvebex.app.bean.sensors;

import com.ixvebex.app.bean.sensors.seninterface.SensorsInterface;

/**
 * 搜索筛选结果
 */
public class SearchFilterBean implements SensorsInterface {

    /**
     * The string selections below are null until their setter is called, so a reader cannot tell
     * an unset selection from one explicitly set to null.
     */
    private String searchtag_houseopentime;
    private String house_fitup;
    private String sales_status;
    private String property_model;
    private String searchtag_doormodel;
    private String searchtag_houserights;
    private String searchtag_metrostation;
    private String searchtag_metroline;
    private String searchtag_paytime;
    private String searchtag_use;
    private String searchtag_plate;
    private String searchtag_rentmode;
    private String searchtag_housetoward;
    private String searchtag_area;

    /**
     * Both strings follow the same rule as the fields above: they are stored exactly as passed and
     * are null until set.
     */
    private String searchtag_housefeature;
    private String search_type;

    /**
     * The numeric bounds default to 0, so an unset bound and an explicit 0 look the same to a
     * reader. Nothing requires a low value to be at or below its high partner, so setting rentlow
     * to 5000 and renthigh to 3000 is stored and read back as given.
     */
    private int searchtag_renthigh;
    private int searchtag_rentlow;
    /**
     * Kept separate from has_result, and neither is set from the other, so a caller reporting 12
     * results should also call setHas_result(true).
     */
    private int search_result_num;
    private int searchtag_areasmall;
    private int searchtag_areabig;
    private int searchtag_unitpricelow;
    private int searchtag_unitpricehigh;
    /**
     * These are whole-number ints, so a bound with a fractional part must be rounded by the caller
     * before it is set.
     */
    private int searchtag_houseagesmall;
    private int searchtag_houseagebig;
    private int searchtag_pricelow;
    private int searchtag_pricehigh;
    private int searchtag_housefloorhigh;  //最高楼层
    private int searchtag_housefloorlow;   //最低楼层

    /**
     * Stays false until setHas_result is called.
     */
    private boolean has_result;

    /**
     * Reads the same field as isHas_result, so the two getters always return the same value.
     */
    public boolean getHas_result()                             { return has_result; }
    public String  getHouse_fitup()                            { return house_fitup; }
    public String  getProperty_model()                         { return property_model; }
    public String  getSales_status()                           { return sales_status; }
    /**
     * Returns the stored count as is, which is 0 when it was never set.
     */
    public int     getSearch_result_num()                      { return search_result_num; }
    public String  getSearch_type()                            { return search_type; }
    public String  getSearchtag_area()                         { return searchtag_area; }
    public int     getSearchtag_areabig()                      { return searchtag_areabig; }
    public int     getSearchtag_areasmall()                    { return searchtag_areasmall; }
    public String  getSearchtag_doormodel()                    { return searchtag_doormodel; }
    public int     getSearchtag_houseagebig()                  { return searchtag_houseagebig; }
    public int     getSearchtag_houseagesmall()                { return searchtag_houseagesmall; }
    public String  getSearchtag_housefeature()                 { return searchtag_housefeature; }
    public int     getSearchtag_housefloorhigh()               { return searchtag_housefloorhigh; }
    public int     getSearchtag_housefloorlow()                { return searchtag_housefloorlow; }
    public String  getSearchtag_houseopentime()                { return searchtag_houseopentime; }
    public String  getSearchtag_houserights()                  { return searchtag_houserights; }
    public String  getSearchtag_housetoward()                  { return searchtag_housetoward; }
    public String  getSearchtag_metroline()                    { return searchtag_metroline; }
    public String  getSearchtag_metrostation()                 { return searchtag_metrostation; }
    public String  getSearchtag_plate()                        { return searchtag_plate; }
    public int     getSearchtag_pricehigh()                    { return searchtag_pricehigh; }
    public int     getSearchtag_pricelow()                     { return searchtag_pricelow; }
    public int     getSearchtag_renthigh()                     { return searchtag_renthigh; }
    public int     getSearchtag_rentlow()                      { return searchtag_rentlow; }
    public int     getSearchtag_unitpricehigh()                { return searchtag_unitpricehigh; }
    public int     getSearchtag_unitpricelow()                 { return searchtag_unitpricelow; }
    public String  getSearchtag_use()                          { return searchtag_use; }
    /**
     * Returns the same value as getHas_result above.
     */
    public boolean isHas_result()                              { return has_result; }


    /**
     * Each setter assigns its argument with no checks, so the bean holds only the last value set
     * for each field. If one instance is reused for a second search, every field not set again
     * keeps its value from the first search.
     */
    public void setHas_result(boolean has_result)                             {                     this.has_result = has_result; }
    public void setHouse_fitup(String house_fitup)                            {                     this.house_fitup = house_fitup; }
    public void setProperty_model(String property_model)                         {                 this.property_model = property_model; }
    public void setSales_status(String sales_status)                           {                    this.sales_status = sales_status; }
    public void setSearch_result_num(int search_result_num)                      {                  this.search_result_num = search_result_num; }
    public void setSearch_type(String search_type)                            {                     this.search_type = search_type; }
    public void setSearchtag_area(String searchtag_area)                         {                  this.searchtag_area = searchtag_area; }
    public void setSearchtag_areabig(int searchtag_areabig)                      {                  this.searchtag_areabig = searchtag_areabig; }
    public void setSearchtag_areasmall(int searchtag_areasmall)                    {                this.searchtag_areasmall = searchtag_areasmall; }
    public void setSearchtag_doormodel(String searchtag_doormodel)                    {            this.searchtag_doormodel = searchtag_doormodel; }
    public void setSearchtag_houseagebig(int searchtag_houseagebig)                  {              this.searchtag_houseagebig = searchtag_houseagebig; }
    public void setSearchtag_houseagesmall(int searchtag_houseagesmall)                {            this.searchtag_houseagesmall = searchtag_houseagesmall; }
    /**
     * Overwrites any earlier value, so only the most recent tag is kept rather than a list of
     * tags.
     */
    public void setSearchtag_housefeature(String searchtag_housefeature)                 {          this.searchtag_housefeature = searchtag_housefeature; }//当前选择的tag
    public void setSearchtag_housefloorhigh(int searchtag_housefloorhigh)               {           this.searchtag_housefloorhigh = searchtag_housefloorhigh; }//最高楼层
    public void setSearchtag_housefloorlow(int searchtag_housefloorlow)                 {           this.searchtag_housefloorlow = searchtag_housefloorlow; }//最低楼层
    public void setSearchtag_houseopentime(String searchtag_houseopentime)                {         this.searchtag_houseopentime = searchtag_houseopentime; }//开盘时间
    public void setSearchtag_houserights(String searchtag_houserights)                  {           this.searchtag_houserights = searchtag_houserights; }//产权
    public void setSearchtag_housetoward(String searchtag_housetoward)                  {           this.searchtag_housetoward = searchtag_housetoward; }//朝向
    public void setSearchtag_metroline(String searchtag_metroline)                    {             this.searchtag_metroline = searchtag_metroline; }//地铁线路
    public void setSearchtag_metrostation(String searchtag_metrostation)                 {          this.searchtag_metrostation = searchtag_metrostation; }//地铁站点
    public void setSearchtag_plate(String searchtag_plate)                        {                 this.searchtag_plate = searchtag_plate; }//版块
    /**
     * The price bounds are ints, so an amount such as 150.5 cannot be stored as it stands and must
     * be rounded before this call.
     */
    public void setSearchtag_pricehigh(int searchtag_pricehigh)                    {                this.searchtag_pricehigh = searchtag_pricehigh; }//新房、写字楼价格上限，单位：万
    public void setSearchtag_pricelow(int searchtag_pricelow)                     {                 this.searchtag_pricelow = searchtag_pricelow; }//新房、写字楼价格下限，单位：万
    /**
     * As with the other bounds, a negative value or one above renthigh is accepted as given.
     */
    public void setSearchtag_renthigh(int searchtag_renthigh)                     {                 this.searchtag_renthigh = searchtag_renthigh; }//二手房、租房价格上限
    public void setSearchtag_rentlow(int searchtag_rentlow)                      {                  this.searchtag_rentlow = searchtag_rentlow; }//二手房、租房价格下限
    /**
     * The unit-price bounds are whole numbers, so a fractional amount is not representable and
     * must be converted before it is passed in.
     */
    public void setSearchtag_unitpricehigh(int searchtag_unitpricehigh)                {            this.searchtag_unitpricehigh = searchtag_unitpricehigh; }//单价上限，单位：元
    public void setSearchtag_unitpricelow(int searchtag_unitpricelow)                 {             this.searchtag_unitpricelow = searchtag_unitpricelow; }//单价下限，单位：元
    /**
     * Accepts null, which clears any earlier selection.
     */
    public void setSearchtag_use(String searchtag_use)                          {                   this.searchtag_use = searchtag_use; }//房屋用途


}
