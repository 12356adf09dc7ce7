package eltero;

import android.content.ContentResolver;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * 监控Settings.Secure.getString调用。
 */
public class AndroidIdHook extends BaseHook {
    @Override
    public boolean checkAvailable() {
        boolean flag = false;
        try {
            if (!super.checkAvailable()) {
                return flag;
            }

            // Targets the two-argument getString(ContentResolver, String) overload.
            Method method = ReflectHelper.findMethod(Settings.Secure.class, "getString",
                    ContentResolver.class, String.class);
            flag = checkMethod(key, method);
        } catch (Throwable e) {
        }
        return flag;
    }

    public AndroidIdHook(String key) {
        super(key);
    }

}
