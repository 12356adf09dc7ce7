/*
 * Shows a grid of uploaded image addresses whose final cell always acts as an "add picture"
 * button, and sends taps back through an ImageCallback: onAdd for the final cell, onDel with the
 * cell position for every other cell. Each cell is sized as a square so that four fit across the
 * screen width.
 */
package com.ixvebex.app.adapter.appraise;

import app.device.DeviceUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.ixvebex.app.R;
import com.ixvebex.app.callback.ImageCallback;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.widget.image.RoundedImageView;

import java.util.List;

/**
 * 图片上传Adapter
 */

public class AImageUploadAdapter extends BaseAdapter {

    /**
     * Used for inflating cells, measuring the screen and loading images.
     */
    private Context context;
    /**
     * Held by reference, so changes to the caller's list appear after the grid is told to refresh;
     * the final entry is never loaded as an image.
     */
    private List<String> urls;
    private ImageCallback callback;

    public AImageUploadAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // The count includes the trailing add cell, so an empty list yields no cells at all, not
        // even the add button.
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * With no callback set, taps on any cell are ignored.
     */
    public void setImageCallback(ImageCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        if (convertView == null) {
            holder = new ImageHolder();
            convertView = View.inflate(context, R.layout.item_image_upload, null);
            holder.image = (RoundedImageView) convertView.findViewById(R.id.img_item);
            // Screen width minus 32dp of padding and three 8dp gaps, split four ways; e.g. a
            // 1080px screen at density 3 gives (1080 - 96 - 72) / 4 = 228px, and integer division
            // drops any remainder.
            int imageSize = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dp2px(context, 32.0F) - DeviceUtils.dp2px(context, 8.0F) * 3) / 4;
            holder.image.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        // 判断是否显示添加图片
        if (position == urls.size() - 1) {
            // The add icon is supplied only as the error drawable, so the final cell shows it in
            // place of an image.
            ImageLoader.with(context).error(R.drawable.ic_pic_add).load("", holder.image);
            // Listeners are set on every bind because recycled cells move between positions; the
            // position captured here is the one at bind time.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onAdd();
                    }
                }
            });
        } else {
            ImageLoader.with(context).error(R.drawable.ic_upload_fail).placeholder(R.drawable.ic_upload_loading).load(urls.get(position), holder.image);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onDel(position);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the image view in the cell's tag so lookup and sizing run once per inflated cell.
     */
    public class ImageHolder {
        RoundedImageView image;
    }

}
