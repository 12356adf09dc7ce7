/*
 * Backs a list or grid of upload thumbnails in which a fixed add-picture cell comes first and each
 * ForumImage from the shared list follows it, so every adapter position is one ahead of its list
 * index. getView reuses inflated rows through an ImageViewHolder kept as the view tag, and loads
 * either a bundled resource or the image URL with loading and failure drawables.
 */
package app.forum2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.forum.ForumImage;

import com.ixvebex.library.image.ImageLoader;

import java.util.List;

public class ImageUploadAdapter extends BaseAdapter {

    private Context context;
    private List<ForumImage> images;

    public ImageUploadAdapter(Context mContext, List<ForumImage> mImages) {
        this.context = mContext;
        this.images = mImages;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            holder = new ImageViewHolder();
            convertView = View.inflate(context, R.layout.item_image_upload, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_item);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        // position 0 is the "add picture" cell, images follow it
        if (position == 0) {
            ImageLoader.with(context).loadResource(R.drawable.ic_pic_add, holder.imageView);
        } else {
            ForumImage image = images.get(position - 1);
            ImageLoader.with(context)
                    .error(R.drawable.ic_upload_fail)
                    .placeholder(R.drawable.ic_upload_loading)
                    .load(image.getUrl(), holder.imageView);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // The extra one is the add cell, so an empty image list still yields a count of 1 and the
        // add cell always shows.
        return images.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        if (position == 0) {
            // Position 0 has no backing ForumImage, so callers get null here.
            return null;
        } else {
            return images.get(position - 1);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ImageViewHolder {
        ImageView imageView;
    }
}
