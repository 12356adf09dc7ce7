package eltero;

import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class ImeiHook extends BaseHook {

    @Override
    public boolean checkAvailable() {
        boolean flag = false;
        try {
            if (!super.checkAvailable()) {
                return flag;
            }

            int API_LEVEL = Build.VERSION.SDK_INT;
            // From API 29 on this item is always reported unavailable without any lookup.
            if (API_LEVEL >= Build.VERSION_CODES.Q) { // 29
                flag = false;
            } else if (API_LEVEL >= Build.VERSION_CODES.O) { // 26
                // API 26 to 28 use getImei; older levels fall back to getDeviceId.
                Method method = ReflectHelper.findMethod(TelephonyManager.class,
                        "getImei");
                flag = checkMethod(key, method);
            } else {
                Method method = ReflectHelper.findMethod(TelephonyManager.class,
                        "getDeviceId");
                flag = checkMethod(key, method);
            }
        } catch (Throwable e) {
        }

        return flag;
    }

    public ImeiHook(String key) {
        super(key);
    }

}
