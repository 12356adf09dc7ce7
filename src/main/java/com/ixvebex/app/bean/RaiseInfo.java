package com.ixvebex.app.bean;

/**
 * A valuation record: name, estimate (zp) and when it was appraised.
 */
public class RaiseInfo {
    private String name;
    /**
     * zp and appraisetime are text as sent and are not parsed here.
     */
    private String zp;
    private String appraisetime;

    public String getName() {
        return name;
    }

    public String getZp() {
        return zp;
    }

    public String getAppraisetime() {
        return appraisetime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setZp(String zp) {
        this.zp = zp;
    }

    public void setAppraisetime(String appraisetime) {
        this.appraisetime = appraisetime;
    }
}
