// Stands in for Baidu map's com.baidu.mapapi.navi.BaiduMapNavigation (not served): hands a route to
// the Baidu Maps app through its baidumap:// direction link. Without an app that takes the link it
// throws BaiduMapAppNotSupportNaviException (web navigation would open an outside site, so it is not
// offered here).
package com.baidu.mapapi.navi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {

    private static boolean supportWebNavi;

    /**
     * The flag is stored but never read, so true brings no web fallback here, unlike Baidu's SDK.
     */
    public static void setSupportWebNavi(boolean support) {
        supportWebNavi = support;
    }

    public static boolean openBaiduMapNavi(NaviParaOption option, Context context) {
        if (option == null || option.startPoint == null || option.endPoint == null) {
            throw new IllegalArgumentException("start point or end point can not be null");
        }
        Uri uri = Uri.parse("baidumap://map/direction?origin=latlng:" + option.startPoint.latitude + ","
                + option.startPoint.longitude + "|name:" + (option.startName == null ? "" : option.startName)
                + "&destination=latlng:" + option.endPoint.latitude + "," + option.endPoint.longitude
                + "|name:" + (option.endName == null ? "" : option.endName) + "&mode=driving");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            throw new BaiduMapAppNotSupportNaviException("BaiduMap app is not installed or does not support navigation");
        }
    }
}
