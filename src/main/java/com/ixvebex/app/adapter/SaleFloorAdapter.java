/*
 * Shows a list of Sale items as rows of item_sale_floor, each with a picture loaded through
 * ImageLoader plus total price, number, unit price, frame and area. Rows are inflated once and
 * reused through a holder stored as the view's tag, and getView then rebinds every field from the
 * Sale at that position.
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
import com.ixvebex.app.bean.newhouse.Sale;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.widget.image.RoundedImageView;

import java.util.List;

public class SaleFloorAdapter extends BaseAdapter {

    private Context context;
    private List<Sale> sales;

    /**
     * Kept as a field, but each getView call overwrites it with the current row's holder before
     * any use, so it only means something within that call.
     */
    private SaleFloorViewHolder holder;
    /**
     * Created once from the context and reused for every inflate.
     */
    private LayoutInflater inflater;

    public SaleFloorAdapter(Context context, List<Sale> sales) {
        this.context = context;
        this.sales = sales;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return sales.size();
    }

    @Override
    public Object getItem(int position) {
        return sales.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when the list order changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new SaleFloorViewHolder();
            // A null root drops the item root's layout params; the matching lint warning is
            // suppressed above.
            convertView = inflater.inflate(R.layout.item_sale_floor, null);
            holder.totalPrice = (TextView) convertView.findViewById(R.id.txt_total_price);
            holder.number = (TextView) convertView.findViewById(R.id.txt_no);
            holder.price = (TextView) convertView.findViewById(R.id.txt_price);
            holder.houseFrame = (TextView) convertView.findViewById(R.id.txt_frame);
            holder.area = (TextView) convertView.findViewById(R.id.txt_area);
            holder.image = (RoundedImageView) convertView.findViewById(R.id.img_floor);
            convertView.setTag(holder);
        } else {
            holder = (SaleFloorViewHolder) convertView.getTag();
        }
        // The item is fetched once and reused for every field below.
        Sale sale = sales.get(position);
        ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default)
                .load(context, sale.getPic(), holder.image);
        holder.totalPrice.setText(sale.getTotalPrice());
        // Appends 号 to the layer number, so a layer number of 5 shows as "5号".
        holder.number.setText(sale.getLayerNumber() + "号");
        holder.price.setText(sale.getPrice());
        holder.houseFrame.setText(sale.getHouseFrame());
        holder.area.setText(sale.getHouseArea());
        return convertView;
    }

    /**
     * Holds the child views of one row so reuse skips findViewById.
     */
    static class SaleFloorViewHolder {

        private RoundedImageView image;
        private TextView totalPrice;
        private TextView number;
        private TextView price;
        private TextView houseFrame;
        private TextView area;
    }
}
