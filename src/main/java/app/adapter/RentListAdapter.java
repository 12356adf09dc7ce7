/*
 * Shows rental listings in a ListView-style list, one row per Rent with title, layout, price,
 * floor and decoration, community, area and a cover image. getView recycles rows through a
 * RentViewHolder kept in the view tag and rebinds every field on each call, including the
 * visibility of the video icon and the collect toggle. When collecting is enabled, tapping the
 * collect icon calls CollectHelper to add or remove the listing. The callback then flips the
 * item's isCollect flag and refreshes the list so the icon redraws.
 */
package app.adapter;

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
import com.ixvebex.library.widget.image.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.condition.CollectHelper;
import com.ixvebex.library.image.ImageLoader;

import java.util.List;

public class RentListAdapter extends BaseAdapter {
    private Context context;
    private List<Rent> rents;
    private boolean showCollect = false;

    /**
     * Only the number of extra arguments matters: passing one or more booleans turns the collect
     * icon on whatever their values are, and passing none leaves it off.
     */
    public RentListAdapter(Context context, List<Rent> rents, boolean... showCollect) {
        this.context = context;
        this.rents = rents;
        if (showCollect.length > 0) {
            this.showCollect = true;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RentViewHolder holder;
        if (convertView == null) {
            holder = new RentViewHolder();
            // Inflating against parent without attaching keeps the row layout's XML layout params,
            // and the adapter view adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rent_list, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
            holder.houseFrameView = (TextView) convertView.findViewById(R.id.txt_house_frame);
            holder.priceView = (TextView) convertView.findViewById(R.id.txt_price);
            holder.layerView = (TextView) convertView.findViewById(R.id.txt_layer);
            holder.communityView = (TextView) convertView.findViewById(R.id.txt_community);
            holder.areaView = (TextView) convertView.findViewById(R.id.txt_area);
            holder.imageView = (RoundedImageView) convertView.findViewById(R.id.img_second);
            holder.collectView = (ImageView) convertView.findViewById(R.id.img_collect);
            holder.iconView = (ImageView) convertView.findViewById(R.id.rent_detail_item_icon);
            convertView.setTag(holder);
        } else {
            holder = (RentViewHolder) convertView.getTag();
        }

        final Rent rent = rents.get(position);

        // Both branches are needed because rows are recycled: a row that showed the icon for a
        // video listing must hide it for one without a video, and the reverse.
        if (rent.getOrderVideo() > 0) {
            if (holder.iconView.getVisibility() == View.GONE) {
                holder.iconView.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.iconView.getVisibility() == View.VISIBLE) {
                holder.iconView.setVisibility(View.GONE);
            }
        }

        holder.titleView.setText(rent.getTitle());
        holder.houseFrameView.setText(rent.getHouseFrame());
        holder.priceView.setText(rent.getPrice());
        holder.layerView.setText(rent.getLayer() + " " + rent.getDecorationDegree());
        holder.communityView.setText(rent.getFloor());
        holder.areaView.setText(rent.getBuildArea());

        ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default)
                .error(R.drawable.bg_gallery_default).load(context,
                rent.getImgUrl(), holder.imageView);


        // Only isCollect == 1 shows the collected image; any other value shows the not-collected
        // one.
        if (showCollect) {
            holder.collectView.setVisibility(View.VISIBLE);
            if (rent.getIsCollect() == 1) {
                holder.collectView.setImageResource(R.drawable.ic_collected_list);
            } else {
                holder.collectView.setImageResource(R.drawable.ic_collect_list);
            }
            // The tap reads isCollect at tap time rather than at bind time, so repeated taps
            // alternate between remove and add once each callback has updated the flag.
            holder.collectView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (rent.getIsCollect() == 1) {
                        // Type code 2 is passed with the lease id here. The item's flag and the
                        // list are changed only inside onComplete, after CollectHelper reports
                        // back.
                        CollectHelper.removeCollect(context, 2, rent.getLeaseId(), new CollectHelper.CollectCallback() {
                            @Override
                            public void onComplete() {
                                rent.setIsCollect(0);
                                // notifyDataSetChanged rebinds the visible rows, so this row's
                                // icon switches to the new image.
                                notifyDataSetChanged();
                            }
                        });
                    } else {
                        CollectHelper.addPublicCollect(context, 2, rent.getLeaseId(), rent.getTitle(), new CollectHelper.CollectCallback() {
                            @Override
                            public void onComplete() {
                                rent.setIsCollect(1);
                                notifyDataSetChanged();
                            }
                        });
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            holder.collectView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return rents.size();
    }

    @Override
    public Object getItem(int position) {
        return rents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when the list is reordered or items are removed.
        return position;
    }

    static class RentViewHolder {
        private TextView titleView;
        private TextView houseFrameView;
        private TextView layerView;
        private TextView communityView;
        private TextView priceView;
        private TextView areaView;
        private RoundedImageView imageView;
        private ImageView collectView;
        private ImageView iconView;
    }
}
