/*
 * Tests NetClient.request with a ResponseCallback against a LocalServer started per test on a free
 * port, its URL passed through the ApiConfig system property. Callbacks arrive asynchronously, so
 * each test stores the first outcome in an AtomicReference and waits with Wait.until. The tests
 * cover a server-side refusal, a call cancelled at once, a stopped server, and a connection that
 * ends partway through the body. The last case points the property at a raw ServerSocket instead
 * of the server.
 */
package com.ixvebex.library.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ixvebex.app.Wait;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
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

    @Test
    public void serverRefusalReachesOnFailureWithItsMessage() throws InterruptedException {
        final AtomicReference<String> failure = new AtomicReference<>();
        // The server knows no site "xx", so it refuses, and its message must reach onFailure
        // unchanged.
        NetClient.request(RequestBuilder.create().url("fcV5/deploy/getNewDeploy.do").param("site", "xx"),
                new ResponseCallback<String>(context) {
                    @Override
                    public void onSuccess(Context context, String data) {
                        // A wrongful success is recorded with its data, so the wait still ends and
                        // the assertion shows what came back.
                        failure.set("success: " + data);
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        failure.set(message);
                    }
                });
        Wait.until(() -> failure.get() != null);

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
        // Cancelled right after sending, before any answer can be delivered.
        call.cancel();
        // With no callback to wait for, the test waits until nothing is pending, then checks that
        // neither callback ran.
        Wait.until(Wait::quiet);

        assertNull(delivered.get());
    }

    @Test
    public void unreachableServerReachesOnFailure() throws InterruptedException {
        // Stopped before the request, so the connection is refused.
        server.stop();

        assertEquals("网络连接失败，请检查您的网络", cityListAnswer());
    }

    @Test
    public void connectionDroppedWhileTheAnswerIsReadReachesOnFailure() throws Exception {
        // Port 0 picks a free loopback port; a backlog of 1 is enough for the single request.
        final ServerSocket dropping = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket socket = dropping.accept()) {
                // The headers promise 100 body bytes but far fewer follow before output is shut,
                // so the client hits end of stream mid-body.
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"ret\":1,".getBytes());
                socket.shutdownOutput();
                // Drains the request until the client closes its side, keeping the socket open
                // meanwhile.
                while (socket.getInputStream().read() != -1) {
                }
            } catch (IOException ignored) {
            }
        }).start();
        // Overrides the URL set in setUp; tearDown clears the property either way.
        System.setProperty(ApiConfig.SERVER_PROPERTY, "http://127.0.0.1:" + dropping.getLocalPort() + "/");
        String answer = cityListAnswer();
        dropping.close();

        // A cut-off body yields the same message as an unreachable server.
        assertEquals("网络连接失败，请检查您的网络", answer);
    }

    /** Asks for the city list as the list screens do and waits for the failure's message, or "success". */
    private String cityListAnswer() throws InterruptedException {
        // Holds the failure message, or "success" if onSuccess ran.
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
        Wait.until(() -> failure.get() != null);
        return failure.get();
    }
}
