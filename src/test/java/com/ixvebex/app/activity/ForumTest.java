package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.forum.Thread;
import com.ixvebex.library.net.ApiConfig;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import config.SiteConfig;
import localserver.DataStore;
import localserver.LocalServer;
import prefs.UserPrefs;
import util.JsonUtils;
import util.ServiceLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The forum: a board's threads, a thread's posts, a reply, my threads and the title search, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    /**
     * A new server on a fresh DataStore for every test, so a reply posted in one test never
     * reaches another.
     */
    private LocalServer server;
    private Context context;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        // Port 0 lets the system choose a free port; baseUrl() is where the chosen one is read.
        server = new LocalServer(new DataStore()).start(0);
        // Set before any screen is built so their requests go to this server, and cleared in
        // tearDown so it does not outlive the test.
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz");
        // Signed in as user 10001; replies are posted as this user and "my threads" lists this
        // user's six threads.
        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", 10001)
                .putString(context, "user_info", "{\"userId\":10001,\"userName\":\"user_hz01\"}");
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        // Screens are ended before the server stops.
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        Wait.until(done);
    }

    /** The number of item rows of a list, headers and footers left out. */
    private static int rows(ListView list) {
        // Reads 0 while no adapter is set, so await conditions can poll before the first load. For
        // example, a count of 5 with one header and one footer gives 3 rows.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String text(ListView list, int row, int id) {
        // Adapter positions include the headers, so row 0 is the first item after them.
        View view = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void clickMenu(Activity activity, int toolbarId, int itemId) {
        // Pending main-looper tasks run first, so the toolbar's menu has its items before the
        // action is performed.
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) activity.findViewById(toolbarId)).getMenu().performIdentifierAction(itemId, 0);
    }

    private ForumDetailActivity openThread(int tid) {
        // Only tid, forum and subject are set; the detail screen is opened from these alone.
        Thread thread = JsonUtils.fromJson("{\"tid\":" + tid + ",\"forum\":\"杭州买房\",\"subject\":\"首套房怎么选板块\"}", Thread.class);
        // The cast picks putExtra's Parcelable overload.
        Intent intent = new Intent(context, ForumDetailActivity.class).putExtra("forum", (android.os.Parcelable) thread);
        return Robolectric.buildActivity(ForumDetailActivity.class, intent).setup().get();
    }

    @Test
    public void boardListsItsThreadsNewestFirstAndOpensTheTappedOne() throws InterruptedException {
        Intent intent = new Intent(context, ForumListActivity.class).putExtra("fid", 11).putExtra("name", "杭州买房");
        ForumListActivity activity = Robolectric.buildActivity(ForumListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        await(() -> rows(list) > 0);

        assertEquals(3, rows(list));
        assertEquals("学区房值不值", text(list, 0, R.id.txt_forum_title));
        assertEquals("首套房怎么选板块", text(list, 2, R.id.txt_forum_title));
        // The click position counts the headers; the id passed is the row index.
        list.performItemClick(null, 2 + list.getHeaderViewsCount(), 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForumDetailActivity.class.getName(), next.getComponent().getClassName());
        // The third row, the oldest, is thread 3001, the same thread the other tests open.
        assertEquals(3001, next.getExtras().<Thread>getParcelable("forum").getTid());
    }

    @Test
    public void threadShowsItsPostsInOrder() throws InterruptedException {
        ForumDetailActivity activity = openThread(3001);
        ListView posts = activity.findViewById(R.id.lv_post);
        await(() -> rows(posts) > 0);

        assertEquals(2, rows(posts));
        assertEquals("预算300万，通勤去滨江，大家觉得哪个板块合适？", text(posts, 0, android.R.id.text1));
        assertEquals("可以看看滨江和萧山交界，性价比高。", text(posts, 1, android.R.id.text1));
    }

    @Test
    public void replyIsKeptAndShowsAfterTheThreadReloads() throws InterruptedException {
        ForumDetailActivity detail = openThread(3001);
        ListView posts = detail.findViewById(R.id.lv_post);
        // The two existing posts must be shown first, so a later count of 3 can only come from the
        // reply.
        await(() -> rows(posts) == 2);
        detail.findViewById(R.id.txt_reply).performClick();
        ShadowActivity.IntentForResult reply = shadowOf(detail).getNextStartedActivityForResult();
        ForumPublishActivity publish = Robolectric.buildActivity(ForumPublishActivity.class, reply.intent).setup().get();
        ((EditText) publish.findViewById(R.id.edt_content)).setText("同问，滨江地铁沿线怎么样？");
        clickMenu(publish, R.id.tl_title, R.id.action_publish);
        await(publish::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        // The publish screen's result is handed back by hand; this is what makes the detail screen
        // reload.
        shadowOf(detail).receiveResult(reply.intent, Activity.RESULT_OK, null);
        await(() -> rows(posts) == 3);
        assertEquals("同问，滨江地铁沿线怎么样？", text(posts, 2, android.R.id.text1));
        // A freshly opened screen shows that the server kept the reply, not just the open list.
        ListView again = openThread(3001).findViewById(R.id.lv_post);
        await(() -> rows(again) == 3);
        assertEquals(3, rows(again));
    }

    @Test
    public void emptyReplyIsNotSent() throws InterruptedException {
        Intent intent = new Intent(context, ForumPublishActivity.class).putExtra(ForumPublishActivity.TYPE, ForumPublishActivity.TYPE_REPLY)
                .putExtra(ForumPublishActivity.TID, 3001).putExtra(ForumPublishActivity.FID, 11).putExtra(ForumPublishActivity.PID, 30011);
        ForumPublishActivity publish = Robolectric.buildActivity(ForumPublishActivity.class, intent).setup().get();
        clickMenu(publish, R.id.tl_title, R.id.action_publish);
        // Lets the toast be posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        ListView posts = openThread(3001).findViewById(R.id.lv_post);
        await(() -> rows(posts) > 0);
        // Still the two original posts, so the empty reply reached nothing.
        assertEquals(2, rows(posts));
    }

    @Test
    public void myThreadsListsTheThreadsIPosted() throws InterruptedException {
        MyForumActivity activity = Robolectric.buildActivity(MyForumActivity.class).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        await(() -> rows(list) > 0);

        assertEquals(6, rows(list));
        assertEquals("鄞州新盘讨论", text(list, 0, R.id.txt_forum_title));
    }

    @Test
    public void searchFindsTheThreadByItsTitle() throws InterruptedException {
        ForumSearchActivity activity = Robolectric.buildActivity(ForumSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_search)).setText("地暖");
        clickMenu(activity, R.id.tl_estate_price_search, R.id.action_search);
        ListView list = activity.findViewById(android.R.id.list);
        await(() -> rows(list) > 0);

        assertEquals(1, rows(list));
        assertEquals("地暖要不要装", text(list, 0, R.id.txt_forum_title));
    }
}
