/*
 * Wires the bottom bar to a list of advisers. It finds the list, a mask view and the chat and
 * phone buttons under rootView, fills the list when advisers exist, and attaches click handlers.
 * With no advisers the chat button forwards to offerListener. Otherwise the chat button toggles
 * the adviser list and the mask together, with in and out animations, and tapping the mask closes
 * both. The phone button always forwards to callListener. Row-level chat and phone clicks reach
 * the given listener through the adapter.
 */
package app.location;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.DeviceUtils;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.Adviser;
import com.ixvebex.app.widget.dialog.adapter.AdviserAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import util.CollectionUtils;

/**
 * 置业顾问面板
 */
public class AdviserPanel {

    /**
     * 绑定顾问面板
     */
    public static void bindAdviserPanel(View rootView, List<Adviser> advisers,
                                        View.OnClickListener offerListener, View.OnClickListener callListener,
                                        final AdviserAdapter.OnAdviserClickListener listener) {
        // Each id must exist under rootView, because findViewById returns null for a missing id
        // and the first use of that view would then throw.
        View bottomView = rootView.findViewById(R.id.new_floor_bottom_view);
        final RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.new_floor_bottom_recy);
        LinearLayout chatLayout = (LinearLayout) rootView.findViewById(R.id.new_floor_bottom_chat);
        ImageView chatImage = rootView.findViewById(R.id.new_floor_bottom_chat_icon);
        TextView chatText = rootView.findViewById(R.id.new_floor_bottom_chat_text);
        LinearLayout phoneLayout = (LinearLayout) rootView.findViewById(R.id.new_floor_bottom_phone);
        // 无顾问信息
        if(CollectionUtils.isEmpty(advisers)){
            chatText.setText("我要优惠");
            chatImage.setImageResource(R.drawable.new_gift_icon);
        }else if(advisers.size() >= 1){
            // 超过3项时固定列表高度
            if (advisers.size() > 3) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                params.height = DeviceUtils.dp2px(recyclerView.getContext(), 234);
                recyclerView.setLayoutParams(params);
            }
            AdviserAdapter adviserAdapter = new AdviserAdapter(recyclerView.getContext(), advisers);
            // The wrapper forwards both row actions unchanged and never checks listener, so
            // listener must be non-null whenever advisers is non-empty.
            adviserAdapter.setListener(new AdviserAdapter.OnAdviserClickListener() {

                @Override
                public void onChatClick(Adviser adviser) {
                    listener.onChatClick(adviser);
                }

                @Override
                public void onPhoneClick(Adviser adviser) {
                    listener.onPhoneClick(adviser);
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setAdapter(adviserAdapter);
        }

        chatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // This is the same emptiness test as at binding time. An empty list sends the
                // click to offerListener and never touches the list or the mask.
                if (CollectionUtils.isEmpty(advisers) || !(advisers.size() > 0)) {
                    offerListener.onClick(v);
                } else if (recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                    recyclerView.setAnimation(AnimationUtils.loadAnimation(recyclerView.getContext(), R.anim.recy_menu_out));

                    bottomView.setVisibility(View.GONE);
                    bottomView.setAnimation(AnimationUtils.loadAnimation(bottomView.getContext(), R.anim.dd_mask_out));
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setAnimation(AnimationUtils.loadAnimation(recyclerView.getContext(), R.anim.recy_menu_in));

                    bottomView.setVisibility(View.VISIBLE);
                    bottomView.setAnimation(AnimationUtils.loadAnimation(bottomView.getContext(), R.anim.dd_mask_in));
                }

                // Reports the click to the analytics library after the click has been handled.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                callListener.onClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Tapping the mask closes the list with the same out animations as the chat toggle. Both
        // end up hidden, so the next chat click opens them again.
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                recyclerView.setVisibility(View.GONE);
                recyclerView.setAnimation(AnimationUtils.loadAnimation(recyclerView.getContext(), R.anim.recy_menu_out));

                bottomView.setVisibility(View.GONE);
                bottomView.setAnimation(AnimationUtils.loadAnimation(bottomView.getContext(), R.anim.dd_mask_out));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
