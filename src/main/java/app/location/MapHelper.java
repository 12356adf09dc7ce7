/*
 * Wraps the Baidu location SDK and launches map navigation. createLocationClient builds a
 * high-accuracy, GPS-enabled client whose LocationReceiver forwards results to the caller's
 * LocationCallback on the main thread. The start, stop and toggle helpers then drive that client.
 * openNavigation uses the first available of three routes: the Baidu Map app, a second map app, or
 * a web navigation page.
 */
package app.location;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;

import java.util.List;

public class MapHelper {

    /**
     * Shared by every LocationReceiver so callbacks run on the UI thread, whatever thread the SDK
     * reports on.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface LocationCallback {
        void onLocationReceived(BDLocation bdLocation);

        void onLocationFailed();
    }

    public static LocationClient createLocationClient(Context context, LocationCallback callback) {
        LocationClient locationClient = null;
        try {
            // Privacy consent is set before the client is constructed. Any setup exception is
            // logged and null is returned, so callers can receive a null client.
            LocationClient.setAgreePrivacy(true);
            // Using the application context keeps the client from holding an Activity.
            locationClient = new LocationClient(context.getApplicationContext());
            locationClient.registerLocationListener(new LocationReceiver(callback));
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // bd09ll selects Baidu's own latitude/longitude coordinate system for results.
            option.setCoorType("bd09ll");
            option.setProdName("房产超市");
            option.setOpenGps(true);
            // A scan span of 3000 ms requests repeated fixes every 3 seconds while the client
            // runs, so the callback can fire many times.
            option.setScanSpan(3000);
            option.setIsNeedAddress(true);
            option.setLocationNotify(true);
            locationClient.setLocOption(option);
        } catch (Exception e) {
            Log.e("初始化失败", e.toString());
        }
        return locationClient;
    }

    public static boolean isAppInstalled(Context context, String appName) {
        // Looks for an exact package-name match among all installed packages; flag 0 requests no
        // extra package details.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if (packageInfo.packageName.equals(appName)) {
                return true;
            }
        }
        return false;
    }

    public static void startAndRequest(LocationClient locationClient) {
        // Only a client that has not started is started, and requestLocation then asks for a fix
        // right away.
        if (locationClient != null && !locationClient.isStarted()) {
            locationClient.start();
            locationClient.requestLocation();
        }
    }

    public static void openNavigation(final Context context, LatLng startPoint, LatLng endPoint) {
        if (MapHelper.isAppInstalled(context, "com.baidu.BaiduMap")) {
            NaviParaOption option = new NaviParaOption().startPoint(startPoint).endPoint(endPoint)
                    .startName("起点").endName("终点");
            try {
                //调起百度地图客户端
                BaiduMapNavigation.setSupportWebNavi(true);
                BaiduMapNavigation.openBaiduMapNavi(option, context);
            } catch (BaiduMapAppNotSupportNaviException e) {
                // If the app does not support navigation, the exception is only printed and
                // nothing else is opened.
                e.printStackTrace();
            }
        } else if (MapHelper.isAppInstalled(context, "com.autonavi.minimap")) {
            Intent intent = new Intent();
            // This URI passes only the destination, so startPoint is not used on this route.
            intent.setData(Uri.parse("androidamap://navi?sourceApplication=nyx_super&lat=" + endPoint.latitude + "&lon=" + endPoint.longitude + "&dev=0&style=2"));
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // The web URL lists longitude before latitude, the reverse of the LatLng field order.
            intent.setData(Uri.parse("http://uri.amap.com/navigation?from=" + startPoint.longitude+","+startPoint.latitude+"&to=" + endPoint.longitude + "," + endPoint.latitude + "&mode=car&src=nyx_super"));
            context.startActivity(intent);
        }
    }

    public static void startClient(LocationClient client) {
        if (client == null) {
            // A null client throws here, whereas stopClient and startAndRequest ignore null.
            throw new IllegalArgumentException("LocationClient is null");
        }
        client.start();
    }

    public static void stopClient(LocationClient client) {
        if (client != null && client.isStarted()) {
            client.stop();
        }
    }

    /**
     * Starts a stopped client and stops a started one; a null client is ignored.
     */
    public static void toggleClient(LocationClient client) {
        if (client == null) {
            return;
        }
        if (client.isStarted()) {
            client.stop();
        } else {
            client.start();
        }
    }

    private static class LocationReceiver implements BDLocationListener {
        LocationCallback callback;

        LocationReceiver(LocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceiveLocation(final BDLocation location) {
            // Success means a GPS fix or type code 161. Every other type goes to onLocationFailed.
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == 161) {
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLocationReceived(location);
                        }
                    });
                }
            } else {
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLocationFailed();
                        }
                    });
                }
            }
        }
    }
}
