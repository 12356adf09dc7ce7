/*
 * Feeds a RecyclerView with new-house listing rows, one for each Floor in an in-memory list that
 * callers fill with addFloors and empty with clear. Each bind rewrites every part of a recycled
 * row: up to four tag chips, the price with its digits in bold monospace, one promotion line (red
 * packet, else discount, else news title), the cover image, the VR badge, the adviser strip and
 * the divider. Click handlers open detail, web or news screens, show FloorDetailDialog to collect
 * a phone number, place calls or start an adviser chat, and send analytics events. setSearchInfo,
 * setOffice and setShop only store fields, and those fields are read when a row is clicked, so the
 * latest values are used.
 */
package com.ixvebex.app.adapter;

import app.device.ResourceUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.FloorDetailActivity;
import com.ixvebex.app.activity.NewsDetailActivity;
import com.ixvebex.app.activity.WebActivity;
import com.ixvebex.app.bean.Adviser;
import com.ixvebex.app.bean.newhouse.Floor;
import com.ixvebex.app.bean.newhouse.FloorDetail;
import com.ixvebex.app.bean.sensors.CallClickBean;
import com.ixvebex.app.bean.sensors.SearchResultBean;
import com.ixvebex.app.widget.dialog.FloorDetailDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.device.DeviceUtils;
import app.chat.ChatHelper;
import app.condition.HouseRequests;
import app.location.RoundCropTransformation;
import app.location.SensorsTracker;
import app.location.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import config.SiteConfig;

import util.CollectionUtils;
import util.ServiceLocator;

import com.ixvebex.library.image.ImageLoader;

public class FloorListAdapter2 extends RecyclerView.Adapter<FloorListAdapter2.FloorViewHolder> {

    /**
     * Backing data for every row. Only clear and addFloors change it, and both call
     * notifyDataSetChanged so all rows are bound again.
     */
    private List<Floor> floors;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Passed unchanged as the isOffice and isShop extras to FloorDetailActivity when a row is
     * clicked.
     */
    private boolean office;
    private boolean shop;

    /**
     * When false, the adviser strip stays hidden even for floors that carry an adviser.
     */
    private boolean showAdviser;

    /**
     * When null, a red-packet click falls back to the web page, and the discount dialog is built
     * but never shown.
     */
    private FragmentManager fragmentManager;

    /**
     * Search context for the search-result analytics event. It is read when a row is clicked, not
     * when the row is bound.
     */
    private String keyword;

    private int pageNumber;

    public FloorListAdapter2(Context context, boolean showAdviser, FragmentManager fragmentManager) {
        this.context = context;
        floors = new ArrayList<>();
        this.showAdviser = showAdviser;
        this.fragmentManager = fragmentManager;

        inflater = LayoutInflater.from(context);
    }


    /**
     * Builds HTML one character at a time and then parses it into a Spanned. For example, 12万
     * gives two bold monospace digits followed by a plain 万. Null or empty input shows the
     * placeholder 暂无 instead.
     */
    private Spanned highlightDigits(String content) {
        String html = "";
        Pattern p = Pattern.compile("[0-9]*"); // 正则表达式
        if (TextUtils.isEmpty(content)) {
            html = "暂无";
        } else {
            for (int i = 0; i < content.length(); i++) {
                Matcher m = p.matcher(String.valueOf(content.charAt(i)));
                // Each input is a single character, so only one digit matches. The pattern's empty
                // match never applies here.
                if (m.matches()) {
                    html += "<b><tt>" + content.charAt(i) + "</tt></b>";
                } else {
                    html += content.charAt(i);
                }
            }
        }
        return Html.fromHtml(html);
    }

