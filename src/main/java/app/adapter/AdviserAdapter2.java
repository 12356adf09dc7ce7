/*
 * Feeds a RecyclerView with adviser cards that show an avatar, the adviser's real name and two
 * action icons. onCreateViewHolder inflates the card, and AdviserViewHolder looks up its views
 * once; onBindViewHolder then fills them for the adviser at that position and wires the icons. The
 * phone icon places a call directly, while a tap on the connect icon goes to whatever
 * OnAdviserClickListener was set last, so the host decides what connecting does.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.Adviser;
import com.ixvebex.library.widget.image.CircleImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.device.DeviceUtils;
import com.ixvebex.library.image.ImageLoader;

import java.util.List;

public class AdviserAdapter2 extends RecyclerView.Adapter<AdviserAdapter2.AdviserViewHolder> {
    private List<Adviser> advisers;
    private Context context;
    private LayoutInflater inflater;
    private OnAdviserClickListener listener;

    public AdviserAdapter2(Context context, List<Adviser> advisers) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.advisers = advisers;
    }

    @Override
    public void onBindViewHolder(AdviserViewHolder holder, int position) {
        final Adviser adviser = advisers.get(position);
        ImageLoader.with(this.context).placeholder(R.drawable.ic_broker)
                .error(R.drawable.ic_broker).load(this.context,
                adviser.getHeadPic(), holder.avatarView);
        holder.nameView.setText(adviser.getTrueName());
        // Listeners are replaced on each bind and capture the adviser for this position, so a
        // recycled holder never acts on the item it showed before.
        holder.askPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DeviceUtils.callPhone(context, adviser.getExtPhone());
                // Each click is also reported to the Sensors Analytics SDK, matching the
                // @SensorsDataInstrumented marker on the method.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.connectView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after the adapter is
                // attached; with none set, the click is only tracked.
                if (listener != null) {
                    listener.onAdviserClick(adviser);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return advisers.size();
    }

    @Override
    public AdviserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the card's XML layout params while letting
        // RecyclerView attach the view itself.
        return new AdviserViewHolder(inflater.inflate(R.layout.item_floor_adviser, parent, false));
    }

    public void setOnAdviserClickListener(OnAdviserClickListener listener) {
        this.listener = listener;
    }

    public static class AdviserViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private TextView nameView;
        private ImageView connectView;
        private ImageView askPhoneView;

        public AdviserViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.civ_adviser);
            nameView = (TextView) itemView.findViewById(R.id.txt_name);
            connectView = (ImageView) itemView.findViewById(R.id.img_connect);
            askPhoneView = (ImageView) itemView.findViewById(R.id.img_ask_phone);
        }
    }

    public interface OnAdviserClickListener {
        void onAdviserClick(Adviser adviser);
    }
}
