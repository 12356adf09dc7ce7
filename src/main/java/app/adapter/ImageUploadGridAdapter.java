/*
 * RecyclerView adapter for a grid of uploaded images whose last entry acts as an add button.
 * onBindViewHolder gives the last position the add icon and an onAdd click, and gives every other
 * position its upload picture, an optional delete icon and an onDel click. getItemViewType marks
 * the last position as type 2 and the others as type 1, which ItemTouchCallback uses to keep drags
 * among images. moveItem and remove edit the backing list directly and notify the RecyclerView,
 * and getImages returns that same list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.ImageUpload;
import com.ixvebex.library.widget.image.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import com.ixvebex.library.image.ImageLoader;
import app.listener.OnEditListener;

public class ImageUploadGridAdapter extends RecyclerView.Adapter<ImageUploadGridAdapter.UploadViewHolder> {

    /**
     * Drawable shown on the add tile; change it with setAddIconRes before items are bound.
     */
    private int addIconRes = R.drawable.ic_add_img;

    static class UploadViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;
        ImageView deleteIcon;

        public UploadViewHolder(View itemView) {
            super(itemView);
            imageView = (RoundedImageView) itemView.findViewById(R.id.img_item);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_del_pic);
        }
    }

    private List<ImageUpload> images;
    private LayoutInflater inflater;
    private Context context;
    private OnEditListener listener;
    private boolean showDeleteButton;
    private boolean hideAddButton;

    public ImageUploadGridAdapter(Context context, List<ImageUpload> images) {
        this.context = context;
        this.images = images;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(final UploadViewHolder holder, int position) {
        final ImageUpload upload = images.get(position);
        final int itemPosition = position;
        // The position is compared against the list size at bind time, so whichever entry is last
        // becomes the add tile, whatever its ImageUpload content.
        if (itemPosition == images.size() - 1) {
            // Hiding the add button hides only its image; the tile's click listener is still set.
            if (isHideAddButton()) {
                holder.imageView.setVisibility(View.GONE);
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
            }
            ImageLoader.with(context).error(getAddIconRes()).load("", holder.imageView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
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
            ImageLoader.with(context).error(R.drawable.ic_upload_fail).placeholder(R.drawable.ic_upload_loading)
                    .load(upload.getPic(), holder.imageView);
            // Delete icon visibility is set on every bind so a recycled holder does not keep the
            // previous setting.
            if (isShowDeleteButton()) {
                holder.deleteIcon.setVisibility(View.VISIBLE);
            } else {
                holder.deleteIcon.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    int currentPosition = holder.getAdapterPosition();
                    if (listener != null && currentPosition != RecyclerView.NO_POSITION) {
                        // Tapping an image tile reports its position as a delete request; the
                        // position is read when the tile is tapped.
                        listener.onDel(currentPosition);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public UploadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.image_upload_item, parent, false);
        return new UploadViewHolder(view);
    }

    /**
     * 当Item被拖动的时候，被拖动的数据替换原位置的数据，其他的数据依次前移或者后移
     */
    public void moveItem(int fromPosition, int toPosition) {
        // Removing and then inserting shifts the items between the two positions. For example,
        // moving 0 to 2 in [A, B, C, +]: removing A gives [B, C, +], and inserting at 2 gives [B,
        // C, A, +].
        ImageUpload uploadImage = images.get(fromPosition);
        images.remove(fromPosition);
        images.add(toPosition, uploadImage);
        // notifyItemMoved lets the RecyclerView animate this single move instead of rebinding
        // every item.
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * 删除指定位置的Item
     */
    public void remove(int position) {
        images.remove(position);
        // A full refresh rebinds each holder against the new list size, which decides which tile
        // is the add tile.
        notifyDataSetChanged();
    }

    public List<ImageUpload> getImages() {
        return images;
    }

    public int getAddIconRes() {
        return addIconRes;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public int getItemViewType(int position) {

        // 最后一项是添加按钮，其余为图片
        int dataItemCount = getItemCount() - 1;
        // For example, with 4 items, index 3 returns 2 (the add button) and indexes 0 to 2 return
        // 1; with no items, no position matches.
        if (position == dataItemCount)
            return 2;// 添加按钮

        return 1;// 图片
    }

    public boolean isShowDeleteButton() {
        return showDeleteButton;
    }

    public boolean isHideAddButton() {
        return hideAddButton;
    }

    public void setShowDeleteButton(boolean showDelButton) {
        this.showDeleteButton = showDelButton;
    }

    public void setListener(OnEditListener listener) {
        this.listener = listener;
    }

    public void setHideAddButton(boolean hideAddButton) {
        this.hideAddButton = hideAddButton;
    }

    public void setAddIconRes(int addIconRes) {
        this.addIconRes = addIconRes;
    }
}
