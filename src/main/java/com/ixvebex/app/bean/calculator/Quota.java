/*
 * Holds loan calculator figures as six Strings in value-and-explanation pairs, covering the two
 * monthly repayment amounts and the longest commercial loan term. The getters and setters only
 * store and return the values.
 */
package com.ixvebex.app.bean.calculator;

public class Quota {
    /**
     * 商贷月还款额
     */
    private String basePrice;
    /**
     * 商贷月还款额说明
     */
    private String basePriceExplain;
    /**
     * 公积金贷款月还款额
     */
    private String fundPrice;
    /**
     * 公积金贷款月还款额说明
     */
    private String fundPriceExplain;
    /**
     * 商贷最高年限
     */
    private String yearCount;
    /**
     * 商贷最高年限说明
     */
    private String yearCountExplain;

    /**
     * Values come back exactly as stored. Because they are Strings with no numeric check, a caller
     * must parse them itself and handle null when a setter was never called.
     */
    public String getBasePrice() {
        return basePrice;
    }

    public String getBasePriceExplain() {
        return basePriceExplain;
    }

    public String getFundPrice() {
        return fundPrice;
    }

    public String getFundPriceExplain() {
        return fundPriceExplain;
    }

    public String getYearCount() {
        return yearCount;
    }

    public String getYearCountExplain() {
        return yearCountExplain;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public void setBasePriceExplain(String basePriceExplain) {
        this.basePriceExplain = basePriceExplain;
    }

    public void setFundPrice(String fundPrice) {
        this.fundPrice = fundPrice;
    }

    public void setFundPriceExplain(String fundPriceExplain) {
        this.fundPriceExplain = fundPriceExplain;
    }

    public void setYearCount(String yearCount) {
        this.yearCount = yearCount;
    }

    public void setYearCountExplain(String yearCountExplain) {
        this.yearCountExplain = yearCountExplain;
    }
}
