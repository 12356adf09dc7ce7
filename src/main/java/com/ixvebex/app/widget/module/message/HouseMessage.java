/*
 * Carries a house listing's fields, two of them ints, plus an optional extra and the sender's
 * UserInfo, as chat message content that is counted and persisted. encode writes every field into
 * a UTF-8 JSON object with the sender nested under "user", and the byte[] constructor reads the
 * same keys back. writeToParcel and the Parcel constructor copy the same fields in one fixed
 * order, ending with the UserInfo through ParcelUtils, and CREATOR rebuilds instances from that.
 * Adding a field means touching encode, the byte[] constructor, writeToParcel and the Parcel
 * constructor together.
 */
package com.ixvebex.app.widget.module.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value="FCCS:HouseMsg",flag= MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class HouseMessage extends MessageContent {
    private String houseId;
    private int houseType;
    private String houseTypeText;
    private String floor;
    private String price;
    private String buildArea;
    private String houseFrame;
    private String floorImagePic;
    private String content;
    private String areaName;
    private String shortDomain;
    private int houseSort;
    private String extra;

    public HouseMessage() {
    }

    /**
     * String fields left null are dropped by put, so they decode as empty strings rather than
     * null; the two int fields are written as JSON numbers.
     */
    @Override
    public byte[] encode() {
        JSONObject o=new JSONObject();
        try {
            o.put("houseId",getHouseId());
            o.put("houseType",getHouseType());
            o.put("houseTypeText",getHouseTypeText());
            o.put("floor",getFloor());
            o.put("price",getPrice());

            o.put("buildArea",getBuildArea());
            o.put("houseFrame",getHouseFrame());
            o.put("floorImagePic",getFloorImagePic());
            o.put("content",getContent());
            o.put("areaName",getAreaName());
            o.put("shortDomain",getShortDomain());

            o.put("houseSort",getHouseSort());
            // A null extra is omitted here and decodes as an empty string, because the byte[]
            // constructor reads it with optString and no has check, unlike FccsEmoticonMessage.
            o.put("extra",getExtra());

            if (getUserInfo() != null) {
                UserInfo userInfo=getUserInfo();
                String name=userInfo.getName();
                String uid=userInfo.getUserId();
                // Sent as a string; the decoder rebuilds it with Uri.parse.
                String portrait=userInfo.getPortraitUri().toString();
                JSONObject ob=new JSONObject();
                ob.put("id",uid);
                ob.put("name",name);
                ob.put("portrait",portrait);
                // When no UserInfo is set the user key is left out and decoding sets none.
                o.putOpt("user",ob);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            return o.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Null only if UTF-8 is unsupported; failed puts are printed and the partial object is
        // still returned.
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor exactly, houseId, houseType,
        // houseTypeText and onward; swapping a string and an int here would misread every later
        // field.
        dest.writeString(houseId);
        // Ints use writeInt, so houseType and houseSort must be read with readInt at the same
        // positions.
        dest.writeInt(houseType);
        dest.writeString(houseTypeText);
        dest.writeString(floor);
        dest.writeString(price);

        dest.writeString(buildArea);
        dest.writeString(houseFrame);
        dest.writeString(floorImagePic);
        dest.writeString(content);
        dest.writeString(areaName);
        dest.writeString(shortDomain);
        dest.writeInt(houseSort);
        dest.writeString(extra);

        // UserInfo is written last and read last by the Parcel constructor.
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * Missing string keys decode as empty strings and missing int keys as 0. Unlike
     * FccsEmoticonMessage, user info is set even when its id is empty.
     */
    public HouseMessage(byte[] d){
        String j;
        try {
            j=new String(d,"UTF-8");
            JSONObject o=new JSONObject(j);
            houseId=o.optString("houseId");
            // optInt yields 0 for a missing key and also converts numeric strings, so
            // "houseType":"3" reads as 3 while "abc" reads as 0.
            houseType=o.optInt("houseType");
            houseTypeText=o.optString("houseTypeText");
            floor=o.optString("floor");
            price=o.optString("price");

            buildArea=o.optString("buildArea");
            houseFrame=o.optString("houseFrame");
            floorImagePic=o.optString("floorImagePic");
            content=o.optString("content");
            areaName=o.optString("areaName");
            shortDomain=o.optString("shortDomain");

            // Same coercion as houseType: an absent houseSort becomes 0, indistinguishable from an
            // explicit 0.
            houseSort=o.optInt("houseSort");
            extra=o.optString("extra");

            // optJSONObject returns null when user is missing or not an object, so no UserInfo is
            // set then.
            JSONObject user=o.optJSONObject("user");
            if(user!=null){
                String uid=user.optString("id");
                String name=user.optString("name");
                String portrait=user.optString("portrait");
                // An absent id or name is passed on as an empty string.
                setUserInfo(new UserInfo(uid,name,Uri.parse(portrait)));
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }catch (JSONException e){
            // Only the parse can throw here, so malformed input leaves every field null or 0 and
            // no UserInfo set.
            e.printStackTrace();
        }
    }

    protected HouseMessage(Parcel in) {
        this.houseId=in.readString();
        this.houseType=in.readInt();
        this.houseTypeText=in.readString();
        this.floor=in.readString();
        this.price=in.readString();

        this.buildArea=in.readString();
        this.houseFrame=in.readString();
        this.floorImagePic=in.readString();
        this.content=in.readString();
        this.areaName=in.readString();
        this.shortDomain=in.readString();

        this.houseSort=in.readInt();
        this.extra=in.readString();

        // Reads the UserInfo that writeToParcel appended after extra.
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public static final Creator<HouseMessage> CREATOR = new Creator<HouseMessage>() {
        @Override
        public HouseMessage createFromParcel(Parcel source) {
            return new HouseMessage(source);
        }

        @Override
        public HouseMessage[] newArray(int size) {
            return new HouseMessage[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getBuildArea() {
        return buildArea;
    }

    public void setBuildArea(String buildArea) {
        this.buildArea = buildArea;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getFloorImagePic() {
        return floorImagePic;
    }

    public void setFloorImagePic(String floorImagePic) {
        this.floorImagePic = floorImagePic;
    }

    public String getHouseFrame() {
        return houseFrame;
    }

    public void setHouseFrame(String houseFrame) {
        this.houseFrame = houseFrame;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public int getHouseSort() {
        return houseSort;
    }

    public void setHouseSort(int houseSort) {
        this.houseSort = houseSort;
    }

    public int getHouseType() {
        return houseType;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }

    public String getHouseTypeText() {
        return houseTypeText;
    }

    public void setHouseTypeText(String houseTypeText) {
        this.houseTypeText = houseTypeText;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShortDomain() {
        return shortDomain;
    }

    public void setShortDomain(String shortDomain) {
        this.shortDomain = shortDomain;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
