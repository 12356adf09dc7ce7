package com.ixvebex.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.jpush.android.api.JPushInterface;

import com.ixvebex.app.widget.module.message.HouseMessage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPIEmptyImplementation;
import com.tencent.mmkv.MMKV;

import io.rong.imkit.RongContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The application starts the SDKs only once the user agreement is stored. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "io.rong.imkit") // an own sandbox: the SDKs' static state other tests started stays out
public class FccsApplicationTest {

    @Test
    public void startsNoSdkBeforeTheAgreementAndAllAfter() {
        // Robolectric has already run onCreate once, with no agreement stored.
        FccsApplication app = (FccsApplication) RuntimeEnvironment.getApplication();
        assertEquals(app, FccsApplication.getInstance());
        // An empty registration id means push has not started.
        assertEquals("", JPushInterface.getRegistrationID(app));
        assertFalse(RongContext.getInstance().getMessageTypes().contains(HouseMessage.class));
        // Analytics stays on its empty implementation until it is started.
        assertTrue(SensorsDataAPI.sharedInstance() instanceof SensorsDataAPIEmptyImplementation);

        MMKV.mmkvWithID("APP_LOCAL_CONFIG").encode("is_agree_user_agreement", true);
        // The stored flag alone starts nothing; onCreate has to run again with it in place.
        app.onCreate();

        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
        assertTrue(RongContext.getInstance().getMessageTypes().contains(HouseMessage.class));
        assertFalse(SensorsDataAPI.sharedInstance() instanceof SensorsDataAPIEmptyImplementation);
    }
}
