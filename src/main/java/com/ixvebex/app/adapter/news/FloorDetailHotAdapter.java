/*
 * Lists sign-up offers for one property in a RecyclerView, each row with an image, title,
 * green-highlighted count, description and a button. Tapping the button reads the offer's url: an
 * empty value only reports the click, seven fixed codes each open a FloorDetailDialog with a type
 * number and the offer's texts, and any other value opens WebActivity. When a dialog submits its
 * phone data, a callback chosen by that code passes the data to a HouseRequests call, together
 * with sourceType, a fixed number or an id parsed from the offer's JSON param. setFloorDetail
 * needs to run before a tap, because the dialogs carry floorId and the floor name, and two
 * callbacks read floorDetail directly.
 */
package com.ixvebex.app.adapter.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.WebActivity;
import com.ixvebex.app.bean.newhouse.FloorDetail;
import com.ixvebex.app.bean.newhouse.SignUp;
import com.ixvebex.app.widget.dialog.FloorDetailDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.condition.HouseRequests;

public class FloorDetailHotAdapter extends RecyclerView.Adapter<FloorDetailHotAdapter.HotViewHolder> {

    /**
     * Starts empty and grows only through addSignUps; nothing here removes entries.
     */
    private List<SignUp> signUps;
    private LayoutInflater inflater;
    FragmentManager fragmentManager;
    Context context;
    /**
     * Passed unchanged to the HouseRequests calls of the low-price callback and the four group
     * callbacks.
     */
    int sourceType;
    FloorDetail floorDetail;
    String floorId;
    String floorName;

    public FloorDetailHotAdapter(Context context, FragmentManager fragmentManager, int sourceType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.fragmentManager = fragmentManager;
        this.sourceType = sourceType;

        signUps = new ArrayList<>();
    }

    // Wraps every digit in a green font tag.
    private Spanned formatCountText(String strText) {

        // The pattern is matched against one character at a time, so it matches only an ASCII
        // digit; "12a" becomes two green-wrapped digits followed by a plain "a". Other characters
        // are added unescaped, so Html.fromHtml reads any markup they form.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher;
        char textFliter;
        String sourceText = "";
        // Null or empty input leaves sourceText empty and yields an empty Spanned.
        if (!TextUtils.isEmpty(strText)) {
            for (int i = 0; i < strText.length(); i++) {
                textFliter = strText.charAt(i);
                matcher = pattern.matcher(String.valueOf(textFliter));
                if (matcher.matches()) {
                    sourceText += "<font color='#33AD39'>" + textFliter + "</font>";
                } else {
                    sourceText += textFliter;
                }
            }
        }
        return Html.fromHtml(sourceText);
    }

