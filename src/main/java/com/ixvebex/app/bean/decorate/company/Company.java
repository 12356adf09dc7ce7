package com.ixvebex.app.bean.decorate.company;

import java.io.Serializable;

/**
 * A decoration company in the lists.
 */
public class Company implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * companyId is a primitive int, read as 0 when absent; CompanyDetail carries a companyId of
     * the same type.
     */
    private int companyId;
    private String companyName;
    private String companyNameShort;
    private String photo;
    private String address;
    /**
     * distance is text as received, not a number; parse it before sorting or comparing.
     */
    private String distance;
    /**
     * anliCount and designerCount are ints that read 0 when absent, so 0 can also mean missing.
     */
    private int anliCount;
    private int designerCount;

    public int getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyNameShort() {
        return companyNameShort;
    }

    public String getPhoto() {
        return photo;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public int getAnliCount() {
        return anliCount;
    }

    public int getDesignerCount() {
        return designerCount;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyNameShort(String companyNameShort) {
        this.companyNameShort = companyNameShort;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setAnliCount(int anliCount) {
        this.anliCount = anliCount;
    }

    public void setDesignerCount(int designerCount) {
        this.designerCount = designerCount;
    }
}
