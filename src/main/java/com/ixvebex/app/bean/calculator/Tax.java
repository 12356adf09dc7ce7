/*
 * Holds the tax results of the calculator together with the buyer and property inputs behind them.
 * Deed tax and additional tax each have an amount, a time string and an explanation, while land
 * value-added tax and personal income tax have only an amount and an explanation. Access is
 * through plain getters and setters only; nothing here computes, validates or totals the values.
 */
package com.ixvebex.app.bean.calculator;

public class Tax {
    /**
     * Every tax amount, including the total in taxFree, is a String, so summing or comparing them
     * requires parsing first. Nothing in this class ties taxFree to the individual taxes.
     */
    private String deedTax;//契税
    private String deedTaxTime;
    private String deedTaxExplain;
    private String additionalTax;//附加税
    private String additionalTaxTime;
    private String additionalTaxExplain;
    private String landAddedTax;//土地增值税
    private String landAddedTaxExplain;
    private String personalTax;//个人所得税
    private String personalTaxExplain;
    /**税费总计*/
    private String taxFree;
    /**
     * 是否唯一住房
     */
    private int    isOnly;
    /**
     * 是否首次购房
     */
    private int    isFirst;
    /**
     * 住房类型
     */
    private int    houseStyle;
    /**
     * 放款至发证时间
     */
    private int    time;
    /**
     * 不动产权证
     */
    private String realEstateCertificate;

    public String getDeedTax() {
        return deedTax;
    }

    public String getDeedTaxTime() {
        return deedTaxTime;
    }

    public String getDeedTaxExplain() {
        return deedTaxExplain;
    }

    public String getAdditionalTax() {
        return additionalTax;
    }

    public String getAdditionalTaxTime() {
        return additionalTaxTime;
    }

    public String getAdditionalTaxExplain() {
        return additionalTaxExplain;
    }

    public String getLandAddedTax() {
        return landAddedTax;
    }

    public String getLandAddedTaxExplain() {
        return landAddedTaxExplain;
    }

    public String getPersonalTax() {
        return personalTax;
    }

    public String getPersonalTaxExplain() {
        return personalTaxExplain;
    }

    public String getTaxFree() {
        return taxFree;
    }

    /**
     * Returned as an int, with 0 before any setIsOnly call. Which numbers mean yes or no is
     * decided outside this class, so the same holds for isFirst and houseStyle.
     */
    public int getIsOnly() {
        return isOnly;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public int getHouseStyle() {
        return houseStyle;
    }

    /**
     * time is an int, while deedTaxTime and additionalTaxTime are Strings, so these time values
     * cannot be used in place of each other without conversion.
     */
    public int getTime() {
        return time;
    }

    public String getRealEstateCertificate() {
        return realEstateCertificate;
    }

    public void setDeedTax(String deedTax) {
        this.deedTax = deedTax;
    }

    public void setDeedTaxTime(String deedTaxTime) {
        this.deedTaxTime = deedTaxTime;
    }

    public void setDeedTaxExplain(String deedTaxExplain) {
        this.deedTaxExplain = deedTaxExplain;
    }

    public void setAdditionalTax(String additionalTax) {
        this.additionalTax = additionalTax;
    }

    public void setAdditionalTaxTime(String additionalTaxTime) {
        this.additionalTaxTime = additionalTaxTime;
    }

    public void setAdditionalTaxExplain(String additionalTaxExplain) {
        this.additionalTaxExplain = additionalTaxExplain;
    }

    public void setLandAddedTax(String landAddedTax) {
        this.landAddedTax = landAddedTax;
    }

    public void setLandAddedTaxExplain(String landAddedTaxExplain) {
        this.landAddedTaxExplain = landAddedTaxExplain;
    }

    public void setPersonalTax(String personalTax) {
        this.personalTax = personalTax;
    }

    public void setPersonalTaxExplain(String personalTaxExplain) {
        this.personalTaxExplain = personalTaxExplain;
    }

    public void setTaxFree(String taxFree) {
        this.taxFree = taxFree;
    }

    public void setIsOnly(int isOnly) {
        this.isOnly = isOnly;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public void setHouseStyle(int houseStyle) {
        this.houseStyle = houseStyle;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Stores the given String as is, null included, with no format check.
     */
    public void setRealEstateCertificate(String realEstateCertificate) {
        this.realEstateCertificate = realEstateCertificate;
    }
}
