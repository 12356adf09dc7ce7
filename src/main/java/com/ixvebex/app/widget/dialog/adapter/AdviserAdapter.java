/*
 * Shows a list of advisers in a RecyclerView, one broker_list_item row per entry, with a round
 * head picture, name and extension number. Rows are created in onCreateViewHolder, where
 * ButterKnife fills the holder's views. They are filled in onBindViewHolder, which also sets the
 * chat and phone click handlers. Clicks go to the single OnAdviserClickListener set through
 * setListener, if any, and every click is reported to Sensors Data analytics whether or not a
 * listener is set.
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
import com.ixvebex.app.bean.Adviser;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.location.RoundCropTransformation;

import java.util.List;

public class AdviserAdapter extends RecyclerView.Adapter<AdviserAdapter.BrokerViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list is kept as given, not copied, so later changes to it show only after the
     * caller notifies the adapter.
     */
    private List<Adviser> advisers;
    /**
     * May stay null; both click handlers check it before use.
     */
    private OnAdviserClickListener listener;

    public AdviserAdapter(Context context, List<Adviser> advisers) {
        this.context = context;
        this.advisers = advisers;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(BrokerViewHolder holder, int position) {
        // position comes from RecyclerView within 0 to getItemCount()-1, so it indexes advisers
        // directly.
        final Adviser adviser = advisers.get(position);
        // Glide shows the placeholder drawable until the head picture loads, then applies the
        // round crop before putting it in mHeadV.
        Glide.with(context).load(adviser.getHeadPic()).transform(new RoundCropTransformation(context)).placeholder(R.drawable.ic_broker_cricle).into(holder.mHeadV);
        holder.mNameV.setText(adviser.getTrueName());
        holder.mPhoneNoV.setText(adviser.getExtPhone());
        // A new handler is set on every bind, so a recycled row acts for the adviser now shown.
        // The final local lets the handler capture that adviser.
        holder.mChatV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChatClick(adviser);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });



        holder.mPhoneV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhoneClick(adviser);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public BrokerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = inflater.inflate(R.layout.broker_list_item, parent, false);
        return new BrokerViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor would throw here.
        return advisers.size();
    }


    /**
     * Static, so holders keep no reference to the adapter. The constructor binds views once per
     * inflated row, and rows are then reused across positions.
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


    public interface OnAdviserClickListener {
        void onPhoneClick(Adviser adviser);

        void onChatClick(Adviser adviser);
    }

    public void setListener(OnAdviserClickListener listener) {
        this.listener = listener;
    }
}
