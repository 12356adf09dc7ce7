/*
 * Wraps the Baidu location SDK. createLocationClient builds a LocationClient with fixed options
 * and a listener, the start, stop and request methods drive that client, and each fix is passed to
 * a LocationCallback on the main thread. Callers create a client first, then start it or request a
 * fix, and stop it when they are done. startNavi separately hands a start point and an end point
 * to Baidu Map navigation.
 */
package com.ixvebex.app.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;

/**
 * 百度SDK工具类
 */
public class BaiduUtils {

    /**
     * Shared by every LocationReceiver, so callback methods always run on the main looper whatever
     * thread the SDK delivers on.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 创建定位客户端
     *
     * @param context  当前环境
     * @param callback 定位回调
     * @return 定位客户端
     */
    public static LocationClient createLocationClient(Context context, LocationCallback callback) {
        // Using the application context keeps the client from holding on to the caller's Activity.
        LocationClient client = new LocationClient(context.getApplicationContext());
        client.registerLocationListener(new LocationReceiver(callback));
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度，默认值gcj02
        option.setProdName("好家园");// 设置产品线名称
        option.setOpenGps(true);// 使用gps
        // Repeat interval in milliseconds: with 5000 the client reports about every five seconds
        // while it is started.
        option.setScanSpan(5000);//设置定位间隔
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setLocationNotify(true);// 当GPS有效时按照1S/1次频率输出GPS结果
        client.setLocOption(option);
        return client;
    }

    /**
     * 开始定位
     *
     * @param client 定位客户端
     */
    public static void startLocation(LocationClient client) {
        // Unlike stopLocation and requestLocation, a null client here is an error rather than a
        // no-op.
        if (client == null) {
            throw new IllegalArgumentException("LocationClient is null");
        }
        client.start();
    }

    /**
     * 停止定位
     *
     * @param client 定位客户端
     */
    public static void stopLocation(LocationClient client) {
        if (client != null && client.isStarted()) {
            client.stop();
        }
    }

    /**
     * 请求定位
     *
     * @param client 定位客户端
     */
    public static void requestLocation(LocationClient client) {
        // Only a stopped client is started and asked for a fix. On a client that is already
        // started this does nothing, and results keep coming from the running scan.
        if (client != null && !client.isStarted()) {
            client.start();
            client.requestLocation();
        }
    }

    /**
     * 开始导航
     *
     * @param context 当前环境
     * @param start   起点位置
     * @param end     终点位置
     */
    public static void startNavi(Context context, LatLng start, LatLng end) {
        NaviParaOption para = new NaviParaOption()
                .startPoint(start)// 设置起点经纬度
                .endPoint(end)// 设置终点经纬度
                .startName("起点")// 设置起点名称
                .endName("终点");// 设置终点名称
        // Web navigation is enabled before opening. If the map app can't navigate, the exception
        // is only printed and the call returns normally.
        try {
            BaiduMapNavigation.setSupportWebNavi(true);
            BaiduMapNavigation.openBaiduMapNavi(para, context);// 启动百度地图Navi
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
        }
    }

    /**
     * 定位接收类
     */
    private static class LocationReceiver implements BDLocationListener {
        LocationCallback callback;

        LocationReceiver(LocationCallback callback) {
            this.callback = callback;
        }

        /**
         * Only the GPS and network fix types count as success; every other type goes to
         * onLocationonFailure. Both paths post to mainHandler, and with a null callback the fix is
         * ignored.
         */
        @Override
        public void onReceiveLocation(final BDLocation location) {
            // 定位成功
            if (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLocationonSuccess(location);
                        }
                    });
                }
            }
            // 定位失败
            else {
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLocationonFailure();
                        }
                    });
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * 定位回调接口
     */
    public interface LocationCallback {
        // 定位成功
        void onLocationonSuccess(BDLocation location);

        // 定位失败
        void onLocationonFailure();
    }

}
