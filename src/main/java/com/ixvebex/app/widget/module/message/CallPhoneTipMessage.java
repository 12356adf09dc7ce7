/*
 * Carries a title and a message text as chat message content that is counted and persisted, using
 * the same scheme as the other message types here: a UTF-8 JSON object for encode and the byte[]
 * constructor, and two strings in fixed order for the Parcel path behind CREATOR.
 */
package com.ixvebex.app.widget.module.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value="FCCS:CallPhoneTipMsg",flag= MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CallPhoneTipMessage extends MessageContent {
    private String title;
    private String msg;

    /**
     * A key absent from the payload decodes as an empty string; bytes that are not a JSON object
     * leave title and msg null, since the exception is only printed.
     */
    public CallPhoneTipMessage(byte[] d) {
        String j;
        try {
            j=new String(d,"UTF-8");
            JSONObject o=new JSONObject(j);
            title=o.optString("title");
            msg=o.optString("msg");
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
            o.put("title",getTitle());
            // JSONObject.put drops the key when the value is null, so an unset msg is omitted and
            // later decodes as an empty string.
            o.put("msg",getMsg());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            return o.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's reads.
        dest.writeString(title);
        dest.writeString(msg);
    }

    public CallPhoneTipMessage() {
    }

    protected CallPhoneTipMessage(Parcel in) {
        this.title=in.readString();
        this.msg=in.readString();
    }

    public static final Creator<CallPhoneTipMessage> CREATOR = new Creator<CallPhoneTipMessage>() {
        @Override
        public CallPhoneTipMessage createFromParcel(Parcel source) {
            return new CallPhoneTipMessage(source);
        }

        @Override
        public CallPhoneTipMessage[] newArray(int size) {
            return new CallPhoneTipMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }



    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