    private TextView createFeatureTag(String text) {
        TextView textView = new TextView(context);
        textView.setPadding(dpToPx(6), dpToPx(1), dpToPx(6), dpToPx(1));
        textView.setTextColor(ResourceUtils.getColor2(context, R.color.black_29));
        textView.setBackgroundResource(R.drawable.shape_high_grey_stroke_radius_2);
        textView.setText(text);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setMaxLines(1);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, dpToPx(4), dpToPx(2));
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    // 发送搜索结果的神策数据
    private void trackSearchResult(Floor floor, int position) {
        // Called only from the row click handler. keyword and pageNumber are whatever
        // setSearchInfo last stored, and position is the position the row had when it was bound.
        SearchResultBean bean = new SearchResultBean();
        bean.setKeyword(keyword); // 关键词
        // 搜索到的房源位置信息
        bean.setPosition_number(position);
        // 当前页码
        bean.setPage_number(pageNumber);
        // 房源id、名称
        bean.setProperty_id(String.valueOf(floor.getIssueId()));
        bean.setProperty_name(floor.getFloor());

        bean.setSearchtag_area(floor.getArea()); // 区域
        bean.setSearchtag_use(floor.getHouseUse()); // 用途
        bean.setSearchtag_doormodel(floor.getModelInfo()); // 户型
        // The price string and the unit 元 are passed to StringUtils.parseLeadingFloat to fill the
        // unit-price field.
        bean.setSearchtag_unitpriceinterval(StringUtils.parseLeadingFloat(floor.getPrice(),"元")); // 单价范围

        bean.setProperty_model(floor.getBuildingType()); // 楼盘分类

        bean.setSearch_type("楼盘");
        SensorsTracker.track2(bean, "searchResult");
    }

