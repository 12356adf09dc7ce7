/*
 * Wraps one shared OkHttpClient for four kinds of call: enveloped requests, multipart upload, file
 * download and raw JSON posts. The first three enqueue on OkHttp's threads, read and interpret the
 * response there, and hand only the final Runnable to CallHandle.post, which runs it on the main
 * thread unless the handle was cancelled. request decodes the envelope's data into the callback's
 * dataType; upload passes the data on as text; download streams to disk and reports progress. HTTP
 * status is used only for failure text, except in download, which needs a successful status.
 */
package com.ixvebex.library.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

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
 * Client of the app's server. Every call runs off the main thread and calls back on it; the answer
 * is the envelope {"ret": 1 on success, "msg": text, "data": payload}.
 */
public class NetClient {

    /**
     * The content type of the JSON bodies sent by buildRequest and postJson.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();
    /**
     * One message for every transport failure, whatever the IOException was.
     */
    private static final String NETWORK_ERROR = "网络连接失败，请检查您的网络";

    /**
     * Created on first use and shared by every call, so connections and threads are reused; these
     * timeouts apply to all of them.
     */
    private static OkHttpClient client;
    private static Handler mainHandler;

    /**
     * Synchronized, so two threads making their first call at the same time cannot build two
     * clients.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Every delivery to callers passes through this main-looper handler.
     */
    private static synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** A relative path on the server becomes a full URL; a full URL stays as it is. */
    public static String toFullUrl(String path) {
        // Null, empty and absolute http or https URLs are returned unchanged.
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        if (path.startsWith("//")) {
            return "http:" + path;
        }
        // The leading slash is dropped, so "/api/list" and "api/list" both become getServerUrl() +
        // "api/list".
        return ApiConfig.getServerUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** Sends the request; the callback gets the parsed data or the failure message. */
    public static Cancelable request(RequestBuilder builder, final ResponseCallback<?> callback) {
        // The handle is returned at once, so the caller can cancel at any point, even before the
        // call is enqueued.
        final CallHandle handle = new CallHandle();
        Request request;
        try {
            request = buildRequest(builder);
        } catch (IllegalArgumentException e) {
            handle.post(new Runnable() {
                @Override
                public void run() {
                    callback.deliverFailure(NETWORK_ERROR);
                }
            });
            return handle;
        }
        handle.call = client().newCall(request);
        // The answer arrives on an OkHttp dispatcher thread, not on the main thread.
        handle.call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handle.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.deliverFailure(NETWORK_ERROR);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                try (ResponseBody body = response.body()) {
                    // The body is read in full and closed; a read error is handled like a
                    // transport failure.
                    text = body == null ? "" : body.string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // Parsing runs here, on the network thread, so Gson work stays off the main
                // thread; only the delivery is posted.
                final Runnable delivery = parse(response.code(), text, callback);
                handle.post(delivery);
            }
        });
        return handle;
    }

    /** Uploads the file (part "file") with the builder's parameters; onUIResult gets the data. */
    public static Cancelable upload(RequestBuilder builder, File file, final UiCallback callback) {
        final CallHandle handle = new CallHandle();
        // Each builder parameter becomes its own form field, ahead of the file part.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : builder.getParams().entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue());
        }
        body.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        // Taken now, because upload reports no progress along the way, only (length, length) after
        // success.
        final long length = file.length();
        // Posted before the call is enqueued; the handler runs posts in order, so onUIStart comes
        // before any result.
        handle.post(new Runnable() {
            @Override
            public void run() {
                callback.onUIStart();
            }
        });
        handle.call = client().newCall(new Request.Builder().url(toFullUrl(builder.getUrl()))
                .post(body.build()).build());
        handle.call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handle.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUIError(NETWORK_ERROR);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                try (ResponseBody body = response.body()) {
                    text = body == null ? "" : body.string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // Slot 0 holds the data text and slot 1 the failure text; the array lets the
                // main-thread runnable read values set here.
                final String[] result = new String[2];
                JsonObject envelope = envelope(text);
                if (envelope != null && ret(envelope) == 1) {
                    result[0] = dataText(envelope.get("data"));
                } else {
                    result[1] = failureMessage(response.code(), envelope);
                }
                handle.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failure wins: onUIError is called alone, without onUIDone.
                        if (result[1] != null) {
                            callback.onUIError(result[1]);
                            return;
                        }
                        // On success the order is full progress, then the result, then done.
                        callback.onUIProgress(length, length);
                        callback.onUIResult(result[0]);
                        callback.onUIDone();
                    }
                });
            }
        });
        return handle;
    }

    /** Saves the file at url to path, reporting progress. */
    public static Cancelable download(String url, final String path, final UiCallback callback) {
        final CallHandle handle = new CallHandle();
        handle.post(new Runnable() {
            @Override
            public void run() {
                callback.onUIStart();
            }
        });
        handle.call = client().newCall(new Request.Builder().url(toFullUrl(url)).build());
        handle.call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handle.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUIError(NETWORK_ERROR);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // Unlike request, a non-2xx status fails here; a 404, for example, gives a
                    // message ending in (404).
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("下载失败（" + response.code() + "）");
                    }
                    // -1 when the server sends no length.
                    final long total = body.contentLength();
                    File file = new File(path);
                    if (file.getParentFile() != null) {
                        // Missing parent directories are created first, so the FileOutputStream
                        // can open the file.
                        file.getParentFile().mkdirs();
                    }
                    byte[] buffer = new byte[8192];
                    long loaded = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            loaded += n;
                            // Copied into a final local, because each posted runnable needs the
                            // count of its own chunk, not the running total at some later time.
                            final long current = loaded;
                            handle.post(new Runnable() {
                                @Override
                                public void run() {
                                    // When the length is unknown, the total reported equals the
                                    // current count; after two full buffers, for example, it is
                                    // (16384, 16384).
                                    callback.onUIProgress(current, total > 0 ? total : current);
                                }
                            });
                        }
                    }
                    // Done is posted only after both streams have closed.
                    handle.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onUIDone();
                        }
                    });
                } catch (final IOException e) {
                    handle.post(new Runnable() {
                        @Override
                        public void run() {
                            // This catch covers both the status check and any stream or disk
                            // error; the exception's message is used when there is one.
                            callback.onUIError(e.getMessage() != null ? e.getMessage() : NETWORK_ERROR);
                        }
                    });
                }
            }
        });
        return handle;
    }

    /** Posts the JSON text to url; the OkHttp callback runs on the network thread. */
    public static void postJson(String json, String url, Callback callback) {
        // There is no CallHandle and no hop to the main thread: the caller's Callback runs on an
        // OkHttp thread and cannot be cancelled through this class.
        client().newCall(new Request.Builder().url(toFullUrl(url))
                .post(RequestBody.create(JSON, json)).build()).enqueue(callback);
    }

    private static Request buildRequest(RequestBuilder builder) {
        String url = toFullUrl(builder.getUrl());
        // With a body, the params move to the query string and the body goes as JSON; params
        // {city: 1} plus a body give a POST to url?city=1 with a JSON payload.
        if (builder.getBody() != null) {
            HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : builder.getParams().entrySet()) {
                httpUrl.addQueryParameter(e.getKey(), e.getValue());
            }
            return new Request.Builder().url(httpUrl.build())
                    .post(RequestBody.create(JSON, GSON.toJson(builder.getBody()))).build();
        }
        // Without a body, the params are sent as a form-encoded POST; every request built here is
        // a POST.
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : builder.getParams().entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(url).post(form.build()).build();
    }

    /** What to deliver for this answer, worked out on the network thread. */
    private static Runnable parse(int status, String text, final ResponseCallback<?> callback) {
        final JsonObject envelope = envelope(text);
        // Text that is not an envelope, or a ret other than 1, means failure. The code array holds
        // ret when there is an envelope and is empty when there is none, so the callback can tell
        // a server rejection from an unreadable answer.
        if (envelope == null || ret(envelope) != 1) {
            final String message = failureMessage(status, envelope);
            final int[] code = envelope == null ? new int[0] : new int[]{ret(envelope)};
            return new Runnable() {
                @Override
                public void run() {
                    callback.deliverFailure(message, code);
                }
            };
        }
        final Object data;
        try {
            Type type = callback.dataType();
            JsonElement element = envelope.get("data");
            // String and Object get the raw text from dataText, and other types are decoded by
            // Gson; missing or JSON-null data passes null to onSuccess.
            if (type == String.class || type == Object.class) {
                data = dataText(element);
            } else {
                data = element == null || element.isJsonNull() ? null : GSON.fromJson(element, type);
            }
        } catch (RuntimeException e) {
            // A Gson decoding error becomes the parse-failure message instead of escaping the
            // network thread.
            return new Runnable() {
                @Override
                public void run() {
                    callback.deliverFailure("数据解析失败");
                }
            };
        }
        return new Runnable() {
            // The raw cast is needed because the callback's type parameter is unknown here; the
            // data was decoded with the callback's own dataType above.
            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public void run() {
                ((ResponseCallback) callback).onSuccess(callback.getContext(), data);
            }
        };
    }

    private static JsonObject envelope(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            // Only a JSON object that has "ret" counts; an array, a bare value, an HTML page or
            // unparsable text gives null.
            return element.isJsonObject() && element.getAsJsonObject().has("ret") ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int ret(JsonObject envelope) {
        try {
            // "ret": "1" also reads as 1, since Gson parses string primitives; a missing or
            // unreadable ret gives 0, which counts as failure.
            return envelope.get("ret").getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String failureMessage(int status, JsonObject envelope) {
        if (envelope != null && envelope.has("msg") && !envelope.get("msg").isJsonNull()) {
            // The server's msg is preferred; otherwise the status is used, so HTTP 502 with an
            // HTML body gives the server-error text ending in (502).
            return envelope.get("msg").getAsString();
        }
        return "服务器错误（" + status + "）";
    }

    /** The data as text: a JSON string's value, else its JSON. */
    private static String dataText(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            // A JSON string is unwrapped, so "abc" gives abc; an object {"id":3} gives its JSON
            // text {"id":3}, and the number 5 gives "5".
            return element.getAsString();
        }
        return element.toString();
    }

    /** The call and its cancelled mark: nothing is delivered once cancelled. */
    private static class CallHandle implements Cancelable {
        /**
         * Volatile, because it is set on the caller's thread and read by cancel, which may run on
         * another thread.
         */
        volatile Call call;
        /**
         * Volatile, because cancel may set it on any thread while the main thread reads it when a
         * delivery runs.
         */
        volatile boolean cancelled;

        @Override
        public void cancel() {
            // The flag is set before the call is cancelled, so a result already posted but not yet
            // run is dropped too.
            cancelled = true;
            if (call != null) {
                call.cancel();
            }
        }

        void post(final Runnable delivery) {
            main().post(new Runnable() {
                @Override
                public void run() {
                    // Checked when the delivery runs, not when it is posted, so a cancel between
                    // the two still stops it.
                    if (!cancelled) {
                        delivery.run();
                    }
                }
            });
        }
    }
}
