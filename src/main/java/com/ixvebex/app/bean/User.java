package com.ixvebex.app.bean;

/**
 * The logged-in user as stored under "user_info"; userId and personHouse are ints, the rest text.
 * userId and userName are also read as fields (ReportActivity).
 */
public class User {
    public int userId;
    public String userName;
    private int userType;
    private String mobile;
    private int mobileVerify;
    private String headImg;
    private int personHouse;
    private String alias;
    private String born;
    private int age;
    private String sex;
    private String email;
    private String sign;
    private String ecodeUserId;
    private Object api4UserInfo;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    public String getMobile() {
        return mobile;
    }

    public int getMobileVerify() {
        return mobileVerify;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getPersonHouse() {
        return personHouse;
    }

    public String getAlias() {
        return alias;
    }

    public String getBorn() {
        return born;
    }

    public int getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getEmail() {
        return email;
    }

    public String getSign() {
        return sign;
    }

    public String getEcodeUserId() {
        return ecodeUserId;
    }

    public Object getApi4UserInfo() {
        return api4UserInfo;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileVerify(int mobileVerify) {
        this.mobileVerify = mobileVerify;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setPersonHouse(int personHouse) {
        this.personHouse = personHouse;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setBorn(String born) {
        this.born = born;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setEcodeUserId(String ecodeUserId) {
        this.ecodeUserId = ecodeUserId;
    }

    public void setApi4UserInfo(Object api4UserInfo) {
        this.api4UserInfo = api4UserInfo;
    }
}
