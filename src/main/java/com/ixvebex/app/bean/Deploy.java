/*
 * Plain data holder for module settings: a type, name and url, a series of int flags, a few String
 * values and lists of NewsModule, FccsServer and Score entries. It has no logic of its own. Each
 * field is read and written only through its getter and setter, and what any flag value means is
 * decided by the code that reads it.
 */
package com.ixvebex.app.bean;

import com.ixvebex.app.bean.appraise.Score;
import com.ixvebex.app.bean.news.NewsModule;

import java.util.List;

/**
 * Each field has a getter and setter that read or write it directly, with no validation, defaults
 * or conversion.
 */
public class Deploy {

    /**
     * The int fields start at 0 until a setter runs, and nothing in this class gives 0 or any
     * other value a meaning.
     */
    private int type; //模块类型
    private String name; //模块名称
    private String url; //模块地址

    private int hotNewHouseFlag; //新房推荐模块是否显示
    private String hotNewHousePic; //新房推荐模块图片
    private int hotNewHouseArry; //新房推荐模块轮播时间
    private int newsFlag; //新闻/团购/礼赠栏目
    private int shopFlag; //商铺栏目
    private int officeFlag; //写字楼栏目
    private int bbsFlag; //论坛栏目
    private int decorationFlag; //装修首页模块
    private int decorationCompanyFlag; //装修公司首页模块
    private int decorationAnliFlag; //装修案例首页模块
    private int decorationDesignerFlag; //装修设计师首页模块
    private int decorationShopFlag; //建材小店首页模块
    /**
     * These two have no inline comment, and nothing here links the String value to the flag.
     */
    private int decorationTenderFlag;
    private String decorationTender;
    private int decorationClassFlag; //装修课堂
    private int designFlag; //云设计首页模块
    private int sellerFlag; //置业顾问模块
    /**
     * The String fields stay null until set, so readers must allow for null as well as empty text.
     */
    private String design; //云设计下面字段
    private String bank; //找房贷下面字段
    private int fjlFlag; //房金量化
    private int fundGet; //我要放贷
    private int fccsCommend; //专属推荐
    private int helpToFindHouse; //帮你上门找房
    private int mediaHome; //全媒体
    private int houseConfig; //小区配置
    private int searchFundFlag; //找房贷模块
    private String searchFund; //找房贷模块名

    /**
     * The List fields stay null until set, and each holds whatever list reference the setter was
     * given.
     */
    private List<NewsModule> navigationList;
    private List<FccsServer> fcServiceList; //特色服务
    private List<Score> houseScoreList; //小区评分
    private List<Score> houseBusinessScoreList; //配套评分
    private List<Score> houseModelScoreList; //户型评分
    private int personal; //个人中心版块

    /**
     * Returns null if setDecorationTender was never called.
     */
    public String getDecorationTender() {
        return decorationTender;
    }

    public void setDecorationTender(String decorationTender) {
        this.decorationTender = decorationTender;
    }

    public int getBbsFlag() {
        return bbsFlag;
    }

    public void setBbsFlag(int bbsFlag) {
        this.bbsFlag = bbsFlag;
    }

    public int getHouseConfig() {
        return houseConfig;
    }

    public void setHouseConfig(int houseConfig) {
        this.houseConfig = houseConfig;
    }

    public int getMediaHome() {
        return mediaHome;
    }

