package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.ixvebex.app.R;
import com.ixvebex.library.net.ApiConfig;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import config.SiteConfig;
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

/** The decoration cases the user collected, as the server keeps them. */
@RunWith(RobolectricTestRunner.class)
public class CollectDAnliActivityTest {

    private DataStore store;
    private LocalServer server;

    @Before
    public void setUp() throws IOException {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        store = new DataStore();
        // Port 0 lets the system pick a free port, and the base URL is read back from the started
        // server.
        server = new LocalServer(store).start(0);
        // The app is pointed at this server through the property; tearDown clears it so later
        // tests do not aim at a stopped server.
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        ServiceLocator.get(SiteConfig.class).putString(RuntimeEnvironment.getApplication(), "site", "hz");
        // Site hz and user 10001 are the keys the store is queried with in the assertions below.
        ServiceLocator.get(UserPrefs.class).putInt(RuntimeEnvironment.getApplication(), "user_id", 10001);
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        // Work still queued on the main looper runs while the server is up, before it stops.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        Wait.until(condition);
    }

    private static View row(ListView list, int position) {
        // A fresh row view is built from the adapter, so rows can be read whether or not the list
        // has laid them out.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void collectedCasesAreListedAndALongPressDeletesOneOnTheServer() throws InterruptedException {
        // Both collects belong to user 10001, the user set in setUp; the store is later counted
        // under the same user, 73 and site hz.
        store.addCollect("10001", "73", "801", new JsonObject());
        store.addCollect("10001", "73", "802", new JsonObject());
        CollectDAnliActivity activity = Robolectric.buildActivity(CollectDAnliActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_collected);
        await(() -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("江南豪园", text(row(list, 0), R.id.txt_community));
        // The long-press listener is called directly on row 0; the deletion happens only after the
        // dialog's positive button.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getCount() == 1);

        assertEquals(1, list.getAdapter().getCount());
        // The server's own record must also drop to one, not just the list.
        assertEquals(1, store.collected("10001", "73", "hz").size());
        // The row left is the other collected case.
        assertEquals("翠苑一区", text(row(list, 0), R.id.txt_community));
    }

    @Test
    public void clearingEmptiesTheCollectedCasesOnTheServer() throws InterruptedException {
        store.addCollect("10001", "73", "801", new JsonObject());
        CollectDAnliActivity activity = Robolectric.buildActivity(CollectDAnliActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_collected);
        await(() -> list.getAdapter() != null);
        // The clear action is reached through its options-menu item id.
        shadowOf(activity).getOptionsMenu().performIdentifierAction(2, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getCount() == 0);

        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, store.collected("10001", "73", "hz").size());
    }

    @Test
    public void withoutLoginTheServersRefusalIsShown() throws InterruptedException {
        // A user_id of 0 stands for no login, and the refusal arrives as a toast.
        ServiceLocator.get(UserPrefs.class).putInt(RuntimeEnvironment.getApplication(), "user_id", 0);
        Robolectric.buildActivity(CollectDAnliActivity.class).setup();
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
