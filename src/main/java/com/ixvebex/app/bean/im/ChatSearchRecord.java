/*
 * Holds chat search results: ChatRecord summaries in chatRecordcountList and Friend entries in
 * friendList, each with a plain getter and setter. Only ChatRecord is Parcelable; the outer class
 * and Friend are not. ChatRecord's write order and its Parcel constructor's read order must stay
 * matched.
 */
package com.ixvebex.app.bean.im;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChatSearchRecord {
	private List<ChatRecord> chatRecordcountList ;
	private List<Friend> friendList;
	

	/**
	 * Friend is a non-static inner class, so every instance holds a reference to an enclosing
	 * ChatSearchRecord, and creating one with new needs an outer instance. Its int flags and
	 * userId read as 0 when never set.
	 */
	public class Friend{
		private int chatOnline;
		private String chatToken;
		private int city;
		private int isBlack;
		private int isMuted;
		private int isTop;
		/**
		 * letter is a String with no length check, so nothing limits it to a single character.
		 */
		private String letter;
		private String memoName;
		private String mobile;
		private String myFace;
		private String name;
		private int userId;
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
		public String getLetter() {
			return letter;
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
		public void setLetter(String letter) {
			this.letter = letter;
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
	/**
	 * Static nested Parcelable. Its CREATOR is a static field, so Android's by-name static
	 * CREATOR lookup finds it.
	 */
	public static class ChatRecord implements Parcelable {

		/**
		 * Fields go through the parcel in the order myFace, count, fromUserId, toUserId, name.
		 * Both the constructor below and writeToParcel follow that order.
		 */
		private String myFace;
		private int count;
		private int fromUserId;
		private int toUserId;
		private String name;

		public ChatRecord() {
		}

		/**
		 * Reads the five fields back in the order writeToParcel wrote them. Swapping any two reads
		 * would assign values to the wrong fields.
		 */
		protected ChatRecord(Parcel in) {
			myFace = in.readString();
			count = in.readInt();
			fromUserId = in.readInt();
			toUserId = in.readInt();
			name = in.readString();
		}

		/**
		 * Shared by all ChatRecord instances, because the field is static.
		 */
		public static final Creator<ChatRecord> CREATOR = new Creator<ChatRecord>() {
			@Override
			public ChatRecord createFromParcel(Parcel in) {
				return new ChatRecord(in);
			}

			@Override
			public ChatRecord[] newArray(int size) {
				return new ChatRecord[size];
			}
		};

		public int getCount() {
			return count;
		}

		public int getFromUserId() {
			return fromUserId;
		}

		public String getMyFace() {
			return myFace;
		}

		public String getName() {
			return name;
		}

		public int getToUserId() {
			return toUserId;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public void setFromUserId(int fromUserId) {
			this.fromUserId = fromUserId;
		}

		public void setMyFace(String myFace) {
			this.myFace = myFace;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setToUserId(int toUserId) {
			this.toUserId = toUserId;
		}

		/**
		 * Returns 0 since none of the five fields is a file descriptor.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * This order is the contract with the Parcel constructor: a String, three ints, then a
		 * String.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(myFace);
			dest.writeInt(count);
			dest.writeInt(fromUserId);
			dest.writeInt(toUserId);
			dest.writeString(name);
		}
	}


	/**
	 * Both lists are stored and returned by reference, so edits made through a returned list show
	 * up in this object.
	 */
	public List<ChatRecord> getChatRecordcountList() {
		return chatRecordcountList;
	}

	public List<Friend> getFriendList() {
		return friendList;
	}

	public void setChatRecordcountList(List<ChatRecord> chatRecordcountList) {
		this.chatRecordcountList = chatRecordcountList;
	}

	public void setFriendList(List<Friend> friendList) {
		this.friendList = friendList;
	}
}
