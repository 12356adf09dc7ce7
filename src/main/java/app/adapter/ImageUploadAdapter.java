/*
 * Shows uploaded images as square tiles with one final add tile. Every position except the last
 * loads its ImageUpload picture with loading and failure drawables, and a tap on it reports onDel
 * with that position. The last position is treated as the add tile, and a tap on it reports onAdd.
 * Both actions go to the single OnEditListener, and a tap does nothing while no listener is set.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.ImageUpload;
import com.ixvebex.library.widget.image.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.device.DeviceUtils;
import com.ixvebex.library.image.ImageLoader;
import app.listener.OnEditListener;

public class ImageUploadAdapter extends BaseAdapter {

    private List<ImageUpload> images;
    private Context context;
    private OnEditListener listener;

    public ImageUploadAdapter(Context context, List<ImageUpload> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UploadItemHolder holder;
        if (convertView == null) {
            holder = new UploadItemHolder();
            convertView = View.inflate(context, R.layout.item_image_upload, null);
            holder.imageView = (RoundedImageView) convertView.findViewById(R.id.img_item);
            // item边长=(屏幕宽度-左右边距-图间间距)/每行item个数
            int itemSize = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dp2px(context, 16 * 2) - DeviceUtils.dp2px(
                    context, 8) * 3) / 4;
            // The size is worked out once per new row and kept on recycled rows. For example, on a
            // 1080 px wide screen where dp2px gives 96 for 32 dp and 24 for 8 dp, each tile is
            // (1080 - 96 - 72) / 4 = 228 px square.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
            holder.imageView.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (UploadItemHolder) convertView.getTag();
        }
        // The last index is the add tile whatever ImageUpload it holds, so its entry's picture is
        // never loaded. An empty list produces no rows.
        ImageUpload upload = images.get(position);
        // The add tile gets its icon through the loader's error image instead of a picture
        // address.
        if (position == images.size() - 1) {
            ImageLoader.with(context).error(R.drawable.ic_pic_add).load("", holder.imageView);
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
            ImageLoader.with(context).error(R.drawable.ic_upload_fail).placeholder(R.drawable.ic_upload_loading).load(upload.getPic(),
                    holder.imageView);
            // The position is captured at bind time, so a delete reports the index this row had
            // when it was last drawn.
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

    public void setListener(OnEditListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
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

    public class UploadItemHolder {
        RoundedImageView imageView;
    }
}
