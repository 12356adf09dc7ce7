/*
 * Serves image requests from the Matisse picker by turning each one into a Glide load straight
 * into the given ImageView. Full-size loads scale the image to fit inside the width by height box
 * at high priority, and GIF loads use asGif so the result is an animated drawable. Thumbnails
 * decode as a still bitmap, resized to a size by size square, center-cropped and shown with the
 * placeholder until ready.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideImageLoader implements ImageEngine {

    @Override
    public void loadImage(Context context,int width,int height,ImageView imageView,Uri uri) {
        // fitCenter keeps the aspect ratio inside the box: an 800×400 image with a 200×200
        // override ends up 200×100.
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions().override(width,height)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int width, int height, ImageView imageView, Uri uri) {
        // asGif requests an animated GIF drawable rather than a still frame.
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(new RequestOptions().override(width, height)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }

    @Override
    public void loadThumbnail(Context context,int size,Drawable placeholder,ImageView imageView,Uri uri) {
        // centerCrop fills the square and trims the overflow: an 800×400 image at size 100 is
        // scaled to 200×100, then cut to 100×100.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(size, size)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context,int size,Drawable placeholder,ImageView imageView,Uri uri) {
        // Uses the same request as loadThumbnail; the drawable only appears while loading.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(size, size)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }
}
