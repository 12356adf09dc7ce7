/*
 * Shows a list of brokers in a RecyclerView using broker_list_item rows, each with a head picture,
 * name, extension code, and phone and chat buttons. onBindViewHolder decides chat in two steps.
 * The user type check may attach the chat handler, then a final check on user type, the app agency
 * flag and the region string settles whether the chat button shows. Clicks go to the single
 * OnBrokerClickListener, if one is set, and are always reported to Sensors Data analytics.
 */
package com.ixvebex.app.widget.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.Broker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.location.RoundCropTransformation;

import java.util.List;

public class BrokerAdapter extends RecyclerView.Adapter<BrokerAdapter.BrokerViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<Broker> brokers;
    private OnBrokerClickListener listener;
    /**
     * Region text given at construction; onBindViewHolder calls contains on it for every row, so a
     * null region throws there.
     */
    private String region;

    public BrokerAdapter(Context context, List<Broker> brokers,String region) {
        this.context = context;
        this.brokers = brokers;
        this.region = region;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(BrokerViewHolder holder, int position) {
        // Indexed directly by the position RecyclerView passes, within 0 to getItemCount()-1.
        final Broker broker = brokers.get(position);
        Glide.with(context).load(broker.getHeadUrl()).transform(new RoundCropTransformation(context)).placeholder(R.drawable.ic_broker_cricle).into(holder.mHeadV);
        holder.mNameV.setText(broker.getName());
        holder.mPhoneNoV.setText(broker.getExtcode());

        // Only user type 2 attaches a chat handler in this bind. The visibility set in this block
        // is always overwritten by the final check below.
        if(broker.getUserType() == 1) {
        holder.mChatV.setVisibility(View.GONE);
        }else if(broker.getUserType() ==2){
            holder.mChatV.setVisibility(View.VISIBLE);
            holder.mChatV.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onChatClick(broker);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // The phone handler is set for every row regardless of user type.
        holder.mPhoneV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhoneClick(broker);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Example: a type 2 broker with appAgency 0 in region "us" is made visible above but
        // hidden here. Type 2 with appAgency 1 in "us" stays visible, while the same broker with a
        // region containing "cn" is hidden.
        if(broker.getUserType() == 1 || broker.getAppAgency() == 0 || region.contains("cn")){
            //类型为1、不支持App沟通（置为0）或region含"cn"时不显示聊天
            holder.mChatV.setVisibility(View.GONE);
        }else{
            holder.mChatV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public BrokerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = inflater.inflate(R.layout.broker_list_item, parent, false);
        return new BrokerViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return brokers.size();
    }



    /**
     * Same fields and layout ids as the adviser adapter's holder, bound once per inflated row and
     * reused across positions.
     */
    static class BrokerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.broker_item_head)
        ImageView mHeadV;
        @BindView(R.id.broker_item_name)
        TextView mNameV;
        @BindView(R.id.broker_item_phoneno)
        TextView mPhoneNoV;
        @BindView(R.id.broker_item_phone)
        RelativeLayout mPhoneV;
        @BindView(R.id.broker_item_chat)
        RelativeLayout mChatV;

        public BrokerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public interface OnBrokerClickListener {
        void onPhoneClick(Broker broker);

        void onChatClick(Broker broker);
    }

    public void setListener(OnBrokerClickListener listener) {
        this.listener = listener;
    }
}
