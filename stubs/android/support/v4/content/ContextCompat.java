// Stands in for the support library's android.support.v4.content.ContextCompat (com.android.support:
// support-compat, not served; its AndroidX successor is in the build). AndPermission 1.1.2 calls
// checkSelfPermission on it to find the permissions still to ask for; this hands the call to AndroidX.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission);
    }
}
