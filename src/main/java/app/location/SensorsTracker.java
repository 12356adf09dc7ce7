/*
 * Static helpers that send data to the Sensors Analytics SDK through its shared instance: common
 * properties, the user login, named events and the install event. JSON errors are printed rather
 * than thrown.
 */
package app.location;

import android.content.Context;

import com.ixvebex.app.bean.sensors.seninterface.SensorsInterface;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import channel.ChannelUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsTracker {

    /**
     * The SDK attaches super properties to every later event, so calling this again with another
     * city changes the city_site sent from then on.
     */
    public static void registerSuperProperties2(String city) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("platform_type", "Android");
            properties.put("Product_name", "示例家园APP");
            properties.put("city_site", city);
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void login2(String userId) {
        // The SDK login id is the result of StringUtils.md5 on the user id after a fixed prefix,
        // not the raw user id.
        SensorsDataAPI.sharedInstance().login(StringUtils.md5("acme" + userId));
    }

    public static void track2(SensorsInterface entity, String name) {
        try {
            // Gson serialises the entity's fields to JSON, which becomes the event's properties,
            // so field names become property names.
            String json = new Gson().toJson(entity);
            JSONObject properties = new JSONObject(json);
            SensorsDataAPI.sharedInstance().track(name, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackAppInstall(Context mContext) {
        try {
            JSONObject properties = new JSONObject();

            // Any exception, not only a JSON error, is caught and printed, so a failing channel
            // lookup never reaches the caller.
            properties.put("DownloadChannel", ChannelUtils.getChannel(mContext));
            SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
