package com.lidroid.xutils.http;

import okhttp3.Call;

/**
 * Stands in for xUtils 2's request handle: cancel stops the request and its callbacks.
 */
public class HttpHandler<T> {

    private volatile Call call;
    private volatile boolean cancelled;

    public void setCall(Call call) {
        this.call = call;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
        if (call != null) {
            call.cancel();
        }
    }
}
