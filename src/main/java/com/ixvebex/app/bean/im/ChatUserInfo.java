package com.ixvebex.app.bean.im;

import java.io.Serializable;

/**
 * Profile of a chat partner as the server returns it; ReportActivity takes it as a Serializable extra.
 */
public class ChatUserInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Any change to
     * fields or methods makes older serialized copies unreadable.
     */
    private int userId;
    private int userType;
    private String username;
    private String name;
    private String myFace;

    public int getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getMyFace() {
        return myFace;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMyFace(String myFace) {
        this.myFace = myFace;
    }
}
