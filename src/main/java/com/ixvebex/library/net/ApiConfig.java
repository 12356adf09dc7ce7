package com.ixvebex.library.net;

/**
 * Server settings shared by NetClient and the Retrofit services.
 */
public class ApiConfig {

    /** Switches the Retrofit services to their test hosts. */
    public static boolean USE_TEST_SERVER = false;

    /** Setting (JVM property) naming the server every client talks to, e.g. http://localhost:8808/ */
    public static final String SERVER_PROPERTY = "api.server";

    /**
     * The server set by {@link #SERVER_PROPERTY}, or null: then the Retrofit services keep the hosts
     * they name.
     */
    public static String serverOverride() {
        // Read on every call, so a property set later still takes effect.
        String server = System.getProperty(SERVER_PROPERTY);
        // An empty value counts as unset.
        if (server == null || server.isEmpty()) {
            return null;
        }
        return server.endsWith("/") ? server : server + "/";
    }

    /**
     * Base of the fcV5/, system/, appLogin/... paths. The sources name no host for them, so it is
     * the set server, or the local one on this machine.
     */
    public static String getServerUrl() {
        String server = serverOverride();
        // Falls back to the local server when no property is set.
        return server != null ? server : "http://localhost:8808/";
    }
}
