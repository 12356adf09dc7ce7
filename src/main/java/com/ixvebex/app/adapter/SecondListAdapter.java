/*
 * Binds a list of second-hand listings to rows of item_second_list, reusing inflated rows through
 * a holder kept as each row's tag. getView fills a row from the Second at its position: a sort
 * label, texts including average and total price, an image loaded through ImageLoader, and a
 * single recommend tag chosen by priority. When any flag was passed to the constructor, a collect
 * icon is shown, and its click adds or removes a collection through CollectHelper. The callbacks
 * update isCollect in the caller's list and call notifyDataSetChanged, so the icon is redrawn from
 * the data on the next bind.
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
import com.ixvebex.app.bean.second.Second;
import app.condition.CollectHelper;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.widget.image.RoundedImageView;

import java.util.List;

/**
 * 二手房列表界面数据显示Adapter
 */
public class SecondListAdapter extends BaseAdapter {

    private Context context;
    private List<Second> secondList;
    /**
     * Fixed at construction; false hides the collect icon on every row.
     */
    private boolean collectVisiable = false;

    /**
     * Any flag argument enables the icon, even false: passing false gives flag.length 1, so
     * collectVisiable is true.
     */
    public SecondListAdapter(Context context, List<Second> secondList, boolean... flag) {
        this.context = context;
        this.secondList = secondList;
        if (flag.length > 0)
            collectVisiable = true;
    }

    @Override
    public int getCount() {
        // Reads the caller's list directly, so edits to it show after notifyDataSetChanged.
        return secondList.size();
    }

