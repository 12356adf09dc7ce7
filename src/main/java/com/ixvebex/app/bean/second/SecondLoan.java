/*
 * Carries the loan figures for one listing as text: amount, down payment, interest, rate, monthly
 * average and total price, plus style fields and a link. The accessors only store and return
 * strings, so nothing is computed or checked here; for example, totalPrice is not derived from
 * amount plus downPayment.
 */
package com.ixvebex.app.bean.second;

import java.io.Serializable;

/**
 * Being Serializable lets it travel inside a serialized SecondDetail, and since each field is a
 * String, nothing more is needed for that.
 */
public class SecondLoan implements Serializable {
    private String amount;
    private String averageMonth;
    private String calculatorStyleData;
    private String downPayment;
    private String interest;
    private String loanStyle;
    private String loanUrl;
    /**
     * rate, amount and the other figures must be parsed by callers; Double.parseDouble rejects
     * both null and non-numeric text.
     */
    private String rate;
    private String timeStyle;
    private String totalPrice;

    public String getAmount() {
        return amount;
    }

    public String getAverageMonth() {
        return averageMonth;
    }

    public String getCalculatorStyleData() {
        return calculatorStyleData;
    }

    public String getDownPayment() {
        return downPayment;
    }

    public String getInterest() {
        return interest;
    }

    public String getLoanStyle() {
        return loanStyle;
    }

    public String getLoanUrl() {
        return loanUrl;
    }

    public String getRate() {
        return rate;
    }

    public String getTimeStyle() {
        return timeStyle;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAverageMonth(String averageMonth) {
        this.averageMonth = averageMonth;
    }

    public void setCalculatorStyleData(String calculatorStyleData) {
        this.calculatorStyleData = calculatorStyleData;
    }

    public void setDownPayment(String downPayment) {
        this.downPayment = downPayment;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setLoanStyle(String loanStyle) {
        this.loanStyle = loanStyle;
    }

    public void setLoanUrl(String loanUrl) {
        this.loanUrl = loanUrl;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setTimeStyle(String timeStyle) {
        this.timeStyle = timeStyle;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
