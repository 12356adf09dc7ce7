/*
 * Checks that a link the app is opened with ends on the right screen. A link of type 2 reaches
 * FloorDetailActivity with its issueId and floor, and a link without a type reaches MainActivity.
 * openedFrom starts the link service, launches SplashActivity with the link as a VIEW intent and
 * drains the main looper. It then picks the MiddleActivity intent out of everything started and
 * builds that screen, so each test can read what it starts next.
 */
package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ixvebex.app.core.FccsApplication;
import com.ixvebex.app.Wait;

import localserver.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A deep link the app is opened with reaches MiddleActivity, which opens the link's target. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void aProjectLinkOpensTheProjectsDetail() {
        MiddleActivity activity = openedFrom("lkme://link?type=2&site=hz&floor=云栖府&issueId=301");
        // The target is whatever MiddleActivity started during its own setup.
        Intent target = shadowOf(activity).getNextStartedActivity();
        assertEquals(FloorDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(301, target.getIntExtra("issueId", 0));
        assertEquals("云栖府", target.getStringExtra("floor"));
    }

    @Test
    public void aLinkWithoutATypeOpensTheMainScreen() {
        MiddleActivity activity = openedFrom("lkme://link?site=hz");
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the link as the app receives it and returns the MiddleActivity that the splash hands it to. */
    private static MiddleActivity openedFrom(String uri) {
        // Makes sure the shared local server is running before the splash starts.
        TestServer.get();
        // the link service as the app starts it once the user has agreed
        FccsApplication.getInstance().initLinkedME(true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent middle = null;
        // Drains every started intent and keeps the last one aimed at MiddleActivity. The others
        // the splash starts are passed over.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (MiddleActivity.class.getName().equals(next.getComponent().getClassName())) {
                middle = next;
            }
        }
        return Robolectric.buildActivity(MiddleActivity.class, middle).setup().get();
    }
}
