/*
 * Binds Adviser rows from broker_list_item2 in a RecyclerView, showing a round-cropped head
 * picture, the true name and an extension phone string split into two numbers. Views are looked up
 * once in the ViewHolder constructor. onBindViewHolder fills them and sets fresh click listeners
 * that capture the adviser bound to that row. Chat taps go to an optional OnAdviserClickListener,
 * and phone taps pass the adviser's extension phone to DeviceUtils.callPhone.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device.DeviceUtils;
import app.location.RoundCropTransformation;

import com.bumptech.glide.Glide;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.Adviser;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class BrokerRecyclerAdapter extends RecyclerView.Adapter<BrokerRecyclerAdapter.ViewHolder>
{
    /**
     * Kept by reference; getItemCount and each bind read it directly, so the caller must notify
     * the adapter after changing it.
     */
    private List<Adviser> advisers;
    private Context context;
    private LayoutInflater inflater;
    private OnAdviserClickListener listener;

    public BrokerRecyclerAdapter(List<Adviser> advisers, Context context)
    {
        this.advisers = advisers;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        // Captured once per bind; both click handlers close over this instance.
        final Adviser adviser = advisers.get(position);

        Glide.with(context).load(adviser.getHeadPic())
                .transform(new RoundCropTransformation(context))
                .error(R.drawable.ic_broker_cricle)
                .into(holder.headImage);

        holder.nameText.setText(adviser.getTrueName());

        String extPhone = adviser.getExtPhone();

        // Both numbers are blanked and the connector hidden when there is no extension phone.
        // Holders are reused, so every field is set on each path.
        if (TextUtils.isEmpty(extPhone))
        {
            holder.phoneText.setText("");
            holder.phone2Text.setText("");
            holder.zhuanPhoneText.setVisibility(View.GONE);

        } else
        {
            try
            {
                // two comma-separated numbers: main line and extension
                String[] phones = extPhone.split(",");
                // Example: "1,2" shows "1", then "2", and makes the connector visible; any parts
                // after the second are ignored.
                holder.phoneText.setText(phones[0]);
                holder.phone2Text.setText(phones[1]);
                holder.zhuanPhoneText.setVisibility(View.VISIBLE);
            } catch (Exception e)
            {
                // With no comma, as in "123", split leaves one element, so phones[1] throws and
                // the raw string is shown alone. "123," behaves the same because split drops
                // trailing empty strings.
                holder.phoneText.setText(extPhone);
                holder.phone2Text.setText("");
                holder.zhuanPhoneText.setVisibility(View.GONE);
            }
        }

        holder.chatLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                // With no listener the tap is still reported to analytics but does nothing else.
                if (listener != null)
                {
                    listener.onChatClick(adviser);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Uses the adviser bound to this row, so an item inserted or removed without a rebind
        // still calls the entry shown in the row.
        holder.phoneLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                // The whole extension string is passed, comma included when it holds two numbers.
                DeviceUtils.callPhone(context, adviser.getExtPhone());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.broker_list_item2, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount()
    {
        return advisers.size();
    }

    /**
     * Holds direct references to the row's views, so binds avoid repeated lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView headImage;
        private TextView nameText;
        private TextView phoneText;
        private TextView zhuanPhoneText;
        private TextView phone2Text;
        private RelativeLayout chatLayout;
        private RelativeLayout phoneLayout;

        public ViewHolder(View itemView)
        {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.broker_item_head);
            nameText = (TextView) itemView.findViewById(R.id.broker_item_name);
            phoneText = (TextView) itemView.findViewById(R.id.broker_item_phoneno);
            zhuanPhoneText = (TextView) itemView.findViewById(R.id.broker_item_phoneno_zhuan);
            phone2Text = (TextView) itemView.findViewById(R.id.broker_item_phoneno2);
            chatLayout = (RelativeLayout) itemView.findViewById(R.id.broker_item_chat);
            phoneLayout = (RelativeLayout) itemView.findViewById(R.id.broker_item_phone);
        }
    }

    public void setOnAdviserClickListener(OnAdviserClickListener listener)
    {
        this.listener = listener;
    }

    public interface OnAdviserClickListener
    {
        void onChatClick(Adviser adviser);
    }
}
