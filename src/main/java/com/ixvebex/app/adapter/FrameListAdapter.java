/*
 * Binds a list of Frame beans to rows inflated from item_new_frame for an AdapterView. getView
 * reuses recycled rows through a FrameViewHolder kept in each row's tag, loads the frame picture
 * through ImageLoader with one drawable as both placeholder and error image, and fills the floor,
 * layout, area and price texts. Up to three feature labels are shown, one per entry of the frame's
 * feature list, and unused labels are hidden.
 */
package com.ixvebex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.newhouse.Frame;
import util.CollectionUtils;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.widget.image.RoundedImageView;

import java.util.List;

public class FrameListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private FrameViewHolder holder;
    /**
     * Backing list held by reference, so changes the caller makes to it appear after
     * notifyDataSetChanged is called.
     */
    private List<Frame> frames;

    public FrameListAdapter(Context context, List<Frame> frames) {
        this.context = context;
        this.frames = frames;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return frames.size();
    }

    @Override
    public Object getItem(int position) {
        return frames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so they do not stay attached to a frame when the list is
        // reordered or changed.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available; only then are the findViewById
        // lookups done, and the holder is stored in the tag so later binds of the same row skip
        // them.
        if (convertView == null) {
            holder = new FrameViewHolder();
            convertView = inflater.inflate(R.layout.item_new_frame, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_frame_name);
            holder.roomInfoText = (TextView) convertView.findViewById(R.id.txt_room_info);
            holder.priceText = (TextView) convertView.findViewById(R.id.txt_price);
            holder.totalPriceText = (TextView) convertView.findViewById(R.id.txt_total_price);
            holder.feature1Text = (TextView) convertView.findViewById(R.id.txt_feature_1);
            holder.feature2Text = (TextView) convertView.findViewById(R.id.txt_feature_2);
            holder.feature3Text = (TextView) convertView.findViewById(R.id.txt_feature_3);
            holder.image = (RoundedImageView) convertView.findViewById(R.id.img_frame);
            convertView.setTag(holder);
        } else {
            holder = (FrameViewHolder) convertView.getTag();
        }

        Frame frame = frames.get(position);
        ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, frame.getPic(), holder.image);
        holder.nameText.setText(frame.getFloor());
        // Layout and area share one text view, joined by a single space.
        holder.roomInfoText.setText(frame.getHouseFrame() + " " + frame.getHouseArea());
        holder.priceText.setText(frame.getPrice());
        holder.totalPriceText.setText(frame.getTotalPrice());

        // With no features all three labels become INVISIBLE rather than GONE, so the row keeps
        // its height and the other views keep their positions.
        if (CollectionUtils.isEmpty(frame.getFeatureList())) {
            holder.feature1Text.setVisibility(View.INVISIBLE);
            holder.feature2Text.setVisibility(View.INVISIBLE);
            holder.feature3Text.setVisibility(View.INVISIBLE);
        } else {
            // All three labels are made visible first because a recycled row may still have some
            // hidden from the frame it showed before; the branches below then hide only the ones
            // this frame does not use.
            holder.feature1Text.setVisibility(View.VISIBLE);
            holder.feature2Text.setVisibility(View.VISIBLE);
            holder.feature3Text.setVisibility(View.VISIBLE);
            if (frame.getFeatureList().size() == 1) {
                holder.feature1Text.setText(frame.getFeatureList().get(0));
                holder.feature2Text.setVisibility(View.INVISIBLE);
                holder.feature3Text.setVisibility(View.INVISIBLE);
            } else if (frame.getFeatureList().size() == 2) {
                holder.feature1Text.setText(frame.getFeatureList().get(0));
                holder.feature2Text.setText(frame.getFeatureList().get(1));
                holder.feature3Text.setVisibility(View.INVISIBLE);
            } else {
                holder.feature1Text.setText(frame.getFeatureList().get(0));
                holder.feature2Text.setText(frame.getFeatureList().get(1));
                holder.feature3Text.setText(frame.getFeatureList().get(2));
            }
        }

        return convertView;
    }

    static class FrameViewHolder {
        private TextView nameText;
        private TextView roomInfoText;
        private TextView priceText;
        private TextView totalPriceText;
        private TextView feature1Text;
        private TextView feature2Text;
        private TextView feature3Text;
        private RoundedImageView image;
    }
}
