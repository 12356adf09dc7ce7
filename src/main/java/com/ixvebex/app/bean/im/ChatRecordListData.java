/*
 * Holds one chat record and moves it between Android components as a Parcelable. The message text
 * and extra data live inside the JSON string in content. getContentMsg and getContentExtra parse
 * that string on each call and cache the result in fields that writeToParcel sends along with the
 * rest. The Parcel constructor, reached through CREATOR, must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.ixvebex.app.bean.im;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRecordListData implements Parcelable {
    private int recordId;
    // 时间戳
    private long longDateTime;
    private String myFace;
    private String dateTime;
    private int fromUserType;
    private int fromUserId;
    private int city;
    private int toUserType;
    private String groupId;
    private String contentVice;
    private int toUserId;
    private String name;
    private String className;
    private int rowNum;
    private int targetType;
    // 返回Json类型
    private String content;
    /**
     * contentMsg and contentExtra are caches filled by their getters from content. They can also
     * be set directly, and writeToParcel sends whatever they hold at that moment.
     */
    private String contentMsg;
    private String contentExtra;

    /**
     * Returns the "extra" member of the JSON object in content, with three outcomes. Empty or null
     * content gives "" and leaves the field untouched. Text that is not a JSON object prints a
     * stack trace and gives null. Otherwise the field is overwritten and returned:
     * {"content":"hi","extra":"x"} gives "x", and {"content":"hi"} gives "" because optString
     * falls back to "" for a missing key.
     */
    public String getContentExtra() {
        if (!TextUtils.isEmpty(content)) {
            try {
                contentExtra = new JSONObject(content).optString("extra");

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return "";
        }
        return contentExtra;
    }

    /**
     * Uses the same three-way logic as getContentExtra but reads the "content" member, so
     * {"content":"hi","extra":"x"} gives "hi". Each successful parse overwrites the field, so a
     * value stored through setContentMsg is replaced once this getter runs on non-empty content.
     */
    public String getContentMsg() {
        if (!TextUtils.isEmpty(content)) {
            try {
                contentMsg = new JSONObject(content).optString("content");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return "";
        }
        return contentMsg;
    }

    /**
     * Leaves every field at its default (0 or null) for code that fills the record through
     * setters.
     */
    public ChatRecordListData() {
    }

    /**
     * Writes 18 fields in a fixed order: ints and the long with their typed writers, and Strings
     * with writeString. Adding, removing or reordering a line here needs the same change in the
     * Parcel constructor, or every later field reads the wrong data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.recordId);
        dest.writeLong(this.longDateTime);
        dest.writeString(this.myFace);
        dest.writeString(this.dateTime);
        dest.writeInt(this.fromUserType);
        dest.writeInt(this.fromUserId);
        dest.writeInt(this.city);
        dest.writeInt(this.toUserType);
        dest.writeString(this.groupId);
        dest.writeString(this.contentVice);
        dest.writeInt(this.toUserId);
        dest.writeString(this.name);
        dest.writeString(this.className);
        dest.writeInt(this.rowNum);
        dest.writeInt(this.targetType);
        dest.writeString(this.content);
        dest.writeString(this.contentMsg);
        dest.writeString(this.contentExtra);
    }

    /**
     * Mirrors writeToParcel read for read. The first read is the int recordId and the second the
     * long longDateTime, matching the first two writes.
     */
    protected ChatRecordListData(Parcel in) {
        this.recordId = in.readInt();
        this.longDateTime = in.readLong();
        this.myFace = in.readString();
        this.dateTime = in.readString();
        this.fromUserType = in.readInt();
        this.fromUserId = in.readInt();
        this.city = in.readInt();
        this.toUserType = in.readInt();
        this.groupId = in.readString();
        this.contentVice = in.readString();
        this.toUserId = in.readInt();
        this.name = in.readString();
        this.className = in.readString();
        this.rowNum = in.readInt();
        this.targetType = in.readInt();
        this.content = in.readString();
        this.contentMsg = in.readString();
        this.contentExtra = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild instances. createFromParcel
     * passes the Parcel to the protected constructor, and newArray allocates an array whose slots
     * start as null.
     */
    public static final Parcelable.Creator<ChatRecordListData> CREATOR = new Parcelable.Creator<ChatRecordListData>() {
        @Override
        public ChatRecordListData createFromParcel(Parcel source) {
            return new ChatRecordListData(source);
        }

        @Override
        public ChatRecordListData[] newArray(int size) {
            return new ChatRecordListData[size];
        }
    };

    public int getCity() {
        return city;
    }

    public String getClassName() {
        return className;
    }

    public String getContent() {
        return content;
    }

    public String getContentVice() {
        return contentVice;
    }

    public String getDateTime() {
        return dateTime;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public int getFromUserType() {
        return fromUserType;
    }

    public String getGroupId() {
        return groupId;
    }

    public long getLongDateTime() {
        return longDateTime;
    }

    public String getMyFace() {
        return myFace;
    }

    public String getName() {
        return name;
    }

    public int getRecordId() {
        return recordId;
    }

    public int getRowNum() {
        return rowNum;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getToUserId() {
        return toUserId;
    }

    public int getToUserType() {
        return toUserType;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentExtra(String contentExtra) {
        this.contentExtra = contentExtra;
    }

    public void setContentMsg(String contentMsg) {
        this.contentMsg = contentMsg;
    }

    public void setContentVice(String contentVice) {
        this.contentVice = contentVice;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUserType(int fromUserType) {
        this.fromUserType = fromUserType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLongDateTime(long longDateTime) {
        this.longDateTime = longDateTime;
    }

    public void setMyFace(String myFace) {
        this.myFace = myFace;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public void setToUserType(int toUserType) {
        this.toUserType = toUserType;
    }

    /**
     * Returns 0 because no field is a file descriptor, so the parcel carries no special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