    // Looks up "value" of the first {"key", "value"} entry whose key matches; 0 if none.
    final int findIntValueByKey(String paramStr, String key) throws JSONException {
        // paramStr must be JSON array text. Malformed text throws JSONException, and so do an
        // entry without "key" and a "value" that is neither a number nor a numeric string; the
        // callers catch it and show a toast.
        JSONArray entries = new JSONArray(paramStr);
        int value = 0;
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = (JSONObject) entries.get(i);
            if (key.equals(entry.getString("key"))) {
                value = entry.getInt("value");
                // Only the first match counts:
                // [{"key":"projectId","value":5},{"key":"projectId","value":8}] gives 5.
                break;
            }
        }
        return value;
    }

    /**
     * Appends rather than replaces, so adding the same list twice shows each offer twice;
     * notifyDataSetChanged rebinds every row, not only the new ones.
     */
    public void addSignUps(List<SignUp> signUps) {
        this.signUps.addAll(signUps);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(HotViewHolder holder, int position) {
        SignUp signUp = signUps.get(position);
        Glide.with(context).load(signUp.getImg()).into(holder.mImgV);
        holder.mTitleV.setText(signUp.getTitle());
        // The count goes through formatCountText so that its digits show in green.
        holder.mNumV.setText(formatCountText(signUp.getCount()));
        holder.mDescV.setText(signUp.getContent());

        String signUpText = signUp.getButton();
        holder.mBtnV.setText(signUpText);
        // A new listener is set on every bind and replaces the one a recycled row still had, so a
        // tap acts on the offer currently shown.
        holder.mBtnV.setOnClickListener(new SignUpClickListener(signUp));
    }

    @Override
    public HotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.floor_detail_hot_item, parent, false);
        return new HotViewHolder(view);
    }

    /**
     * floorDetail must be non-null here; the id and name are cached for the dialog bundles.
     */
    public void setFloorDetail(FloorDetail floorDetail) {
        this.floorDetail = floorDetail;
        this.floorId = floorDetail.getFloorId();
        this.floorName = floorDetail.getFloor();
    }

    @Override
    public int getItemCount() {
        return signUps.size();
    }

    class HotViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.hot_item_img)
        ImageView mImgV;
        @BindView(R.id.hot_item_title)
        TextView mTitleV;
        @BindView(R.id.hot_item_num)
        TextView mNumV;
        @BindView(R.id.hot_item_desc)
        TextView mDescV;
        @BindView(R.id.hot_item_btn)
        TextView mBtnV;

        public HotViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * An inner class, so it and its nested callbacks can use the adapter's context,
     * fragmentManager, floorId, floorName, sourceType and findIntValueByKey.
     */
    class SignUpClickListener implements View.OnClickListener {
        final SignUp signUp;

        SignUpClickListener(SignUp signUp) {
            this.signUp = signUp;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            String url = signUp.getUrl();
            // A null or empty url reports the click and returns without opening anything.
            if (TextUtils.isEmpty(url)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Each fixed code builds a dialog with its own type number, callback and fragment tag;
            // the title, content, floorId and floor name go into the bundle in every case.
            if ("yh".equals(url)) {
                FloorDetailDialog wdDialog = new FloorDetailDialog();
                wdDialog.setOnPhoneSubmitListener(new WantDiscountsCallback());
                Bundle bundle = new Bundle();
                bundle.putInt("type", 7);
                bundle.putString("title", signUp.getTitle());
                bundle.putString("content", signUp.getContent());
                bundle.putString("floorId", floorId);
                bundle.putString("floor", floorName);
                wdDialog.setArguments(bundle);
                wdDialog.show(fragmentManager, "want_discounts");
            } else if ("kft".equals(url)) {
                FloorDetailDialog wdDialog = new FloorDetailDialog();
                wdDialog.setOnPhoneSubmitListener(new WatchHouseCallback());
                Bundle bundle = new Bundle();
                bundle.putInt("type", 9);
                bundle.putString("title", signUp.getTitle());
                bundle.putString("content", signUp.getContent());
                bundle.putString("floorId", floorId);
                bundle.putString("floor", floorName);
                wdDialog.setArguments(bundle);
                wdDialog.show(fragmentManager, "watch_house_right_now");
            } else if ("kft2".equals(url)) {
                // "kft2" uses the same type 9 as "kft" and differs only in its callback and tag.
                FloorDetailDialog wdDialog = new FloorDetailDialog();
                wdDialog.setOnPhoneSubmitListener(new WatchHouseTwoCallback());
                Bundle bundle = new Bundle();
                bundle.putInt("type", 9);
                bundle.putString("title", signUp.getTitle());
                bundle.putString("content", signUp.getContent());
                bundle.putString("floorId", floorId);
                bundle.putString("floor", floorName);
                wdDialog.setArguments(bundle);
                wdDialog.show(fragmentManager, "watch_house_right_now2");
            } else if ("redBonus".equals(url)) {
                FloorDetailDialog wdDialog = new FloorDetailDialog();
                wdDialog.setOnPhoneSubmitListener(new RedBonusCallback());
                Bundle bundle = new Bundle();
                bundle.putInt("type", 10);
                // Only this branch puts the count in front of the content, so count "50" and
                // content "X" give "50X".
                bundle.putString("content", signUp.getCount() + signUp.getContent());
                bundle.putString("title", signUp.getTitle());
                bundle.putString("floorId", floorId);
                bundle.putString("floor", floorName);
                wdDialog.setArguments(bundle);
                wdDialog.show(fragmentManager, "get_hongbao");
            } else if ("onLineBespeak".equals(url)) {
                // Reports a statistics event before the booking dialog opens.
                StatService.onEvent(context, "A1", "新房：预约看房");
                FloorDetailDialog wdDialog = new FloorDetailDialog();
                wdDialog.setOnPhoneSubmitListener(new BespeakCallback());
                Bundle bundle = new Bundle();
                bundle.putInt("type", 3);
                bundle.putString("content", signUp.getContent());
                bundle.putString("title", signUp.getTitle());
                bundle.putString("floorId", floorId);
                bundle.putString("floor", floorName);
                wdDialog.setArguments(bundle);
                wdDialog.show(fragmentManager, "order_to_watch_house");
            } else if ("getDownPrice".equals(url)) {
                FloorDetailDialog wdDialog = new FloorDetailDialog();
                wdDialog.setOnPhoneSubmitListener(new LowPriceCallback());
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putString("content", signUp.getContent());
                bundle.putString("title", signUp.getTitle());
                bundle.putString("floorId", floorId);
                bundle.putString("floor", floorName);
                wdDialog.setArguments(bundle);
                wdDialog.show(fragmentManager, "get_low_price");
            } else if ("loan".equals(url)) {
                FloorDetailDialog wdDialog = new FloorDetailDialog();
                wdDialog.setOnPhoneSubmitListener(new LoanCallback());
                Bundle bundle = new Bundle();
                bundle.putInt("type", 11);
                bundle.putString("content", signUp.getContent());
                bundle.putString("title", signUp.getTitle());
                bundle.putString("floorId", floorId);
                bundle.putString("floor", floorName);
                wdDialog.setArguments(bundle);
                wdDialog.show(fragmentManager, "want_loan");
            } else {
                // Any other non-empty url is treated as a web address and handed to WebActivity
                // under the extra "URL".
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("URL", url);
                context.startActivity(intent);
            }

            // Every branch that opens something reaches this point, so each non-empty tap is
            // reported after its action.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        /**
         * Callbacks nested in the listener see the same signUp the button was bound to. This one
         * saves with group type 1.
         */
        class WantDiscountsCallback implements FloorDetailDialog.OnPhoneSubmitListener {

            @Override
            public void onPhoneSubmit(String data) {

                HouseRequests.saveHouseGroup(context, data, 1, sourceType);
            }
        }

        class LowPriceCallback implements FloorDetailDialog.OnPhoneSubmitListener {

            @Override
            public void onPhoneSubmit(String data) {

                // Reads floorDetail when the phone is submitted, so setFloorDetail must have run
                // by then.
                HouseRequests.subscribeHouse(context, sourceType, HouseRequests.TYPE_E, data, floorDetail.getFloor());
            }
        }

        class WatchHouseCallback implements FloorDetailDialog.OnPhoneSubmitListener {

            @Override
            public void onPhoneSubmit(String data) {

                try {
                    // The tour id comes from the "condotourId" entry of the offer's param, or 0 if
                    // that key is absent; a parse failure shows a toast and sends nothing.
                    HouseRequests.saveCondoTour(context, data, findIntValueByKey(signUp.getParam(), "condotourId"));
                } catch (JSONException e) {
                    Toast.makeText(context, "缺少看房信息", Toast.LENGTH_SHORT).show();
                }
            }
        }

        class RedBonusCallback implements FloorDetailDialog.OnPhoneSubmitListener {

            @Override
            public void onPhoneSubmit(String data) {

                try {
                    // The "projectId" entry supplies the project id, and the floor name and the
                    // fixed 2 follow it; a parse failure shows a toast and sends nothing.
                    HouseRequests.saveRedBonus(context, data, findIntValueByKey(signUp.getParam(), "projectId"), floorDetail.getFloor(),2);
                } catch (JSONException e) {
                    Toast.makeText(context, "缺少红包信息", Toast.LENGTH_SHORT).show();
                }
            }
        }

        class WatchHouseTwoCallback implements FloorDetailDialog.OnPhoneSubmitListener {

            @Override
            public void onPhoneSubmit(String data) {

                // Same call as the discount callback, but with group type 4.
                HouseRequests.saveHouseGroup(context, data, 4, sourceType);
            }
        }

        class BespeakCallback implements FloorDetailDialog.OnPhoneSubmitListener {

            @Override
            public void onPhoneSubmit(String data) {

                // Group type 5 for the online booking offer.
                HouseRequests.saveHouseGroup(context, data, 5, sourceType);
            }
        }

        class LoanCallback implements FloorDetailDialog.OnPhoneSubmitListener {

            @Override
            public void onPhoneSubmit(String data) {

                // Group type 3 for the loan offer.
                HouseRequests.saveHouseGroup(context, data, 3, sourceType);
            }
        }
    }
}
