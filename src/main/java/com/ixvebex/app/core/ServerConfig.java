package com.ixvebex.app.core;

import com.ixvebex.library.net.ApiConfig;

/**
 * Address of the app's server for AsyncHttpRequest: the one set for NetClient (ApiConfig).
 */
public class ServerConfig {

    private static final ServerConfig INSTANCE = new ServerConfig();

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing is cached here: each call asks ApiConfig again.
     */
    public String getServerAddress() {
        return ApiConfig.getServerUrl();
    }
}
