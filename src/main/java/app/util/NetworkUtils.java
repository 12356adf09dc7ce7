/*
 * Answers connectivity questions from the active network reported by ConnectivityManager; every
 * public check treats a missing active network as no network.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isWifi(Context context) {
        NetworkInfo activeNetworkInfo = getActiveNetwork(context);
        // Counting as Wi-Fi here requires the network to be available, not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable()
               && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The active network's type name in capitals ("WIFI", "MOBILE"), or "" with no available
     * network.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A null type name also yields the empty string.
        return info != null && info.isAvailable() && info.getTypeName() != null ? info.getTypeName().toUpperCase() : "";
    }

    //获取当前网络类型
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no active network, which each public method checks before
        // use.
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * True when an active network exists and is connected.
     */
    public static boolean isConnected(Context context) {
        NetworkInfo activeNetworkInfo = getActiveNetwork(context);
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
