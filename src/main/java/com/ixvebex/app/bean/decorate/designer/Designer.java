package com.ixvebex.app.bean.decorate.designer;

import java.io.Serializable;

/**
 * A designer in the decoration lists.
 */
public class Designer implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * designerId is a primitive int, read as 0 when absent.
     */
    private int designerId;
    private String name;
    private String photo;
    private String post;
    /**
     * Only the company's short name is carried, not its id, so this object alone cannot be linked
     * to a CompanyDetail.
     */
    private String companyNameShort;

    public int getDesignerId() {
        return designerId;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPost() {
        return post;
    }

    public String getCompanyNameShort() {
        return companyNameShort;
    }

    public void setDesignerId(int designerId) {
        this.designerId = designerId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public void setCompanyNameShort(String companyNameShort) {
        this.companyNameShort = companyNameShort;
    }
}
