/*
 * Feeds a grid of picked image paths in which the last list entry is treated as an add tile rather
 * than an image. Each cell is a square sized so four fit across the screen, and taps go to the
 * OnEditListener: onAdd for the tile, onDel with the position for every other cell.
 */
package app.appraise;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.ixvebex.app.R;
import com.ixvebex.library.widget.image.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.device.DeviceUtils;
import app.listener.OnEditListener;

import com.ixvebex.library.image.ImageLoader;

import java.util.List;

public class ImageUploadAdapter extends BaseAdapter {
    private Context context;
    private OnEditListener listener;
    private List<String> images;

    public ImageUploadAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // The count includes the add tile, so the list must hold it as its final entry.
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            holder = new ImageViewHolder();
            convertView = View.inflate(context, R.layout.item_image_upload, null);
            holder.image = (RoundedImageView) convertView.findViewById(R.id.img_item);

            // Four columns within 32 dp of outer padding and three 8 dp gaps: on a 1080 px screen
            // at 3 px per dp, (1080 - 96 - 72) / 4 = 228 px.
            int width = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dp2px(context, 32.0F)
                    - DeviceUtils.dp2px(context, 8.0F) * 3) / 4;
            holder.image.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        // Handlers are reassigned on every call because a recycled view keeps the listener from
        // its previous position.
        if (position == images.size() - 1) {
            ImageLoader.with(context).error(R.drawable.ic_pic_add)
                    .load("", holder.image);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdd();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // Real images show a loading placeholder and an error icon if they fail to load.
            ImageLoader.with(context).error(R.drawable.ic_upload_fail)
                    .placeholder(R.drawable.ic_upload_loading)
                    .load(images.get(position), holder.image);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDel(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return convertView;
    }

    /**
     * The listener may stay null; taps then only record the click.
     */
    public void setListener(OnEditListener listener) {
        this.listener = listener;
    }

    public class ImageViewHolder {
        RoundedImageView image;
    }
}
