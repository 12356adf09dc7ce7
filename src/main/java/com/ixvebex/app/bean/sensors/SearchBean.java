/*
 * Holds the values of one search click as plain mutable state. Callers fill the private fields
 * through the setters and read them back through the getters, and no method checks or converts a
 * value, so whatever is set is returned unchanged.
 */
package com.ixvebex.app.bean.sensors;

import com.ixvebex.app.bean.sensors.seninterface.SensorsInterface;

/**
 * 搜索点击
 */
public class SearchBean implements SensorsInterface {

    private String keyword;
    private String keyword_type;
    private String search_type;
    private String tap_type;
    /**
     * Starts at 0 and is kept apart from has_result, so a caller that sets a count of 5 must also
     * set has_result to true itself.
     */
    private int    search_result_num;
    private boolean   has_result;

    public String  getKeyword()            { return keyword; }
    public String  getKeyword_type()       { return keyword_type; }
    public int     getSearch_result_num()  { return search_result_num; }
    public String  getSearch_type()        { return search_type; }
    public String  getTap_type()           { return tap_type; }
    public boolean isHas_result()          { return has_result; }

    public void setHas_result(boolean has_result) {         this.has_result = has_result; }
    public void setKeyword(String keyword) {                this.keyword = keyword; }
    public void setKeyword_type(String keyword_type) {      this.keyword_type = keyword_type; }
    public void setSearch_result_num(int search_result_num) {this.search_result_num = search_result_num; }
    public void setSearch_type(String search_type) {        this.search_type = search_type; }
    public void setTap_type(String tap_type) {              this.tap_type = tap_type; }
}