    public void setMediaHome(int mediaHome) {
        this.mediaHome = mediaHome;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    /**
     * Returns the stored list itself, so changes made through the result change this object's
     * state.
     */
    public List<NewsModule> getNavigationList() {
        return navigationList;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes by the caller show through
     * getNavigationList.
     */
    public void setNavigationList(List<NewsModule> navigationList) {
        this.navigationList = navigationList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getHotNewHouseFlag() {
        return hotNewHouseFlag;
    }

    public void setHotNewHouseFlag(int hotNewHouseFlag) {
        this.hotNewHouseFlag = hotNewHouseFlag;
    }

    public String getHotNewHousePic() {
        return hotNewHousePic;
    }

    public void setHotNewHousePic(String hotNewHousePic) {
        this.hotNewHousePic = hotNewHousePic;
    }

    public int getHotNewHouseArry() {
        return hotNewHouseArry;
    }

    public void setHotNewHouseArry(int hotNewHouseArry) {
        this.hotNewHouseArry = hotNewHouseArry;
    }

    public int getNewsFlag() {
        return newsFlag;
    }

    public void setNewsFlag(int newsFlag) {
        this.newsFlag = newsFlag;
    }

    public int getShopFlag() {
        return shopFlag;
    }

    public void setShopFlag(int shopFlag) {
        this.shopFlag = shopFlag;
    }

    public int getOfficeFlag() {
        return officeFlag;
    }

    public void setOfficeFlag(int officeFlag) {
        this.officeFlag = officeFlag;
    }

    /**
     * The matching setter, setDecorationFlag, sits further down, after the designer flag
     * accessors.
     */
    public int getDecorationFlag() {
        return decorationFlag;
    }

    public int getDecorationCompanyFlag() {
        return decorationCompanyFlag;
    }

    public void setDecorationCompanyFlag(int decorationCompanyFlag) {
        this.decorationCompanyFlag = decorationCompanyFlag;
    }

    public int getDecorationAnliFlag() {
        return decorationAnliFlag;
    }

    public void setDecorationAnliFlag(int decorationAnliFlag) {
        this.decorationAnliFlag = decorationAnliFlag;
    }

    public int getDecorationDesignerFlag() {
        return decorationDesignerFlag;
    }

    public void setDecorationDesignerFlag(int decorationDesignerFlag) {
        this.decorationDesignerFlag = decorationDesignerFlag;
    }

    public void setDecorationFlag(int decorationFlag) {
        this.decorationFlag = decorationFlag;
    }

    public int getDecorationShopFlag() {
        return decorationShopFlag;
    }

    public void setDecorationShopFlag(int decorationShopFlag) {
        this.decorationShopFlag = decorationShopFlag;
    }

    public int getDecorationTenderFlag() {
        return decorationTenderFlag;
    }

    public void setDecorationTenderFlag(int decorationTenderFlag) {
        this.decorationTenderFlag = decorationTenderFlag;
    }

    public int getDecorationClassFlag() {
        return decorationClassFlag;
    }

    public void setDecorationClassFlag(int decorationClassFlag) {
        this.decorationClassFlag = decorationClassFlag;
    }

    public int getDesignFlag() {
        return designFlag;
    }

    public void setDesignFlag(int designFlag) {
        this.designFlag = designFlag;
    }

    public int getSellerFlag() {
        return sellerFlag;
    }

    public void setSellerFlag(int sellerFlag) {
        this.sellerFlag = sellerFlag;
    }

    public String getDesign() {
        return design;
    }

    public void setDesign(String design) {
        this.design = design;
    }

    public List<FccsServer> getFcServiceList() {
        return fcServiceList;
    }

    /**
     * The parameter name differs from the field, but the setter still writes fcServiceList.
     */
    public void setFcServiceList(List<FccsServer> fcFccsServerList) {
        this.fcServiceList = fcFccsServerList;
    }

    public int getFjlFlag() {
        return fjlFlag;
    }

    public void setFjlFlag(int fjlFlag) {
        this.fjlFlag = fjlFlag;
    }

    public int getFundGet() {
        return fundGet;
    }

    public void setFundGet(int fundGet) {
        this.fundGet = fundGet;
    }

    public int getFccsCommend() {
        return fccsCommend;
    }

    public void setFccsCommend(int fccsCommend) {
        this.fccsCommend = fccsCommend;
    }

    /**
     * The three score lists are separate fields of the same element type, so setting one never
     * affects the others.
     */
    public List<Score> getHouseScoreList() {
        return houseScoreList;
    }

    public void setHouseScoreList(List<Score> houseScoreList) {
        this.houseScoreList = houseScoreList;
    }

    public List<Score> getHouseBusinessScoreList() {
        return houseBusinessScoreList;
    }

    public void setHouseBusinessScoreList(List<Score> houseBusinessScoreList) {
        this.houseBusinessScoreList = houseBusinessScoreList;
    }

    public List<Score> getHouseModelScoreList() {
        return houseModelScoreList;
    }

    public void setHouseModelScoreList(List<Score> houseModelScoreList) {
        this.houseModelScoreList = houseModelScoreList;
    }

    /**
     * Like the other int flags, this reads 0 when never set.
     */
    public int getPersonal() {
        return personal;
    }

    public void setPersonal(int personal) {
        this.personal = personal;
    }

    public int getHelpToFindHouse() {
        return helpToFindHouse;
    }

    public void setHelpToFindHouse(int helpToFindHouse) {
        this.helpToFindHouse = helpToFindHouse;
    }

    /**
     * searchFundFlag and searchFund are independent, so setting the flag leaves the name
     * untouched, and the reverse also holds.
     */
    public int getSearchFundFlag() {
        return searchFundFlag;
    }

    public void setSearchFundFlag(int searchFundFlag) {
        this.searchFundFlag = searchFundFlag;
    }

    public String getSearchFund() {
        return searchFund;
    }

    public void setSearchFund(String searchFund) {
        this.searchFund = searchFund;
    }
}
