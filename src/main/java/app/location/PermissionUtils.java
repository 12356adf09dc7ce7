/*
 * Checks whether this app holds a given permission.
 */
package app.location;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    /**
     * 判断是否有授予权限
     */
    public static boolean hasPermission(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        int perm = pm.checkPermission(permission, context.getPackageName());
        // Any result other than PERMISSION_DENIED, which in practice means PERMISSION_GRANTED,
        // counts as held.
        return perm != PackageManager.PERMISSION_DENIED;
    }
}
