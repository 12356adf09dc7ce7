/*
 * Binds a list of Broker records to RecyclerView rows that show an avatar, a name, a rating, an
 * online-consult button and a call button. onBindViewHolder picks a star RatingBar when getLevel()
 * is zero or more. When getLevel() is negative it instead shows a row of tier icons that
 * setupBrokerLevel builds from getServiceGrade(). The consult button reads getAppAgency() when it
 * is clicked. With value 1 the call goes to the OnChatListener if one is set, and otherwise to
 * WxChattingHelper. Any other value shows a toast. The adapter keeps the caller's list as given.
 */
package com.ixvebex.app.adapter;

import app.device.DeviceUtils;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.Broker;
import com.ixvebex.app.helper.im.WxChattingHelper;
import com.ixvebex.app.widget.RatingBar;
import app.dialog2.DialogManager;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.widget.image.CircleImageView;

import java.util.List;

/**
 * 经纪人列表
 */
public class BrokerAdapter extends RecyclerView.Adapter<BrokerAdapter.BrokerViewHolder> {
    private LayoutInflater layoutInflater;
    private Context context;
    private List<Broker> brokerList;

    // 等级图标
    private int[] levelIcons = {R.drawable.ic_level_1, R.drawable.ic_level_2,
            R.drawable.ic_level_3, R.drawable.ic_level_4};
    // 等级灰色图标
    private int[] levelIconsGray = {R.drawable.ic_level_1_gray, R.drawable.ic_level_2_gray,
            R.drawable.ic_level_3_gray, R.drawable.ic_level_4_gray};

    /**
     * Stays null until setOnChatListener is called; while null, brokers with appAgency 1 go
     * straight to WxChattingHelper.
     */
    private OnChatListener onChatListener;

    /**
     * Takes the chat button instead of the default chat when set.
     */
    public interface OnChatListener {
        void onChat(Broker broker);
    }

    public void setOnChatListener(OnChatListener onChatListener) {
        this.onChatListener = onChatListener;
    }

    public BrokerAdapter(Context context, List<Broker> brokerList) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.brokerList = brokerList;
    }

    @Override
    public BrokerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrokerViewHolder(layoutInflater.inflate(R.layout.item_broker, parent, false));
    }

    @Override
    public void onBindViewHolder(BrokerViewHolder holder, final int position) {
        // ic_broker serves as both placeholder and error image, so a missing or failing head URL
        // still shows the default avatar.
        ImageLoader.with(context).placeholder(R.drawable.ic_broker)
                .error(R.drawable.ic_broker).load(context, brokerList.get(position).getHeadUrl(),
                holder.civBroker);
        holder.txtBrokerName.setText(brokerList.get(position).getName());
        // Each branch sets both views' visibility because holders are reused, so a row bound
        // earlier for the other case must be switched back.
        if (brokerList.get(position).getLevel() < 0) {
            holder.rbBrokerStar.setVisibility(View.GONE);
            holder.llayLevel.setVisibility(View.VISIBLE);
            setupBrokerLevel(holder, brokerList.get(position).getServiceGrade());
        } else {
            holder.rbBrokerStar.setVisibility(View.VISIBLE);
            holder.llayLevel.setVisibility(View.GONE);
            holder.rbBrokerStar.setStar(brokerList.get(position).getLevel());
        }

        // Both listeners are replaced on every bind and capture the bound position; the list entry
        // is read again when the click happens.
        holder.txtOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (brokerList.get(position).getAppAgency() == 1 && onChatListener != null) {
                    onChatListener.onChat(brokerList.get(position));
                } else if (brokerList.get(position).getAppAgency() == 1) {
                    // The numeric user id is turned into a string by concatenating it with an
                    // empty string; the final true is passed through to openChat.
                    WxChattingHelper.openChat(context, brokerList.get(position).getUserId() + "", true);
                } else {
                    DialogManager.getInstance().showToast(context, "该经纪人未开通在线咨询");
                }
            }
        });

        holder.txtConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the broker's extcode through DeviceUtils; no check on its value is made
                // here.
                DeviceUtils.callPhone(context, brokerList.get(position).getExtcode());
            }
        });
    }

    /**
     * Fills llayLevel with five icons: the first grayCount use the colored icon of tier colorCount
     * and the rest use that tier's gray icon. Grade 7 gives 7 % 5 = 2 and 7 / 5 = 1, so two
     * levelIcons[1] are followed by three levelIconsGray[1]. A grade of zero or less leaves the
     * row empty.
     */
    private void setupBrokerLevel(BrokerViewHolder holder, int level) {
        // 复用的条目先清除旧图标
        holder.llayLevel.removeAllViews();
        if (level > 0) {
            // 每5级为一档，档位决定图标样式，余数决定点亮个数
            level = Math.min(level, levelIcons.length * 5);
            int grayCount = level % 5;
            int colorCount = level / 5;
            // A multiple of five means the lower tier is full; grade 10 gives 0 and 2, which
            // becomes tier 1 with five colored icons rather than tier 2 with none.
            if (grayCount == 0) {
                colorCount = colorCount - 1;
                grayCount = 5;
            }
            for (int i = 0; i <= 4; i++) {
                ImageView imageView = new ImageView(context);
                // Plain int sizes are pixels, so each icon is 32 by 28 px with a 6 px left gap,
                // whatever the screen density.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(32, 28);
                layoutParams.setMargins(6, 0, 0, 0);
                imageView.setLayoutParams(layoutParams);
                if (i < grayCount) {
                    imageView.setImageResource(levelIcons[colorCount]);
                } else {
                    imageView.setImageResource(levelIconsGray[colorCount]);
                }
                holder.llayLevel.addView(imageView);
            }
        }
    }

    @Override
    public int getItemCount() {
        return brokerList.size();
    }

    /**
     * 经纪人viewHolder
     */
    static class BrokerViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView civBroker;
        private TextView txtBrokerName;
        private RatingBar rbBrokerStar;
        private TextView txtOrder;
        private TextView txtConnect;
        private LinearLayout llayLevel;

        BrokerViewHolder(View itemView) {
            super(itemView);
            civBroker = (CircleImageView) itemView.findViewById(R.id.civ_broker);
            txtBrokerName = (TextView) itemView.findViewById(R.id.txt_broker_name);
            txtOrder = (TextView) itemView.findViewById(R.id.txt_order);
            txtConnect = (TextView) itemView.findViewById(R.id.txt_connect);
            rbBrokerStar = (RatingBar) itemView.findViewById(R.id.rb_broker_star);
            llayLevel = (LinearLayout) itemView.findViewById(R.id.llay_level);
        }
    }
}
