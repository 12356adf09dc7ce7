package com.ixvebex.app.fragment.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.R;
import com.ixvebex.library.net.ApiConfig;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import java.io.IOException;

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

/** The label dialog of 我的意向 lays its labels out where they are seen, so one can be picked and kept. */
@RunWith(RobolectricTestRunner.class)
public class IntentionDialogTest {

    private LocalServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        MMKV.initialize(context);
        server = new LocalServer(new DataStore()).start(0);
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz")
                .putString(context, "deploy", server.store().deploy("hz").toString());
        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", 10001);
    }

    @After
    public void tearDown() {
        Wait.endScreens();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    @Test
    public void labelsAreSeenInTheDialogAndThePickedOneIsKept() {
        // visible() attaches the window, so the dialog lays out its labels without the manual
        // measure CustomMadeActivityTest needs.
        CustomMadeActivity activity = Robolectric.buildActivity(CustomMadeActivity.class).setup().visible().get();
        activity.findViewById(R.id.custom_made_find_anli).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("customMadeTwoDialog");
        RecyclerView labels = dialog.requireView().findViewById(R.id.made_two_dialog_recycler);

        // getChildCount counts laid-out views, so both labels are on screen.
        assertEquals(2, labels.getChildCount());
        View northern = labels.getChildAt(1);
        // A non-zero size means the label is where a tap can land.
        assertTrue(northern.getWidth() > 0 && northern.getHeight() > 0);
        northern.performClick();
        dialog.requireView().findViewById(R.id.made_two_dialog_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The picked label is kept as the description of the stored intention.
        assertEquals("北欧", new IntentionStore(context).loadAll().get(0).getIntentDesc());
    }
}
