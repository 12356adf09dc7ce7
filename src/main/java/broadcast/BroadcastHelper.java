/*
 * Both send overloads end in one path that limits the intent to this app's package before
 * broadcasting. register listens for a single action, passing RECEIVER_NOT_EXPORTED from Android
 * 13 (TIRAMISU) onward and using the plain registration on earlier versions.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * In-app broadcasts: they are sent to this package only and received by receivers that are not
 * exported.
 */
public class BroadcastHelper {

    public static void send(Context context, String action) {
        send(context, new Intent(action));
    }

    public static void send(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void register(BroadcastReceiver receiver, Context context, String action) {
        IntentFilter filter = new IntentFilter(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Must be given the same receiver and context used in register; Android throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    public static void unregister(BroadcastReceiver receiver, Context context) {
        context.unregisterReceiver(receiver);
    }
}
