package com.ixvebex.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The logged-in user as stored under "user_info"; userId and personHouse are ints, the rest text.
 * userId and userName are also read as fields (ReportActivity). Parcelable: login hands it to
 * PerfectInfoActivity as the "user_info" extra.
 */
public class User implements Parcelable {
    /**
     * userId and userName are public and also have getters and setters; direct writes and the
     * setters change the same field.
     */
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
    /**
     * api4UserInfo has no fixed type. Whatever is stored must be a type Parcel.writeValue accepts,
     * or parcelling the user throws.
     */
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

    public User() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in only one of the two shifts every later read.
     */
    protected User(Parcel in) {
        userId = in.readInt();
        userName = in.readString();
        userType = in.readInt();
        mobile = in.readString();
        mobileVerify = in.readInt();
        headImg = in.readString();
        personHouse = in.readInt();
        alias = in.readString();
        born = in.readString();
        age = in.readInt();
        sex = in.readString();
        email = in.readString();
        sign = in.readString();
        ecodeUserId = in.readString();
        // Read with User's class loader, so the stored type must be loadable from it when the
        // parcel is unpacked.
        api4UserInfo = in.readValue(User.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(userName);
        dest.writeInt(userType);
        dest.writeString(mobile);
        dest.writeInt(mobileVerify);
        dest.writeString(headImg);
        dest.writeInt(personHouse);
        dest.writeString(alias);
        dest.writeString(born);
        dest.writeInt(age);
        dest.writeString(sex);
        dest.writeString(email);
        dest.writeString(sign);
        dest.writeString(ecodeUserId);
        // Parcel.writeValue throws a RuntimeException for unsupported types, and it does so at
        // write time.
        dest.writeValue(api4UserInfo);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android looks up the creator through this public static field named CREATOR; renaming it
     * breaks unparcelling.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
