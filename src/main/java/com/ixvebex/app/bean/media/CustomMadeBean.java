/*
 * Records a user's custom filter choices across five content kinds: new homes, second-hand homes,
 * rentals, news and home furnishing. Each kind is switched by an int code and has its own
 * parameter fields. Every parameter has a matching Text string kept only for display. toString
 * turns the parameters, but none of the Text fields, into one ampersand-joined key=value string.
 * Setters store values unchecked, so the object holds whatever was last set.
 */
package com.ixvebex.app.bean.media;

public class CustomMadeBean {

    /**
     * Int fields default to 0, so a kind that was never chosen still appears in toString, for
     * example as newHouse=0.
     */
    private int newHouse; // 1新房
    /**
     * String parameters start as an empty string rather than null, so an unset one is written as
     * newHouseRoom= with nothing after the equals sign; passing null to a setter replaces that,
     * and toString then writes the four letters null.
     */
    private String newHouseRoom = ""; // 房间的参数
    /**
     * Text fields are never read by toString, so changing only a Text value leaves the generated
     * string unchanged.
     */
    private String newHouseRoomText = "";
    /**
     * The new-home price is a single string parameter, while the second-hand and rental sections
     * carry a numeric low/high pair instead.
     */
    private String newHousePrice = ""; // 价格的参数
    private String newHousePriceText = "";
    private String newHouseArea = ""; // 面积的参数
    private String newHouseAreaText = "";
    private String newHouseFeature = ""; // 特色的参数
    private String newHouseFeatureText = "";
    private int second; // 2二手房
    private String secondRoom = ""; // 房间的参数
    private String secondRoomText = "";
    /**
     * The low and high bounds are stored separately, and nothing here checks that low <= high;
     * setting low to 300 and high to 100 yields secondPriceLow=300&secondPriceHigh=100 as is.
     */
    private int secondPriceLow; // 最小价格
    private int secondPriceHigh; // 最大价格
    /**
     * secondPriceText is one display string for both bounds and is not derived from them.
     */
    private String secondPriceText = "";
    private String secondArea = ""; // 面积的参数
    private String secondAreaText = "";
    private String secondFeature = ""; // 特色的参数
    private String secondFeatureText = "";
    private int rent; // 3租房
    private String rentRoom = ""; // 房间的参数
    private String rentRoomText = "";
    /**
     * This is the same unchecked low/high pair as in the second-hand section, and toString writes
     * it as rentPriceLow and rentPriceHigh.
     */
    private int rentPriceLow; // 最小价格
    private int rentPriceHigh; // 最大价格
    private String rentPriceText = "";
    private String rentArea = ""; // 面积的参数
    private String rentAreaText = "";
    private String rentFeature = ""; // 特色的参数
    private String rentFeatureText = "";
    /**
     * news is a single int code whose only parameter is newsType; newsTypeText is for display
     * only.
     */
    private int news; // 4要闻
    /**
     * Left at its default, newsType is 0, which is outside the two listed codes, and toString
     * writes newsType=0.
     */
    private int newsType; // 1新政策 2新方案
    private String newsTypeText = "";
    private int home; // 5家居
    /**
     * toString writes homeStyleId as a number and leaves homeStyleText out.
     */
    private int homeStyleId; // 家居的参数编号
    private String homeStyleText = "";

    public int getHome() {
        return home;
    }

    public int getHomeStyleId() {
        return homeStyleId;
    }

    public String getHomeStyleText() {
        return homeStyleText;
    }

    public int getNewHouse() {
        return newHouse;
    }

    public String getNewHouseArea() {
        return newHouseArea;
    }

    public String getNewHouseAreaText() {
        return newHouseAreaText;
    }

    public String getNewHouseFeature() {
        return newHouseFeature;
    }

    public String getNewHouseFeatureText() {
        return newHouseFeatureText;
    }

    public String getNewHousePrice() {
        return newHousePrice;
    }

    public String getNewHousePriceText() {
        return newHousePriceText;
    }

    public String getNewHouseRoom() {
        return newHouseRoom;
    }

    public String getNewHouseRoomText() {
        return newHouseRoomText;
    }

    public int getNews() {
        return news;
    }

    public int getNewsType() {
        return newsType;
    }

    public String getNewsTypeText() {
        return newsTypeText;
    }

    public int getRent() {
        return rent;
    }

    public String getRentArea() {
        return rentArea;
    }

    public String getRentAreaText() {
        return rentAreaText;
    }

    public String getRentFeature() {
        return rentFeature;
    }

    public String getRentFeatureText() {
        return rentFeatureText;
    }

    public int getRentPriceHigh() {
        return rentPriceHigh;
    }

    public int getRentPriceLow() {
        return rentPriceLow;
    }

    public String getRentPriceText() {
        return rentPriceText;
    }

    public String getRentRoom() {
        return rentRoom;
    }

    public String getRentRoomText() {
        return rentRoomText;
    }

    public int getSecond() {
        return second;
    }

    public String getSecondArea() {
        return secondArea;
    }

    public String getSecondAreaText() {
        return secondAreaText;
    }

    public String getSecondFeature() {
        return secondFeature;
    }

    public String getSecondFeatureText() {
        return secondFeatureText;
    }

    public int getSecondPriceHigh() {
        return secondPriceHigh;
    }

    public int getSecondPriceLow() {
        return secondPriceLow;
    }

    public String getSecondPriceText() {
        return secondPriceText;
    }

    public String getSecondRoom() {
        return secondRoom;
    }

