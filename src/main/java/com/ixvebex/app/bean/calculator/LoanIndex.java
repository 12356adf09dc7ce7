/*
 * Pairs one Mortgage result with one Tax result so both calculator outputs can be passed around as
 * one object; either may be null until its setter is called.
 */
package com.ixvebex.app.bean.calculator;

public class LoanIndex {
    private Mortgage mortgageMap;
    private Tax      taxMap;

    public Mortgage getMortgageMap() {
        return mortgageMap;
    }

    public Tax getTaxMap() {
        return taxMap;
    }

    public void setMortgageMap(Mortgage mortgageMap) {
        this.mortgageMap = mortgageMap;
    }

    public void setTaxMap(Tax taxMap) {
        this.taxMap = taxMap;
    }
}
