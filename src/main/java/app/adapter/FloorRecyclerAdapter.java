/*
 * Binds floor-plan entries to a RecyclerView. onCreateViewHolder inflates a row, and
 * FloorViewHolder looks up its image, VR marker and two text views once. onBindViewHolder then
 * fills those views from the entry at the position and installs a click handler. A click goes to
 * the listener set with setOnItemClickListener, if there is one, and is then passed to the
 * analytics tracking helper.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.newhouse.FloorModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.ixvebex.library.image.ImageLoader;

import java.util.List;

/**
 * 户型列表的RecyclerView适配器
 */
public class FloorRecyclerAdapter extends RecyclerView.Adapter<FloorRecyclerAdapter.FloorViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<FloorModel> floors;
    /**
     * Null until setOnItemClickListener is called; while it is null, clicks are only tracked.
     */
    private FloorRecyclerAdapter.OnItemClickListener listener;

    public static class FloorViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView vrImage;
        private TextView frame;
        private TextView area;

        public FloorViewHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.img_model);
            this.vrImage = view.findViewById(R.id.img_model_vr);
            this.frame = view.findViewById(R.id.txt_frame);
            this.area = view.findViewById(R.id.txt_area);
        }
    }

    /**
     * Receives the clicked row view and the position that was captured when that row was last
     * bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(FloorViewHolder holder, final int position) {

        FloorModel model = floors.get(position);

        ImageLoader.with(context)
                .placeholder(R.drawable.bg_gallery_default)
                .load(context, model.getPic(), holder.image);

        // Both branches set visibility so that a recycled holder does not keep the marker state of
        // the row it showed before.
        if (!TextUtils.isEmpty(model.getTempletUrl()))
            holder.vrImage.setVisibility(View.VISIBLE);
        else
            holder.vrImage.setVisibility(View.GONE);

        holder.frame.setText(model.getHouseFrame() + " ");
        holder.area.setText("建面" + model.getHouseArea());

        // Each rebind installs a new listener that replaces the old one, so the click always
        // reports the position from the latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemClick(view, position);
                // Tracking runs after the listener call, whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public FloorRecyclerAdapter(Context context, List<FloorModel> floors) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.floors = floors;
    }

    @Override
    public FloorRecyclerAdapter.FloorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        return new FloorRecyclerAdapter.FloorViewHolder(inflater
                .inflate(R.layout.item_community_model, parent, false));
    }

    @Override
    public int getItemCount() {
        return floors.size();
    }


    public void setOnItemClickListener(FloorRecyclerAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

}
