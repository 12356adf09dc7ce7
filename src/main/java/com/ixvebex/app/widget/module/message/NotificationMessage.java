package com.ixvebex.app.widget.module.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A notification line in a chat, shown centered by NotificationProvider; it carries only a title.
 */
@MessageTag(value="FCCS:NotificationMsg",flag= MessageTag.ISPERSISTED)
public class NotificationMessage extends MessageContent {
    private String title;

    /**
     * Reads UTF-8 JSON. A missing "title" gives an empty string; malformed JSON is logged and
     * leaves title null.
     */
    public NotificationMessage(byte[] d) {
        String j;
        try {
            j=new String(d,"UTF-8");
            JSONObject o=new JSONObject(j);
            title=o.optString("title");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject o=new JSONObject();
        try {
            // Putting a null title removes the key, so such a message encodes as {} and decodes
            // with an empty title.
            o.put("title",getTitle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            return o.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 encoding fails.
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the title; the Parcel constructor must read the same single string back in
        // the same order.
        dest.writeString(title);
    }

    /**
     * Used to build a message to send; the title is set afterwards with setTitle.
     */
    public NotificationMessage() {
    }

    protected NotificationMessage(Parcel in) {
        this.title=in.readString();
    }

    public static final Creator<NotificationMessage> CREATOR = new Creator<NotificationMessage>() {
        @Override
        public NotificationMessage createFromParcel(Parcel source) {
            return new NotificationMessage(source);
        }

        @Override
        public NotificationMessage[] newArray(int size) {
            return new NotificationMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
