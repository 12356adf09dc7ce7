/*
 * Shows encyclopedia entries as tiles with an image and a title, sized from the screen width
 * according to how many entries there are. A tap on an entry that has a URL opens WebActivity on
 * that URL. An entry without a URL goes to handleEntryClick, which picks a built-in screen by icon
 * id and can send a user who is not logged in to login instead. getItemCount treats a null list as
 * empty, so binding only happens when the list exists.
 */
package com.ixvebex.app.fragment.media.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.CalculatorActivity;
import com.ixvebex.app.activity.FundLoanQuotaActivity;
import com.ixvebex.app.activity.HousePropertyAddActivity;
import com.ixvebex.app.activity.WebActivity;
import com.ixvebex.app.bean.media.NewDeploy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.location.LoginGate;

import java.util.List;

import prefs.UserPrefs;

import util.ServiceLocator;

public class Item6RecyclerAdapter extends RecyclerView.Adapter<Item6RecyclerAdapter.RecyclerViewHolder> {

    private List<NewDeploy.Encyclopedia> encyclopedias;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The width in pixels used to size every tile; it is set once, in the constructor.
     */
    private int screenWidth = 0;

    public Item6RecyclerAdapter(List<NewDeploy.Encyclopedia> encyclopedias, Context context, int screenWidth) {
        this.encyclopedias = encyclopedias;
        this.context = context;
        this.screenWidth = screenWidth;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Counting a null list as empty keeps onBindViewHolder from running, since that method
        // reads the list without a null check.
        return encyclopedias == null ? 0 : encyclopedias.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item6_recycler_item, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // The cast requires the parent of mItemLinear in item6_recycler_item to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mItemLinear.getLayoutParams();
        // With more than four entries, each tile takes two ninths of the width, so four and a half
        // tiles span it; otherwise four tiles share it. For 1080 that is 1080/9*2 = 240 against
        // 1080/4 = 270. The division runs before the multiplication, so 1000 gives 111*2 = 222.
        if (encyclopedias.size() > 4) {
            layoutParams.width = screenWidth / 9 * 2;

        } else {
            layoutParams.width = screenWidth / 4;
        }
        holder.mItemLinear.setLayoutParams(layoutParams);
        final NewDeploy.Encyclopedia encyclopedia = encyclopedias.get(position);
        holder.itemDesc.setText(encyclopedia.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String url = encyclopedia.getUrl();
                // TextUtils.isEmpty treats null and "" alike, so both send the tap to the icon-id
                // lookup.
                if (TextUtils.isEmpty(url)) {
                    handleEntryClick(encyclopedia.getIconId());
                } else {
                    Intent intent = new Intent(context, WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", url);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Glide ties the request to itemImg, so a recycled holder shows the new entry's image.
        Glide.with(context).load(encyclopedia.getImg()).into(holder.itemImg);
    }

    // Entries without a URL open a built-in screen chosen by their icon id
    private void handleEntryClick(int iconId) {
        // Starts with no target class. Each handled case sets one before the shared startActivity
        // at the end.
        Intent intent = new Intent();
        // An icon id with no case leaves the intent without a target, so nothing is started.
        switch (iconId) {
            // Icon 2 opens WebActivity on a fixed page, with a title under "page_title", instead
            // of using the entry's own URL.
            case 2: {
                Bundle bundle = new Bundle();
                bundle.putString("URL", "http://m.housing.example/tools/loan.html");
                bundle.putString("page_title", "房贷计算器");
                intent.setClass(context, WebActivity.class);
                intent.putExtras(bundle);
                break;
            }
            // Icon 3 opens CalculatorActivity with "tab" set to 1.
            case 3: {
                Bundle bundle = new Bundle();
                bundle.putInt("tab", 1);
                intent.setClass(context, CalculatorActivity.class);
                intent.putExtras(bundle);
                break;
            }
            // Icon 6 opens FundLoanQuotaActivity and passes no extras.
            case 6: {
                intent.setClass(context, FundLoanQuotaActivity.class);
                break;
            }
            // Icon 8 needs a logged-in user, which this code reads as a nonzero user_id in
            // UserPrefs.
            case 8: {
                // No logged-in user: prompt for login instead
                if (ServiceLocator.get(UserPrefs.class).getInt(context, "user_id") == 0) {
                    new LoginGate(context).startLogin(null);
                    // Returning here skips the shared startActivity below, so only the login flow
                    // starts.
                    return;
                }
                intent.setClass(context, HousePropertyAddActivity.class);
                break;
            }
            default:
                return;
        }
        // Reached only from cases 2, 3, 6 and case 8 with a logged-in user, and each of these has
        // set a target class.
        context.startActivity(intent);
    }

    static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item6_recycler_item_img)
         ImageView itemImg;
        @BindView(R.id.item6_recycler_item_desc)
         TextView itemDesc;
        @BindView(R.id.item6_recycler_item_linear)
         LinearLayout mItemLinear;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
