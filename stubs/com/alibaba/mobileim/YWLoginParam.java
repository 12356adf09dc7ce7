// Stands in for Alibaba mobileim (OpenIM, chat service, not served): the user id and password of a login.
package com.alibaba.mobileim;

public class YWLoginParam {

    private final String userId;
    private final String password;

    private YWLoginParam(String userId, String password) {
        this.userId = userId;
        this.password = password;
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId, password);
    }

    public String getUserId() {
        return userId;
    }
}
