package com.ixvebex.library.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ixvebex.app.bean.second.Second;
import com.ixvebex.app.bean.second.SecondList;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import localserver.DataStore;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** NetClient against the local server stand-in, as the list screens call it. */
@RunWith(RobolectricTestRunner.class)
public class NetClientTest {

    private LocalServer server;
    private Context context;

    @Before
    public void setUp() throws IOException {
        server = new LocalServer(new DataStore()).start(0);
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
    }

    /** Runs the main looper until the reference is set, or 5 s pass. */
    private static void await(AtomicReference<?> result, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void listRequestReturnsTheFilteredPage() throws InterruptedException {
        final AtomicReference<Object> result = new AtomicReference<>();
        NetClient.request(RequestBuilder.create().url("fcV5/second/secondList.do")
                        .param("site", "hz").param("page", 1)
                        .param("houseModelId", 2).param("priceLow", 300).param("priceHigh", 0),
                new ResponseCallback<SecondList>(context) {
                    @Override
                    public void onSuccess(Context context, SecondList data) {
                        result.set(data);
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        result.set(message);
                    }
                });
        await(result, 5000);

        SecondList list = (SecondList) result.get();
        assertFalse(list.getSecondList().isEmpty());
        for (Second second : list.getSecondList()) {
            assertTrue(second.getHouseFrame().startsWith("2室"));
            assertTrue(Double.parseDouble(second.getPrice().replace("万", "")) >= 300);
        }
        assertEquals(list.getSecondList().size(), list.getPage().getRowCount());
        assertEquals(1, list.getPage().getPageCount());
    }

    @Test
    public void serverRefusalReachesOnFailureWithItsMessage() throws InterruptedException {
        final AtomicReference<String> failure = new AtomicReference<>();
        NetClient.request(RequestBuilder.create().url("fcV5/deploy/getNewDeploy.do").param("site", "xx"),
                new ResponseCallback<String>(context) {
                    @Override
                    public void onSuccess(Context context, String data) {
                        failure.set("success: " + data);
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        failure.set(message);
                    }
                });
        await(failure, 5000);

        assertEquals("站点不存在：xx", failure.get());
    }

    @Test
    public void cancelledCallDeliversNothing() throws InterruptedException {
        final AtomicReference<String> delivered = new AtomicReference<>();
        Cancelable call = NetClient.request(RequestBuilder.create().url("fcV5/city/cityList.do"),
                new ResponseCallback<String>(context) {
                    @Override
                    public void onSuccess(Context context, String data) {
                        delivered.set("success");
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        delivered.set("failure: " + message);
                    }
                });
        call.cancel();
        await(delivered, 1000);

        assertNull(delivered.get());
    }

    @Test
    public void unreachableServerReachesOnFailure() throws InterruptedException {
        server.stop();
        final AtomicReference<String> failure = new AtomicReference<>();
        NetClient.request(RequestBuilder.create().url("fcV5/city/cityList.do"),
                new ResponseCallback<String>(context) {
                    @Override
                    public void onSuccess(Context context, String data) {
                        failure.set("success");
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        failure.set(message);
                    }
                });
        await(failure, 10000);

        assertEquals("网络连接失败，请检查您的网络", failure.get());
    }
}
