package eltero;

import android.content.ClipboardManager;

import java.lang.reflect.Method;

/**
 * Available only when the base check passes and getPrimaryClip can be found and checked.
 */
public class ClipboardHook extends BaseHook {

    @Override
    public boolean checkAvailable() {
        boolean flag = false;
        try {
            if (!super.checkAvailable()) {
                return flag;
            }
            Method getPrimaryClip = ReflectHelper.findMethod(ClipboardManager.class,
                    "getPrimaryClip");
            flag = checkMethod(key, getPrimaryClip);
        } catch (Throwable e) {
        }
        return flag;
    }

    public ClipboardHook(String key) {
        super(key);
    }

}
