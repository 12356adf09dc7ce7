// Stands in for Baidu map search's com.baidu.mapapi.search.geocode.GeoCoder (geocoding service, not
// served). There is no address database here. A reverse geocode answers with the point the app
// passes; its address is that of the device location setting (LocationClient.getConfiguredLocation)
// when the point lies within 50 km of it, else RESULT_NOT_FOUND. A forward geocode answers
// RESULT_NOT_FOUND. Results reach the listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

public class GeoCoder {

    private static final double AREA_RADIUS_METERS = 50_000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            throw new IllegalArgumentException("option or location can not be null");
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        BDLocation known = LocationClient.getConfiguredLocation();
        if (known != null && DistanceUtil.getDistance(option.location,
                new LatLng(known.getLatitude(), known.getLongitude())) <= AREA_RADIUS_METERS) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.address = known.getAddrStr();
            // Only city and district are filled; province, street and number stay empty, unlike
            // Baidu's reverse geocode.
            result.addressDetail.city = known.getCity() == null ? "" : known.getCity();
            result.addressDetail.district = known.getDistrict() == null ? "" : known.getDistrict();
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        result.address = option == null ? null : option.address;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
