/*
 * Renders a list of new-house listings in a RecyclerView, with every row built from one layout
 * that also holds two ad sections, an issue ad and a model ad. setHouseList supplies the rows and
 * refreshes the whole list. The ad lists and listeners are only stored by their setters and are
 * read during the next bind. onBindViewHolder fills the listing fields, price spans and tag chips,
 * then shows issue ads on positions 0, 2, 4 and 6 and model ads on 1, 3, 5 and 7, taken in list
 * order. Clicks go to OnItemClickListener for the row and to NewHouseAdListener for the ads.
 */
package app.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixvebex.app.R;
import com.ixvebex.app.kt.model.NewHouseData;
import com.ixvebex.app.kt.model.Price;
import com.ixvebex.app.kt.model.WindowAD;
import com.ixvebex.app.kt.view.CustomTypefaceSpan;
import com.ixvebex.library.net.NetClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import app.dialog.ImageLoader;
import app.listener2.OnItemClickListener;
import app.location.StringUtils;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class NewHouseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and null until setHouseList is called; getItemCount treats null as an
     * empty list.
     */
    private List<NewHouseData> houseList;
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    private RequestOptions photoOptions;
    /**
     * One typeface loaded in the constructor and shared by all rows: listing floor, price number,
     * issue ad floor and model ad title.
     */
    private Typeface typeface;

    /**
     * Read by position at bind time; a null or empty list hides the issue ad section on every row.
     */
    private List<WindowAD> issueAdList;//发布类广告-list
    /**
     * Read the same way as issueAdList; a null or empty list hides the model ad section on every
     * row.
     */
    private List<WindowAD> modelAdList;//模板类广告-list
    /**
     * Optional; every ad click handler checks it for null before calling it.
     */
    private NewHouseAdListener adListener;

    public NewHouseAdapter(Context context) {
        this.context = context;
        photoOptions = new RequestOptions().transform(new RoundedCorners(SizeUtils.dp2px(5)));
        inflater = LayoutInflater.from(context);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/NotoSansCJKsc-Black.otf");
    }

    /**
     * 绑定发布类广告
     */
    private void bindIssueAd(final NewHouseViewHolder holder, final WindowAD issueAd) {
        // The stub was inflated in the view holder, so setting its visibility now applies to the
        // inflated ad view; a recycled row may have been hidden for another position.
        holder.issueAdStub.setVisibility(View.VISIBLE);
        holder.issueAdLine.setVisibility(View.VISIBLE);

        holder.issueAdTitle.setText(issueAd.getTitle());
        String floor = issueAd.getFloor();
        // An empty or null floor hides the floor view, so a recycled row cannot keep an older ad's
        // floor.
        if (TextUtils.isEmpty(floor)) {
            holder.issueAdFloor.setVisibility(View.GONE);
        } else {
            holder.issueAdFloor.setVisibility(View.VISIBLE);
            holder.issueAdFloor.setText(floor);
            holder.issueAdFloor.setTypeface(typeface);
        }
        Price price = issueAd.getPrice();
        if (price == null) {
            holder.issueAdPrice.setVisibility(View.GONE);
        } else {
            holder.issueAdPrice.setVisibility(View.VISIBLE);

            final String unit1 = price.getPriceUnitOther();//价格单位
            final String priceString = StringUtils.formatDouble(price.getPrice());//价格
            final String unit2 = price.getPriceUnit();
            // Example: unit1 "约", priceString "12000", unit2 "元/㎡" gives "约12000元/㎡"; the three
            // spans cover indices 1 to 6 (end exclusive), which is only the number.
            String priceText = unit1 + priceString + unit2;
            SpannableStringBuilder ssb = new SpannableStringBuilder(priceText);
            int size = SizeUtils.sp2px(18);
            ssb.setSpan(new AbsoluteSizeSpan(size), unit1.length(), (unit1 + priceString).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), unit1.length(), (unit1 + priceString).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_orange)), unit1.length(), (unit1 + priceString).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.issueAdPrice.setText(ssb);
        }
        // The listener is replaced on each bind, so a recycled row reports the ad it currently
        // shows.
        holder.issueAdTel.setOnClickListener(v -> {
            if (adListener != null) {
                adListener.onIssueAdTelClick(issueAd);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
        // A new banner adapter is built on each bind from this ad's pictures.
        holder.issueAdBanner.setAdapter(new ImageBannerAdapter(context, issueAd.getPics()));
        holder.issueAdBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                if (adListener != null) {
                    adListener.onIssueAdBannerClick(issueAd);
                }
            }
        });
    }

    /**
     * 绑定模板类广告
     */
    private void bindModelAd(final NewHouseViewHolder holder, final WindowAD modelAd) {
        holder.modelAdStub.setVisibility(View.VISIBLE);
        holder.modelAdLine.setVisibility(View.VISIBLE);

        List<String> pics = modelAd.getPics();

        // Only the first three pictures are loaded into the three slots. All three slots are
        // cleared first, so with fewer than three pictures the unused slots are left empty.
        Glide.with(context).clear(holder.modelAdPic1);
        Glide.with(context).clear(holder.modelAdPic2);
        Glide.with(context).clear(holder.modelAdPic3);
        // At most the first three pictures are loaded, one per slot in order; with an empty list
        // all three slots stay cleared.
        for (int i = 0; i < pics.size() && i < 3; i++) {
            if (i == 0) {
                ImageLoader.loadRoundedImage(context, pics.get(0), R.drawable.ic_img_fccs_default, holder.modelAdPic1, 5);
            } else if (i == 1) {
                ImageLoader.loadRoundedImage(context, pics.get(1), R.drawable.ic_img_fccs_default, holder.modelAdPic2, 5);
            } else if (i == 2) {
                ImageLoader.loadRoundedImage(context, pics.get(2), R.drawable.ic_img_fccs_default, holder.modelAdPic3, 5);
            } else {
                holder.modelAdPic1.setImageDrawable(null);
                holder.modelAdPic2.setImageDrawable(null);
                holder.modelAdPic3.setImageDrawable(null);
            }
        }
        holder.modelAdFloor.setText(modelAd.getFloor());
        holder.modelAdTitle.setText(modelAd.getTitle());
        holder.modelAdTitle.setTypeface(typeface);
        // Both click listeners are set again on each bind so they hold the ad now bound to this
        // row.
        holder.modelAdTel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onModelAdTelClick(modelAd);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.modelAdMain.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onModelAdClick(modelAd);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero when no list has been set, so the RecyclerView shows nothing before setHouseList.
        return houseList == null ? 0 : houseList.size();
    }

    public void setHouseList(List<NewHouseData> houseList) {
        // Refreshes every row; this is also the refresh that makes ad lists set earlier take
        // effect.
        this.houseList = houseList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only creates NewHouseViewHolder, so this check passes for every row.
        if (holder instanceof NewHouseViewHolder) {
            final NewHouseData data = houseList.get(position);
            NewHouseViewHolder viewHolder = (NewHouseViewHolder) holder;
            //bindImage
            ImageLoader.loadRoundedImage(context, NetClient.toFullUrl(data.getPhoto()), R.drawable.ic_img_fccs_default, viewHolder.photo, 5);
            //bindFloor
            viewHolder.floor.setTypeface(typeface);
            viewHolder.floor.setText(data.getFloor());
            //bindArea
            viewHolder.area.setText(data.getArea());
            //bindModelString
            String modelString = data.getModelString();
            // Example: "3室-89㎡" splits into two parts and shows "建面89㎡"; "a-b-c" (three parts),
            // "3室-" (the trailing empty part is dropped, one part) or text without "-" show an
            // empty string.
            if (TextUtils.isEmpty(modelString)) {
                viewHolder.modelString.setText("");
            } else {
                if (modelString.contains("-")) {
                    String[] strings = modelString.split("-");
                    if (strings.length == 2) {
                        viewHolder.modelString.setText(String.format("建面%s", strings[1]));
                    } else {
                        viewHolder.modelString.setText("");
                    }
                } else {
                    viewHolder.modelString.setText("");
                }
            }
            //bindPrice
            Price p = data.getPrice();
            if (p != null) {
                // A null or empty prefix becomes "", so the number span starts at index 0.
                String priceUnit1 = TextUtils.isEmpty(p.getPriceUnitOther()) ? "" : p.getPriceUnitOther();//需要增加的字符串
                String priceNumber = StringUtils.formatDouble(p.getPrice());
                String priceUnit2 = p.getPriceUnit();//单位
                String priceText = priceUnit1 + priceNumber + priceUnit2;
                SpannableStringBuilder ssb = new SpannableStringBuilder(priceText);
                int size = SizeUtils.sp2px(18);
                // Example: prefix "", number "15000", unit "元/㎡" gives "15000元/㎡"; the size and
                // typeface spans cover indices 0 to 5, so only the number is 18sp and in the
                // bundled font.
                ssb.setSpan(new AbsoluteSizeSpan(size), priceUnit1.length(), (priceUnit1 + priceNumber).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The first argument is the view's text before this bind replaces it.
                ssb.setSpan(new CustomTypefaceSpan(viewHolder.price.getText().toString(), typeface), priceUnit1.length(), (priceUnit1 + priceNumber).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.price.setText(ssb);
            } else {
                // Rows without a price object show a fixed Chinese text in place of a price.
                viewHolder.price.setText("售价咨询售楼处");
            }

            //bindFeature
            viewHolder.featureLayout.removeAllViews();
            viewHolder.sellScheduleLayout.removeAllViews();
            List<String> sellScheduleList = data.getSellScheduleList();
            if (sellScheduleList != null && sellScheduleList.size() > 0) {
                // The loop bound is 1 in both branches, so only the first status entry becomes a
                // chip.
                for (int i = 0; i < (sellScheduleList.size() > 1 ? 1 : 1); i++) {
                    String sellSchedule = sellScheduleList.get(i);
                    TextView textView = new TextView(context);
                    textView.setText(sellSchedule);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(2), SizeUtils.dp2px(5), SizeUtils.dp2px(2));
                    // Known statuses map to fixed styles: "在售" green, "待售" blue, "售完" deep orange.
                    if (sellSchedule.equals("在售")) {
                        textView.setBackgroundResource(R.drawable.shape_solid_sell_schedule_style1_radius3);
                        textView.setTextColor(context.getResources().getColor(R.color.green));
                    } else if (sellSchedule.equals("待售")) {
                        textView.setBackgroundResource(R.drawable.shape_solid_sell_schedule_style2_radius3);
                        textView.setTextColor(context.getResources().getColor(R.color.blue));
                    } else if (sellSchedule.equals("售完")) {
                        textView.setBackgroundResource(R.drawable.shape_solid_sell_schedule_style4_radius3);
                        textView.setTextColor(context.getResources().getColor(R.color.deep_orange_600_2));
                    } else {
                        // Only index 0 reaches this point, so an unknown status always gets the
                        // green style.
                        if (i % 2 == 0) {
                            textView.setBackgroundResource(R.drawable.shape_solid_sell_schedule_style1_radius3);
                            textView.setTextColor(context.getResources().getColor(R.color.green));
                        } else {
                            textView.setBackgroundResource(R.drawable.shape_solid_sell_schedule_style2_radius3);
                            textView.setTextColor(context.getResources().getColor(R.color.blue));
                        }
                    }
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.rightMargin = SizeUtils.dp2px(9);
                    textView.setLayoutParams(lp);
                    viewHolder.sellScheduleLayout.addView(textView);
                }
            }

            String feature = data.getFeature();
            if (!TextUtils.isEmpty(feature)) {
                List<String> childList = new ArrayList<>();
                // The full-width comma is checked first; a string holding both separators is split
                // on the comma only.
                if (feature.contains("，")) {
                    String[] features = feature.split("，");
                    if (features != null && features.length > 0) {
                        // The bound is 2 in both branches and the inner check guards shorter
                        // arrays. Example: "近地铁，学区房，精装" yields two chips, "近地铁" and "学区房".
                        for (int j = 0; j < (features.length > 2 ? 2 : 2); j++) {
                            if (j < features.length) {
                                childList.add(features[j]);
                            }
                        }
                    }
                } else if (feature.contains("、")) {
                    String[] features = feature.split("、");
                    if (features != null && features.length > 0) {
                        for (int j = 0; j < (features.length > 2 ? 2 : 2); j++) {
                            if (j < features.length) {
                                childList.add(features[j]);
                            }
                        }
                    }
                } else {
                    // Text with neither separator becomes one chip holding the whole string.
                    childList.add(feature);
                }
                for (int i = 0; i < childList.size(); i++) {
                    TextView textView = new TextView(context);
                    textView.setText(childList.get(i));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setTextColor(context.getResources().getColor(R.color.grey_91));
                    textView.setBackgroundResource(R.drawable.shape_stroke_feature_radius3);
                    textView.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(2), SizeUtils.dp2px(5), SizeUtils.dp2px(2));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.rightMargin = SizeUtils.dp2px(9);
                    textView.setLayoutParams(lp);
                    viewHolder.featureLayout.addView(textView);
                }
            }

            /**
             *  绑定发布类广告：列表为空时隐藏；
             *  否则第0、2、4、6项依次显示列表中的前四条，其余项隐藏。
             */
            if (issueAdList == null || issueAdList.size() == 0) {
                viewHolder.issueAdStub.setVisibility(View.GONE);
                viewHolder.issueAdLine.setVisibility(View.GONE);
            } else {
                // Example: with two issue ads, position 0 shows ad 0, position 2 shows ad 1, and
                // positions 4 and 6 fall through and are hidden.
                if (position == 0) {
                    bindIssueAd(viewHolder, issueAdList.get(0));
                } else if (position == 2 && issueAdList.size() > 1) {
                    bindIssueAd(viewHolder, issueAdList.get(1));
                } else if (position == 4 && issueAdList.size() > 2) {
                    bindIssueAd(viewHolder, issueAdList.get(2));
                } else if (position == 6 && issueAdList.size() > 3) {
                    bindIssueAd(viewHolder, issueAdList.get(3));
                } else {
                    // This branch hides issueAdMain and the line. bindIssueAd makes both
                    // visible again if the row is later reused for positions 0, 2, 4 or 6.
                    viewHolder.issueAdMain.setVisibility(View.GONE);
                    viewHolder.issueAdLine.setVisibility(View.GONE);
                }
            }

            /**
             * 绑定模板类广告：第1、3、5、7项依次显示列表中的前四条(同上)
             */
            if (modelAdList == null || modelAdList.size() == 0) {
                viewHolder.modelAdStub.setVisibility(View.GONE);
                viewHolder.modelAdLine.setVisibility(View.GONE);
            } else {
                // Same rule as issue ads, shifted by one: with three model ads, positions 1, 3 and
                // 5 show ads 0, 1 and 2, and position 7 is hidden.
                if (position == 1) {
                    bindModelAd(viewHolder, modelAdList.get(0));
                } else if (position == 3 && modelAdList.size() > 1) {
                    bindModelAd(viewHolder, modelAdList.get(1));
                } else if (position == 5 && modelAdList.size() > 2) {
                    bindModelAd(viewHolder, modelAdList.get(2));
                } else if (position == 7 && modelAdList.size() > 3) {
                    bindModelAd(viewHolder, modelAdList.get(3));
                } else {
                    viewHolder.modelAdMain.setVisibility(View.GONE);
                    viewHolder.modelAdLine.setVisibility(View.GONE);
                }
            }

            //bindVr and Video
            if (data.getVr() == 1) {
                // The VR icon is shown only when getVr() is exactly 1; any other value hides it.
                viewHolder.vrIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vrIcon.setVisibility(View.GONE);
            }
            if (data.getVideo()) {
                viewHolder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.videoIcon.setVisibility(View.GONE);
            }

            //bindItemClickListener
            viewHolder.rootLayout.setOnClickListener(v -> {
                // The index captured when this row was bound is passed to the listener.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_index_new_house, parent, false);
        return new NewHouseViewHolder(view);
    }

    /**
     * Caches every row view, including the inner views of both ad stubs, so binding never looks
     * views up again.
     */
    static class NewHouseViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        ImageView photo;
        TextView floor;
        TextView area;
        TextView modelString;
        TextView price;
        LinearLayout sellScheduleLayout;
        LinearLayout featureLayout;
        ImageView vrIcon;
        ImageView videoIcon;


        View modelAdLine;
        View issueAdLine;

        ViewStub issueAdStub;
        LinearLayout issueAdMain;
        Banner issueAdBanner;
        TextView issueAdPrice;
        TextView issueAdFloor;
        TextView issueAdTitle;
        TextView issueAdTel;

        ViewStub modelAdStub;
        LinearLayout modelAdMain;
        TextView modelAdFloor;
        ImageView modelAdPic1;
        ImageView modelAdPic2;
        ImageView modelAdPic3;
        TextView modelAdTitle;
        TextView modelAdTel;

        public NewHouseViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rlIndexNewHouseItem);
            photo = itemView.findViewById(R.id.ivIndexNewHousePhoto);
            floor = itemView.findViewById(R.id.tvIndexNewHouseFloor);
            area = itemView.findViewById(R.id.tvIndexNewHouseArea);
            modelString = itemView.findViewById(R.id.tvIndexNewHouseModelString);
            price = itemView.findViewById(R.id.tvIndexNewHousePrice);
            sellScheduleLayout = itemView.findViewById(R.id.llIndexNewHouseSellSchedule);
            featureLayout = itemView.findViewById(R.id.llIndexNewHouseFeature);
            vrIcon = itemView.findViewById(R.id.ivIndexNewHouseVR);
            videoIcon = itemView.findViewById(R.id.ivIndexNewHouseVideo);


            modelAdLine = itemView.findViewById(R.id.viewStubModelAd_line);
            issueAdLine = itemView.findViewById(R.id.viewStubIssueAd_line);

            issueAdStub = itemView.findViewById(R.id.viewStubIssueAd);
            // Both stubs are inflated here, so every row carries both ad views. The stub fields
            // are kept because their setVisibility calls later show or hide the inflated views.
            View issueAdView = issueAdStub.inflate();
            issueAdMain = issueAdView.findViewById(R.id.ll_issue_ad_main);
            issueAdBanner = issueAdView.findViewById(R.id.bannerIndexNewHouseIssueAd);
            issueAdPrice = issueAdView.findViewById(R.id.tvIndexNewHouseIssueAdPrice);
            issueAdFloor = issueAdView.findViewById(R.id.tvIndexNewHouseIssueAdFloor);
            issueAdTitle = issueAdView.findViewById(R.id.tvIndexNewHouseIssueAdTitle);
            issueAdTel = issueAdView.findViewById(R.id.tvIndexNewHouseIssueAdTel400);

            modelAdStub = itemView.findViewById(R.id.viewStubModelAd);
            View modelAdView = modelAdStub.inflate();
            modelAdMain = modelAdView.findViewById(R.id.ll_model_ad_main);
            modelAdFloor = modelAdView.findViewById(R.id.tvIndexNewHouseModelAdFloor);
            modelAdPic1 = modelAdView.findViewById(R.id.tvIndexNewHouseModelAdPic1);
            modelAdPic2 = modelAdView.findViewById(R.id.tvIndexNewHouseModelAdPic2);
            modelAdPic3 = modelAdView.findViewById(R.id.tvIndexNewHouseModelAdPic3);
            modelAdTitle = modelAdView.findViewById(R.id.tvIndexNewHouseModelAdTitle);
            modelAdTel = modelAdView.findViewById(R.id.tvIndexNewHouseModelAdTel400);
        }
    }

    /**
     * Does not notify the adapter; the list is read on the next bind, for example after
     * setHouseList.
     */
    public void setIssueAdList(List<WindowAD> issueAdList) {
        this.issueAdList = issueAdList;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Like setIssueAdList, this only stores the list and the change shows on the next bind.
     */
    public void setModelAdList(List<WindowAD> modelAdList) {
        this.modelAdList = modelAdList;
    }

    public void setAdListener(NewHouseAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Callbacks for ad clicks; each one receives the WindowAD bound to the clicked row.
     */
    public interface NewHouseAdListener {
        void onIssueAdTelClick(WindowAD ad);

        void onIssueAdBannerClick(WindowAD ad);

        void onModelAdTelClick(WindowAD ad);

        void onModelAdClick(WindowAD ad);
    }
}
