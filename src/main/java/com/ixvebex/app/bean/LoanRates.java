/*
 * Groups two lists of RateInfo under busi and fund; the fields are public and the class is not
 * Serializable.
 */
package com.ixvebex.app.bean;

import java.util.List;

public class LoanRates
{

    public List<RateInfo> busi;

    public List<RateInfo> fund;

    public List<RateInfo> getBusi()
    {
        return busi;
    }

    public void setBusi(List<RateInfo> busi)
    {
        this.busi = busi;
    }

    public List<RateInfo> getFund()
    {
        return fund;
    }

    public void setFund(List<RateInfo> fund)
    {
        this.fund = fund;
    }

}
