package com.ixvebex.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.net.OkHttpHolder;

import com.ixvebex.library.net.NetClient;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Waits as a user does: the main looper runs (once before the first look) until the condition holds, 60 s at
 * most (a loaded machine meets it; a condition that holds early costs nothing). To see that nothing comes,
 * wait until quiet rather than for a fixed time.
 */
public final class Wait {

    private Wait() {
    }

    public static void until(BooleanSupplier done) throws InterruptedException {
        // Runs what is already queued before the condition is first checked.
        shadowOf(Looper.getMainLooper()).idle();
        // On timeout the method returns without failing, so the caller's own asserts report what
        // is missing.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The 10 ms sleep gives the HTTP threads time to deliver answers, which the next idle
            // then runs.
            Thread.sleep(10);
        }
        // Runs whatever the last answer posted after the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Ends the screens a test left open once their answers have come (paused, stopped and destroyed, as on
     * leaving them), and runs what that queued: no screen outlives its test (an @After calls this).
     */
    public static void endScreens() {
        try {
            until(Wait::quiet);
            // The activity thread's private map of open activities is read by reflection. Its
            // values are copied, so closing a screen cannot change the map while it is being
            // iterated.
            Map<?, ?> open = ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mActivities");
            for (Object record : new ArrayList<>(open.values())) {
                ActivityController<?> screen = ReflectionHelpers.getField(Shadow.extract(ReflectionHelpers.getField(record, "activity")), "controller");
                // Pauses, stops and destroys the screen through its Robolectric controller.
                screen.close();
            }
            until(Wait::quiet);
        } catch (InterruptedException e) {
            // Rethrown unchecked, so @After methods can call this without declaring
            // InterruptedException.
            throw new AssertionError(e);
        }
    }

    /** No message due on the main looper and no call of the app's HTTP clients (NetClient, Retrofit, xUtils) unanswered. */
    public static boolean quiet() {
        // A client that is null has no calls. Running and queued calls both count.
        int calls = 0;
        for (Object client : new Object[] {ReflectionHelpers.getStaticField(NetClient.class, "client"),
                OkHttpHolder.Companion.getInstance().getOkHttpClient(), ReflectionHelpers.getStaticField(HttpUtils.class, "CLIENT")}) {
            // The cast requires that all three fields hold an OkHttpClient.
            OkHttpClient http = (OkHttpClient) client;
            calls += http == null ? 0 : http.dispatcher().runningCallsCount() + http.dispatcher().queuedCallsCount();
        }
        // Quiet only when no call is pending and the main looper has nothing due.
        return calls == 0 && shadowOf(Looper.getMainLooper()).isIdle();
    }
}
