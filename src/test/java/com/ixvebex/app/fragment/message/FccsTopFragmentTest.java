package com.ixvebex.app.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.MessageDetailActivity;
import com.ixvebex.app.activity.FccsBaseActivity;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import config.SiteConfig;
import localserver.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.ServiceLocator;

/** The message tab lists the site's system messages from the server; one opens in MessageDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class FccsTopFragmentTest {

    /** BaseFragment needs an FccsBaseActivity host. */
    public static class Host extends FccsBaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // commitNow adds the fragment before onCreate returns, so its list exists once setup()
            // is done.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FccsTopFragment()).commitNow();
        }
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void siteMessageIsListedAndOpensWithItsContent() throws InterruptedException {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        TestServer.get();
        ServiceLocator.get(SiteConfig.class).putString(RuntimeEnvironment.getApplication(), "site", "hz");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ListView list = host.findViewById(R.id.lv_msgList);
        // The adapter is set only once the messages have come back.
        Wait.until(() -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getCount());
        // A null view works here; only the position picks the message.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());

        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, next).setup().get();
        assertEquals("杭州本周新盘开盘", ((Toolbar) detail.findViewById(R.id.tl_title)).getTitle().toString());
        // pwv_content is a Tencent WebView; getView gives the Android WebView whose loads the
        // shadow records.
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) detail.findViewById(R.id.pwv_content)).getView();
        // The content is loaded as data with a base URL, not fetched from a URL.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("本周杭州有三个新盘开盘"));
    }
}
