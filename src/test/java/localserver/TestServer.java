package localserver;

import com.ixvebex.library.net.ApiConfig;

import java.io.IOException;

/** The one local server of a test JVM sandbox, for tests through Retrofit (its base URL is built once). */
public final class TestServer {

    /**
     * Static, so it is kept for the whole test sandbox and never stopped here.
     */
    private static LocalServer server;

    private TestServer() {
    }

    /** Starts the server on first use; sets its URL as the server property on every call. */
    public static synchronized LocalServer get() {
        if (server == null) {
            try {
                server = new LocalServer(new DataStore()).start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Set on every call, because other tests clear this property in their tearDown.
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.baseUrl());
        return server;
    }
}
