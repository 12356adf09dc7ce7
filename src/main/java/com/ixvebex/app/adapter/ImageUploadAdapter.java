/*
 * Shows a grid of upload thumbnails in which the last list entry acts as an add button. Each cell
 * is sized once, when created, to a square a quarter of the usable screen width. Clicks go to an
 * optional ImageCallback: the last cell calls onAdd and every other cell calls onDel with its
 * position; with no callback set, clicks do nothing.
 */
package com.ixvebex.app.adapter;

import app.device.DeviceUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.ImageUpload;
import com.ixvebex.app.callback.ImageCallback;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.widget.image.RoundedImageView;

import java.util.List;

public class ImageUploadAdapter extends BaseAdapter {
    private Context context;
    private List<ImageUpload> list;
    private ImageCallback callback;

    public ImageUploadAdapter(Context context, List<ImageUpload> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * May be set or replaced at any time, since the click listeners read the field when tapped,
     * not when bound.
     */
    public void setImageCallback(ImageCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            holder = new ImageViewHolder();
            convertView = View.inflate(context, R.layout.item_image_upload, null);
            holder.image = (RoundedImageView) convertView.findViewById(R.id.img_item);
            // Square cells, four per row, after outer margins and the spacing between cells
            int width = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dp2px(context, 32.0F) - DeviceUtils.dp2px(context, 8.0F) * 3) / 4;
            // Worked example: a 1080px screen at density 3 gives (1080 - 96 - 3 * 24) / 4 = 228px
            // per side; integer division drops any remainder. The size is set only when a cell is
            // created, and recycled cells keep it.
            holder.image.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        final ImageUpload item = list.get(position);

        // The last item is the "add picture" button
        if (position == list.size() - 1) {
            // The last entry's own picture is never loaded, so the list needs one trailing entry
            // reserved for the add button.
            ImageLoader.with(context).error(R.drawable.ic_pic_add).load("", holder.image);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onAdd();
                    }
                }
            });
        } else {
            // Shows a loading drawable while the picture loads and a failure drawable if it cannot
            // be loaded.
            ImageLoader.with(context).error(R.drawable.ic_upload_fail).placeholder(R.drawable.ic_upload_loading).load(item.getPic(), holder.image);
            // The listener is reassigned on every bind because a recycled view may previously have
            // been the add cell; onDel receives the adapter position, which is the entry's index
            // in the list.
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

    public class ImageViewHolder {
        RoundedImageView image;
    }
}
