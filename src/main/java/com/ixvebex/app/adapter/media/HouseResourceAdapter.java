/*
 * Feeds a list-style view with house-listing rows, each held as a map from string keys to values.
 * getView reuses a recycled row when one is offered and reads its holder back from the view's tag;
 * otherwise it inflates a new row and stores a fresh holder in the tag. It then fills the texts
 * and image from the map at that position. getCount and getView read the list given to the
 * constructor directly, because the field holds that same list and not a copy.
 */
package com.ixvebex.app.adapter.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvebex.app.R;
import com.ixvebex.library.widget.image.RoundedImageView;

import java.util.List;
import java.util.Map;

import com.ixvebex.library.image.ImageLoader;

public class HouseResourceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Map<String,Object>> items;
    private Context context;

    public HouseResourceAdapter(Context context,List<Map<String,Object>> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows a slot, not an item, if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResourceViewHolder viewHolder;
        if (null == convertView){
            convertView = inflater.inflate(R.layout.house_property_same_community_item,parent,false);
            viewHolder = new ResourceViewHolder(convertView);
            // Keeping the holder in the tag lets a recycled row skip the id lookups.
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ResourceViewHolder) convertView.getTag();
        }

        Map<String,Object> item = items.get(position);
        // The cast needs "title" to hold a String or null; any other type throws
        // ClassCastException, and the same holds for "price" and "imgUrl".
        viewHolder.mDescV.setText((String)item.get("title"));
        // Values are joined by concatenation, so a missing key prints as "null"; for example,
        // houseFrame "A" and buildArea "B" give "A | B".
        viewHolder.mTypeV.setText(item.get("houseFrame") + " | "+item.get("buildArea"));
        viewHolder.mFloorV.setText(item.get("layer")+" "+item.get("decorationDegree"));
        viewHolder.mMoneyV.setText((String)item.get("price"));

        ImageLoader.with(context).load(context,(String)item.get("imgUrl"),viewHolder.mImgV);

        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; its fields are filled by the matching
     * ViewBinding class through ButterKnife.bind.
     */
    static class ResourceViewHolder {
        @BindView(R.id.community_item_img)
        RoundedImageView mImgV;
        @BindView(R.id.community_item_desc)
        TextView mDescV;
        @BindView(R.id.community_item_type)
        TextView mTypeV;
        @BindView(R.id.community_item_floor)
        TextView mFloorV;
        @BindView(R.id.community_item_money)
        TextView mMoneyV;

        public ResourceViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
