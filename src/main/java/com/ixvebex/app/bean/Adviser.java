/*
 * Mutable, Serializable record of one adviser: a numeric id, a phone string, a head-picture string
 * and a real name. Each value is stored and returned unchanged by its getter and setter.
 */
package com.ixvebex.app.bean;

import java.io.Serializable;

public class Adviser implements Serializable {
    //    "adviserId": 顾问ID
    private int adviserId;
//    "extPhone": 电话
    private String extPhone;
//    "headPic" 头像
    private String headPic;
//    "trueName" 真实名称
    private String trueName;

    /**
     * adviserId is a primitive int, so it reads 0, not null, until setAdviserId is called.
     */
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
