/*
 * Holds one user's relation and chat fields as plain values with getters and setters. The flags
 * chatOnline, isBlack, isMuted and isTop are ints, not booleans, and no range is enforced, so any
 * int a caller sets is kept and an unset flag reads as 0.
 */
package com.ixvebex.app.bean.im;

public class BuildRelation {
	private int chatOnline;
	private String chatToken;
	private int city;
	private int isBlack;
	private int isMuted;
	private int isTop;
	private String memoName;
	private String mobile;
	private String myFace;
	private String name;
	/**
	 * userId is an int and defaults to 0 when never set, which callers cannot tell apart from a
	 * real id of 0.
	 */
	private int userId;
	/**
	 * userType and userTypeStr are separate fields, and setting one does not update the other, so
	 * they can disagree.
	 */
	private int userType;
	private String userTypeStr;
	private String username;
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
