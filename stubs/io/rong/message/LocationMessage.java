// Stands in for RongCloud's io.rong.message.LocationMessage (not served): a shared location
// (latitude, longitude, point of interest, extra).
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:LBSMsg", flag = MessageTag.ISCOUNTED)
public class LocationMessage extends MessageContent {

    private double lat;
    private double lng;
    private String poi;
    private String extra;

    public static LocationMessage obtain(double lat, double lng, String poi) {
        LocationMessage message = new LocationMessage();
        message.lat = lat;
        message.lng = lng;
        message.poi = poi;
        return message;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPoi() {
        return poi;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public byte[] encode() {
        JSONObject o = new JSONObject();
        try {
            o.put("latitude", lat);
            o.put("longitude", lng);
            o.putOpt("poi", poi);
            o.putOpt("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(poi);
        dest.writeString(extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationMessage> CREATOR = new Creator<LocationMessage>() {
        @Override
        public LocationMessage createFromParcel(Parcel source) {
            LocationMessage message = obtain(source.readDouble(), source.readDouble(), source.readString());
            message.extra = source.readString();
            return message;
        }

        @Override
        public LocationMessage[] newArray(int size) {
            return new LocationMessage[size];
        }
    };
}
