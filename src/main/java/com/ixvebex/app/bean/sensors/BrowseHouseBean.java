/*
 * Holds the properties of one browse event for a house listing in a mutable bean. Callers fill it
 * through the setters and read it back through the getters. Nothing is computed or validated, and
 * no state is shared between instances. It is typed as SensorsInterface so it can be passed
 * wherever that interface is expected. Every field keeps its Java default until its setter runs:
 * null for text, 0 for numbers and false for flags. An unset price or count therefore reads the
 * same as a real zero.
 */
package com.ixvebex.app.bean.sensors;

import com.ixvebex.app.bean.sensors.seninterface.SensorsInterface;

/**
 * 楼盘浏览事件实体类
 *
 * 用于神策数据埋点
 */

public class BrowseHouseBean implements SensorsInterface {

    /**
     * house_id and house_name are Strings with no format check; null and an empty string are both
     * accepted and stay distinct.
     */
    private String house_id;                    //楼盘 ID
    private String house_name;                  //楼盘名称
    private String house_rentmode;              //出租方式
    /**
     * This is whole yuan per square metre, so a fractional price must be converted by the caller
     * before the int setter; for example, (int) 12345.6 becomes 12345.
     */
    private int house_price;                    //销售价格，单位：元/平
    /**
     * A float keeps about seven significant digits, so an area such as 89.57 may read back as a
     * nearby binary value; the code fixes no unit for it.
     */
    private float house_area;                   //面积
    private String house_orientations;          //朝向
    private String property_tag;                //物业标签
    /**
     * The three media flags are independent; nothing stops all three from being true or false
     * together.
     */
    private boolean is_picture;                 //是否有图
    private boolean is_video;                   //是否有视频
    private boolean is_360;                     //是否有 360°
    private String house_type;                  //户型
    private String publish_company;             //发布公司
    private String publish_name;                //经纪人姓名
    /**
     * The phone number is kept as a String, so leading zeros and separators survive; no format is
     * checked.
     */
    private String publish_tel;                 //发布人（经纪人）电话
    /**
     * Sale price and rent sit in separate fields with different units (per square metre versus per
     * month). The bean does not tie either one to house_rentmode, so both may be set or both left
     * at 0.
     */
    private int house_rent;                     //出租价格，单位元/月
    private String property_region;             //所在地区
    private String update_type;                 //刷新类型
    private String property_model;              //房源模式
    private String property_type;               //房源类型
    /**
     * This is a long count of seconds. A caller timing in milliseconds must divide first; for
     * example, 12500 ms / 1000 = 12 by integer division.
     */
    private long content_read_durtion;         //浏览时长，单位：秒
    private String house_fitup;                 //装修
    /**
     * The school fields are free text; the bean does not link them to property_region.
     */
    private String property_primaryschool;      //学区：小学
    private String property_juniormiddleschool; //学区：中学
    /**
     * Room, hall and toilet counts are separate ints with no link to the house_type text, so the
     * two descriptions can disagree if they are set from different sources.
     */
    private int house_room_number;              //室
    private int house_hall;                     //厅
    private int house_toilet;                    //卫
    private boolean is_select;                  //是否选中

    /**
     * Accessor names follow each field's spelling exactly, as in getContent_read_durtion. Renaming
     * a field means renaming its getter and setter in step.
     */
    public long getContent_read_durtion() {
        return content_read_durtion;
    }

    public float getHouse_area() {
        return house_area;
    }

    public String getHouse_fitup() {
        return house_fitup;
    }

    public int getHouse_hall() {
        return house_hall;
    }

    public String getHouse_id() {
        return house_id;
    }

    public String getHouse_name() {
        return house_name;
    }

    public String getHouse_orientations() {
        return house_orientations;
    }

    public int getHouse_price() {
        return house_price;
    }

    public int getHouse_rent() {
        return house_rent;
    }

    public String getHouse_rentmode() {
        return house_rentmode;
    }

    public int getHouse_room_number() {
        return house_room_number;
    }

    public int getHouse_toilet() {
        return house_toilet;
    }

    public String getHouse_type() {
        return house_type;
    }

    public String getProperty_juniormiddleschool() {
        return property_juniormiddleschool;
    }

    public String getProperty_model() {
        return property_model;
    }

    public String getProperty_primaryschool() {
        return property_primaryschool;
    }

    public String getProperty_region() {
        return property_region;
    }

    public String getProperty_tag() {
        return property_tag;
    }

    public String getProperty_type() {
        return property_type;
    }

    public String getPublish_company() {
        return publish_company;
    }

    public String getPublish_name() {
        return publish_name;
    }

    public String getPublish_tel() {
        return publish_tel;
    }

    public String getUpdate_type() {
        return update_type;
    }

    /**
     * Boolean getters use the isIs_ prefix: the is convention followed by a field name that itself
     * starts with is_.
     */
    public boolean isIs_360() {
        return is_360;
    }

    public boolean isIs_picture() {
        return is_picture;
    }

    public boolean isIs_select() {
        return is_select;
    }

    public boolean isIs_video() {
        return is_video;
    }

    /**
     * Setters store the argument as given, with no range, null or unit check, so negative areas,
     * prices or counts are accepted.
     */
    public void setContent_read_durtion(long content_read_durtion) {
        this.content_read_durtion = content_read_durtion;
    }

    public void setHouse_area(float house_area) {
        this.house_area = house_area;
    }

    public void setHouse_fitup(String house_fitup) {
        this.house_fitup = house_fitup;
    }

    public void setHouse_hall(int house_hall) {
        this.house_hall = house_hall;
    }

    public void setHouse_id(String house_id) {
        this.house_id = house_id;
    }

    public void setHouse_name(String house_name) {
        this.house_name = house_name;
    }

    public void setHouse_orientations(String house_orientations) {
        this.house_orientations = house_orientations;
    }

    public void setHouse_price(int house_price) {
        this.house_price = house_price;
    }

    public void setHouse_rent(int house_rent) {
        this.house_rent = house_rent;
    }

    public void setHouse_rentmode(String house_rentmode) {
        this.house_rentmode = house_rentmode;
    }

    public void setHouse_room_number(int house_room_number) {
        this.house_room_number = house_room_number;
    }

    public void setHouse_toilet(int house_toilet) {
        this.house_toilet = house_toilet;
    }

    public void setHouse_type(String house_type) {
        this.house_type = house_type;
    }

    public void setIs_360(boolean is_360) {
        this.is_360 = is_360;
    }

    public void setIs_picture(boolean is_picture) {
        this.is_picture = is_picture;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    public void setIs_video(boolean is_video) {
        this.is_video = is_video;
    }

    public void setProperty_juniormiddleschool(String property_juniormiddleschool) {
        this.property_juniormiddleschool = property_juniormiddleschool;
    }

    public void setProperty_model(String property_model) {
        this.property_model = property_model;
    }

    public void setProperty_primaryschool(String property_primaryschool) {
        this.property_primaryschool = property_primaryschool;
    }

    public void setProperty_region(String property_region) {
        this.property_region = property_region;
    }

    public void setProperty_tag(String property_tag) {
        this.property_tag = property_tag;
    }

    public void setProperty_type(String property_type) {
        this.property_type = property_type;
    }

    public void setPublish_company(String publish_company) {
        this.publish_company = publish_company;
    }

    public void setPublish_name(String publish_name) {
        this.publish_name = publish_name;
    }

    public void setPublish_tel(String publish_tel) {
        this.publish_tel = publish_tel;
    }

    public void setUpdate_type(String update_type) {
        this.update_type = update_type;
    }
}
