package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.ixvebex.app.R;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** In-app web pages: the url given is loaded as the app, the page's title shown, back walks the page history. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * Never fetched: ShadowWebView only records the load, so no network is used.
     */
    private static final String URL = "http://m.homesite.example/news/9001.html";

    @Before
    public void setUp() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
    }

    private static WebActivity open() {
        return Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("URL", URL)).setup().get();
    }

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void givenUrlIsLoadedAsTheAppAndThePagesTitleShown() {
        WebActivity activity = open();
        // The shadow works on the system WebView, reached through the X5 view's getView().
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.pwv_content)).getView();
        ShadowWebView shadow = shadowOf(web);
        assertEquals(URL, shadow.getLastLoadedUrl());
        // Pages tell the app apart by this marker in the user agent.
        assertTrue(web.getSettings().getUserAgentString().contains("HOMESITE_APP_ANDROID_"));
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // Stands in for the page reporting its title; the toolbar takes it.
        shadow.getWebChromeClient().onReceivedTitle(web, "本月新房成交环比上升");
        assertEquals("本月新房成交环比上升", ((Toolbar) activity.findViewById(R.id.tl_title)).getTitle().toString());
    }

    @Test
    public void backGoesToThePreviousPageThenCloses() {
        WebActivity activity = open();
        ShadowWebView shadow = shadowOf((WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.pwv_content)).getView());
        // With history, back is passed to the page and the screen stays.
        shadow.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // With no history left, back closes the screen.
        shadow.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
