package com.tencent.mmkv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MMKVPersistenceTest {

    @Test
    public void valuesSurviveANewMmkvObjectAndIdsDoNotMix() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        MMKV config = MMKV.mmkvWithID("APP_LOCAL_CONFIG");
        config.encode("is_agree_user_agreement", true);
        config.encode("deploy", "{\"site\":\"hz\"}");

        MMKV again = MMKV.mmkvWithID("APP_LOCAL_CONFIG");
        assertTrue(again.decodeBool("is_agree_user_agreement", false));
        assertEquals("{\"site\":\"hz\"}", again.decodeString("deploy"));
        assertFalse(MMKV.mmkvWithID("current_city_deploy").decodeBool("is_agree_user_agreement", false));

        again.clear();
        assertNull(MMKV.mmkvWithID("APP_LOCAL_CONFIG").decodeString("deploy"));
    }
}
