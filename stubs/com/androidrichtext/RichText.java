// Stands in for AndroidRichText (com.androidrichtext.RichText, not served): a TextView showing an
// HTML text; its <img> images are fetched off the main thread and the text is shown again with
// them, scaled to the view's width.
package com.androidrichtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RichText extends TextView {

    private final Map<String, Bitmap> images = new ConcurrentHashMap<>();
    private final java.util.Set<String> pending = java.util.Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String html;

    public RichText(Context context) {
        this(context, null);
    }

    public RichText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setRichText(String text) {
        this.html = text == null ? "" : text;
        images.clear();
        pending.clear();
        render();
    }

    private void render() {
        final String source = html;
        setText(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, url -> {
            Bitmap bitmap = images.get(url);
            if (bitmap == null) {
                fetch(url, source);
                return null;
            }
            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
            int maxWidth = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
            int width = Math.min(maxWidth, bitmap.getWidth());
            int height = bitmap.getWidth() == 0 ? 0 : bitmap.getHeight() * width / bitmap.getWidth();
            drawable.setBounds(0, 0, width, height);
            return drawable;
        }, null));
    }

    private void fetch(final String url, final String forHtml) {
        if (!pending.add(url)) {
            return;
        }
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                // An image that cannot be fetched stays out of the text.
            }
            final Bitmap loaded = bitmap;
            mainHandler.post(() -> {
                if (loaded != null && forHtml.equals(html)) {
                    images.put(url, loaded);
                    render();
                }
            });
        }, "RichText").start();
    }
}
