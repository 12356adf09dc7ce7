/*
 * Carries a new-house listing as a custom RongCloud chat message, tagged "FCCS:NewHouseMsg" and
 * flagged as counted. Data comes in two ways: as UTF-8 JSON bytes through the byte-array
 * constructor, which fills the fields and the optional sender, or from a Parcel through CREATOR.
 * It goes out the same two ways, through encode(), which writes the same JSON keys, and through
 * writeToParcel. The parcel constructor and writeToParcel must stay in the same field order and
 * types. The getters and setters work on the same plain fields that both paths read and write.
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

/**
 * 新房消息
 */
@MessageTag(value = "FCCS:NewHouseMsg", flag = MessageTag.ISCOUNTED)
public class NewHouseMessage extends MessageContent {
    private String title;           //楼盘标题
    private String photo;           //楼盘图片
    private String area;            //地区名字
    private String address;         //楼盘地址
    private String price;           //楼盘价格
    private String houseNo;         //楼盘编号
    private String buildingNo;
    private String houseUse;        //楼盘用途
    private String houseArea;       //楼盘面积
    /**
     * Read with optInt during JSON decoding, so it stays 0 when the key is missing or not numeric.
     */
    private int houseType;          //楼盘状态
    private String houseTypeText;   //楼盘状态文本
    private int houseModelId;       //数字字典houseModelId类型
    private String floor;           //楼盘层数
    private String houseFrame;      //几室几厅
    private String buildingType;    //建筑类型
    private int layerNumber;        //共几层
    private String extra;           //自定义字段

    private String numberId;
    private String shortDomain; //短域名
    private String content;



    public String getBuildingNo() {
        return buildingNo;
    }

    public void setBuildingNo(String buildingNo) {
        this.buildingNo = buildingNo;
    }

    public String getHouseFrame() {
        return houseFrame;
    }

    public void setHouseFrame(String houseFrame) {
        this.houseFrame = houseFrame;
    }

    public String getHouseUse() {
        return houseUse;
    }

    public void setHouseUse(String houseUse) {
        this.houseUse = houseUse;
    }


    public int getHouseModelId() {
        return houseModelId;
    }

