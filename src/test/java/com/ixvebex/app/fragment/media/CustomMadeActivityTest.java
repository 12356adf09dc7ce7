/*
 * Exercises the custom-made intention screen under Robolectric against a LocalServer started fresh
 * for each test. setUp points the API at that server through a system property and seeds the site,
 * its deploy config and the user id. tearDown undoes this in reverse order. Tests drive the screen
 * only by clicking views. They idle the main looper so dialog fragments attach, lay out
 * RecyclerViews by hand so their rows exist, and block on Wait.until while requests run. Saved
 * intentions are read back through IntentionStore, the local store the screen lists from.
 */
package com.ixvebex.app.fragment.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.R;
import com.ixvebex.app.db.Intention;
import com.ixvebex.library.net.ApiConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.chat.ChatHelper;
import app.store.IntentionStore;
import config.SiteConfig;
import localserver.DataStore;
import localserver.LocalServer;
import prefs.UserPrefs;
import util.ServiceLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import com.ixvebex.app.Wait;

/** Setting my home-buying intentions: the chosen label is kept by the server and comes back after a new login. */
@RunWith(RobolectricTestRunner.class)
public class CustomMadeActivityTest {

    /**
     * Built per test on a new DataStore, so nothing one test saves on the server is seen by the
     * next.
     */
    private LocalServer server;
    private Context context;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        // start(0) lets the server pick a free port, so baseUrl() is only meaningful after start
        // returns.
        server = new LocalServer(new DataStore()).start(0);
        // Must be set before any screen is built, since requests take their base from this
        // property; tearDown clears it so no later test reaches the stopped server.
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        // The deploy JSON comes from the server's own store, so the dialogs offer exactly the
        // options the server accepts.
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz")
                .putString(context, "deploy", server.store().deploy("hz").toString());
        // Intentions are saved for user 10001, the same id the first test later passes to
        // ChatHelper.checkCustomMade.
        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", 10001);
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    /**
     * Blocks until the condition holds, so an unmet condition shows up as a hang or wait failure
     * rather than as a false assertion.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        Wait.until(done);
    }

    /**
     * Robolectric does not lay out views by itself, so a RecyclerView has no child rows until it
     * is measured (1080 exactly wide, at most 1920 high) and laid out; without this, getChildAt
     * returns null.
     */
    private static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void chosenDecorationStyleIsKeptByTheServerAndShownAgainAfterLogin() throws InterruptedException {
        CustomMadeActivity activity = Robolectric.buildActivity(CustomMadeActivity.class).setup().get();
        activity.findViewById(R.id.custom_made_find_anli).performClick();
        // Idling the main looper runs the pending fragment transaction, so findFragmentByTag finds
        // the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("customMadeTwoDialog");
        View dialogView = dialog.requireView();
        // Picks the label at position 1, which the final assertions expect back as 北欧.
        layOut(dialogView.findViewById(R.id.made_two_dialog_recycler)).getChildAt(1).performClick();
        dialogView.findViewById(R.id.made_two_dialog_sure).performClick();
        // The progress view turning GONE marks the end of the save request.
        await(() -> activity.findViewById(R.id.custom_made_progress).getVisibility() == View.GONE);

        // Emptying the local store stands for a new login: after this, the intention can only come
        // back from the server through checkCustomMade.
        new IntentionStore(context).clear();
        ChatHelper.checkCustomMade(context, "10001");
        await(() -> !new IntentionStore(context).loadAll().isEmpty());

        // A new activity lists whatever the store now holds, which must be exactly the one
        // intention fetched back.
        CustomMadeActivity again = Robolectric.buildActivity(CustomMadeActivity.class).setup().get();
        RecyclerView list = layOut(again.findViewById(R.id.custom_made_recycler));
        assertEquals(1, list.getAdapter().getItemCount());
        View item = list.getChildAt(0);
        assertEquals("找装修案例", ((TextView) item.findViewById(R.id.custom_made_type)).getText().toString());
        assertEquals("北欧", ((TextView) item.findViewById(R.id.custom_made_desc)).getText().toString());
    }

