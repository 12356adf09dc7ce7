/*
 * Binds a list of Advertisement items to rows of a ListView-style widget, showing each one's
 * title, time, summary and picture. getView inflates the item layout only when no row is offered
 * for reuse, and keeps the row's child views in an AdvertisementViewHolder stored as the row's
 * tag, so later calls only rebind data. The list is held by reference, so callers that change it
 * must call notifyDataSetChanged themselves.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.Advertisement;

import com.ixvebex.library.image.ImageLoader;

import java.util.List;

/**
 * @description: 广告适配器
 */
public class AdvertisementAdapter extends BaseAdapter {

    private List<Advertisement> advertisements = null;
    private Context context = null;

    public AdvertisementAdapter(Context context, List<Advertisement> advertisements) {
        this.context = context;
        this.advertisements = advertisements;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdvertisementViewHolder holder = null;
        // A null convertView means no row is available for reuse; otherwise the holder saved in
        // the row's tag is reused and the findViewById lookups are skipped.
        if (convertView == null) {
            holder = new AdvertisementViewHolder();
            convertView = View.inflate(context, R.layout.item_activity, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.txt_time);
            holder.picView = (ImageView) convertView.findViewById(R.id.img_pic);
            holder.briefView = (TextView) convertView.findViewById(R.id.txt_brief);
            convertView.setTag(holder);
        } else {
            holder = (AdvertisementViewHolder) convertView.getTag();
        }

        final Advertisement advertisement = advertisements.get(position);
        holder.titleView.setText(advertisement.getTitle());
        holder.timeView.setText(advertisement.getTime());
        holder.briefView.setText(advertisement.getSummary());
        // The image is requested on every bind so that a recycled row is pointed at this item's
        // picture instead of keeping the previous one.
        ImageLoader.with(context).placeholder(R.drawable.ic_activity_loading).error(R.drawable.ic_activity_fail)
                .load(advertisement.getPic(), holder.picView);

        return convertView;
    }

    @Override
    public int getCount() {
        return advertisements.size();
    }

    @Override
    public Object getItem(int position) {
        return advertisements.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id changes whenever items are inserted or removed ahead of
        // it.
        return position;
    }

    public class AdvertisementViewHolder {
        private TextView titleView;
        private TextView timeView;
        private ImageView picView;
        private TextView briefView;
    }
}
