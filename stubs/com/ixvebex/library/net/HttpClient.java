package com.ixvebex.library.net;

import com.ixvebex.library.net.okhttp.FileCallback;
import com.ixvebex.library.util.HttpParams;

import java.io.File;

/**
 * Stands in for the older library's HTTP client: sends through NetClient, to the same server.
 */
public class HttpClient {

    public static Cancelable request(HttpParams params, HttpCallback<?> callback) {
        return NetClient.request(params.toRequest(), callback);
    }

    /** Uploads the file; onFinish follows success and failure. */
    public static Cancelable uploadFile(HttpParams params, File file, final FileCallback callback) {
        return NetClient.upload(params.toRequest(), file, new UiCallback() {
            @Override
            public void onUIStart() {
                callback.onStart();
            }

            @Override
            public void onUIProgress(long current, long total) {
                callback.onProgress(total, current);
            }

            @Override
            public void onUIResult(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onUIError(String error) {
                callback.onFailure(error);
                callback.onFinish();
            }

            @Override
            public void onUIDone() {
                callback.onFinish();
            }
        });
    }
}
