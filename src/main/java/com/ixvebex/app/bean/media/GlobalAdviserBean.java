/*
 * Holds one adviser's id, phone, picture reference and name as a Serializable bean whose setters
 * store values unchecked.
 */
package com.ixvebex.app.bean.media;

import java.io.Serializable;

public class GlobalAdviserBean implements Serializable {
    /**
     * adviserId is 0 and the three strings are null until set, and an instance in that blank state
     * can still be serialized.
     */
    private int adviserId;
    private String extPhone;
    private String headPic;
    private String trueName;

    public int getAdviserId() {
        return adviserId;
    }

    public String getExtPhone() {
        return extPhone;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setAdviserId(int adviserId) {
        this.adviserId = adviserId;
    }

    public void setExtPhone(String extPhone) {
        this.extPhone = extPhone;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

}
