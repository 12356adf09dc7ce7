/*
 * Collects one comment event, for either a building or an article as told by item_type, in a
 * SensorsInterface bean. It holds text fields, ids and names, and a set of integer star scores.
 * Each value is stored exactly as passed and nothing is derived. Which scores apply to which item
 * type, and the average, are left to the caller. Unset ints read 0 and unset Strings read null.
 */
package com.ixvebex.app.bean.sensors;

import com.ixvebex.app.bean.sensors.seninterface.SensorsInterface;

/**
 * 资讯和楼盘评论埋点
 */

public class ContentCommentBean implements SensorsInterface {
    private String item_type;				        //点评类型（楼盘或资讯）
    private String comment_content;					//点评内容
    /**
     * The 1-5 range is not enforced, since setters accept any int. A score that was never set
     * reads 0, which lies outside that range and so can signal a missing score.
     */
    private int comment_apartmentscore;		        //户型设计,星级1-5
    private int comment_environmentalscore;			//小区环境,星级1-5
    private int comment_facadescore;				//外立面,星级1-5
    private int comment_livematchingscore;			//居住配套,星级1-5
    private int comment_propertyscore;				//物业管理,星级1-5
    private int comment_qualityscore;				//交通等级,星级1-5
    /**
     * This value is stored, not computed from the other scores. As an int it cannot hold a
     * fractional mean: scores 4 and 5 average 4.5, which a cast truncates to 4 and Math.round
     * makes 5.
     */
    private int comment_averagescore;				//本次点评平均分
    private String house_id;						//楼盘 ID
    private String house_name;						//楼盘名称
    /**
     * Scores from here down are further rating dimensions, and several are marked as applying to
     * articles only. The bean keeps all of them whatever item_type says.
     */
    private int comment_peripheryscore;			    //四周配套,星级1-5
    /**
     * The capital P in comment_Parkingscore carries into getComment_Parkingscore and
     * setComment_Parkingscore, so references must keep that case.
     */
    private int comment_Parkingscore;				//车位信息,星级1-5
    private int comment_logisticsscore;				//电梯,星级1-5
    private int comment_matchingscore;				//公寓配套,星级1-5
    private int comment_propertyservicescore;		//物业服务,星级1-5
    private int comment_pricescore;					//性价比,星级1-5
    private int comment_developerscore;			    //资讯中所属开发商的分数,星级1-5
    private int comment_shopsaveragescore;			//资讯中的所属商铺的平均分数,星级1-5
    private int comment_positionscore;		        //资讯中涉及到的楼盘位置评分,星级1-5
    /**
     * Nothing checks item_type against the content fields; a building comment with content_id set
     * is stored as is.
     */
    private String content_id;						//资讯 ID，如果是楼盘点评，则传空
    private String content_name;						//	资讯标题，如果是楼盘点评，则传空
    private String property_id;					//	物业ID(资讯中的房源编号)
    private String property_name;                   // 物业名称

    public int getComment_Parkingscore() {
        return comment_Parkingscore;
    }

    public int getComment_apartmentscore() {
        return comment_apartmentscore;
    }

    public int getComment_averagescore() {
        return comment_averagescore;
    }

    public String getComment_content() {
        return comment_content;
    }

    public int getComment_developerscore() {
        return comment_developerscore;
    }

    public int getComment_environmentalscore() {
        return comment_environmentalscore;
    }

    public int getComment_facadescore() {
        return comment_facadescore;
    }

    public int getComment_livematchingscore() {
        return comment_livematchingscore;
    }

    public int getComment_logisticsscore() {
        return comment_logisticsscore;
    }

    public int getComment_matchingscore() {
        return comment_matchingscore;
    }

    public int getComment_peripheryscore() {
        return comment_peripheryscore;
    }

    public int getComment_positionscore() {
        return comment_positionscore;
    }

    public int getComment_pricescore() {
        return comment_pricescore;
    }

    public int getComment_propertyscore() {
        return comment_propertyscore;
    }

    public int getComment_propertyservicescore() {
        return comment_propertyservicescore;
    }

    public int getComment_qualityscore() {
        return comment_qualityscore;
    }

    public int getComment_shopsaveragescore() {
        return comment_shopsaveragescore;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getContent_name() {
        return content_name;
    }

    public String getHouse_id() {
        return house_id;
    }

    public String getHouse_name() {
        return house_name;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getProperty_id() {
        return property_id;
    }

    public String getProperty_name() {
        return property_name;
    }

    /**
     * No setter clamps or validates; setComment_Parkingscore(7) stores 7 and the getter returns 7.
     */
    public void setComment_Parkingscore(int comment_Parkingscore) {
        this.comment_Parkingscore = comment_Parkingscore;
    }

    public void setComment_apartmentscore(int comment_apartmentscore) {
        this.comment_apartmentscore = comment_apartmentscore;
    }

    public void setComment_averagescore(int comment_averagescore) {
        this.comment_averagescore = comment_averagescore;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public void setComment_developerscore(int comment_developerscore) {
        this.comment_developerscore = comment_developerscore;
    }

    public void setComment_environmentalscore(int comment_environmentalscore) {
        this.comment_environmentalscore = comment_environmentalscore;
    }

    public void setComment_facadescore(int comment_facadescore) {
        this.comment_facadescore = comment_facadescore;
    }

    public void setComment_livematchingscore(int comment_livematchingscore) {
        this.comment_livematchingscore = comment_livematchingscore;
    }

    public void setComment_logisticsscore(int comment_logisticsscore) {
        this.comment_logisticsscore = comment_logisticsscore;
    }

    public void setComment_matchingscore(int comment_matchingscore) {
        this.comment_matchingscore = comment_matchingscore;
    }

    public void setComment_peripheryscore(int comment_peripheryscore) {
        this.comment_peripheryscore = comment_peripheryscore;
    }

    public void setComment_positionscore(int comment_positionscore) {
        this.comment_positionscore = comment_positionscore;
    }

    public void setComment_pricescore(int comment_pricescore) {
        this.comment_pricescore = comment_pricescore;
    }

    public void setComment_propertyscore(int comment_propertyscore) {
        this.comment_propertyscore = comment_propertyscore;
    }

    public void setComment_propertyservicescore(int comment_propertyservicescore) {
        this.comment_propertyservicescore = comment_propertyservicescore;
    }

    public void setComment_qualityscore(int comment_qualityscore) {
        this.comment_qualityscore = comment_qualityscore;
    }

    public void setComment_shopsaveragescore(int comment_shopsaveragescore) {
        this.comment_shopsaveragescore = comment_shopsaveragescore;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setContent_name(String content_name) {
        this.content_name = content_name;
    }

    public void setHouse_id(String house_id) {
        this.house_id = house_id;
    }

    public void setHouse_name(String house_name) {
        this.house_name = house_name;
    }

    /**
     * item_type is a free String; the class defines no constants for the building and article
     * kinds.
     */
    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public void setProperty_name(String property_name) {
        this.property_name = property_name;
    }
}
