/*
 * Shows floor-plan entries as RecyclerView rows and opens FloorModelDetailActivity when one is
 * tapped. Callers fill the list with addFrames or empty it with clear, and both redraw every row.
 * onCreateViewHolder inflates new_frame_item, and onBindViewHolder copies one Frame's picture,
 * texts and up to three feature tags into a recycled holder. setSearchInfo stores the search
 * keyword and page. The click handler later sends these, together with the tapped row's fields and
 * position, as a "searchResult" analytics event.
 */
package com.ixvebex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.FloorModelDetailActivity;
import com.ixvebex.app.bean.newhouse.Frame;
import com.ixvebex.app.bean.sensors.SearchResultBean;
import com.ixvebex.library.widget.image.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.location.SensorsTracker;
import app.location.StringUtils;

import java.util.ArrayList;
import java.util.List;

import config.SiteConfig;

import util.CollectionUtils;
import util.ServiceLocator;

import com.ixvebex.library.image.ImageLoader;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

    /**
     * Used to inflate rows, load images and start the detail activity, so it must be a context
     * that can start activities.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing list. It starts empty and only clear and addFrames change it.
     */
    private List<Frame> frames;
    /**
     * keyword and pageNumber stay null and 0 until setSearchInfo is called. They are read only
     * when a row is tapped.
     */
    private String keyword;
    private int pageNumber;


    public FrameAdapter(Context context) {
        this.context = context;
        frames = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Builds a SearchResultBean from the tapped frame plus the stored keyword and page. It then
     * hands the bean to SensorsTracker.track2 under the event name "searchResult".
     */
    private void trackSearchResult(Frame frame ,int position ){

        SearchResultBean searchResultBean = new SearchResultBean();
        searchResultBean.setKeyword(keyword);
        searchResultBean.setPosition_number(position);
        searchResultBean.setPage_number(pageNumber);
        searchResultBean.setApartment_id(String.valueOf(frame.getHouseModelId()));
        // The apartment name joins floor and house number with a dash: floor "A" and number "12"
        // give "A-12".
        searchResultBean.setApartment_name(frame.getFloor()+"-"+frame.getHouseNo());
        // The price strings are passed to StringUtils.parseLeadingFloat with their unit suffixes:
        // "万" for the total price and "元" for the unit price.
        searchResultBean.setSearchtag_pricinterval(StringUtils.parseLeadingFloat(frame.getTotalPrice(),"万"));
        searchResultBean.setSearchtag_unitpriceinterval(StringUtils.parseLeadingFloat(frame.getPrice(),"元"));
        searchResultBean.setSearchtag_doormodel(frame.getHouseFrame());
        searchResultBean.setSales_status(frame.getSellEstate());
        searchResultBean.setSearch_type("户型");

        SensorsTracker.track2(searchResultBean,"searchResult");
    }
    /**
     * notifyDataSetChanged rebinds every visible row, so the click listeners, and the positions
     * they captured, are replaced.
     */
    public void clear() {
        frames.clear();
        notifyDataSetChanged();
    }
    /**
     * Appends without removing duplicates and redraws the whole list rather than only the new
     * range.
     */
    public void addFrames(List<Frame> datas) {
        frames.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final FrameViewHolder holder, final int position) {
        final Frame frame = frames.get(position);
        ImageLoader.with(context)
                .placeholder(R.drawable.bg_gallery_default)
                .error(R.drawable.bg_gallery_default)
                .load(context, frame.getPic(), holder.imgFrame);

        // Holders are reused across rows, so visibility is set in both branches. Otherwise a row
        // without a template URL could keep the VR icon of an earlier row.
        if(TextUtils.isEmpty(frame.getTempletUrl())) {
            holder.mVrImg.setVisibility(View.GONE);
        }else {
            holder.mVrImg.setVisibility(View.VISIBLE);
        }

        // The unit-price view is hidden for every frame.
        holder.txtPrice.setVisibility(View.GONE);
        holder.txtFrameName.setText(frame.getFloor());
        // Room info is the house frame, a space, "建面", then the area: frame "X" and area "90" give
        // "X 建面90".
        holder.txtRoomInfo.setText(frame.getHouseFrame() + " 建面" + frame.getHouseArea());
        holder.txtPrice.setText(frame.getPrice());
        holder.txtTotalPrice.setText(frame.getTotalPrice());

        // INVISIBLE rather than GONE keeps the three tag slots' space in the layout whatever the
        // tag count.
        if (CollectionUtils.isEmpty(frame.getFeatureList())) {
            holder.txtFeature1.setVisibility(View.INVISIBLE);
            holder.txtFeature2.setVisibility(View.INVISIBLE);
            holder.txtFeature3.setVisibility(View.INVISIBLE);
        } else {
            holder.txtFeature1.setVisibility(View.VISIBLE);
            holder.txtFeature2.setVisibility(View.VISIBLE);
            holder.txtFeature3.setVisibility(View.VISIBLE);
            // One tag fills slot 1, two tags fill slots 1 and 2, and three or more fill slots 1 to
            // 3, leaving any extra tags out. Unused slots go back to INVISIBLE after being made
            // visible above.
            if (frame.getFeatureList().size() == 1) {
                holder.txtFeature1.setText(frame.getFeatureList().get(0));
                holder.txtFeature2.setVisibility(View.INVISIBLE);
                holder.txtFeature3.setVisibility(View.INVISIBLE);
            } else if (frame.getFeatureList().size() == 2) {
                holder.txtFeature1.setText(frame.getFeatureList().get(0));
                holder.txtFeature2.setText(frame.getFeatureList().get(1));
                holder.txtFeature3.setVisibility(View.INVISIBLE);
            } else {
                holder.txtFeature1.setText(frame.getFeatureList().get(0));
                holder.txtFeature2.setText(frame.getFeatureList().get(1));
                holder.txtFeature3.setText(frame.getFeatureList().get(2));
            }
        }
        // Each bind replaces the row's previous listener. The new one captures this frame and the
        // bind-time position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The site value is read from SiteConfig through ServiceLocator at click time, not
                // at bind time.
                bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(context,"site"));
                bundle.putString("title", frame.getFloor());
                bundle.putInt("houseModelId", frame.getHouseModelId());
                Intent intent = new Intent(context, FloorModelDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);

                // 埋点
                trackSearchResult(frame,position);
                // Reports the clicked view to the Sensors SDK's automatic click tracking.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // With attachToRoot false, RecyclerView adds the row itself while the parent's layout
        // params still apply.
        View view = inflater.inflate(R.layout.new_frame_item, parent, false);
        return new FrameViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }


    /**
     * Call before the user can tap a row. The values apply to every later tap until replaced, so a
     * new search or page needs a new call.
     */
    public void setSearchInfo(String keyword, int page){

        this.keyword = keyword;
        this.pageNumber = page;
    }
    /**
     * Field names and ids must match FrameAdapter$FrameViewHolder_ViewBinding, which
     * ButterKnife.bind uses to fill these fields.
     */
    static class FrameViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_frame_name)
        TextView txtFrameName;
        @BindView(R.id.txt_room_info)
        TextView txtRoomInfo;
        @BindView(R.id.txt_price)
        TextView txtPrice;
        @BindView(R.id.txt_total_price)
        TextView txtTotalPrice;
        @BindView(R.id.txt_feature_1)
        TextView txtFeature1;
        @BindView(R.id.txt_feature_2)
        TextView txtFeature2;
        @BindView(R.id.txt_feature_3)
        TextView txtFeature3;
        @BindView(R.id.img_frame)
        RoundedImageView imgFrame;
        @BindView(R.id.new_frame_img_vr)
        ImageView mVrImg;

        public FrameViewHolder(View itemView) {
            super(itemView);
            // The fields are usable only after this line. Binding fails at once if the layout
            // lacks any of the ids.
            ButterKnife.bind(this, itemView);
        }
    }

}
