package eltero;

import android.net.Uri;

import com.uyumao.nns.HookCallback;
import com.uyumao.nns.Nns;

import java.lang.reflect.Method;

/**
 * 监控ContentResolver的query调用。
 */
public class ContentResolverHook extends BaseHook {
    /**
     * Unused within this class.
     */
    private volatile String label = "";

    public ContentResolverHook(String key) {
        super(key);
    }

    @Override
    public boolean checkAvailable() {
        boolean flag = false;
        try {
            if (!super.checkAvailable()) {
                return flag;
            }

            // Targets the hidden ApplicationContentResolver with the five-argument query; if the
            // class or method is absent the catch returns false.
            Method query = ReflectHelper.findMethod(Class.forName("android.app.ContextImpl$ApplicationContentResolver"),
                    "query", Uri.class, String[].class, String.class, String[].class, String.class);
            flag = checkMethod(key, query);
        } catch (Throwable e) {
        }
        return flag;
    }

    @Override
    public boolean checkMethod(String key, Method oriMethod) {
        boolean flag = false;
        try {
            // Counts as available only when Nns.c returns non-null for this method; any exception
            // also gives false.
            if (Nns.c(oriMethod, new HookCallback() {}) != null) {
                flag = true;
            }
        } catch (Throwable e) {
        }
        return flag;
    }
}
