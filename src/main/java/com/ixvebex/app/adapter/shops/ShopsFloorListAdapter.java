/*
 * Binds a list of Floor entries to property rows showing a photo, name, info line, price, address,
 * up to three feature tags and an optional benefit line. An optional constructor flag switches the
 * info line between getModelInfo and getKjmj. View holders cached in each row's tag let recycled
 * rows be rebound without new lookups. Every bind sets each field and each visibility again,
 * because a recycled row may still show the values of the last entry it held.
 */
package com.ixvebex.app.adapter.shops;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.newhouse.Floor;
import util.CollectionUtils;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.widget.image.RoundedImageView;

import java.util.List;

/**
 * 楼盘数据适配器
 */

public class ShopsFloorListAdapter extends BaseAdapter {

    private List<Floor> floorList;
    private Context context;
    /**
     * Picks the info line source for all rows, and stays false unless the constructor receives
     * true as its first extra argument.
     */
    private boolean isOffice = false;

    /**
     * Created once from the constructor's context and used for every row inflation.
     */
    private LayoutInflater inflater;

    /**
     * The varargs flag lets callers leave it out. Only its first value is read, and any further
     * values are ignored.
     */
    public ShopsFloorListAdapter(Context context, List<Floor> floorList,boolean... office) {
        this.context = context;
        this.floorList = floorList;
        this.inflater = LayoutInflater.from(context);
        if(office.length > 0)
            isOffice = office[0];
    }


    @Override
    public int getCount() {
        return floorList.size();
    }

    @Override
    public Object getItem(int position) {
        return floorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ShopsFloorViewHolder viewHolder;

        // Child views are looked up once per newly inflated row and kept in the tag for reuse.
        if(convertView == null) {
            viewHolder = new ShopsFloorViewHolder();
            convertView = inflater.inflate(R.layout.item_new_floor, null);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.txt_floor_name);
            viewHolder.roomInfoText = (TextView) convertView.findViewById(R.id.txt_room_info);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.txt_price);
            viewHolder.addressText = (TextView) convertView.findViewById(R.id.txt_address);
            viewHolder.feature1Text = (TextView) convertView.findViewById(R.id.txt_feature_1);
            viewHolder.feature2Text = (TextView) convertView.findViewById(R.id.txt_feature_2);
            viewHolder.feature3Text = (TextView) convertView.findViewById(R.id.txt_feature_3);
            viewHolder.floorImage = (RoundedImageView) convertView.findViewById(R.id.img_floor);
            viewHolder.benefitText = (TextView) convertView.findViewById(R.id.txt_benefit);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ShopsFloorViewHolder) convertView.getTag();
        }

        Floor floor = floorList.get(position);

        // The default gallery background shows while the photo loads and stays if loading fails.
        ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, floor.getPhoto(), viewHolder.floorImage);

        viewHolder.nameText.setText(floor.getFloor());

        // With the office flag set, the info line shows model info, and otherwise it shows the
        // getKjmj value.
        if(isOffice) {
            viewHolder.roomInfoText.setText(floor.getModelInfo());
        }else {
            viewHolder.roomInfoText.setText(floor.getKjmj());
        }

        viewHolder.priceText.setText(floor.getPrice());

        viewHolder.addressText.setText(floor.getAddress());

        // With no features, all three tags become INVISIBLE, which keeps their layout space
        // instead of collapsing it.
        if(CollectionUtils.isEmpty(floor.getFeatureList())) {
            viewHolder.feature1Text.setVisibility(View.INVISIBLE);
            viewHolder.feature2Text.setVisibility(View.INVISIBLE);
            viewHolder.feature3Text.setVisibility(View.INVISIBLE);
        }else {

            // All tags are first made visible, and the size checks then hide the unused ones. With
            // two features, for example, tags one and two get items 0 and 1 and tag three is
            // hidden.
            viewHolder.feature1Text.setVisibility(View.VISIBLE);
            viewHolder.feature2Text.setVisibility(View.VISIBLE);
            viewHolder.feature3Text.setVisibility(View.VISIBLE);
            if(floor.getFeatureList().size() == 1) {
                // Items are cast to CharSequence, so the feature list must hold text values or the
                // cast fails during binding.
                viewHolder.feature1Text.setText((CharSequence) floor.getFeatureList().get(0));
                viewHolder.feature2Text.setVisibility(View.INVISIBLE);
                viewHolder.feature3Text.setVisibility(View.INVISIBLE);
            }else if(floor.getFeatureList().size() == 2) {
                viewHolder.feature1Text.setText((CharSequence) floor.getFeatureList().get(0));
                viewHolder.feature2Text.setText((CharSequence) floor.getFeatureList().get(1));
                viewHolder.feature3Text.setVisibility(View.INVISIBLE);
            }else {
                // Three or more features fill all three tags, and items past index 2 are not
                // shown.
                viewHolder.feature1Text.setText((CharSequence) floor.getFeatureList().get(0));
                viewHolder.feature2Text.setText((CharSequence) floor.getFeatureList().get(1));
                viewHolder.feature3Text.setText((CharSequence) floor.getFeatureList().get(2));
            }
        }

        // An empty or null benefit title uses GONE rather than INVISIBLE, so the benefit line
        // takes no space.
        if(!TextUtils.isEmpty(floor.getBenefitTitle())) {
            viewHolder.benefitText.setVisibility(View.VISIBLE);
            viewHolder.benefitText.setText(floor.getBenefitTitle());
        }else {
            viewHolder.benefitText.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Holds the nine child views of a property row so rebinding skips findViewById.
     */
    static class ShopsFloorViewHolder {

        private RoundedImageView floorImage;
        private TextView nameText;
        private TextView roomInfoText;
        private TextView priceText;
        private TextView addressText;
        private TextView feature1Text;
        private TextView feature2Text;
        private TextView feature3Text;
        private TextView benefitText;
    }
}
