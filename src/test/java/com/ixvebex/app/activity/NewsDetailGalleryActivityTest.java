package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixvebex.app.R;
import com.ixvebex.library.net.ApiConfig;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import java.io.IOException;

import config.SiteConfig;
import localserver.DataStore;
import localserver.LocalServer;
import util.ServiceLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A picture news item: its pictures with title, counter and caption, then the site's other picture news. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailGalleryActivityTest {

    private LocalServer server;
    private Context context;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        // A fresh DataStore per test, so nothing carries over between them.
        server = new LocalServer(new DataStore()).start(0);
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz");
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    private NewsDetailGalleryActivity open(int newsId) throws InterruptedException {
        Intent intent = new Intent(context, NewsDetailGalleryActivity.class).putExtra(NewsDetailGalleryActivity.NEWS_ID, newsId);
        NewsDetailGalleryActivity activity = Robolectric.buildActivity(NewsDetailGalleryActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.hvp_gallery);
        // The pager gets its adapter only once the item has loaded.
        Wait.until(() -> pager.getAdapter() != null);
        return activity;
    }

    private static String text(NewsDetailGalleryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void picturesShowWithTitleCounterAndCaption() throws InterruptedException {
        NewsDetailGalleryActivity activity = open(9005);
        ViewPager pager = activity.findViewById(R.id.hvp_gallery);

        assertEquals("小户型收纳设计要点", text(activity, R.id.txt_title));
        // The counter reads 1/1 while the pager has two pages: the page after the pictures is not
        // counted.
        assertEquals("1/1", text(activity, R.id.txt_page));
        assertEquals("小户型收纳设计要点。", text(activity, R.id.txt_description));
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void pageAfterThePicturesOpensAnotherPictureNews() throws InterruptedException {
        NewsDetailGalleryActivity activity = open(9005);
        ViewPager pager = activity.findViewById(R.id.hvp_gallery);
        // Jumps straight to that extra page without animation; the idle lets it settle.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The extra page's root holds the grid of other picture news as its first child.
        GridView grid = (GridView) ((ViewGroup) pager.getAdapter().instantiateItem(pager, 1)).getChildAt(0);

        // One other picture news item for the site: 9007, opened below.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailGalleryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9007, next.getIntExtra(NewsDetailGalleryActivity.NEWS_ID, 0));
    }
}
