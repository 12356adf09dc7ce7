/*
 * Loads a URL into an ImageView through Glide with a placeholder drawable, in three variants:
 * circular crop, no transform, or rounded corners. Each call builds fresh RequestOptions and
 * starts the load at once, tied by Glide.with to the given context.
 */
package app.dialog;

import android.content.Context;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {
    public static void loadImageWithPlaceholder(Context context, String url, int placeholderRes, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().circleCrop()
                        .placeholder(placeholderRes))
                .into(imageView);
    }

    public static void loadImage(Context context, String url, int placeholderRes, ImageView imageView) {
        // Same request with no explicit transform.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(placeholderRes))
                .into(imageView);
    }

    /**
     * radius is passed through SizeUtils.dp2px as a float before the RoundedCorners transform, so the value handed to
     * the transform may differ from the caller's number.
     */
    public static void loadRoundedImage(Context context, String url, int placeholderRes, ImageView imageView, int radius) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .transform(new RoundedCorners(SizeUtils.dp2px((float) radius)))
                        .placeholder(placeholderRes))
                .into(imageView);
    }
}
