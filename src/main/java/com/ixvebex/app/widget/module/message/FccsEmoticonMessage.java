/*
 * Carries an emoticon tab, content and an optional extra, together with the sender's UserInfo, as
 * chat message content that is counted and persisted. The sender goes into a nested "user" object
 * in the JSON from encode and is read back by the byte[] constructor; on the Parcel path
 * ParcelUtils writes it after the three strings. Each path must stay in step with its own reader,
 * and CREATOR uses the Parcel one.
 */
package com.ixvebex.app.widget.module.message;

import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value="FCCS:EmoticonTabMsg",flag= MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class FccsEmoticonMessage extends MessageContent {
    private String emoticonTab;
    private String content;
    private String extra;

    /**
     * The sender is taken from the optional "user" object; it is set only when its id is
     * non-empty. A missing portrait yields an empty-string Uri. The extra key is read when
     * present; otherwise extra stays null after decoding.
     */
    public FccsEmoticonMessage(byte[] d) {
        String j;
        try {
            j=new String(d,"UTF-8");
            JSONObject o=new JSONObject(j);
            emoticonTab=o.optString("emoticonTab");
            content=o.optString("content");
            if(o.has("extra")){
                extra=o.optString("extra");
            }
            JSONObject user=o.optJSONObject("user");
            if(user!=null){
                String name=user.optString("name");
                String uid=user.optString("id");
                String portrait=user.optString("portrait");
                if(!TextUtils.isEmpty(uid)){
                    setUserInfo(new UserInfo(uid,name,Uri.parse(portrait)));
                }
            }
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
            // A null value makes put remove the key, so a null emoticonTab or content is omitted
            // and comes back as an empty string.
            o.put("emoticonTab",getEmoticonTab());
            o.put("content",getContent());
            // A null extra is likewise omitted, which the decoder's has check turns back into
            // null, so a null extra survives a round trip while an empty string stays empty.
            o.put("extra",getExtra());

            if (getUserInfo() != null) {
                UserInfo userInfo=getUserInfo();
                String name=userInfo.getName();
                String uid=userInfo.getUserId();
                // The portrait is sent in string form and rebuilt with Uri.parse when decoding.
                String portrait=userInfo.getPortraitUri().toString();
                JSONObject ob=new JSONObject();
                ob.put("id",uid);
                ob.put("name",name);
                ob.put("portrait",portrait);
                // putOpt with a non-null object behaves like put; the user key is absent when no
                // UserInfo is set, and the decoder then sets none.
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
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(emoticonTab);
        dest.writeString(content);
        dest.writeString(extra);
        // The UserInfo is written after the three strings and read back last by the Parcel
        // constructor; both sides must keep this order.
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public FccsEmoticonMessage() {
    }

    /**
     * Reads in writeToParcel's order: emoticonTab, content, extra, then UserInfo.
     */
    protected FccsEmoticonMessage(Parcel in) {
        this.emoticonTab=in.readString();
        this.content=in.readString();
        this.extra=in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public static final Creator<FccsEmoticonMessage> CREATOR = new Creator<FccsEmoticonMessage>() {
        @Override
        public FccsEmoticonMessage createFromParcel(Parcel source) {
            return new FccsEmoticonMessage(source);
        }

        @Override
        public FccsEmoticonMessage[] newArray(int size) {
            return new FccsEmoticonMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEmoticonTab() {
        return emoticonTab;
    }

    public void setEmoticonTab(String emoticonTab) {
        this.emoticonTab = emoticonTab;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
