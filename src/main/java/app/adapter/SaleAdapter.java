/*
 * Lists units for sale in a ListView-style list, each row showing a picture, total price, unit
 * number, unit price, layout and area taken from one Sale. getView builds a row and its
 * SaleViewHolder on first use and stores the holder in the row's tag. When a row is reused,
 * getView only fetches that holder and rebinds the fields.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.newhouse.Sale;
import com.ixvebex.library.widget.image.RoundedImageView;

import com.ixvebex.library.image.ImageLoader;

import java.util.List;

public class SaleAdapter extends BaseAdapter {
    private Context context;
    private List<Sale> sales;
    private LayoutInflater inflater;
    /**
     * The holder lives in a field and is overwritten on every getView call, so it refers only to
     * the row currently being bound.
     */
    private SaleViewHolder holder;

    public SaleAdapter(Context context, List<Sale> sales) {
        this.context = context;
        this.sales = sales;
        inflater = LayoutInflater.from(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new SaleViewHolder();
            // With a null parent, the root's layout params from XML are not applied; the lint
            // warning for this is suppressed above.
            convertView = inflater.inflate(R.layout.item_sale_floor, null);
            holder.totalPriceView = (TextView) convertView.findViewById(R.id.txt_total_price);
            holder.noView = (TextView) convertView.findViewById(R.id.txt_no);
            holder.priceView = (TextView) convertView.findViewById(R.id.txt_price);
            holder.frameView = (TextView) convertView.findViewById(R.id.txt_frame);
            holder.areaView = (TextView) convertView.findViewById(R.id.txt_area);
            holder.floorImage = (RoundedImageView) convertView.findViewById(R.id.img_floor);
            convertView.setTag(holder);
        } else {
            holder = (SaleViewHolder) convertView.getTag();
        }
        Sale sale = sales.get(position);
        ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default)
                .error(R.drawable.bg_gallery_default).load(context,
                sale.getPic(), holder.floorImage);
        holder.totalPriceView.setText(sale.getTotalPrice());
        // The layer number gets the suffix 号, so 12 is shown as "12号".
        holder.noView.setText(sale.getLayerNumber() + "号");
        holder.priceView.setText(sale.getPrice());
        holder.frameView.setText(sale.getHouseFrame());
        // Concatenating with an empty string turns the area value into text before it is shown.
        holder.areaView.setText(sale.getHouseArea() + "");
        return convertView;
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
        // Ids are simply the row positions.
        return position;
    }

    static class SaleViewHolder {
        private TextView totalPriceView;
        private TextView noView;
        private TextView priceView;
        private TextView frameView;
        private TextView areaView;
        private RoundedImageView floorImage;
    }
}