    public String getSecondRoomText() {
        return secondRoomText;
    }

    public void setHome(int home) {
        this.home = home;
    }

    public void setHomeStyleId(int homeStyleId) {
        this.homeStyleId = homeStyleId;
    }

    public void setHomeStyleText(String homeStyleText) {
        this.homeStyleText = homeStyleText;
    }

    public void setNewHouse(int newHouse) {
        this.newHouse = newHouse;
    }

    public void setNewHouseArea(String newHouseArea) {
        this.newHouseArea = newHouseArea;
    }

    public void setNewHouseAreaText(String newHouseAreaText) {
        this.newHouseAreaText = newHouseAreaText;
    }

    public void setNewHouseFeature(String newHouseFeature) {
        this.newHouseFeature = newHouseFeature;
    }

    public void setNewHouseFeatureText(String newHouseFeatureText) {
        this.newHouseFeatureText = newHouseFeatureText;
    }

    public void setNewHousePrice(String newHousePrice) {
        this.newHousePrice = newHousePrice;
    }

    public void setNewHousePriceText(String newHousePriceText) {
        this.newHousePriceText = newHousePriceText;
    }

    public void setNewHouseRoom(String newHouseRoom) {
        this.newHouseRoom = newHouseRoom;
    }

    public void setNewHouseRoomText(String newHouseRoomText) {
        this.newHouseRoomText = newHouseRoomText;
    }

    public void setNews(int news) {
        this.news = news;
    }

    /**
     * No check is made against the two codes; the int is stored and later written unchanged.
     */
    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public void setNewsTypeText(String newsTypeText) {
        this.newsTypeText = newsTypeText;
    }

    public void setRent(int rent) {
        this.rent = rent;
    }

    public void setRentArea(String rentArea) {
        this.rentArea = rentArea;
    }

    public void setRentAreaText(String rentAreaText) {
        this.rentAreaText = rentAreaText;
    }

    public void setRentFeature(String rentFeature) {
        this.rentFeature = rentFeature;
    }

    public void setRentFeatureText(String rentFeatureText) {
        this.rentFeatureText = rentFeatureText;
    }

    public void setRentPriceHigh(int rentPriceHigh) {
        this.rentPriceHigh = rentPriceHigh;
    }

    public void setRentPriceLow(int rentPriceLow) {
        this.rentPriceLow = rentPriceLow;
    }

    public void setRentPriceText(String rentPriceText) {
        this.rentPriceText = rentPriceText;
    }

    public void setRentRoom(String rentRoom) {
        this.rentRoom = rentRoom;
    }

    public void setRentRoomText(String rentRoomText) {
        this.rentRoomText = rentRoomText;
    }

    /**
     * Any int is accepted and toString writes it verbatim, so a value such as 5 would appear as
     * second=5.
     */
    public void setSecond(int second) {
        this.second = second;
    }

    public void setSecondArea(String secondArea) {
        this.secondArea = secondArea;
    }

    public void setSecondAreaText(String secondAreaText) {
        this.secondAreaText = secondAreaText;
    }

    public void setSecondFeature(String secondFeature) {
        this.secondFeature = secondFeature;
    }

    public void setSecondFeatureText(String secondFeatureText) {
        this.secondFeatureText = secondFeatureText;
    }

    public void setSecondPriceHigh(int secondPriceHigh) {
        this.secondPriceHigh = secondPriceHigh;
    }

    public void setSecondPriceLow(int secondPriceLow) {
        this.secondPriceLow = secondPriceLow;
    }

    public void setSecondPriceText(String secondPriceText) {
        this.secondPriceText = secondPriceText;
    }

    public void setSecondRoom(String secondRoom) {
        this.secondRoom = secondRoom;
    }

    public void setSecondRoomText(String secondRoomText) {
        this.secondRoomText = secondRoomText;
    }

    /**
     * Builds the string by plain concatenation in declaration order, 21 keys in all, each followed
     * by an ampersand, so the result always ends with a trailing one. Values are not escaped, so a
     * parameter containing & or = must be avoided for the pairs to split back apart.
     */
    @Override
    public String toString() {
        // For a fresh object the result begins
        // newHouse=0&newHouseRoom=&newHousePrice=&newHouseArea=&newHouseFeature=&second=0& and
        // ends homeStyleId=0&; with secondPriceLow set to 100 and secondPriceHigh to 200, the
        // middle contains secondPriceLow=100&secondPriceHigh=200&.
        return "newHouse=" + newHouse + "&"
                + "newHouseRoom=" + newHouseRoom + "&"
                + "newHousePrice=" + newHousePrice + "&"
                + "newHouseArea=" + newHouseArea + "&"
                + "newHouseFeature=" + newHouseFeature + "&"
                + "second=" + second + "&"
                + "secondRoom=" + secondRoom + "&"
                + "secondPriceLow=" + secondPriceLow + "&"
                + "secondPriceHigh=" + secondPriceHigh + "&"
                + "secondArea=" + secondArea + "&"
                + "secondFeature=" + secondFeature + "&"
                + "rent=" + rent + "&"
                + "rentRoom=" + rentRoom + "&"
                + "rentPriceLow=" + rentPriceLow + "&"
                + "rentPriceHigh=" + rentPriceHigh + "&"
                + "rentArea=" + rentArea + "&"
                + "rentFeature=" + rentFeature + "&"
                + "news=" + news + "&"
                + "newsType=" + newsType + "&"
                + "home=" + home + "&"
                + "homeStyleId=" + homeStyleId + "&";

    }
}
