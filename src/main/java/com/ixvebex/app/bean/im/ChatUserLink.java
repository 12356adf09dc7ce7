/*
 * Carries one chat contact's profile and per-contact settings as a mutable bean: an instance is
 * created empty with the no-argument constructor and then filled field by field through the
 * setters, which store values without checks. Flags are int codes rather than booleans, and each
 * getter returns exactly what was last set.
 */
package com.ixvebex.app.bean.im;

public class ChatUserLink {

    /**
     * Every int field starts at 0, so a freshly built object reads as offline, not blacklisted,
     * not muted and not pinned until a setter says otherwise.
     */
    private int chatOnline; // 1在线0离线
    private String chatToken; // 环信token
    private int city;
    private int isBlack; // 1黑名单0不是
    private int isMuted; // 1免打扰0不是
    private int isTop; // 1已置顶0没置顶
    private String memoName; // 备注名
    private String mobile;
    private String myFace; // 头像
    private String name; // 姓名
    private int userId; // 用户id
    private int userType; // 身份类型
    /**
     * userTypeStr is held apart from userType, and setUserType does not touch it, so the two only
     * agree if both setters are called.
     */
    private String userTypeStr;
    private String username; // 聊天账号

    /**
     * The explicit no-argument constructor lets an instance be created empty and filled
     * afterwards; every string field stays null until it is set.
     */
    public ChatUserLink() {
        super();
    }

    public int getChatOnline() {
        return chatOnline;
    }

    public String getChatToken() {
        return chatToken;
    }

    public int getCity() {
        return city;
    }

    public int getIsBlack() {
        return isBlack;
    }

    public int getIsMuted() {
        return isMuted;
    }

    public int getIsTop() {
        return isTop;
    }

    public String getMemoName() {
        return memoName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMyFace() {
        return myFace;
    }

    public String getName() {
        return name;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public String getUserTypeStr() {
        return userTypeStr;
    }

    public String getUsername() {
        return username;
    }

    public void setChatOnline(int chatOnline) {
        this.chatOnline = chatOnline;
    }

    public void setChatToken(String chatToken) {
        this.chatToken = chatToken;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    public void setIsMuted(int isMuted) {
        this.isMuted = isMuted;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMyFace(String myFace) {
        this.myFace = myFace;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUserTypeStr(String userTypeStr) {
        this.userTypeStr = userTypeStr;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