    @Test
    public void choosingTheSameStyleAgainIsRefusedWithoutALeftoverSpinner() throws InterruptedException {
        CustomMadeActivity activity = Robolectric.buildActivity(CustomMadeActivity.class).setup().get();
        // The second pass picks the same label as the first, so it must be refused.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.custom_made_find_anli).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View dialogView = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("customMadeTwoDialog")).requireView();
            layOut(dialogView.findViewById(R.id.made_two_dialog_recycler)).getChildAt(1).performClick();
            dialogView.findViewById(R.id.made_two_dialog_sure).performClick();
            // Each round waits until Wait reports quiet, so the first save is finished before the
            // same label is sent again.
            await(Wait::quiet);
        }

        assertEquals("你已定制该条件意向，请重新选择意向条件", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A refusal must still hide the progress view, not leave it spinning.
        assertEquals(View.GONE, activity.findViewById(R.id.custom_made_progress).getVisibility());
    }

    @Test
    public void aPickedZoneKeepsItsAreaInTheSavedNewHouseIntention() {
        // The deploy object is changed and saved back to SiteConfig, so the new-house dialog
        // offers one area holding one zone.
        JsonObject deploy = server.store().deploy("hz");
        deploy.add("newHouseFiltrate", JsonParser.parseString(
                "{\"areaList\":[{\"key\":\"西湖区\",\"value\":\"3\",\"zoneList\":[{\"key\":\"文三路\",\"value\":\"31\"}]}]}"));
        ServiceLocator.get(SiteConfig.class).putString(context, "deploy", deploy.toString());
        CustomMadeActivity activity = Robolectric.buildActivity(CustomMadeActivity.class).setup().get();
        activity.findViewById(R.id.custom_made_buy_new).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialogView = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("customMadeDialog")).requireView();
        dialogView.findViewById(R.id.made_dialog_place_rela).performClick();
        // Each pass picks position 0 of the newest AlertDialog: first the only area, then, after
        // idling lets the next list appear, its only zone.
        for (int i = 0; i < 2; i++) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        dialogView.findViewById(R.id.made_dialog_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The saved selection JSON must still carry the area's key and value, not only the zone.
        assertTrue(new IntentionStore(context).loadAll().get(0).getSelectJson().contains("\"areaList\":[{\"key\":\"西湖区\",\"value\":\"3\""));
    }

    @Test
    public void sureWithoutALabelKeepsTheDialogOpenAndSavesNothing() {
        CustomMadeActivity activity = Robolectric.buildActivity(CustomMadeActivity.class).setup().get();
        activity.findViewById(R.id.custom_made_watch_news).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("customMadeTwoDialog");
        // Sure is pressed with no label picked.
        dialog.requireView().findViewById(R.id.made_two_dialog_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请选择一个标签", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The dialog must still be attached after the refusal.
        assertTrue(dialog.isAdded());
        assertTrue(new IntentionStore(context).loadAll().isEmpty());
    }

    @Test
    public void aFourthIntentionIsRefusedWithoutOpeningTheDialog() {
        // Three intentions are written straight into the local store, with no server round trip,
        // which is the limit the screen enforces.
        IntentionStore store = new IntentionStore(context);
        for (String type : new String[]{"买新房", "买二手房", "找租房"}) {
            Intention intention = new Intention();
            intention.setIntentType(type);
            intention.setIntentDesc("不限");
            store.saveIntention(intention);
        }
        CustomMadeActivity activity = Robolectric.buildActivity(CustomMadeActivity.class).setup().get();
        activity.findViewById(R.id.custom_made_watch_news).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("已经有三个定制内容，请删除其中一个再进行设置", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The limit is checked before the dialog is shown, so no fragment with that tag exists.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("customMadeTwoDialog"));
    }
}