    @Override
    public Object getItem(int position) {
        return secondList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not sale ids.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SecondListViewHolder holder;
        // Without a view to reuse, a row is inflated and its children are cached in a holder set
        // as the tag.
        if (convertView == null) {
            holder = new SecondListViewHolder();
            // The null root drops the item root's layout params, hence the suppressed lint
            // warning.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_second_list, null);
            holder.title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.label = (TextView) convertView.findViewById(R.id.txt_label);
            holder.houseFrame = (TextView) convertView.findViewById(R.id.txt_house_frame);
            holder.averagePrice = (TextView) convertView.findViewById(R.id.txt_price);
            holder.totalPrice = (TextView) convertView.findViewById(R.id.txt_total_price);
            holder.layer = (TextView) convertView.findViewById(R.id.txt_layer);
            holder.community = (TextView) convertView.findViewById(R.id.txt_community);
            holder.area = (TextView) convertView.findViewById(R.id.txt_area);
            holder.image = (RoundedImageView) convertView.findViewById(R.id.img_second);
            holder.recommendType = (TextView) convertView.findViewById(R.id.txt_recommend_type);
            holder.collectIcon = (ImageView) convertView.findViewById(R.id.img_collect);
            convertView.setTag(holder);
        } else {
            holder = (SecondListViewHolder) convertView.getTag();
        }
        // HouseSort（1:住宅 2：商铺 3：写字楼 其余：其他）
        if (secondList.get(position).getHouseSort() == 1) {
            // Both background and text are set in every branch, since a recycled row keeps the
            // label of its previous listing.
            holder.label.setBackgroundResource(R.drawable.shape_house);
            holder.label.setText("住宅");
        } else if (secondList.get(position).getHouseSort() == 2) {
            holder.label.setBackgroundResource(R.drawable.shape_shop);
            holder.label.setText("商铺");
        } else if (secondList.get(position).getHouseSort() == 3) {
            holder.label.setBackgroundResource(R.drawable.shape_office);
            holder.label.setText("写字楼");
        } else {
            holder.label.setBackgroundResource(R.drawable.shape_other);
            holder.label.setText("其他");
        }
        holder.title.setText(secondList.get(position).getTitle());
        holder.houseFrame.setText(secondList.get(position).getHouseFrame());
        // The average price goes into txt_price, and the total comes from getPrice.
        holder.averagePrice.setText(secondList.get(position).getAveragePrice());
        holder.totalPrice.setText(secondList.get(position).getPrice());
        // Layer and decoration degree are joined by one space; a null getter result would print as
        // "null".
        holder.layer.setText(secondList.get(position).getLayer() + " " + secondList.get(position).getDecorationDegree());
        holder.community.setText(secondList.get(position).getFloor());
        holder.area.setText(secondList.get(position).getBuildArea());
        // The default gallery background stands in while loading and after a failed load.
        ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default)
                .load(context, secondList.get(position).getImgUrl(), holder.image);
        // 推荐标签显示优先级：1.验真    2.实拍    3.产证    4.独家
        holder.recommendType.setVisibility(View.VISIBLE);
        // The tag was just made visible because a recycled row may have been set GONE by the last
        // branch. The checks run in priority order and only the first flag equal to 1 decides the
        // tag, so a listing with both TrueHouse 1 and OrderExclusive 1 shows 验真 only.
        if (secondList.get(position).getTrueHouse() == 1) {
            // 显示验真标签
            holder.recommendType.setBackgroundResource(R.drawable.shape_recommend_yz);
            holder.recommendType.setText("验真");
        } else if (secondList.get(position).getOrderDataRealShot() == 1) {
            // 显示实拍标签
            holder.recommendType.setBackgroundResource(R.drawable.shape_recommend_sp);
            holder.recommendType.setText("实拍");
        } else if (secondList.get(position).getOrderRealEstate() == 1) {
            // 显示产证标签
            holder.recommendType.setBackgroundResource(R.drawable.shape_recommend_cz);
            holder.recommendType.setText("产证");
        } else if (secondList.get(position).getOrderExclusive() == 1) {
            // 显示独家标签
            holder.recommendType.setBackgroundResource(R.drawable.shape_recommend_dj);
            holder.recommendType.setText("独家");
        } else {
            // 都不显示
            holder.recommendType.setVisibility(View.GONE);
        }
        // 是否显示收藏按钮
        if (collectVisiable) {
            // Visibility is restored on each bind because a reused row may have been hidden below.
            holder.collectIcon.setVisibility(View.VISIBLE);
            // IsCollect 是否收藏（1 已收藏，其余未收藏）
            if (secondList.get(position).getIsCollect() == 1) {
                holder.collectIcon.setImageResource(R.drawable.ic_collected_list);
            } else {
                holder.collectIcon.setImageResource(R.drawable.ic_collect_list);
            }
            // Each bind replaces any listener left on a recycled row.
            holder.collectIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // isCollect is checked when the click happens, so the action follows the state
                    // written by the last callback.
                    if (secondList.get(position).getIsCollect() == 1) {
                        // This adapter passes type argument 1 with the sale id to both remove and
                        // add; the add call also sends the title.
                        CollectHelper.removeCollect(context, 1, secondList.get(position).getSaleId(),
                                new CollectHelper.CollectCallback() {
                                    @Override
                                    public void onComplete() {
                                        // Clears the flag locally, then the rebind shows
                                        // ic_collect_list.
                                        secondList.get(position).setIsCollect(0);
                                        notifyDataSetChanged();
                                    }
                                });
                    } else {
                        CollectHelper.addPublicCollect(context, 1, secondList.get(position).getSaleId(), secondList
                                .get(position).getTitle(), new CollectHelper.CollectCallback() {
                            @Override
                            public void onComplete() {
                                // Sets the flag so the rebind shows ic_collected_list and the next
                                // tap removes.
                                secondList.get(position).setIsCollect(1);
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
        } else {
            // Hides the icon on rows of an adapter built without a flag.
            holder.collectIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches one row's child views in its tag.
     */
    static class SecondListViewHolder {

        private TextView title;
        private TextView recommendType;
        private TextView label;
        private TextView houseFrame;
        private TextView layer;
        private TextView community;
        private TextView averagePrice;
        private TextView totalPrice;
        private TextView area;
        private RoundedImageView image;
        private ImageView collectIcon;
    }
}
