/*
 * Sends xUtils-style requests with a shared OkHttpClient on OkHttp's threads and runs every
 * callback on the main looper, skipping any callback whose handler was cancelled by the time it
 * runs.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stands in for xUtils 2's HttpUtils: sends with OkHttp off the main thread, calls back on it.
 */
public class HttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String userAgent;

    public void configUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /** The callback gets the body text. */
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<>();
        Map<String, String> fields = params.getFields();
        Map<String, File> files = params.getFiles();
        Request.Builder request = new Request.Builder();
        if (userAgent != null) {
            request.header("User-Agent", userAgent);
        }
        // Any method other than GET is sent as POST in this stub, whereas xUtils 2 sends the
        // method it is given.
        if (method == HttpRequest.HttpMethod.GET) {
            HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                httpUrl.addQueryParameter(e.getKey(), e.getValue());
            }
            request.url(httpUrl.build());
        } else if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            request.url(url).post(form.build());
        } else {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : fields.entrySet()) {
                body.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                body.addFormDataPart(e.getKey(), e.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), e.getValue()));
            }
            request.url(url).post(body.build());
        }
        post(handler, new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        Call call = CLIENT.newCall(request.build());
        handler.setCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                failure(handler, callBack, 0, e.getMessage() != null ? e.getMessage() : e.toString());
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String text;
                try (ResponseBody body = response.body()) {
                    text = body == null ? "" : body.string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (!response.isSuccessful()) {
                    failure(handler, callBack, response.code(), response.message());
                    return;
                }
                post(handler, new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(new ResponseInfo<>((T) text));
                    }
                });
            }
        });
        return handler;
    }

    /** Saves url to target, reporting onLoading; the callback gets the file. */
    public HttpHandler<File> download(String url, final String target, boolean autoResume, boolean autoRename,
                                      final RequestCallBack<File> callBack) {
        // autoResume and autoRename are ignored in this stub: the file is always written from the
        // start under target. xUtils 2 can resume a partial file and rename it from the response.
        final HttpHandler<File> handler = new HttpHandler<>();
        Call call = CLIENT.newCall(new Request.Builder().url(url).build());
        handler.setCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(handler, callBack, 0, e.getMessage() != null ? e.getMessage() : e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        failure(handler, callBack, response.code(), response.message());
                        return;
                    }
                    final long total = body.contentLength();
                    final File file = new File(target);
                    byte[] buffer = new byte[8192];
                    long loaded = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            loaded += n;
                            final long current = loaded;
                            post(handler, new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onLoading(total > 0 ? total : current, current, false);
                                }
                            });
                        }
                    }
                    post(handler, new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<>(file));
                        }
                    });
                } catch (IOException e) {
                    failure(handler, callBack, 0, e.getMessage() != null ? e.getMessage() : e.toString());
                }
            }
        });
        return handler;
    }

    private <T> void failure(HttpHandler<T> handler, final RequestCallBack<T> callBack, final int code, final String message) {
        post(handler, new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(new HttpException(code, message), message);
            }
        });
    }

    private void post(final HttpHandler<?> handler, final Runnable r) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) {
                    r.run();
                }
            }
        });
    }
}
