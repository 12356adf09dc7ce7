package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.JsonObject;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.PosterBean;
import com.ixvebex.app.bean.Share;
import com.ixvebex.library.net.ApiConfig;
import com.tencent.mmkv.MMKV;

import config.SiteConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.DataStore;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prefs.UserPrefs;
import util.ServiceLocator;
import com.ixvebex.app.Wait;

/** Sharing: the share panel's link carries the sharer, the poster and picture screens send their image and close. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Fresh for each test, so records added by one test never reach another.
     */
    private DataStore store;
    private LocalServer server;

    @Before
    public void setUp() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // MMKV is initialized before anything below stores settings or builds a screen.
        MMKV.initialize(context);
        store = new DataStore();
        // Port 0 takes any free port, so every expected address is built from server.baseUrl() and
        // not from a fixed host.
        server = new LocalServer(store).start(0);
        // Screens take their server address from this property, so it is set before any screen is
        // built and cleared in tearDown.
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        // This id is the sharer that the expected news link carries as shareuserid=10001.
        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", 10001);
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz");
    }

    @After
    public void tearDown() {
        // Screens are ended first, while the server still answers them, and the property is
        // cleared last.
        Wait.endScreens();
        // ButterKnife's click debounce re-enables clicks from a main-looper task.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        Wait.until(condition);
    }

    /** Taps the toolbar's share item, then the panel's entry at index. */
    private static void shareFromMenu(Activity activity, int index) {
        ((Toolbar) activity.findViewById(R.id.tl_title)).getMenu().performIdentifierAction(R.id.action_share, 0);
        // The share item opens a list dialog. Entry 0 leads to Wechat and entry 5 to the poster
        // screen, as the tests below expect.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
        // Runs the work the click posted, so the share record and toast exist before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShareSDK.ShareRecord lastShare() {
        List<ShareSDK.ShareRecord> records = ShareSDK.getShareRecords();
        // Fails with an index error if nothing was shared, since get(-1) throws.
        return records.get(records.size() - 1);
    }

    /** Taps the share target at position in the screen's row of targets. */
    private static void tapTarget(Activity activity, int recyclerId, int position) {
        RecyclerView row = activity.findViewById(recyclerId);
        // Robolectric lays nothing out on its own. Without a measure and layout the row has no
        // view holders and the lookup below returns null.
        row.measure(0, 0);
        row.layout(0, 0, 1080, 200);
        // A position outside the laid-out 1080 px width also has no holder and fails here with a
        // NullPointerException.
        row.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void newsSharedToWechatCarriesTheSharerInItsLink() throws InterruptedException {
        JsonObject news = store.find("news", "newsId", "9005");
        NewsDetailGalleryActivity activity = Robolectric.buildActivity(NewsDetailGalleryActivity.class,
                new Intent().putExtra(NewsDetailGalleryActivity.NEWS_ID, 9005)).setup().get();
        TextView title = activity.findViewById(R.id.txt_title);
        // The title is only filled once the news has loaded, and a share taken earlier would carry
        // no title.
        await(() -> title.getText().length() > 0);
        shareFromMenu(activity, 0);

        ShareSDK.ShareRecord share = lastShare();
        assertEquals("Wechat", share.platform);
        assertEquals(news.get("title").getAsString(), share.params.getTitle());
        // Expected link is the base address, then the news mUrl, then
        // "?shareuserid=10001&sharefrom=client-Android".
        assertEquals(server.baseUrl() + news.get("mUrl").getAsString() + "?shareuserid=10001&sharefrom=client-Android", share.params.getUrl());
        assertEquals(Platform.SHARE_WEBPAGE, share.params.getShareType());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void posterFromTheShareMenuGoesToWechatAsAnImageAndCloses() {
        JsonObject project = store.list("newHouses").get(0);
        PosterBean poster = new PosterBean();
        poster.setFloor(project.get("floor").getAsString());
        poster.setAddress(project.get("address").getAsString());
        poster.setPosterUrl(project.get("photo").getAsString());
        Share share = new Share();
        share.setUrl("news/9001.html");
        share.setPosterBean(poster);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("share", share)).setup().get();
        shareFromMenu(web, 5);
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(PosterShareActivity.class.getName(), next.getComponent().getClassName());

        // Counted before the poster screen opens, so the check below proves this one tap added
        // exactly one record.
        int before = ShareSDK.getShareRecords().size();
        PosterShareActivity activity = Robolectric.buildActivity(PosterShareActivity.class, next).setup().get();
        assertEquals(poster.getFloor(), ((TextView) activity.findViewById(R.id.poster_share_floor)).getText().toString());
        tapTarget(activity, R.id.poster_share_recycler, PosterShareActivity.SHARE_WECHAT);

        assertEquals(before + 1, ShareSDK.getShareRecords().size());
        assertEquals("Wechat", lastShare().platform);
        assertEquals(Platform.SHARE_IMAGE, lastShare().params.getShareType());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharePictureGoesToMomentsAndCloses() {
        JsonObject news = store.find("news", "newsId", "9001");
        ArrayList<String> content = new ArrayList<>();
        content.add(news.get("description").getAsString());
        Intent intent = new Intent().putExtra("codeUrl", news.get("mUrl").getAsString())
                .putExtra("title", news.get("title").getAsString()).putStringArrayListExtra("content", content);
        // setup() gives the window no focus, so focus is delivered by hand as it would be on a
        // device.
        SharePicActivity activity = Robolectric.buildActivity(SharePicActivity.class, intent).setup().windowFocusChanged(true).get();
        tapTarget(activity, R.id.share_pic_recycler, SharePicActivity.SHARE_WECHAT_MOMENTS);

        assertEquals("WechatMoments", lastShare().platform);
        assertEquals(Platform.SHARE_IMAGE, lastShare().params.getShareType());
        // The picture goes as image bytes, not as a link to the page.
        assertNotNull(lastShare().params.getImageData());
        assertTrue(activity.isFinishing());
    }
}
