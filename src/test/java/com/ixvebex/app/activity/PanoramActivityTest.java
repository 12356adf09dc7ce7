package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.ixvebex.app.R;
import com.ixvebex.app.core.FccsApplication;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import localserver.DataStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 周边街景: opened from a detail's 全景 with the listing's coordinates, the street view is set up under its title. */
@RunWith(RobolectricTestRunner.class)
public class PanoramActivityTest {

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void streetViewOpensAtTheListingWithTheMapManagerStarted() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // The user agreement is marked accepted before the screen starts, in the APP_LOCAL_CONFIG
        // store.
        MMKV.mmkvWithID("APP_LOCAL_CONFIG").encode("is_agree_user_agreement", true);
        // hz's coordinates come from a fresh DataStore; no server is started.
        JsonObject place = new DataStore().site("hz");
        // as SecondDetailActivity's txt_panoram hands them on
        Bundle args = new Bundle();
        args.putDouble("longitude", place.get("longitude").getAsDouble());
        args.putDouble("latitude", place.get("latitude").getAsDouble());
        PanoramActivity activity = Robolectric.buildActivity(PanoramActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), PanoramActivity.class).putExtras(args)).setup().get();

        assertEquals("周边街景", ((Toolbar) activity.findViewById(R.id.tl_title)).getTitle().toString());
        // The map manager must be set on the application once the screen is up.
        assertTrue(((FccsApplication) activity.getApplication()).bMapManager != null);
    }
}
