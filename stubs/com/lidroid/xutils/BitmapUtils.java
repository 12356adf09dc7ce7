// Stands in for xUtils 2's com.lidroid.xutils.BitmapUtils (not served on Maven Central; the
// project's ImageUtils uses it): loads an image url into an ImageView with a loading and a
// failure image, through Glide, which keeps the memory and disk caches.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class BitmapUtils {

    private final Context context;
    private boolean memoryCacheEnabled = true;
    private boolean diskCacheEnabled = true;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private int loadingImage;
    private int loadFailedImage;
    private int connectTimeout;

    /** Glide keeps its own disk cache; the path is not used. */
    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configDefaultConnectTimeout(int timeout) {
        connectTimeout = timeout;
        return this;
    }

    /** Glide uses one timeout for connect and read; the connect one is kept. */
    public BitmapUtils configDefaultReadTimeout(int timeout) {
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public void display(ImageView imageView, String url) {
        // Only RGB_565 changes the decoding here; any other config decodes as ARGB_8888, unlike
        // xUtils, which decodes with the config given.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(!memoryCacheEnabled)
                .diskCacheStrategy(diskCacheEnabled ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE)
                .format(bitmapConfig == Bitmap.Config.RGB_565 ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888);
        if (loadingImage != 0) {
            options = options.placeholder(loadingImage);
        }
        if (loadFailedImage != 0) {
            options = options.error(loadFailedImage);
        }
        if (connectTimeout > 0) {
            options = options.timeout(connectTimeout);
        }
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }

    public void clearMemoryCache() {
        Glide.get(context).clearMemory();
    }

    /** Glide clears its disk cache off the main thread only. */
    public void clearDiskCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    public void clearCache() {
        clearMemoryCache();
        clearDiskCache();
    }
}
