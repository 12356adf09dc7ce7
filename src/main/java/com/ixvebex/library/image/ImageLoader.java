package com.ixvebex.library.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixvebex.library.callback.Callback;

import java.io.File;
import java.io.IOException;

/**
 * Loads images into views through Glide. Set the placeholder and error drawables first, then call
 * load: ImageLoader.with(context).placeholder(res).error(res).load(context, url, view).
 */
public class ImageLoader {
    /**
     * Used by load(url, view) and loadResource; the other loads use the context passed to them.
     */
    private final Context context;
    /**
     * 0 means not set, and options() then leaves that drawable out.
     */
    private int placeholderRes;
    private int errorRes;

    private ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Each call makes a new loader, so placeholder and error settings never carry over to another
     * call.
     */
    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    /**
     * Shown while the image loads, and for an empty url when no error drawable is set.
     */
    public ImageLoader placeholder(int resId) {
        this.placeholderRes = resId;
        return this;
    }

    /**
     * Shown when the image can't be loaded, and for an empty url.
     */
    public ImageLoader error(int resId) {
        this.errorRes = resId;
        return this;
    }

    public void load(String url, ImageView imageView) {
        load(context, url, imageView, null);
    }

    public void load(Context context, String url, ImageView imageView) {
        load(context, url, imageView, null);
    }

    /**
     * An empty url loads nothing: Glide puts the error drawable, else the placeholder, into the
     * view at once. The callback hears only of a successful load.
     */
    public void load(Context context, String url, ImageView imageView, @Nullable final Callback callback) {
        Glide.with(context)
                .load(TextUtils.isEmpty(url) ? null : url)
                .apply(options())
                .into(new DrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The super call puts the drawable into the view first, so the callback
                        // runs with the image already shown.
                        super.onResourceReady(resource, transition);
                        if (callback != null) callback.onSuccess(resource, transition);
                    }
                });
    }

    public void loadResource(int resId, ImageView imageView) {
        Glide.with(context)
                .load(resId)
                .apply(options())
                .into(imageView);
    }

    /**
     * Built on every load, so it uses the drawables set at that moment.
     */
    private RequestOptions options() {
        RequestOptions options = new RequestOptions();
        if (placeholderRes != 0) options = options.placeholder(placeholderRes);
        if (errorRes != 0) options = options.error(errorRes);
        return options;
    }

    /**
     * Makes the folder if needed and a new empty file in it named prefix + time + suffix; null when
     * the file can't be made.
     */
    public static File createFile(File folder, String prefix, String suffix) {
        // mkdirs returns false when the folder can't be made.
        if (!folder.exists() && !folder.mkdirs()) return null;
        // The name is prefix + millis + suffix, e.g. "img_" and ".jpg" give img_<millis>.jpg. Two
        // files made in the same millisecond get the same name.
        File file = new File(folder, prefix + System.currentTimeMillis() + suffix);
        try {
            // createNewFile returns false when the file already exists, so the second file of a
            // millisecond gives null.
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }
}
