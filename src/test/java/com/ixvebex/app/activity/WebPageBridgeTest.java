/*
 * Checks the JavaScript bridge that web screens register as "fccsApp". It calls the bridge's
 * annotated methods through reflection, as a page script would. It then checks the Intent started,
 * the finishing state, or the javascript: URL loaded back into the page.
 */
package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.ixvebex.app.R;
import com.ixvebex.app.Wait;
import com.ixvebex.app.activity.newModule.newHouse.newHouseWebviewMActivity;
import com.tencent.mmkv.MMKV;

import config.SiteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.ServiceLocator;

/** A page in WebActivity drives the app through window.fccsApp, as the site's pages call it. */
@RunWith(RobolectricTestRunner.class)
public class WebPageBridgeTest {

    /** Calls a bridge method by name, as a page's script does; only @JavascriptInterface methods are reachable. */
    private static void pageCalls(Object bridge, String name, Object... args) throws Exception {
        // getMethods covers public methods, inherited ones included. The first method that matches
        // the name, the argument count and the annotation is invoked, so invoke alone checks the
        // argument types, and no match fails the test.
        for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length && m.isAnnotationPresent(JavascriptInterface.class)) {
                m.invoke(bridge, args);
                return;
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        // The location is static, so it is cleared after each test to keep it out of the next.
        LocationClient.setLocation(null);
    }

    @Test
    public void pageOpensAProjectAndClosesTheScreen() throws Exception {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("URL", "http://m.homesite.example/topic/1.html")).setup().get();
        // WebActivity's view is a com.tencent.smtt.sdk.WebView; the bridge is read from the shadow
        // of the android WebView that its getView returns.
        Object bridge = shadowOf((WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.pwv_content)).getView()).getJavascriptInterface("fccsApp");
        assertNotNull(bridge);

        // invoke unboxes the boxed 301 for an int parameter, and it reaches FloorDetailActivity as
        // issueId.
        pageCalls(bridge, "startFloorDetail", 301, "云栖府", "hz");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FloorDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(301, next.getIntExtra("issueId", 0));

        pageCalls(bridge, "close");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theNewHouseListPageGetsTheDevicesLocation() throws Exception {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        ServiceLocator.get(SiteConfig.class).putString(RuntimeEnvironment.getApplication(), "short_domain", "hz");
        BDLocation here = new BDLocation();
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        // The device location is set before the screen is built, so it is there when the page asks
        // for it.
        LocationClient.setLocation(here);
        newHouseWebviewMActivity activity = Robolectric.buildActivity(newHouseWebviewMActivity.class).setup().get();
        WebView page = activity.findViewById(R.id.webview);

        pageCalls(shadowOf(page).getJavascriptInterface("fccsApp"), "getLocation");
        // The answer comes back as a javascript:getLocationRecall( URL loaded into the page, which
        // must hold the latitude 30.2741.
        Wait.until(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:getLocationRecall("));

        assertTrue(shadowOf(page).getLastLoadedUrl().contains("30.2741"));
    }
}
