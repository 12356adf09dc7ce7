// Stands in for Baidu location's com.baidu.location.LocationClient (device location service, not
// served). There is no positioning here: the client reports the location a setting gives, either
// LocationClient.setLocation(BDLocation) or the system property "baidu.location" in the form
// "latitude,longitude[,city[,district[,address]]]". With neither set it reports
// BDLocation.TypeCriteriaException (no basis for a fix). Results reach the registered listeners on
// the main thread after start() and each requestLocation(), and every scanSpan ms (when it is at
// least 1000) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static boolean agreePrivacy;
    private static BDLocation configuredLocation;

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private BDLocation lastKnown;

    public LocationClient(Context context) {
        this.context = context;
    }

    /**
     * The agreement is only stored, and the client runs either way. Baidu's SDK requires the
     * privacy agreement before a location client is used.
     */
    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    /** The location this device reports from now on; null for none. */
    public static void setLocation(BDLocation location) {
        configuredLocation = location;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        report();
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** Asks for a fix; 0 when the request is made, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        report();
        return 0;
    }

    public BDLocation getLastKnownLocation() {
        return lastKnown;
    }

    private final Runnable periodic = new Runnable() {
        @Override
        public void run() {
            report();
        }
    };

    private void report() {
        final BDLocation location = locate();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                mainHandler.removeCallbacks(periodic);
                if (option.scanSpan >= 1000) {
                    mainHandler.postDelayed(periodic, option.scanSpan);
                }
                if (location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    lastKnown = location;
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    /** The location the setting gives, or null when none is set. */
    public static BDLocation getConfiguredLocation() {
        BDLocation source = configuredLocation;
        if (source == null) {
            source = fromProperty(System.getProperty("baidu.location"));
        }
        return source;
    }

    private BDLocation locate() {
        BDLocation source = getConfiguredLocation();
        if (source == null) {
            BDLocation failure = new BDLocation();
            failure.setLocType(BDLocation.TypeCriteriaException);
            return failure;
        }
        BDLocation location = new BDLocation(source);
        if (location.getLocType() == BDLocation.TypeNone) {
            location.setLocType(option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        }
        if (!option.isNeedAddress) {
            location.setAddrStr(null);
            location.setCity(null);
            location.setDistrict(null);
        }
        return location;
    }

    private static BDLocation fromProperty(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String[] parts = value.split(",", 5);
        if (parts.length < 2) {
            return null;
        }
        try {
            BDLocation location = new BDLocation();
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            if (parts.length > 2) {
                location.setCity(parts[2].trim());
            }
            if (parts.length > 3) {
                location.setDistrict(parts[3].trim());
            }
            if (parts.length > 4) {
                location.setAddrStr(parts[4].trim());
            }
            return location;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
