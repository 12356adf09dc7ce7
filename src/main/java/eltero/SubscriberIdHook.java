package eltero;

import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class SubscriberIdHook extends BaseHook {

    @Override
    public boolean checkAvailable() {
        boolean flag = false;
        try {
            if (!super.checkAvailable()) {
                return flag;
            }

            int API_LEVEL = Build.VERSION.SDK_INT;
            // From API 29 on this item is always reported unavailable; below it getSubscriberId is
            // checked.
            if (API_LEVEL >= Build.VERSION_CODES.Q) { // 29
                flag = false;
            } else {
                Method method = ReflectHelper.findMethod(TelephonyManager.class,
                        "getSubscriberId");
                flag = checkMethod(key, method);
            }
        } catch (Throwable e) {
        }

        return flag;
    }

    public SubscriberIdHook(String key) {
        super(key);
    }

}
