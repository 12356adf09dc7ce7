package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.ShareSDK;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.im.ConversationListActivity;
import com.ixvebex.library.net.ApiConfig;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import config.SiteConfig;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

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

import prefs.UserPrefs;
import util.ServiceLocator;

/** Pages a user reaches from the settings screen and a detail page's message icon: privacy switches, share the app, recent contacts. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        server = new LocalServer(new DataStore()).start(0);
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        ServiceLocator.get(UserPrefs.class).putInt(app, "user_id", 10001);
        ServiceLocator.get(SiteConfig.class).putString(app, "site", "hz");
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        // Tasks the ended screens queued, such as the click debounce's re-enable, run before the
        // next test.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    /** Taps a settings entry and opens the screen it asks for. */
    private static Activity fromSettings(int entry) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(entry).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        try {
            // The started intent is replayed to build the target screen. Making it visible lays
            // out its views, which the height and bottom checks rely on.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
        } catch (ClassNotFoundException e) {
            // An intent naming a class that cannot be loaded fails the test.
            throw new AssertionError(e);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void privacyRowsShowWhatTheSystemGrantedAndAGrantedOneOpensTheAppSettings() {
        // The screen asks the package manager; the host's answers camera denied once the package holds no camera grant.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // If CAMERA were not among the requested permissions, indexOf would give -1 and this write
        // would throw ArrayIndexOutOfBoundsException.
        info.requestedPermissions[Arrays.asList(info.requestedPermissions).indexOf(Manifest.permission.CAMERA)] = "";
        Activity privacy = fromSettings(R.id.privacy_setting_rv);
        RecyclerView rows = privacy.findViewById(R.id.privacy_setting_rv);

        assertEquals(4, rows.getChildCount());
        // A bottom above 0 shows the last row was laid out, not just created.
        assertTrue(rows.getChildAt(3).getBottom() > 0);
        assertEquals("已开启", text(rows.getChildAt(0), R.id.item_privacy_state_tv));
        assertEquals("允许房产超市访问相机", text(rows.getChildAt(1), R.id.item_privacy_setting_title_tv));
        assertEquals("已关闭", text(rows.getChildAt(1), R.id.item_privacy_state_tv));

        // Row 0 is granted, and tapping its state opens the app's system details page.
        rows.getChildAt(0).findViewById(R.id.item_privacy_state_tv).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(privacy).getNextStartedActivity().getAction());
    }

    @Test
    public void theAppIsSharedWithItsLinkAndTheSharer() {
        Activity scan = fromSettings(R.id.llay_scan);
        assertTrue(((TextView) scan.findViewById(R.id.txt_version)).getText().toString().startsWith("版本：V"));
        assertTrue(scan.findViewById(R.id.btn_about_fccs).getHeight() > 0);

        ((Toolbar) scan.findViewById(R.id.tl_title)).getMenu().performIdentifierAction(2, 0);
        // The first choice shares to Wechat, as the assert below checks.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // Idling lets the share queued by the choice run before the records are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<ShareSDK.ShareRecord> records = ShareSDK.getShareRecords();
        ShareSDK.ShareRecord share = records.get(records.size() - 1);
        assertEquals("Wechat", share.platform);
        // The link names the signed-in user 10001 from setUp as the sharer.
        assertTrue(share.params.getUrl(), share.params.getUrl().endsWith("?shareuserid=10001&sharefrom=client-Android"));
    }

    @Test
    public void messageIconOfAProjectListsTheConversations() throws InterruptedException {
        // The IM client keeps its conversations for the process: those an earlier test left go, as on signing out.
        RongIMClient.getInstance().logout();
        // One incoming message from 20001 gives exactly one conversation row.
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "20001", "20001", TextMessage.obtain("您好，有什么可以帮您"));
        FloorDetailActivity project = Robolectric.buildActivity(FloorDetailActivity.class,
                new Intent(app, FloorDetailActivity.class).putExtra("issueId", 301).putExtra("floor", "云栖府")).setup().get();
        project.findViewById(R.id.detail_toolbar_msg).performClick();
        Intent next = shadowOf(project).getNextStartedActivity();
        assertEquals(ConversationListActivity.class.getName(), next.getComponent().getClassName());

        ConversationListActivity contacts = Robolectric.buildActivity(ConversationListActivity.class, next).setup().visible().get();
        // Idling lets the conversation list load and lay out its rows.
        shadowOf(Looper.getMainLooper()).idle();
        // The list is the container's first child.
        ListView list = (ListView) ((android.view.ViewGroup) contacts.findViewById(R.id.flay_conversation_list)).getChildAt(0);
        assertTrue(list.getHeight() > 0);
        assertEquals(1, list.getChildCount());
        // The row's second child shows the latest message's text.
        assertEquals("您好，有什么可以帮您", ((TextView) ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(1)).getText().toString());
    }
}
