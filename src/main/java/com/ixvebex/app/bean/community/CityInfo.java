/*
 * Describes one city site with its names, IDs, domain, link, contact, bmap numbers and a set of
 * price Strings for new, second-hand, rental, office and shop property. Each getter sits next to
 * its setter, and together they only store or return values. No method computes anything or checks
 * its input, so every value reaches readers exactly as it was set.
 */
package com.ixvebex.app.bean.community;

public class CityInfo {
    /**
     * city is an int while areaId is a String, so the two cannot be compared without converting
     * one of them.
     */
    private int city;
    /**
     * 中文名称
     */
    private String area;
    /**
     * 站点ID
     */
    private String areaId;
    /**
     * 拼音
     */
    private String areaSpell;
    private int cityOperate;
    /**
     * 站点域名
     */
    private String areaHouse;
    private String cityTable;
    /**
     * cityLevel is a double and cityOrder an int, and both stay 0 when the source never sets them,
     * so an unset value looks the same as an explicit 0.
     */
    private double cityLevel;
    private int cityOrder;
    private String shortDomain;
    /**
     * bmapx and bmapy are doubles and bmapz is an int, all 0 until set, so a city with no values
     * here cannot be told apart from one set to 0.
     */
    private double bmapx;
    private double bmapy;
    private int bmapz;

    private String cletter;
    private String parentId;
    private String site;
    /**
     * psite is typed Object, so whatever the setter receives is kept as is, and a reader must
     * check its runtime type before casting.
     */
    private Object psite;
    /**网址*/
    private String url;
    private String contact;
    /**
     * Every price field is a String. None is parsed here, so empty or non-numeric text reaches
     * callers unchanged, and formatting for display is left to them.
     */
    private String priceNewhouseTotal;
    private String priceNewhouse;
    private String priceSecond;
    private String priceRent;
    private String priceOffice;
    private String priceOfficeRent;
    private String priceOfficeTotal;
    private String priceShop;
    private String priceShopRent;
    private String priceShopTotal;

    /**
     * searchArea, like psite, is an untyped Object, so any value, including null, can be stored.
     */
    private Object searchArea;

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaSpell() {
        return areaSpell;
    }

    public void setAreaSpell(String areaSpell) {
        this.areaSpell = areaSpell;
    }

    public int getCityOperate() {
        return cityOperate;
    }

    public void setCityOperate(int cityOperate) {
        this.cityOperate = cityOperate;
    }

    public String getAreaHouse() {
        return areaHouse;
    }

    public void setAreaHouse(String areaHouse) {
        this.areaHouse = areaHouse;
    }

    public String getCityTable() {
        return cityTable;
    }

    public void setCityTable(String cityTable) {
        this.cityTable = cityTable;
    }

    public double getCityLevel() {
        return cityLevel;
    }

    public void setCityLevel(double cityLevel) {
        this.cityLevel = cityLevel;
    }

    public int getCityOrder() {
        return cityOrder;
    }

    public void setCityOrder(int cityOrder) {
        this.cityOrder = cityOrder;
    }

    public String getShortDomain() {
        return shortDomain;
    }

    public void setShortDomain(String shortDomain) {
        this.shortDomain = shortDomain;
    }

    public double getBmapx() {
        return bmapx;
    }

    public void setBmapx(double bmapx) {
        this.bmapx = bmapx;
    }

    public double getBmapy() {
        return bmapy;
    }

    public void setBmapy(double bmapy) {
        this.bmapy = bmapy;
    }

    public int getBmapz() {
        return bmapz;
    }

    public void setBmapz(int bmapz) {
        this.bmapz = bmapz;
    }

    public String getCletter() {
        return cletter;
    }

    public void setCletter(String cletter) {
        this.cletter = cletter;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    /**
     * Returns the Object unchanged. Casting it to a specific type without an instanceof check
     * throws ClassCastException when the stored value is of another type.
     */
    public Object getPsite() {
        return psite;
    }

    public void setPsite(Object psite) {
        this.psite = psite;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPriceNewhouseTotal() {
        return priceNewhouseTotal;
    }

    public void setPriceNewhouseTotal(String priceNewhouseTotal) {
        this.priceNewhouseTotal = priceNewhouseTotal;
    }

    public String getPriceNewhouse() {
        return priceNewhouse;
    }

    public void setPriceNewhouse(String priceNewhouse) {
        this.priceNewhouse = priceNewhouse;
    }

    public String getPriceSecond() {
        return priceSecond;
    }

    public void setPriceSecond(String priceSecond) {
        this.priceSecond = priceSecond;
    }

    public String getPriceRent() {
        return priceRent;
    }

    public void setPriceRent(String priceRent) {
        this.priceRent = priceRent;
    }

    public String getPriceOffice() {
        return priceOffice;
    }

    public void setPriceOffice(String priceOffice) {
        this.priceOffice = priceOffice;
    }

    public String getPriceOfficeRent() {
        return priceOfficeRent;
    }

    public void setPriceOfficeRent(String priceOfficeRent) {
        this.priceOfficeRent = priceOfficeRent;
    }

    public String getPriceOfficeTotal() {
        return priceOfficeTotal;
    }

    public void setPriceOfficeTotal(String priceOfficeTotal) {
        this.priceOfficeTotal = priceOfficeTotal;
    }

    public String getPriceShop() {
        return priceShop;
    }

    public void setPriceShop(String priceShop) {
        this.priceShop = priceShop;
    }

    public String getPriceShopRent() {
        return priceShopRent;
    }

    public void setPriceShopRent(String priceShopRent) {
        this.priceShopRent = priceShopRent;
    }

    public String getPriceShopTotal() {
        return priceShopTotal;
    }

    public void setPriceShopTotal(String priceShopTotal) {
        this.priceShopTotal = priceShopTotal;
    }

    public Object getSearchArea() {
        return searchArea;
    }

    /**
     * Accepts any object, including null, and replaces the previous value without conversion or
     * copying.
     */
    public void setSearchArea(Object searchArea) {
        this.searchArea = searchArea;
    }
}
