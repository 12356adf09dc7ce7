// Stands in for RongCloud IMKit's io.rong.imkit.widget.AsyncImageView (not served): an ImageView that
// shows a portrait or picture by URI, or a default drawable. Remote URIs are not fetched here; the
// default drawable shows for them.
package io.rong.imkit.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AsyncImageView extends ImageView {

    private int defaultResId;
    private Uri resource;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Uri getResource() {
        return resource;
    }

    public void setDefaultDrawable() {
        resource = null;
        if (defaultResId != 0) {
            setImageResource(defaultResId);
        } else {
            setImageDrawable(null);
        }
    }

    public void setResource(Uri uri) {
        resource = uri;
        if (uri != null && ("file".equals(uri.getScheme()) || "content".equals(uri.getScheme())
                || "android.resource".equals(uri.getScheme()))) {
            setImageURI(uri);
        } else {
            setDefaultDrawable();
            resource = uri;
        }
    }

    public void setAvatar(String url, int defaultResId) {
        this.defaultResId = defaultResId;
        setResource(url == null ? null : Uri.parse(url));
    }
}
