/*
 * Binds a list of Broker objects to RecyclerView rows inflated from item_broker, each showing an
 * avatar, a name, the extcode and two action labels. onBindViewHolder picks the action label and
 * its icon from getAppAgency(). A value of 1 gives the chat label, and its taps go to
 * onAgencyClick with that broker; any other value gives the order label, and its taps go to
 * onOrderClick. Tapping the connect label hands the extcode to DeviceUtils.callPhone. The listener
 * is optional and can be set at any time; taps made while it is unset are only tracked.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device.DeviceUtils;
import app.device.ResourceUtils;
import com.ixvebex.library.image.ImageLoader;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.Broker;
import com.ixvebex.library.widget.image.CircleImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class AgencyBrokerAdapter extends RecyclerView.Adapter<AgencyBrokerAdapter.ViewHolder>
{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference and read on every bind and count, so after the caller changes this list
     * the adapter must be notified for rows to match.
     */
    private List<Broker> brokers;
    /**
     * Null until setOnBrokerClickListener is called. The click handlers read this field at tap
     * time rather than capturing it, so a listener set after binding still receives taps.
     */
    private OnBrokerClickListener listener;

    private int[] levelIcons = {
            R.drawable.ic_level_1,
            R.drawable.ic_level_2,
            R.drawable.ic_level_3,
            R.drawable.ic_level_4
    };

    private int[] grayLevelIcons = {
            R.drawable.ic_level_1_gray,
            R.drawable.ic_level_2_gray,
            R.drawable.ic_level_3_gray,
            R.drawable.ic_level_4_gray
    };

    public AgencyBrokerAdapter(Context context, List<Broker> brokers)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.brokers = brokers;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        final Broker broker = brokers.get(position);

        // The same broker drawable is both placeholder and error image, so a missing or failing
        // head URL still shows a default avatar.
        ImageLoader.with(context)
                .placeholder(R.drawable.ic_broker)
                .error(R.drawable.ic_broker)
                .load(context, broker.getHeadUrl(), holder.avatar);

        holder.nameText.setText(broker.getName());

        // agency brokers offer chat, others offer an appointment
        if(broker.getAppAgency() == 1)
        {
            Drawable drawable = ResourceUtils.getDrawable2(context, R.drawable.ic_broker_im);
            // setCompoundDrawables draws a drawable at its own bounds, so they are set to its
            // minimum size first; with empty bounds the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // Only the top slot is filled, so the icon sits above the label text and any earlier
            // left, right or bottom drawable is cleared.
            holder.orderText.setCompoundDrawables(null, drawable, null, null);
            holder.orderText.setText(R.string.txt_broker_im);
        }
        else
        {
            Drawable drawable = ResourceUtils.getDrawable2(context, R.drawable.ic_order);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.orderText.setCompoundDrawables(null, drawable, null, null);
            holder.orderText.setText(R.string.txt_order);
        }

        holder.orderText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                // The agency flag is read again at tap time from the broker captured in this bind,
                // so the callback that fires matches the label that was shown.
                if(broker.getAppAgency() == 1)
                {
                    if (listener != null)
                    {
                        listener.onAgencyClick(broker);
                    }
                }
                else
                {
                    if (listener != null)
                    {
                        listener.onOrderClick();
                    }
                }
                // Runs after the branch whether or not a listener is set, reporting the tap to the
                // Sensors Data analytics SDK.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.connectText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                // Passes the extcode unchanged; the same value is shown in mobileText below.
                DeviceUtils.callPhone(context, broker.getExtcode());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        holder.mobileText.setText(broker.getExtcode());
    }

    @Override
    public int getItemCount()
    {
        return brokers.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the root's layout params.
        return new ViewHolder(inflater.inflate(R.layout.item_broker, parent, false));
    }

    /**
     * Looks up the five row views once per inflated row, so each bind only sets content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder
    {
        private CircleImageView avatar;
        private TextView nameText;
        private TextView mobileText;
        private TextView orderText;
        private TextView connectText;

        ViewHolder(View itemView)
        {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.civ_broker);
            nameText = (TextView) itemView.findViewById(R.id.txt_broker_name);
            orderText = (TextView) itemView.findViewById(R.id.txt_order);
            connectText = (TextView) itemView.findViewById(R.id.txt_connect);
            mobileText = (TextView) itemView.findViewById(R.id.txt_broker_mobile_text);
        }
    }

    public void setOnBrokerClickListener(OnBrokerClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Callback for the action label. Which method fires depends on the broker's getAppAgency value
     * at tap time, and only onAgencyClick receives the broker.
     */
    public interface OnBrokerClickListener
    {
        void onAgencyClick(Broker broker);
        void onOrderClick();
    }
}
