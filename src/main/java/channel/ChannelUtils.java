package channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtils {

    /**
     * The download channel, read from the manifest meta-data "channel"; null when it is absent.
     */
    public static String getChannel(Context context) {
        try {
            // Without GET_META_DATA, metaData comes back null and no channel is ever found.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // Gives null when the key is missing or its value is not a string.
                return appInfo.metaData.getString("channel");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when the lookup fails or there is no meta-data.
        return null;
    }
}
