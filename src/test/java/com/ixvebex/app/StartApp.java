package com.ixvebex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvebex.app.activity.SplashActivity;
import com.ixvebex.library.net.ApiConfig;

import localserver.DataStore;
import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;

/**
 * The start command (README): starts the launcher, SplashActivity, under Robolectric against the
 * local server stand-in, follows the screens it opens and prints the text each one shows.
 */
public class StartApp {

    /**
     * Runs Run through JUnitCore so that the Robolectric runner sets up the Android environment.
     * Each failure's trace is printed, and the exit code is 0 only when every test passed.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void start() throws Exception {
            // Port 0 lets the system pick a free port, and baseUrl carries that port.
            LocalServer server = new LocalServer(new DataStore()).start(0);
            // Set before any screen is built, so the app's requests go to this server.
            System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
            // The device values must be in place before the launcher runs.
            device();
            try {
                Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
                // Follows at most three screens, and stops early when a screen starts none.
                for (int screen = 0; screen < 3 && activity != null; screen++) {
                    settle();
                    System.out.println("== " + activity.getClass().getSimpleName());
                    print(activity.getWindow().getDecorView());
                    // Takes the next started intent from the queue, or null when the screen
                    // started nothing.
                    Intent next = shadowOf(activity).getNextStartedActivity();
                    // The next screen is built with the intent that started it, so its extras
                    // reach it. asSubclass throws if the component is not an Activity.
                    activity = next == null ? null : Robolectric.buildActivity(
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                }
            } finally {
                // Stops the server even when a screen throws.
                server.stop();
            }
        }

        /**
         * What a phone has and this host lacks: a device id (ANDROID_ID) and an external storage
         * volume, so that the update check's storage step and the analytics token run as on a device.
         */
        static void device() throws java.io.IOException {
            // Set before the launcher runs, so the app finds an ANDROID_ID.
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID, "5f2e8c1a9b7d3e40");
            // A fresh temporary directory on each run, so nothing from an earlier run is on the
            // volume.
            ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("sdcard"));
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowEnvironment.addExternalDir("sdcard");
        }

        /** Lets the screen's requests to the local server come back for two seconds. */
        private static void settle() throws InterruptedException {
            // 20 rounds of idle plus 100 ms sleep is about 2 s. Each round runs what the answers
            // have posted back to the main looper.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
        }

        /** Prints the texts that are seen: a view with no width or height, and what it holds, is not. */
        private static void print(View view) {
            // A hidden or zero-sized view is skipped together with all its children.
            if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
                return;
            }
            // Empty texts are not printed.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
