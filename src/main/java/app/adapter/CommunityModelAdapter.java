/*
 * Binds CommunityModel entries to RecyclerView rows showing a picture, a line with the frame and
 * area, and a house number. onBindViewHolder fills the views and attaches a click listener that
 * reports the view and the bound position to an optional OnItemClickListener. The receiver gets a
 * position rather than the model and looks the model up itself.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.library.image.ImageLoader;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.community.CommunityModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CommunityModelAdapter extends RecyclerView.Adapter<CommunityModelAdapter.ViewHolder>
{
    private Context context;
    private LayoutInflater inflater;
    private List<CommunityModel> models;
    private OnItemClickListener listener;

    public CommunityModelAdapter(Context context, List<CommunityModel> models)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.models = models;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        // Only a placeholder drawable is set for this load; no error drawable is given.
        ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).load(context, models.get(position).getPic(), holder.image);
        // Frame and area are joined with one space, so frame "3-2" and area "89" give "3-2 89".
        holder.frameText.setText(models.get(position).getHouseFrame() + " " + models.get(position).getHouseArea());
        holder.noText.setText(models.get(position).getHouseNo());

        // The listener is replaced on every bind and reports the position this row was bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                if(listener != null)
                {
                    listener.onItemClick(v, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(inflater.inflate(R.layout.item_community_model, parent, false));
    }

    @Override
    public int getItemCount()
    {
        return models.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView image;
        private TextView frameText;
        private TextView noText;

        /**
         * Looks up the three row views once per inflated row.
         */
        public ViewHolder(View itemView)
        {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img_model);
            frameText = (TextView) itemView.findViewById(R.id.txt_frame);
            noText = (TextView) itemView.findViewById(R.id.txt_no);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }

    public interface OnItemClickListener
    {
        void onItemClick(View v, int position);
    }
}
