package com.ixvebex.app.bean.calculator;

/**
 * One row of a repayment schedule; every value is already formatted text.
 */
public class YearDetail {
    /**
     * Every value is preformatted text, so rows cannot be summed or recalculated without parsing.
     * Change the formatting where the rows are built.
     */
    private String year;
    private String month;
    private String monthPrice;
    private String monthPrincipal;
    private String monthInterest;
    private String listPrice;

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getMonthPrice() {
        return monthPrice;
    }

    public String getMonthPrincipal() {
        return monthPrincipal;
    }

    public String getMonthInterest() {
        return monthInterest;
    }

    public String getListPrice() {
        return listPrice;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setMonthPrice(String monthPrice) {
        this.monthPrice = monthPrice;
    }

    public void setMonthPrincipal(String monthPrincipal) {
        this.monthPrincipal = monthPrincipal;
    }

    public void setMonthInterest(String monthInterest) {
        this.monthInterest = monthInterest;
    }

    public void setListPrice(String listPrice) {
        this.listPrice = listPrice;
    }
}
