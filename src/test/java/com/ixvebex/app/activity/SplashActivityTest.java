package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixvebex.app.Wait;

import config.SiteConfig;
import util.ServiceLocator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher: the city is chosen on the first run, later runs open the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void firstRunOpensCityChoice() {
        // No site is stored in a fresh application, which is what a first run looks like.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CityChoiceActivity.class.getName(), next.getComponent().getClassName());
        // The first run forwards no extras to the city choice.
        assertNull(next.getExtras());
    }

    @Test
    public void storedSiteOpensMainWithThePushExtras() {
        // The site is stored before the splash is built, because the splash decides its next
        // screen during setup().
        ServiceLocator.get(SiteConfig.class).putString(RuntimeEnvironment.getApplication(), "site", "hz");
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("push_hw_action", "news").putExtra("push_hw_content", "12");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("push_hw_content"));
    }
}
