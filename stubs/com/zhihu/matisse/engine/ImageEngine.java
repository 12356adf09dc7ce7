// Stands in for Matisse (com.zhihu.matisse.engine.ImageEngine, not served): how the picker's
// thumbnails and images are loaded. The system picker that stands in for Matisse's own grid draws
// its own thumbnails, so the engine is kept but not called. The four loads are the ones the app's
// engine (app.image.GlideImageLoader) implements.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

}