    public void setHouseModelId(int houseModelId) {
        this.houseModelId = houseModelId;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public void setBuildingType(String buildingType) {
        this.buildingType = buildingType;
    }

    public int getLayerNumber() {
        return layerNumber;
    }

    public void setLayerNumber(int layerNumber) {
        this.layerNumber = layerNumber;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public String getHouseArea() {
        return houseArea;
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
    }

    public String getHouseTypeText() {
        return houseTypeText;
    }

    public void setHouseTypeText(String houseTypeText) {
        this.houseTypeText = houseTypeText;
    }

    public int getHouseType() {
        return houseType;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getNumberId() {
        return numberId;
    }

    public void setNumberId(String numberId) {
        this.numberId = numberId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShortDomain() {
        return shortDomain;
    }

    public void setShortDomain(String shortDomain) {
        this.shortDomain = shortDomain;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }


    public NewHouseMessage() {
    }


    //从Json数据,重新构造消息类型。
    public NewHouseMessage(byte[] data) {
        // If decoding or parsing throws, the catch blocks below keep the object alive with only
        // the fields assigned before the failure; for bytes that are not valid JSON, every field
        // stays null or 0.
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
            JSONObject jsonObj = new JSONObject(jsonStr);

            // optString gives "" for a missing key. Since encode() drops keys whose value is null,
            // a null title sent through encode() comes back here as "" rather than null.
            this.title = jsonObj.optString("title");
            this.photo = jsonObj.optString("photo");
            this.area = jsonObj.optString("area");
            this.address = jsonObj.optString("address");
            this.price = jsonObj.optString("price");
            this.houseNo = jsonObj.optString("houseNo");
            this.buildingNo = jsonObj.optString("buildingNo");
            this.houseUse = jsonObj.optString("houseUse");
            this.houseArea = jsonObj.optString("houseArea");
            // optInt also converts numeric strings, so "houseType":"3" becomes 3; a missing or
            // non-numeric value gives 0.
            this.houseType = jsonObj.optInt("houseType");
            this.houseTypeText = jsonObj.optString("houseTypeText");
            this.houseModelId = jsonObj.optInt("houseModelId");
            this.floor = jsonObj.optString("floor");
            this.houseFrame = jsonObj.optString("houseFrame");
            this.buildingType = jsonObj.optString("buildingType");
            this.layerNumber = jsonObj.optInt("layerNumber");
            this.content = jsonObj.optString("content");
            this.numberId = jsonObj.optString("numberId");
            this.shortDomain = jsonObj.optString("shortDomain");
            this.extra = jsonObj.optString("extra");



            // The nested "user" object is optional; without it the sender user info is left unset.
            JSONObject userJson = jsonObj.optJSONObject("user");
            if (userJson != null) {
                String name = userJson.optString("name");
                String id = userJson.optString("id");
                String portrait = userJson.optString("portrait");
                // The portrait string is passed to Uri.parse as read, so a missing portrait
                // becomes an empty string.
                setUserInfo(new UserInfo(id, name, Uri.parse(portrait)));
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //将消息序列化为Json字节。
    @Override
    public byte[] encode() {

        // Builds the same key set that the byte-array constructor reads, so a message survives an
        // encode and decode round trip apart from null strings turning into "".
        JSONObject jsonObj = new JSONObject();

        try {
            // JSONObject.put with a null value removes the key instead of storing null, so unset
            // string fields are simply left out of the payload.
            jsonObj.put("title", getTitle());
            jsonObj.put("photo", getPhoto());
            jsonObj.put("area", getArea());
            jsonObj.put("address", getAddress());
            jsonObj.put("price", getPrice());
            jsonObj.put("houseNo", getHouseNo());
            jsonObj.put("buildingNo", getBuildingNo());
            jsonObj.put("houseUse", getHouseUse());
            jsonObj.put("houseArea", getHouseArea());
            // The int fields are always written, including 0, so the receiver cannot tell a 0 that
            // was sent from one that is missing.
            jsonObj.put("houseType", getHouseType());
            jsonObj.put("houseTypeText", getHouseTypeText());
            jsonObj.put("houseModelId", getHouseModelId());
            jsonObj.put("floor", getFloor());
            jsonObj.put("houseFrame", getHouseFrame());
            jsonObj.put("buildingType", getBuildingType());
            jsonObj.put("layerNumber", getLayerNumber());
            jsonObj.put("extra", getExtra());
            jsonObj.put("content", getContent());
            jsonObj.put("numberId", getNumberId());
            jsonObj.put("shortDomain", getShortDomain());
            // The user block is added only when sender info is set, using the same id, name and
            // portrait keys the decoder reads.
            if (getUserInfo() != null) {
                UserInfo userInfo = getUserInfo();
                JSONObject userJson = new JSONObject();
                userJson.put("id", userInfo.getUserId());
                userJson.put("name", userInfo.getName());
                userJson.put("portrait", userInfo.getPortraitUri().toString());
                jsonObj.putOpt("user", userJson);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The result is UTF-8 to match the decoder; null is returned only when that encoding
            // is unsupported.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Used by Android to rebuild instances from a Parcel through the protected Parcel constructor.
     */
    public static final Creator<NewHouseMessage> CREATOR = new Creator<NewHouseMessage>() {

        @Override
        public NewHouseMessage createFromParcel(Parcel source) {
            return new NewHouseMessage(source);
        }

        @Override
        public NewHouseMessage[] newArray(int size) {
            return new NewHouseMessage[size];
        }
    };

    /**
     * Reads must match writeToParcel exactly in order and type. Strings and ints are interleaved
     * here, so moving or removing one entry on only one side makes every later field read the
     * wrong data.
     */
    protected NewHouseMessage(Parcel in) {

        this.area = in.readString();
        this.address = in.readString();
        this.title = in.readString();
        this.buildingNo = in.readString();
        this.layerNumber = in.readInt();
        this.houseNo = in.readString();
        this.houseUse = in.readString();
        this.houseModelId = in.readInt();
        this.buildingType = in.readString();
        this.photo = in.readString();
        this.floor = in.readString();
        this.houseFrame = in.readString();
        this.houseArea = in.readString();
        this.price = in.readString();
        this.numberId = in.readString();
        this.content = in.readString();
        this.houseType = in.readInt();
        this.houseTypeText = in.readString();
        this.shortDomain = in.readString();
        this.extra = in.readString();
        // Sender info is read last because writeToParcel writes it last through ParcelUtils.
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings, ints and the user info, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This write order is the contract with the Parcel constructor: area, address, title,
        // buildingNo, then layerNumber as an int, and so on. Any change here needs the same change
        // there.
        dest.writeString(area);
        dest.writeString(address);
        dest.writeString(title);
        dest.writeString(buildingNo);
        dest.writeInt(layerNumber);
        dest.writeString(houseNo);
        dest.writeString(houseUse);
        dest.writeInt(houseModelId);
        dest.writeString(buildingType);
        dest.writeString(photo);
        dest.writeString(floor);
        dest.writeString(houseFrame);
        dest.writeString(houseArea);
        dest.writeString(price);
        dest.writeString(numberId);
        dest.writeString(content);
        dest.writeInt(houseType);
        dest.writeString(houseTypeText);
        dest.writeString(shortDomain);
        dest.writeString(extra);
        // Written last, after extra, to line up with the final read in the Parcel constructor.
        ParcelUtils.writeToParcel(dest, this.getUserInfo());

    }

}
