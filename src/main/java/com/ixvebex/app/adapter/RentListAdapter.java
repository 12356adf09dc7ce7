/*
 * Binds a list of rental listings to rows of item_rent_list, reusing inflated rows through a
 * holder stored as each row's tag. getView fills a row from the Rent at its position: a sort
 * label, several text fields, and an image loaded through ImageLoader. When the adapter was built
 * with any flag argument, it also shows a collect icon whose click adds or removes a collection
 * through CollectHelper. The completion callbacks flip isCollect on that Rent in the caller's list
 * and call notifyDataSetChanged, so the next getView pass redraws the icon from the updated data.
 */
package com.ixvebex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.rent.Rent;
import app.condition.CollectHelper;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.widget.image.RoundedImageView;

import java.util.List;

/**
 * 租房列表界面数据显示Adapter
 */
public class RentListAdapter extends BaseAdapter {

    private Context context;
    private List<Rent> rentList;
    /**
     * Set only in the constructor; while false, every bound row hides the collect icon.
     */
    private boolean collectVisiable = false;

    /**
     * Any flag argument turns the icon on, whatever its value: new RentListAdapter(ctx, list,
     * false) still has flag.length 1, so collectVisiable becomes true; only a call with no third
     * argument leaves it off.
     */
    public RentListAdapter(Context context, List<Rent> rentList, boolean... flag) {
        this.context = context;
        this.rentList = rentList;
        if (flag.length > 0)
            collectVisiable = true;
    }

    @Override
    public int getCount() {
        // The list is held by reference and read on each call, so changes to the caller's list
        // show after notifyDataSetChanged.
        return rentList.size();
    }

    @Override
    public Object getItem(int position) {
        return rentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, not an id from the Rent, so ids shift when items are
        // inserted or removed.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RentListViewHolder holder;
        // A null convertView means there is no row to reuse, so one is inflated and its child
        // views are cached in a holder kept as the view's tag; later reuse skips findViewById.
        if (convertView == null) {
            holder = new RentListViewHolder();
            // Inflating with a null root drops the layout params of the item's root element, which
            // is why the lint warning is suppressed above.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rent_list, null);
            holder.title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.label = (TextView) convertView.findViewById(R.id.txt_label);
            holder.houseFrame = (TextView) convertView.findViewById(R.id.txt_house_frame);
            holder.price = (TextView) convertView.findViewById(R.id.txt_price);
            holder.layer = (TextView) convertView.findViewById(R.id.txt_layer);
            holder.community = (TextView) convertView.findViewById(R.id.txt_community);
            holder.area = (TextView) convertView.findViewById(R.id.txt_area);
            holder.image = (RoundedImageView) convertView.findViewById(R.id.img_second);
            holder.collectIcon = (ImageView) convertView.findViewById(R.id.img_collect);
            convertView.setTag(holder);
        } else {
            holder = (RentListViewHolder) convertView.getTag();
        }
        // HouseSort（1:住宅 2：商铺 3：写字楼 其余：其他）
        if (rentList.get(position).getHouseSort() == 1) {
            // Every branch sets both background and text, because a recycled row still carries the
            // label of the listing it showed before.
            holder.label.setBackgroundResource(R.drawable.shape_house);
            holder.label.setText("住宅");
        } else if (rentList.get(position).getHouseSort() == 2) {
            holder.label.setBackgroundResource(R.drawable.shape_shop);
            holder.label.setText("商铺");
        } else if (rentList.get(position).getHouseSort() == 3) {
            holder.label.setBackgroundResource(R.drawable.shape_office);
            holder.label.setText("写字楼");
        } else {
            holder.label.setBackgroundResource(R.drawable.shape_other);
            holder.label.setText("其他");
        }
        holder.title.setText(rentList.get(position).getTitle());
        holder.houseFrame.setText(rentList.get(position).getHouseFrame());
        holder.price.setText(rentList.get(position).getPrice());
        // Layer and decoration degree share one TextView, joined by a single space; a null from
        // either getter would print as the text "null".
        holder.layer.setText(rentList.get(position).getLayer() + " " + rentList.get(position).getDecorationDegree());
        holder.community.setText(rentList.get(position).getFloor());
        holder.area.setText(rentList.get(position).getBuildArea());
        // The default gallery background is shown both while loading and when the load fails.
        ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default)
                .load(context, rentList.get(position).getImgUrl(), holder.image);
        // 是否显示收藏按钮
        if (collectVisiable) {
            // Visibility is set on each bind because a reused row may have been hidden by the GONE
            // branch below.
            holder.collectIcon.setVisibility(View.VISIBLE);
            // IsCollect 是否收藏（1 已收藏，其余未收藏）
            if (rentList.get(position).getIsCollect() == 1) {
                holder.collectIcon.setImageResource(R.drawable.ic_collected_list);
            } else {
                holder.collectIcon.setImageResource(R.drawable.ic_collect_list);
            }
            // A new listener is set on every bind, replacing the one a recycled row held for its
            // old position.
            holder.collectIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // isCollect is read at click time, not bind time, so repeated taps follow the
                    // latest state written by the callbacks.
                    if (rentList.get(position).getIsCollect() == 1) {
                        // The same type argument 2 goes to both removeCollect and
                        // addPublicCollect, with the lease id as the key; only the add call also
                        // sends the title.
                        CollectHelper.removeCollect(context, 2, rentList.get(position).getLeaseId(),
                                new CollectHelper.CollectCallback() {
                                    @Override
                                    public void onComplete() {
                                        // Updates the local Rent, then notifyDataSetChanged
                                        // triggers a rebind that switches the icon to
                                        // ic_collect_list.
                                        rentList.get(position).setIsCollect(0);
                                        notifyDataSetChanged();
                                    }
                                });
                    } else {
                        CollectHelper.addPublicCollect(context, 2, rentList.get(position).getLeaseId(), rentList.get(position)
                                .getTitle(), new CollectHelper.CollectCallback() {
                            @Override
                            public void onComplete() {
                                // Marks the Rent collected so the rebind shows ic_collected_list
                                // and the next tap takes the remove branch.
                                rentList.get(position).setIsCollect(1);
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
        } else {
            // Hides the icon so a recycled row never keeps one from an earlier bind.
            holder.collectIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches a row's child views; one instance lives in each inflated row's tag.
     */
    static class RentListViewHolder {

        private TextView title;
        private TextView label;
        private TextView houseFrame;
        private TextView price;
        private TextView layer;
        private TextView community;
        private TextView area;
        private RoundedImageView image;
        private ImageView collectIcon;
    }
}
