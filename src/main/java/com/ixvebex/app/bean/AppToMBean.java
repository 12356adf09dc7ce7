/*
 * Gson-mapped holder of four user strings (head image, user name, mobile and user id) plus an int
 * code and a message string, all plain and mutable.
 */
package com.ixvebex.app.bean;

import com.google.gson.annotations.SerializedName;

//app传给M用bean
public class AppToMBean {
    /**
     * Gson reads and writes this field under the hyphenated key m-headImg, because a hyphen cannot
     * appear in a Java field name. The next three fields are mapped the same way.
     */
    @SerializedName("m-headImg")
    private String mheadImg;
    @SerializedName("m-username")
    private String musername;
    @SerializedName("m-mobile")
    private String mmobile;
    @SerializedName("m-userid")
    private String muserid;
    /**
     * code and message carry no SerializedName, so Gson matches them by their field names exactly
     * as written.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getMheadImg() {
        return mheadImg;
    }

    public String getMmobile() {
        return mmobile;
    }

    public String getMuserid() {
        return muserid;
    }

    public String getMusername() {
        return musername;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMheadImg(String mheadImg) {
        this.mheadImg = mheadImg;
    }

    public void setMmobile(String mmobile) {
        this.mmobile = mmobile;
    }

    public void setMuserid(String muserid) {
        this.muserid = muserid;
    }

    public void setMusername(String musername) {
        this.musername = musername;
    }
}
