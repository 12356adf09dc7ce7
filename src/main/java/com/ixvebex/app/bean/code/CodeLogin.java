/*
 * Holds the result of a QR-code login step: an int flag and the list of accounts bound to it. Both
 * are set through setters and read back unchanged, and the list getter returns the stored
 * reference.
 */
package com.ixvebex.app.bean.code;

import java.util.List;

/**
 * 二维码登录实体类
 */
public class CodeLogin {

    /**
     * 二维码标记
     */
    private int flag;

    /**
     * 绑定账号列表
     */
    private List<CodeUser> usersList;

    public int getFlag() {
        return flag;
    }

    public List<CodeUser> getUsersList() {
        return usersList;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setUsersList(List<CodeUser> usersList) {
        this.usersList = usersList;
    }
}
