package com.ixvebex.app.kt.ui.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.blankj.utilcode.util.Utils;
import com.ixvebex.app.R;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import config.AppConfigManager;
import detail.DetailViewModel;
import localserver.TestServer;
import prefs.UserPrefs;
import util.ServiceLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.ixvebex.app.Wait;

/** Writing a floor-plan comment: the server keeps it and it comes back in the plan's comment list. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        // The shared server is started on first use and the server property points at it. It lives
        // across tests, so tearDown does not stop it.
        TestServer.get();
        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", 10001)
                .putString(context, "user_info", "{\"userId\":10001,\"userName\":\"user_hz01\"}");
        AppConfigManager.getInstance().setSite("hz");
        // blankj's Utils keeps the application of the first test that used it; refresh reads through it
        Utils.init(RuntimeEnvironment.getApplication());
        AppConfigManager.getInstance().refresh();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        Wait.until(done);
    }

    private static CommentActivity open() {
        // Plan 1001 on floor 101 with TYPE_XIAO_MODEL: commentList() asks for the same plan.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra(CommentActivity.FLOOR, "翠苑一区").putExtra(CommentActivity.FLOOR_ID, 101)
                .putExtra(CommentActivity.MODEL_ID, 1001).putExtra(CommentActivity.HOUSE_NO, "A户型")
                .putExtra(CommentActivity.COMMENT_TYP, CommentActivity.TYPE_XIAO_MODEL);
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    /** The plan's comment list as DetailViewModel loads it through Retrofit. */
    private static String commentList() throws InterruptedException {
        AtomicReference<String> body = new AtomicReference<>();
        DetailViewModel model = new DetailViewModel();
        // observeForever needs no lifecycle owner, so the result arrives without a screen. The
        // observer is never removed.
        model.getResultData().observeForever(body::set);
        model.loadDataString(1, 1001, 101, CommentActivity.TYPE_XIAO_MODEL);
        await(() -> body.get() != null);
        assertNotNull(body.get());
        return body.get();
    }

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void postedCommentComesBackInThePlansCommentList() throws InterruptedException {
        CommentActivity activity = open();
        ((EditText) activity.findViewById(R.id.etComment)).setText("  南北通透，得房率高  ");
        activity.findViewById(R.id.tvCommentConfirm).performClick();
        // The activity finishes once the comment has been sent and accepted.
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The spaces around the text are trimmed before sending, so the stored content has none.
        assertTrue(commentList().contains("\"content\":\"南北通透，得房率高\""));
    }

    @Test
    public void blankCommentIsNotSent() throws InterruptedException {
        // Read before opening the screen, so the list can be compared afterwards.
        String before = commentList();
        CommentActivity activity = open();
        ((EditText) activity.findViewById(R.id.etComment)).setText("   ");
        activity.findViewById(R.id.tvCommentConfirm).performClick();
        // Run the click's main-thread work. A blank comment neither finishes the screen nor
        // changes the list.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertEquals(before, commentList());
    }
}
