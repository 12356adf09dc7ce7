/*
 * Shows a list of Designer items as fixed-size cards in a RecyclerView, each with a photo, a name
 * and a post. The constructor keeps the caller's list and an inflater. onCreateViewHolder inflates
 * item_d_designer, and the holder looks up its three views once. onBindViewHolder then sizes each
 * card from the screen width, loads the photo and fills the two texts. Clicks are passed to
 * whatever listener setOnItemClickListener stored, which is read only at click time, so it can be
 * set before or after binding.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.decorate.designer.Designer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.device.DeviceUtils;
import com.ixvebex.library.image.ImageLoader;
import app.listener.OnViewItemClickListener;
import app.location.StringUtils;

import java.util.List;

public class DesignerAdapter extends RecyclerView.Adapter<DesignerAdapter.DesignerViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so getItemCount and binding always read the caller's current list; a
     * caller that changes it must notify the adapter itself.
     */
    private List<Designer> designers;
    /**
     * Stays null until setOnItemClickListener is called; until then a click is only tracked.
     */
    private OnViewItemClickListener itemClickListener;

    /**
     * 构造方法
     */
    public DesignerAdapter(Context context, List<Designer> designers) {
        this.context = context;
        this.designers = designers;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public DesignerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DesignerViewHolder(inflater.inflate(R.layout.item_d_designer, parent, false));
    }

    @Override
    public void onBindViewHolder(DesignerViewHolder holder, final int position) {
        //宽高
        int w = (DeviceUtils.getScreenWidth(context) - 96)/2;
        // Two columns share the screen width minus 96 px, and the height is 27/20 of the width,
        // using integer division. Example: a 1080 px screen gives w = (1080 - 96) / 2 = 492 and h
        // = 492 * 27 / 20 = 664.
        int h = w * 27 /20;
        holder.itemView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
        //封面
        ImageLoader.with(context)
                .placeholder(R.drawable.ic_broker)
                .load(context, designers.get(position).getPhoto(), holder.image);
        //姓名
        holder.nameView.setText(StringUtils.firstNonEmpty(designers.get(position).getName(), ""));
        //职务
        holder.postView.setText(StringUtils.firstNonEmpty(designers.get(position).getPost(), ""));
        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // position is the value captured when this row was bound, not a fresh adapter
                    // position.
                    itemClickListener.onItemClick(view, position);
                }
                // The analytics call runs on every click, whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return designers.size();
    }

    static class DesignerViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView nameView, postView;

        DesignerViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.img_designer);
            nameView = (TextView) view.findViewById(R.id.txt_name);
            postView = (TextView) view.findViewById(R.id.txt_post);
        }
    }

    /**
     * 设置条目点击事件
     */
    public void setOnItemClickListener(OnViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