    /**
     * After this, getItemCount reports zero and all rows disappear.
     */
    public void clear() {
        floors.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so a new page lands after the existing rows. Because the whole
     * list is rebound, the old last row shows its divider again.
     */
    public void addFloors(List<Floor> data) {
        floors.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public FloorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. parent is still
        // passed so the layout's own params resolve against it.
        View view = inflater.inflate(R.layout.floor_list_item, parent, false);
        return new FloorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FloorViewHolder holder, int position) {
        // The holder may be recycled from another floor with that floor's chips, visibility, text
        // and listeners. Every view below is therefore set on each path.
        final Floor floor = floors.get(position);

        // Tag texts in display order: sell schedule first, then house use, then the feature
        // entries.
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(floor.getSellSchedule())) {
            // Drops the first and last character of the sell schedule. Only the inner text becomes
            // the chip and is compared with the status words below.
            list.add(floor.getSellSchedule().substring(1, floor.getSellSchedule().length() - 1));
        }
        if (!TextUtils.isEmpty(floor.getHouseUse())) {
            list.add(floor.getHouseUse());
        }

        // 特色字段
        List<String> featureList = floor.getFeatureList();
        if (!CollectionUtils.isEmpty(featureList)) {
            list.addAll(featureList);
        }

        if (!CollectionUtils.isEmpty(list)) {
            // Chips left from a recycled row are removed first, otherwise they would pile up.
            holder.mLinear.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                // Only indices 0 to 3 pass, so with six entries the fifth and sixth are dropped.
                if (i > 3) { // 限制最多4个
                    break;
                }

                String raw = list.get(i);
                TextView textView = createFeatureTag(raw);

                // Only the first chip gets a status color. If the sell schedule is empty, the
                // first chip is the house use or a feature, and it falls to the green default
                // style.
                if (i == 0) {
                    if ("在售".equals(raw)) {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.zai_sou));
                        textView.setBackgroundResource(R.drawable.shape_zai_sou_radius);
                    } else if ("待售".equals(raw)) {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.dai_sou));
                        textView.setBackgroundResource(R.drawable.shape_dai_sou_radius);
                    } else if ("售完".equals(raw)) {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.sou_wan));
                        textView.setBackgroundResource(R.drawable.shape_sou_wan_radius);
                    } else {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.green_450));
                        textView.setBackgroundResource(R.drawable.shape_green_stroke_radius);
                    }
                }

                holder.mLinear.addView(textView);
            }
        } else {
            // An empty tag list still removes the chips of the previous floor.
            holder.mLinear.removeAllViews();
        }

        holder.mHouseName.setText(floor.getFloor());
        holder.mHouseAddress.setText(floor.getArea());
        String priceInfo = floor.getPrice();
        // Every _均 marker is removed before the digits are emphasised. The raw price is still used
        // elsewhere.
        if (!TextUtils.isEmpty(priceInfo) && priceInfo.contains("_均")) {
            priceInfo = priceInfo.replace("_均", "");
        }
        holder.mPrice.setText(highlightDigits(priceInfo));

        final String saleInfo = floor.getSaleInfo();
        final String newsTitle = floor.getNewsTitle();
        // When getFccsMoney is 1, the benefit line is hidden even if saleInfo or newsTitle are
        // set.
        if (floor.getFccsMoney() == 1) { // 显示红包
            holder.mHongBaoRela.setVisibility(View.VISIBLE);
            holder.mBenefit.setVisibility(View.GONE);
            // 红包金额
            holder.mHongBaoText.setText(floor.getFccsMoneyPrice());
            holder.mHongBaoRela.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // 点击了红包
                    if (null == fragmentManager || floor.getFccsMoneyProjectId() == 0) {
                        // 到领取页面
                        if (!TextUtils.isEmpty(floor.getFccsMoneyUrl())) {
                            // Reached when there is no fragmentManager to host the dialog, or when
                            // the project id is 0. If the URL is also empty, the click does
                            // nothing.
                            Intent intent = new Intent();
                            intent.setClass(context, WebActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("URL", floor.getFccsMoneyUrl());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    } else {
                        // Dialog type 10. A submitted phone number goes to
                        // HouseRequests.saveRedBonus with the project id, the floor name and 1.
                        FloorDetailDialog dialog = new FloorDetailDialog();
                        // 填写手机号直接领取
                        dialog.setOnPhoneSubmitListener(new FloorDetailDialog.OnPhoneSubmitListener() {
                            @Override
                            public void onPhoneSubmit(String phone) {
                                HouseRequests.saveRedBonus(context, phone, floor.getFccsMoneyProjectId(), floor.getFloor(), 1);
                            }
                        });
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 10);
                        bundle.putString("floorId", String.valueOf(floor.getIssueId()));
                        bundle.putString("floor", floor.getFloor());
                        // With a red-bonus count of 5, the text is 已有5人领取 followed by the amount
                        // text.
                        bundle.putString("content", "已有" + floor.getRedBonusCount() + "人领取" + floor.getFccsMoneyPrice());
                        dialog.setArguments(bundle);
                        dialog.show(fragmentManager, "get_hongbao");
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (!TextUtils.isEmpty(saleInfo)) { // 显示优惠
            // The red-packet branch or the empty branch may have hidden this line on a reused row,
            // so it is shown again here.
            if (holder.mBenefit.getVisibility() == View.GONE) {
                holder.mBenefit.setVisibility(View.VISIBLE);
            }
            holder.mHongBaoRela.setVisibility(View.GONE);
            holder.mBenefit.setText(saleInfo);
            holder.mBenefit.setTextColor(ContextCompat.getColor(context, R.color.text_color_orange2));
            holder.mBenefit.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Like the red-packet branch, the discount dialog is only shown when a
                    // fragmentManager is set.
                    FloorDetailDialog dialog = new FloorDetailDialog();
                    // A submitted phone number goes to HouseRequests.saveHouseGroup with 1 and the
                    // floor's issue id.
                    dialog.setOnPhoneSubmitListener(new FloorDetailDialog.OnPhoneSubmitListener() {
                        @Override
                        public void onPhoneSubmit(String phone) {
                            HouseRequests.saveHouseGroup(context, phone, 1, floor.getIssueId());
                        }
                    });
                    // 点击了优惠信息
                    Bundle bundle = new Bundle();
                    // Type 7 asks the dialog for the discount form. Its content is the same
                    // saleInfo shown in the row.
                    bundle.putInt("type", 7);
                    bundle.putString("content", saleInfo);
                    bundle.putString("floorId", String.valueOf(floor.getIssueId()));
                    bundle.putString("floor", floor.getFloor());
                    dialog.setArguments(bundle);
                    if (null != fragmentManager) {
                        dialog.show(fragmentManager, "want_discounts");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its minimum size first.
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_hui);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mBenefit.setCompoundDrawables(drawable, null, null, null);
            holder.mBenefit.setBackgroundResource(R.drawable.benefit_text_bg);
        } else if (!TextUtils.isEmpty(newsTitle)) { // 显示新闻
            if (holder.mBenefit.getVisibility() == View.GONE) {
                holder.mBenefit.setVisibility(View.VISIBLE);
            }
            holder.mHongBaoRela.setVisibility(View.GONE);
            holder.mBenefit.setText(newsTitle);
            holder.mBenefit.setTextColor(ContextCompat.getColor(context, R.color.detail_grey));
            holder.mBenefit.setCompoundDrawables(null, null, null, null);
            // A fully transparent color replaces any discount background a reused row still
            // carries, just as the icon is cleared above.
            holder.mBenefit.setBackgroundColor(Color.argb(0, 0, 0, 0));
            holder.mBenefit.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", newsTitle);
                    bundle.putInt("newsId", floor.getNewsId());
                    // The site setting is read when the click happens, not when the row is bound.
                    String site = ServiceLocator.get(SiteConfig.class).getString(context, "site");
                    bundle.putString("site", site);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // No promotion applies, so both the benefit line and the red-packet strip are hidden.
            if (holder.mBenefit.getVisibility() == View.VISIBLE) {
                holder.mBenefit.setVisibility(View.GONE);
            }
            holder.mHongBaoRela.setVisibility(View.GONE);
        }

        // The same default gallery drawable is set both while loading and on error.
        ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default)
                .load(context, floor.getPhoto(), holder.mImageView);
        // 是否有VR
        int templet = floor.getTemplet();
        // Only a templet of 1 shows the VR badge. Any other value hides it.
        if (templet == 1) {
            holder.mVRImg.setVisibility(View.VISIBLE);
        } else {
            holder.mVRImg.setVisibility(View.GONE);
        }
        // Opens the floor detail screen with the site, floor name, issue id and the shop and
        // office flags, then records the search-result click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                String site = ServiceLocator.get(SiteConfig.class).getString(context, "site");
                bundle.putString("site", site);
                bundle.putString("floor", floor.getFloor());
                bundle.putInt("issueId", floor.getIssueId());
                bundle.putBoolean("isShop", shop);
                bundle.putBoolean("isOffice", office);

                Intent intent = new Intent(context, FloorDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);

                // 发送搜索结果点击的神策数据
                trackSearchResult(floor, position);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.mPhoneV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // An empty DialogOption subclass is passed as is. A CallClick event with type 新房
                // and the floor's id and name is sent afterwards.
                DeviceUtils.callPhone(context, floor.getPhone(), new DeviceUtils.DialogOption() {
                });

                CallClickBean bean = new CallClickBean();
                bean.setCallclick_type("新房");
                bean.setProperty_id(String.valueOf(floor.getIssueId()));
                bean.setProperty_name(floor.getFloor());
                SensorsTracker.track2(bean, "CallClick");

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        final Adviser adviser = floor.getAdviser();
        // The strip needs all three: an adviser object, a positive adviser id, and showAdviser set
        // in the constructor.
        if (null != adviser && adviser.getAdviserId() > 0 && showAdviser) {
            holder.mAdviseRela.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(adviser.getHeadPic())
                    .transform(new RoundCropTransformation(context))
                    .placeholder(R.drawable.ic_broker_cricle)
                    .error(R.drawable.ic_broker_cricle)
                    .into(holder.mHeadV);
            holder.mNameV.setText(adviser.getTrueName());

            holder.mAdviseRela.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    String site = ServiceLocator.get(SiteConfig.class).getString(context, "site");
                    // Builds a small FloorDetail from the list data: area, address, the cover
                    // photo as the only image, the floor name, and the raw price as deputy price.
                    // The raw price keeps any _均 marker, unlike the displayed price.
                    FloorDetail floorDetail = new FloorDetail();
                    floorDetail.setArea(floor.getArea());
                    floorDetail.setAddress(floor.getAddress());
                    List<String> id = new ArrayList<>();
                    id.add(floor.getPhoto());
                    floorDetail.setImgList(id);
                    floorDetail.setFloor(floor.getFloor());
                    FloorDetail.PriceInfo priceInfo = new FloorDetail.PriceInfo();
                    priceInfo.setPrice(floor.getPrice());
                    floorDetail.setDeputyPrice(priceInfo);
                    ChatHelper.sendHouseMessage(context, adviser.getAdviserId(), 9, "" + floor.getIssueId(), 3, site, floorDetail, adviser);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            holder.mAdviseRela.setVisibility(View.GONE);
        }

        // 最后一项不显示分隔线
        if (position == floors.size() - 1) {
            // With five floors, only position 4 hides its divider. The other rows show it again
            // because a recycled holder may have been the last row before.
            holder.mDiviV.setVisibility(View.GONE);
        } else {
            if (holder.mDiviV.getVisibility() == View.GONE) {
                holder.mDiviV.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only stores the values. They take effect on the next row click, because trackSearchResult
     * reads these fields then.
     */
    public void setSearchInfo(String keyword, int pageNumber) {
        this.keyword = keyword;
        this.pageNumber = pageNumber;
    }

    /**
     * ButterKnife.bind fills these fields through the generated
     * FloorListAdapter2$FloorViewHolder_ViewBinding. An added or renamed field needs a matching
     * change there.
     */
    static class FloorViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item9_image)
        ImageView mImageView;
        @BindView(R.id.item9_vr_image)
        ImageView mVRImg;
        @BindView(R.id.item9_house_name)
        TextView mHouseName;
        @BindView(R.id.item9_house_address)
        TextView mHouseAddress;
        @BindView(R.id.item9_house_linear)
        LinearLayout mLinear;
        @BindView(R.id.item9_house_price)
        TextView mPrice;
        @BindView(R.id.item9_house_benefit)
        TextView mBenefit;
        @BindView(R.id.item9_house_phone)
        ImageView mPhoneV;

        @BindView(R.id.item9_hongbao_rela)
        LinearLayout mHongBaoRela;
        @BindView(R.id.item9_hongbao_text)
        TextView mHongBaoText;

        @BindView(R.id.floor_item_advise)
        RelativeLayout mAdviseRela;
        @BindView(R.id.floor_item_head)
        ImageView mHeadV;
        @BindView(R.id.floor_item_name)
        TextView mNameV;
        @BindView(R.id.floor_item_divi)
        View mDiviV;

        public FloorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Returns the same value as getItemCount: the size of the backing list.
     */
    public int getFloorCount() {
        return floors.size();
    }

    @Override
    public int getItemCount() {
        return floors.size();
    }

    public void setOffice(boolean office) {
        this.office = office;
    }

    public void setShop(boolean shop) {
        this.shop = shop;
    }

    /**
     * The id is the row's slot, not a property of the floor. After clear and addFloors, the same
     * id can stand for a different floor.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    // dp 转 px，四舍五入取整
    private int dpToPx(float dp) {
        // At density 1.5, 1dp gives 1.5 plus 0.5, which is cast to 2. 6dp gives 9.5, which is cast
        // to 9.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
