/*
 * Drives the community screens against the shared local test server: a community's detail and the
 * plan list its count row opens, a plan's detail and the comment list its count opens, a tap made
 * before the plan has loaded, and writing then liking a community comment. setUp clears comments
 * earlier tests posted on communities 101 and 102 and signs in user 10001, so every count asserted
 * rests only on the data set. Each screen is built with Robolectric and polled through until.
 * Where one screen starts another, the started intent is read back and used to build the next
 * screen.
 */
package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvebex.app.R;
import com.ixvebex.app.kt.ui.comment.CommentActivity;
import com.ixvebex.app.kt.ui.communitymodeldetail.CommunityModelDetailActivity;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import config.AppConfigManager;
import config.SiteConfig;
import localserver.TestServer;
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

/** A community's detail with its plans, the plan list it opens, a plan's detail and the community's comments. */
@RunWith(RobolectricTestRunner.class)
public class CommunityDetailPlansTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Initialized first, before any preference write or screen below.
        MMKV.initialize(context);
        // The data set has no comments of users on these communities: those earlier tests wrote (on the shared server) go.
        TestServer.get().store().remove("communityComments", "floorId", "101");
        TestServer.get().store().remove("communityComments", "floorId", "102");
        // The site is hz, and the signed-in user is 10001, whose stored profile is the server's
        // own users row for that id.
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz");
        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", 10001)
                .putString(context, "user_info", TestServer.get().store().find("users", "userId", "10001").toString());
    }

    /** Runs the main looper (frames too: the toolbar's menu is built on one) until done. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 60 seconds of wall time. On timeout it just returns, and the caller's
        // next assertion fails instead. Each pass advances the paused main looper by 20 ms, so due
        // frames and callbacks run, then sleeps 10 ms so the server's threads can answer.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void theDetailShowsItsPlansAndItsPlanRowOpensThePlanList() throws InterruptedException {
        // Community 101, which the data set gives two plans.
        Intent intent = new Intent(context, CommunityDetailActivity.class).putExtra("floorId", 101).putExtra("floor", "翠苑一区");
        CommunityDetailActivity detail;
        // The screen binds its answer only once the toolbar's menu is built, on the first frame; on
        // a device the answer always comes later, so the server (its data) is held until then.
        synchronized (TestServer.get().store()) {
            // setup() runs the screen through create, start and resume. The 100 ms idle inside the
            // lock lets the first frame build the menu while the answer is still kept back.
            detail = Robolectric.buildActivity(CommunityDetailActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        RecyclerView plans = detail.findViewById(R.id.rv_community_model);
        // A non-null adapter marks the answer as bound.
        until(() -> plans.getAdapter() != null);

        assertEquals(2, plans.getAdapter().getItemCount());
        // The count text must match the rows shown: both are 2.
        assertEquals("2", ((TextView) detail.findViewById(R.id.txt_frame_count)).getText().toString());
        detail.findViewById(R.id.llay_frame_count).performClick();
        // The click builds nothing. Robolectric only records the started intent, which is read
        // here and used to build the list.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ModelListActivity.class.getName(), next.getComponent().getClassName());

        ModelListActivity list = Robolectric.buildActivity(ModelListActivity.class, next).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.ptrlv_list)).getRefreshableView();
        until(() -> rows.getAdapter() != null);
        // The adapter count includes the pull list's header views, so they are subtracted. For
        // example, a count of 3 with one header leaves the 2 plans.
        assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
    }

    @Test
    public void aPlanDetailAndItsCommentListShowTheSameComments() throws InterruptedException {
        // Plan 1001 of community 101, which must show two comments.
        Intent plan = new Intent(context, CommunityModelDetailActivity.class)
                .putExtra(CommunityModelDetailActivity.MODEL_ID, 1001).putExtra(CommunityModelDetailActivity.FLOOR_ID, 101)
                .putExtra("houseNo", "A户型").putExtra("floor", "翠苑一区").putExtra("from", 1);
        CommunityModelDetailActivity detail = Robolectric.buildActivity(CommunityModelDetailActivity.class, plan).setup().get();
        TextView count = detail.findViewById(R.id.tvCommunityModelDetailCommentCountTitle);
        // The title gains its 共 prefix only when the count is written into it, so this waits for
        // the comment data.
        until(() -> count.getText().toString().startsWith("共"));

        assertEquals("共2个点评", count.getText().toString());

        count.performClick();
        Intent all = shadowOf(detail).getNextStartedActivity();
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, all).setup().get();
        RecyclerView rows = list.findViewById(R.id.comment_list_recy);
        // The adapter can be set before any rows exist, so the wait also needs a row. The exact
        // count then has to match the detail's 2.
        until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void aPlanTappedBeforeItHasLoadedOpensOnlyTheCommentEditor() {
        Intent plan = new Intent(context, CommunityModelDetailActivity.class)
                .putExtra(CommunityModelDetailActivity.MODEL_ID, 1001).putExtra(CommunityModelDetailActivity.FLOOR_ID, 101).putExtra("floor", "翠苑一区");
        // The user id is also set on the app config singleton, which setUp leaves alone.
        AppConfigManager.getInstance().setUserId(10001);
        // The server (its data) is held, so the plan has not arrived when the user taps.
        synchronized (TestServer.get().store()) {
            CommunityModelDetailActivity detail = Robolectric.buildActivity(CommunityModelDetailActivity.class, plan).setup().get();
            // Both taps happen while the lock is still held, before the plan has arrived. The
            // picture tap must start nothing, so the first started intent is the editor's, and its
            // house number is empty.
            detail.findViewById(R.id.ivModelPic).performClick();
            detail.findViewById(R.id.tvCommunityModelDetailComment).performClick();
            Intent next = shadowOf(detail).getNextStartedActivity();
            assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("", next.getStringExtra(CommentActivity.HOUSE_NO));
        }
    }

    private Intent listOfCaiheComments() {
        // Community 102 under type 6. The write and both list opens must name the same community.
        return new Intent(context, CommentListActivity.class).putExtra("floorId", 102).putExtra("type", 6).putExtra("title", "采荷新村");
    }

    /** Writes a comment on 采荷新村 as its comment screen does, then opens the community's comment list once rows are in. */
    private RecyclerView writtenAndListed(String content) throws InterruptedException {
        // Writes through the real comment screen. Waiting for it to finish marks the post as done.
        Intent write = new Intent(context, CommentBackActivity.class).putExtra("floorId", 102).putExtra("type", 6).putExtra("floor", "采荷新村");
        CommentBackActivity back = Robolectric.buildActivity(CommentBackActivity.class, write).setup().get();
        ((EditText) back.findViewById(R.id.comment_back_edt)).setText(content);
        back.findViewById(R.id.comment_back_submit).performClick();
        until(back::isFinishing);

        // Opened only after the write, so the list it fetches already holds the new comment.
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, listOfCaiheComments()).setup().get();
        RecyclerView rows = list.findViewById(R.id.comment_list_recy);
        until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        return rows;
    }

    @Test
    public void aWrittenCommunityCommentIsListed() throws InterruptedException {
        RecyclerView rows = writtenAndListed("交通方便，菜场近");
        // One more idle lets any later rebind land. Exactly one row must remain, since setUp
        // cleared community 102.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void aCommentTheUserLikedShowsLikedWhenTheListOpensAgain() throws InterruptedException {
        RecyclerView rows = writtenAndListed("停车方便，物业负责");
        // Rows have to be laid out as children before a row's like button can be clicked.
        until(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.comment_good).performClick();
        // Waits on the server's record, not the screen. A supportCount of 1 shows the like reached
        // the server.
        until(() -> TestServer.get().store().find("communityComments", "content", "停车方便，物业负责").get("supportCount").getAsInt() == 1);

        // A new list, so the liked state can only come from what the server returns.
        CommentListActivity again = Robolectric.buildActivity(CommentListActivity.class, listOfCaiheComments()).setup().get();
        RecyclerView shown = again.findViewById(R.id.comment_list_recy);
        until(() -> shown.getAdapter() != null && shown.getAdapter().getItemCount() > 0 && shown.getChildCount() > 0);
        TextView like = shown.getChildAt(0).findViewById(R.id.comment_good);
        // Index 0 is the left compound drawable. The resource it was made from shows whether the
        // liked icon was set.
        assertEquals(R.drawable.ic_floor_liked, shadowOf(like.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    @Test
    public void aListOfEmptyTextIsEmpty() {
        // Empty text yields an empty list without throwing. A one-item JSON array yields a
        // non-empty one.
        assertEquals(0, JsonUtils.getList("", String.class).size());
        assertFalse(JsonUtils.getList("[\"a.jpg\"]", String.class).isEmpty());
    }
}
