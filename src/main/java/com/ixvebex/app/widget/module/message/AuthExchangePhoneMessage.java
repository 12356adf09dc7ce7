/*
 * Carries a title and a target id as chat message content that is counted and persisted. encode
 * turns both into a UTF-8 JSON object and the byte[] constructor reads it back; writeToParcel and
 * the Parcel constructor copy the same two strings for CREATOR to rebuild instances.
 */
package com.ixvebex.app.widget.module.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value="FCCS:AuthExchangePhoneMsg",flag= MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class AuthExchangePhoneMessage extends MessageContent {
    private String title;
    private String targetId;

    public AuthExchangePhoneMessage() {
    }

    @Override
    public byte[] encode() {
        JSONObject o=new JSONObject();
        try {
            o.put("title",getTitle());
            o.put("targetId",getTargetId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            return o.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Returns null only when UTF-8 encoding is unsupported; a JSON put failure is just printed
        // and the partly filled object is still returned.
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order, title then targetId, so both sides must
        // change together.
        dest.writeString(title);
        dest.writeString(targetId);
    }

    /**
     * optString turns a missing key into an empty string, so a payload holding only a title yields
     * targetId "". Bytes that are not a JSON object leave both fields null, since the exception is
     * only printed.
     */
    public AuthExchangePhoneMessage(byte[] d){
        String j;
        try {
            j=new String(d,"UTF-8");
            JSONObject o=new JSONObject(j);
            title=o.optString("title");
            targetId=o.optString("targetId");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    protected AuthExchangePhoneMessage(Parcel in) {
        this.title=in.readString();
        this.targetId=in.readString();
    }

    public static final Creator<AuthExchangePhoneMessage> CREATOR = new Creator<AuthExchangePhoneMessage>() {
        @Override
        public AuthExchangePhoneMessage createFromParcel(Parcel source) {
            return new AuthExchangePhoneMessage(source);
        }

        @Override
        public AuthExchangePhoneMessage[] newArray(int size) {
            return new AuthExchangePhoneMessage[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }
    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
