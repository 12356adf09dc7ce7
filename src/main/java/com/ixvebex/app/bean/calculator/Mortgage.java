/*
 * Carries the inputs and results of a loan calculation and can be passed between Android
 * components as a Parcelable. writeToParcel flattens the fields in a fixed order, and the
 * protected Parcel constructor, reached through CREATOR, reads them back in that same order. Code
 * that builds the object directly uses the public no-argument constructor and the setters instead.
 * Nothing in the class computes, validates or checks ranges; it only stores what it is given.
 */
package com.ixvebex.app.bean.calculator;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Mortgage implements Parcelable {
    /**
     * Leaves every field at its default: 0 for the three ints and null for the eleven strings and
     * both lists.
     */
    public Mortgage(){

    }

    private int loanStyle;
    private int payStyle;
    private int    calculatorStyle;
    private String calculatorStyleData;
    private String timeStyleSY;
    private String timeStyleGJJ;
    private String rateStyle;
    private String fundRateStyle;
    /**
     * Amounts, rates and periods are kept as Strings, so any numeric parsing or formatting must
     * happen in the code that reads them.
     */
    private String downPayment;
    private String amount;
    private String averageMonthBX;
    private String averageMonthBJ;
    private String interestBX;
    private String interestBJ;
    /**
     * Both lists hold YearDetail entries, and each entry must be of a type Parcel.writeList can
     * write, or writeToParcel throws at runtime.
     */
    private List<YearDetail> loanMonthDetailListBX;
    private List<YearDetail> loanMonthDetailListBJ;

    public int getLoanStyle() {
        return loanStyle;
    }

    public int getPayStyle(){
        return payStyle;
    }

    public int getCalculatorStyle() {
        return calculatorStyle;
    }

    public String getCalculatorStyleData() {
        return calculatorStyleData;
    }

    public String getTimeStyleSY() {
        return timeStyleSY;
    }

    public String getTimeStyleGJJ() {
        return timeStyleGJJ;
    }

    public String getRateStyle() {
        return rateStyle;
    }

    public String getFundRateStyle() {
        return fundRateStyle;
    }

    public String getDownPayment() {
        return downPayment;
    }

    public String getAmount() {
        return amount;
    }

    public String getAverageMonthBX() {
        return averageMonthBX;
    }

    public String getAverageMonthBJ() {
        return averageMonthBJ;
    }

    public String getInterestBX() {
        return interestBX;
    }

    public String getInterestBJ() {
        return interestBJ;
    }

    /**
     * Returns the stored list reference, not a copy, so changes made by a caller show up in this
     * object and in anything later written to a parcel.
     */
    public List<YearDetail> getLoanMonthDetailListBX() {
        return loanMonthDetailListBX;
    }

    public List<YearDetail> getLoanMonthDetailListBJ() {
        return loanMonthDetailListBJ;
    }

    public void setLoanStyle(int loanStyle) {
        this.loanStyle = loanStyle;
    }

    public void setPayStyle(int payStyle) {
        this.payStyle = payStyle;
    }

    public void setCalculatorStyle(int calculatorStyle) {
        this.calculatorStyle = calculatorStyle;
    }

    public void setCalculatorStyleData(String calculatorStyleData) {
        this.calculatorStyleData = calculatorStyleData;
    }

    public void setTimeStyleSY(String timeStyleSY) {
        this.timeStyleSY = timeStyleSY;
    }

    public void setTimeStyleGJJ(String timeStyleGJJ) {
        this.timeStyleGJJ = timeStyleGJJ;
    }

    public void setRateStyle(String rateStyle) {
        this.rateStyle = rateStyle;
    }

    public void setFundRateStyle(String fundRateStyle) {
        this.fundRateStyle = fundRateStyle;
    }

    public void setDownPayment(String downPayment) {
        this.downPayment = downPayment;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAverageMonthBX(String averageMonthBX) {
        this.averageMonthBX = averageMonthBX;
    }

    public void setAverageMonthBJ(String averageMonthBJ) {
        this.averageMonthBJ = averageMonthBJ;
    }

    public void setInterestBX(String interestBX) {
        this.interestBX = interestBX;
    }

    public void setInterestBJ(String interestBJ) {
        this.interestBJ = interestBJ;
    }

    public void setLoanMonthDetailListBX(List<YearDetail> loanMonthDetailListBX) {
        this.loanMonthDetailListBX = loanMonthDetailListBX;
    }

    public void setLoanMonthDetailListBJ(List<YearDetail> loanMonthDetailListBJ) {
        this.loanMonthDetailListBJ = loanMonthDetailListBJ;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, which is the only content flag a
        // Parcelable reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format. The constructor below must read exactly the same types
        // in exactly the same order, so adding, removing or moving a field means changing both
        // places together, or every later read picks up the wrong value.
        dest.writeInt(this.loanStyle);
        dest.writeInt(this.payStyle);
        dest.writeInt(this.calculatorStyle);
        dest.writeString(this.calculatorStyleData);
        dest.writeString(this.timeStyleSY);
        dest.writeString(this.timeStyleGJJ);
        dest.writeString(this.rateStyle);
        dest.writeString(this.fundRateStyle);
        dest.writeString(this.downPayment);
        dest.writeString(this.amount);
        dest.writeString(this.averageMonthBX);
        dest.writeString(this.averageMonthBJ);
        dest.writeString(this.interestBX);
        dest.writeString(this.interestBJ);
        dest.writeList(this.loanMonthDetailListBX);
        dest.writeList(this.loanMonthDetailListBJ);
    }

    /**
     * Rebuilds the object by reading back in writeToParcel's order: three ints, then eleven
     * strings, then the two lists.
     */
    protected Mortgage(Parcel in) {
        this.loanStyle = in.readInt();
        this.payStyle = in.readInt();
        this.calculatorStyle = in.readInt();
        this.calculatorStyleData = in.readString();
        this.timeStyleSY = in.readString();
        this.timeStyleGJJ = in.readString();
        this.rateStyle = in.readString();
        this.fundRateStyle = in.readString();
        this.downPayment = in.readString();
        this.amount = in.readString();
        this.averageMonthBX = in.readString();
        this.averageMonthBJ = in.readString();
        this.interestBX = in.readString();
        this.interestBJ = in.readString();
        // readList adds into the list it is given rather than returning a new one, so a fresh
        // ArrayList is assigned first. As a result, both list fields are non-null after
        // unparcelling even if they were null when written.
        this.loanMonthDetailListBX = new ArrayList<YearDetail>();
        // The YearDetail class loader lets the parcel resolve the element class as it rebuilds
        // each entry.
        in.readList(this.loanMonthDetailListBX, YearDetail.class.getClassLoader());
        this.loanMonthDetailListBJ = new ArrayList<YearDetail>();
        in.readList(this.loanMonthDetailListBJ, YearDetail.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by name to recreate Mortgage objects from a
     * Parcel. createFromParcel hands off to the protected constructor, and newArray only allocates
     * an array of nulls.
     */
    public static final Parcelable.Creator<Mortgage> CREATOR = new Parcelable.Creator<Mortgage>() {
        @Override
        public Mortgage createFromParcel(Parcel source) {
            return new Mortgage(source);
        }

        @Override
        public Mortgage[] newArray(int size) {
            return new Mortgage[size];
        }
    };
}
