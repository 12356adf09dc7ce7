/*
 * Adapts Shop models for an AdapterView, showing each shop's logo, distance, short name, address
 * and product count. getView reuses a recycled row when given one, reading its views from a holder
 * kept in the tag. It then sets every field by position. The count line is built as a
 * SpannableString so that only the number is coloured green.
 */
package app.adapter2;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.kt.model.Shop;
import com.ixvebex.library.widget.image.RoundedImageView;

import app.device.ResourceUtils;
import com.ixvebex.library.image.ImageLoader;

import java.util.List;

public class ShopAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; size and items are read live on each call.
     */
    private List<Shop> shops;

    public ShopAdapter(Context context, List<Shop> shops){
        this.context = context;
        this.shops = shops;
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Object getItem(int position) {
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShopViewHolder holder;
        View rowView = convertView;
        // Inflation and view lookup happen only for a fresh row; recycled rows take the holder
        // from their tag.
        if(rowView == null){
            holder = new ShopViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.item_d_shop, parent, false);
            holder.logoImage = (RoundedImageView) rowView.findViewById(R.id.img_company);
            holder.distanceView = (TextView) rowView.findViewById(R.id.txt_distance);
            holder.companyView = (TextView)rowView.findViewById(R.id.txt_company);
            holder.addressView = (TextView)rowView.findViewById(R.id.txt_address);
            holder.productView = (TextView)rowView.findViewById(R.id.txt_product);
            rowView.setTag(holder);
        }else{
            holder = (ShopViewHolder) rowView.getTag();
        }

        holder.distanceView.setText(shops.get(position).getDistance());
        holder.companyView.setText(shops.get(position).getShopNameShort());
        holder.addressView.setText(shops.get(position).getAddress());

        // The prefix "产品数量：" is 5 characters, so the span runs from index 5 to length - 1 to
        // colour just the number and leave the trailing "个" plain. Example: a count of 12 gives
        // "产品数量：12个" (length 8), coloured over indices 5 to 7, which is "12".
        SpannableString spannableString = new SpannableString("产品数量："+shops.get(position).getMaterialCount() + "个");
        spannableString.setSpan(
                new ForegroundColorSpan(ResourceUtils.getColor2(context, R.color.detail_green)),
                5, spannableString.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.productView.setText(spannableString);
        // Set on every bind, so a recycled row always ends up with FIT_CENTER.
        holder.logoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        ImageLoader.with(context)
                .placeholder(R.drawable.bg_gallery_default)
                .error(R.drawable.bg_gallery_default)
                .load(context, shops.get(position).getLogo(), holder.logoImage);
        return rowView;
    }

    static class ShopViewHolder {
        RoundedImageView logoImage;
        TextView distanceView,companyView, addressView, productView;
    }

}
