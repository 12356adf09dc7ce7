/*
 * Glide data fetcher that downloads a GlideUrl with an OkHttp call and hands the response body to
 * Glide as a stream. loadData copies the URL and its headers into a request, stores the callback
 * and enqueues the call with this object as the OkHttp callback. onResponse or onFailure then
 * report to that stored callback on OkHttp's thread. cleanup closes the stream and body and drops
 * the callback, while cancel may stop the call from another thread, which is why call is volatile.
 */
package app.image.okhttp;

import android.util.Log;

import com.bumptech.glide.Priority;

import com.bumptech.glide.load.data.DataFetcher;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;

import com.bumptech.glide.load.model.GlideUrl;

import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;

public class OkHttpStreamFetcher implements DataFetcher<InputStream>, Callback {
    private final Call.Factory callFactory;
    private final GlideUrl glideUrl;
    private InputStream stream;
    private ResponseBody responseBody;
    private DataFetcher.DataCallback<? super InputStream> callback;
    private volatile Call call;

    public OkHttpStreamFetcher(Call.Factory callFactory, GlideUrl glideUrl) {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = (new Request.Builder()).url(this.glideUrl.toStringUrl());
        Map headers = this.glideUrl.getHeaders();
        Iterator it = headers.entrySet().iterator();
        Map.Entry e;
        while (it.hasNext()) {
            e = (Map.Entry) it.next();
            // Every header carried by the GlideUrl is copied onto the request.
            requestBuilder.addHeader((String) e.getKey(), (String) e.getValue());
        }
        Request request = requestBuilder.build();
        this.callback = callback;
        this.call = this.callFactory.newCall(request);
        this.call.enqueue(this);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
            Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
        }
        this.callback.onLoadFailed(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        this.responseBody = response.body();
        // A non-2xx response becomes an HttpException with the status message and code; the body
        // is still kept, so cleanup closes it.
        if (response.isSuccessful()) {
            long contentLength = Preconditions.checkNotNull(this.responseBody).contentLength();
            // Wraps the body stream with the reported content length so that a read shorter than
            // that length can be detected.
            this.stream = ContentLengthInputStream.obtain(this.responseBody.byteStream(), contentLength);
            this.callback.onDataReady(this.stream);
        } else {
            this.callback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }

    @Override
    public void cleanup() {
        try {
            if (this.stream != null) {
                this.stream.close();
            }
        } catch (IOException ignored) {}
        if (this.responseBody != null) {
            this.responseBody.close();
        }
        // Clears the reference so the callback is not kept after Glide has finished with this
        // fetch.
        this.callback = null;
    }

    @Override
    public void cancel() {
        // Reads the volatile field once, so the null check and cancel act on the same call.
        Call local = this.call;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        // REMOTE tells Glide the data came from the network, which Glide uses in its caching
        // decisions.
        return DataSource.REMOTE;
    }
}
