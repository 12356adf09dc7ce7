/*
 * Fills the house detail screens for rental and second-hand listings (residence, office, shop and
 * other types) from a RentDetail or SecondDetail bean. Every method of the class is static and
 * keeps no state. Each one finds views by id in the given activity or root view, writes text with
 * a placeholder fallback, shows or hides sections from bean flags and the site string, and
 * attaches click listeners that open other activities or dialogs with Bundle extras. The layout
 * holding those ids must already be inflated, or calls on the null views fail. Price-down buttons
 * hand off to the package's per-type click listeners, which call back into showPriceDownDialog or
 * open a contact dialog.
 */
package house.detail;

import app.adapter.RentListAdapter;
import app.ui.anli.AnliAdapter;
import app.chart.LineChartHelper;
import app.cache.ServerUrls;
import config.SiteConfig;
import prefs.UserPrefs;
import app.broker.dialog.CodeDialog;
import app.device.DeviceUtils;
import app.device.ResourceUtils;
import app.location.CityHelper;
import app.location.RoundCropTransformation;
import app.location.LoginGate;
import app.location.MapHelper;
import com.ixvebex.library.image.ImageLoader;
import floor.notify.FloorNotificationDialog;
import config.AppConfigManager;
import util.CollectionUtils;
import util.NumberUtils;
import util.ServiceLocator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.CalculatorActivity;
import com.ixvebex.app.activity.DAnliDetailActivity;
import com.ixvebex.app.activity.DAnliListActivity;
import com.ixvebex.app.activity.PublishTypeSelectActivity;
import com.ixvebex.app.activity.RentDetailActivity;
import com.ixvebex.app.activity.SecondDetailActivity;
import com.ixvebex.app.activity.WebActivity;
import com.ixvebex.app.bean.Broker;
import com.ixvebex.app.bean.rent.RentDetail;
import com.ixvebex.app.bean.second.SecondDetail;
import com.ixvebex.app.bean.second.SecondLoan;
import com.ixvebex.app.kt.model.request.GainMoreFloorType;
import com.ixvebex.app.activity.CommunityDetailActivity;
import com.ixvebex.app.widget.SVListView;
import com.ixvebex.library.widget.image.RoundedImageView;
import com.github.mikephil.charting.charts.LineChart;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 详情页View绑定。
 */
public class DetailViewBinder {

    /**
     * Binds the community block of a rental page, working on the activity's own view tree rather
     * than a passed root view. The three header texts and both click listeners are set before the
     * floorId test, so they exist even when the bean has no community. With floorId 0, the detail
     * and nearby-rental blocks are hidden and nothing else is filled.
     */
    public static void bindRentCommunity(AppCompatActivity context, RentDetail data) {
        TextView txt_sr_title = (TextView) context.findViewById(R.id.txt_sr_title);
        TextView txt_sr_content = (TextView) context.findViewById(R.id.txt_sr_content);
        TextView txt_sr_turn = (TextView) context.findViewById(R.id.txt_sr_turn);

        txt_sr_title.setText(ResourceUtils.getString2(context, R.string.txt_rent_title));
        txt_sr_content.setText(ResourceUtils.getString2(context, R.string.txt_rent_content));
        txt_sr_turn.setText(ResourceUtils.getString2(context, R.string.txt_rent));

        LinearLayout llay_community_detail = (LinearLayout) context.findViewById(R.id.llay_community_detail);
        RelativeLayout rlay_community = (RelativeLayout) context.findViewById(R.id.rlay_community);
        // The listener captures data, so floorId and floor are read from the bean when the row is
        // tapped, not when it is bound. It opens the community page with those two extras and
        // records the click for analytics afterwards.
        rlay_community.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("floorId", data.getFloorId());
                bundle.putString("floor", data.getFloor());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(context, CommunityDetailActivity.class);
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        RoundedImageView riv_image = (RoundedImageView) context.findViewById(R.id.riv_image);
        TextView txt_community_name = (TextView) context.findViewById(R.id.txt_community_name);
        TextView txt_price_ave = (TextView) context.findViewById(R.id.txt_price_ave);
        TextView txt_build_year = (TextView) context.findViewById(R.id.txt_build_year);
        TextView txt_building_count = (TextView) context.findViewById(R.id.txt_building_count);
        TextView txt_house_count = (TextView) context.findViewById(R.id.txt_house_count);

        LinearLayout llay_community_nearby = (LinearLayout) context.findViewById(R.id.llay_community_nearby);
        SVListView lv_community_nearby = (SVListView) context.findViewById(R.id.lv_community_nearby);

        txt_sr_turn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A stored user_id of 0 counts as not logged in, and the user is sent to login
                // with no pending action. Any other id opens the publish-type picker with
                // publishType 1 in its extras.
                if (ServiceLocator.get(UserPrefs.class).getInt(context, "user_id") == 0) {
                    new LoginGate(context).startLogin(null);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("publishType", 1);
                    intent.putExtras(bundle);
                    intent.setClass(context, PublishTypeSelectActivity.class);
                    context.startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // floorId 0 marks a listing with no linked community. Only a non-zero id fills the card,
        // the photo and the nearby list.
        if (data.getFloorId() != 0) {
            // The default gallery drawable serves both as the placeholder while loading and as the
            // error image, so the image view always ends with a background when the photo URL
            // cannot be loaded.
            ImageLoader.with(context)
                    .placeholder(R.drawable.bg_gallery_default)
                    .error(R.drawable.bg_gallery_default)
                    .load(context, data.getPhoto(), riv_image);
            txt_community_name.setText(data.getFloor());
            txt_price_ave.setText(data.getMonthPrice());
            txt_build_year.setText(data.getFloorAge());
            txt_building_count.setText(data.getBuildingCount());
            txt_house_count.setText(data.getHouseholds());
            // The nearby section is shown only when CollectionUtils reports the nearby lease list
            // as non-empty. In that case a RentListAdapter is built over that same list, so
            // adapter positions and the list indices used on tap line up.
            if (CollectionUtils.isEmpty(data.getNearbyFloorLeaseList())) {
                llay_community_nearby.setVisibility(View.GONE);
            } else {
                llay_community_nearby.setVisibility(View.VISIBLE);
                lv_community_nearby.setAdapter(new RentListAdapter(context, data.getNearbyFloorLeaseList()));
                // Each tap looks up the tapped item by position in the bean's nearby list. It
                // passes the site from SiteConfig, read at tap time, along with the item's floor,
                // leaseId and houseSort.
                lv_community_nearby.setOnItemClickListener(new SVListView.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int positon) {
                        Bundle bundle = new Bundle();
                        bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(context, "site"));
                        bundle.putString("floor", data.getNearbyFloorLeaseList().get(positon).getFloor());
                        bundle.putString("leaseId", data.getNearbyFloorLeaseList().get(positon).getLeaseId());
                        bundle.putInt("houseSort", data.getNearbyFloorLeaseList().get(positon).getHouseSort());
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        // The class set here is the fallback. houseSort 1 and 4 also use
                        // RentDetailActivity, so every sort opens the rental detail page with
                        // these extras.
                        intent.setClass(context, RentDetailActivity.class);
                        if (data.getNearbyFloorLeaseList().get(positon).getHouseSort() == 1) {
                            intent.setClass(context, RentDetailActivity.class);
                        } else if (data.getNearbyFloorLeaseList().get(positon).getHouseSort() == 4) {
                            intent.setClass(context, RentDetailActivity.class);
                        }
                        context.startActivity(intent);
                    }
                });
            }
        } else {
            // Without a community, both blocks are gone. The header texts and the publish button
            // listener set above stay in place.
            llay_community_detail.setVisibility(View.GONE);
            llay_community_nearby.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the community card, the price-trend chart and the renovation-case list on a
     * second-hand page, using the activity's view tree. The chart is set up before the floorId
     * test, so it exists even when the card is hidden. With floorId 0, only the info and case
     * blocks are hidden; the case title and the publish button keep their texts and listeners.
     */
    public static void bindSecondCommunity(AppCompatActivity context, SecondDetail data) {
        LinearLayout llay_community_info = (LinearLayout) context.findViewById(R.id.llay_detail_community_info);
        RoundedImageView riv_image = (RoundedImageView) context.findViewById(R.id.riv_image);
        TextView txt_community_name = (TextView) context.findViewById(R.id.txt_community_name);
        TextView txt_price_ave = (TextView) context.findViewById(R.id.txt_price_ave);
        TextView txt_build_year = (TextView) context.findViewById(R.id.txt_build_year);
        TextView txt_building_count = (TextView) context.findViewById(R.id.txt_building_count);
        TextView txt_house_count = (TextView) context.findViewById(R.id.txt_house_count);
        TextView txt_month_price = (TextView) context.findViewById(R.id.txt_month_price);
        TextView txt_compare_last_month = (TextView) context.findViewById(R.id.txt_compare_last_month);
        TextView txt_compare_last_year = (TextView) context.findViewById(R.id.txt_compare_last_year);

        // LineChartHelper.setupChart both finds the chart by id and prepares it. The returned
        // chart is the one the trend data is drawn into further down.
        LineChart lc_community = LineChartHelper.setupChart(context, R.id.lc_community);

        LinearLayout llay_anli = (LinearLayout) context.findViewById(R.id.llay_anli);
        TextView txt_cd_anli = (TextView) context.findViewById(R.id.txt_cd_anli);
        SVListView lv_anli = (SVListView) context.findViewById(R.id.lv_anli);

        // anliFlag 1 marks cases that belong to this community. It switches the title to the
        // community-specific text, and the tap handler below uses the same test to decide whether
        // floor_id is sent.
        if (data.getAnliFlag() == 1) {
            txt_cd_anli.setText("该小区装修案例");
        } else {
            txt_cd_anli.setText("装修案例");
        }
        txt_cd_anli.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("floor_id", data.getFloorId());
                intent.setClass(context, DAnliListActivity.class);
                // With any flag other than 1, the case list opens with no extras at all, so it is
                // not narrowed to this community.
                if (data.getAnliFlag() == 1) {
                    intent.putExtras(bundle);
                }
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        context.findViewById(R.id.txt_sr_turn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // This uses the same login gate as the rental binder: user_id 0 goes to login, and
                // any other value opens the publish-type picker.
                if (ServiceLocator.get(UserPrefs.class).getInt(context, "user_id") == 0) {
                    new LoginGate(context).startLogin(null);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("publishType", 0);
                    intent.setClass(context, PublishTypeSelectActivity.class);
                    context.startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The same floorId test as the rental card decides whether the prices, comparisons, photo,
        // chart and case list are filled at all.
        if (data.getFloorId() != 0) {
            txt_community_name.setText(data.getFloor());
            txt_price_ave.setText(data.getMonthPrice());
            txt_build_year.setText(data.getFloorAge());
            txt_building_count.setText(data.getBuildingCount());
            txt_house_count.setText(data.getHouseholds());
            // The average-price row and the monthly-price row both show getMonthPrice.
            txt_month_price.setText(data.getMonthPrice());
            // ratioType picks how the month comparison is shown. A value of 0 writes the flat text
            // and leaves the colour as it was. A value of 1 shows priceRatio in red. Any other
            // value, for example 2 or -1, shows it in green.
            if (data.getRatioType() == 0) {
                txt_compare_last_month.setText("持平");
            } else if (data.getRatioType() == 1) {
                txt_compare_last_month.setText(data.getPriceRatio());
                txt_compare_last_month.setTextColor(ResourceUtils.getColor2(context, R.color.red_500));
            } else {
                txt_compare_last_month.setText(data.getPriceRatio());
                txt_compare_last_month.setTextColor(ResourceUtils.getColor2(context, R.color.green_500));
            }
            // The year comparison follows the same three-way rule, using yearRatioType and
            // yearPriceRatio.
            if (data.getYearRatioType() == 0) {
                txt_compare_last_year.setText("持平");
            } else if (data.getYearRatioType() == 1) {
                txt_compare_last_year.setText(data.getYearPriceRatio());
                txt_compare_last_year.setTextColor(ResourceUtils.getColor2(context, R.color.red_500));
            } else {
                txt_compare_last_year.setText(data.getYearPriceRatio());
                txt_compare_last_year.setTextColor(ResourceUtils.getColor2(context, R.color.green_500));
            }
            ImageLoader.with(context)
                    .placeholder(R.drawable.bg_gallery_default)
                    .error(R.drawable.bg_gallery_default)
                    .load(context, data.getPhoto(), riv_image);
            // Draws three series over timeList in this order: community, district and whole-city
            // price trends. The label array lists the legends in the same order, and the middle
            // label is the bean's area name followed by the price suffix.
            LineChartHelper.drawMultiSeriesChartAll(context, lc_community,
                    data.getTimeList(), data.getPriceTrend(), data.getAreaPriceTrend(), data.getCityPriceTrend(),
                    null, new String[]{"小区房价", data.getArea() + "房价", "全市房价"});
            // The adapter and the tap handler both index data.getAnliList(). A tap opens the case
            // detail with that case's classic_id and short company name.
            lv_anli.setAdapter(new AnliAdapter(context, data.getAnliList()));
            lv_anli.setOnItemClickListener(new SVListView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int positon) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("classic_id", data.getAnliList().get(positon).getClassicId());
                    bundle.putString("company_short", data.getAnliList().get(positon).getCompanyNameShort());
                    Intent intent = new Intent();
                    intent.setClass(context, DAnliDetailActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else {
            llay_community_info.setVisibility(View.GONE);
            llay_anli.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps each latitude/longitude pair, latitude first, as a map LatLng and hands the start and
     * destination to MapHelper.openNavigation.
     */
    public static void openMap(Context context, double startLat, double startLng, double destLat, double destLng) {
        MapHelper.openNavigation(context, new LatLng(startLat, startLng), new LatLng(destLat, destLng));
    }

    /**
     * Picks one of three bottom bars from the size of the broker list. An empty list shows the
     * generic bar with centred interest text. More than one broker shows the generic bar without
     * changing its text. Exactly one broker shows the broker card with avatar, name and company.
     * site is only read in the single-broker case and must be non-null there.
     */
    public static void bindBrokerCard(Context context, View view, List<Broker> appBrokerList, String site) {
        LinearLayout bottom_linear = (LinearLayout) view.findViewById(R.id.detail_bottom_linear);
        RelativeLayout bottom_rela = (RelativeLayout) view.findViewById(R.id.detail_bottom_rela);
        ImageView bottom_img = (ImageView) view.findViewById(R.id.detail_bottom_img);
        TextView bottom_name = (TextView) view.findViewById(R.id.detail_bottom_name);
        TextView bottom_company = (TextView) view.findViewById(R.id.detail_bottom_company);
        LinearLayout bottom_chat = (LinearLayout) view.findViewById(R.id.detail_bottom_chat);
        TextView detail_bottom_button_text = (TextView) view.findViewById(R.id.detail_bottom_button_text);

        if (CollectionUtils.isEmpty(appBrokerList)) {
            // Clearing all four compound drawables removes the bar's icons, so the centred
            // interest text stands alone.
            detail_bottom_button_text.setCompoundDrawables(null, null, null, null);
            detail_bottom_button_text.setText("我对这套房有兴趣");
            detail_bottom_button_text.setGravity(Gravity.CENTER);
            bottom_linear.setVisibility(View.VISIBLE);
            bottom_rela.setVisibility(View.GONE);
        } else if (appBrokerList.size() > 1) {
            bottom_rela.setVisibility(View.GONE);
            bottom_linear.setVisibility(View.VISIBLE);
        } else {
            Broker broker = appBrokerList.get(0);
            // The chat entry is hidden when the broker's userType is 1, appAgency is 0, or the
            // site string contains "cn". INVISIBLE rather than GONE keeps its space, so the rest
            // of the card does not shift.
            if (broker.getUserType() == 1 || broker.getAppAgency() == 0 || site.contains("cn")) {
                bottom_chat.setVisibility(View.INVISIBLE);
            } else {
                bottom_chat.setVisibility(View.VISIBLE);
            }
            bottom_rela.setVisibility(View.VISIBLE);
            bottom_linear.setVisibility(View.GONE);
            // Glide loads the avatar through RoundCropTransformation. If the load fails, it shows
            // the default broker drawable.
            Glide.with(context)
                    .load(broker.getHeadUrl())
                    .error(R.drawable.ic_broker_cricle)
                    .transform(new RoundCropTransformation(context))
                    .into(bottom_img);
            // A null or empty broker name shows the placeholder text instead of a blank.
            bottom_name.setText(valueOrDefault(broker.getName()));
            String company = broker.getCompany();
            // A null or empty company hides the company line entirely instead of showing the
            // placeholder.
            if (TextUtils.isEmpty(company)) {
                bottom_company.setVisibility(View.GONE);
            } else {
                bottom_company.setVisibility(View.VISIBLE);
                // Company names longer than four characters are cut to their first four followed
                // by an ellipsis. A six-character name shows four characters plus "…", while a
                // four-character name is shown whole.
                if (company.length() > 4) {
                    bottom_company.setText(company.substring(0, 4) + "…");
                } else {
                    bottom_company.setText(company);
                }
            }
        }
    }

    /**
     * Binds the main second-hand residence detail under view. This covers the feature badges and
     * tags, the check-code row, the attribute rows, the loan summary, the community row, the
     * complaint link and the price-down button. site is tested with contains("cn") and must be
     * non-null. Tags are added with addView and the row is never cleared, so a second call on the
     * same view appends another set.
     */
    @SuppressLint("SetTextI18n")
    public static void bindSecondDetail(final SecondDetailActivity context,
                                        final View view, final SecondDetail data, final String site) {
        LinearLayout second_detail_feature_linear = (LinearLayout) view.findViewById(R.id.second_detail_feature_linear);
        RelativeLayout second_detail_feature_rela = (RelativeLayout) view.findViewById(R.id.second_detail_feature_rela);
        // The feature section is hidden only when there are no character tags, every badge flag is
        // 0 and there is no check code. getCheckState is not part of this test, so a positive
        // check state on its own leaves the section hidden and its tag is never built.
        if (CollectionUtils.isEmpty(data.getCharacterList())
                && data.getTrueHouse() == 0 && data.getOrderRealEstate() == 0
                && data.getOrderExclusive() == 0 && data.getOrderDataRealShot() == 0
                && data.getOrderSaas() == 0 && StringUtils.isEmpty(data.getCheckCode())) {
            second_detail_feature_rela.setVisibility(View.GONE);
        } else {
            second_detail_feature_rela.setVisibility(View.VISIBLE);
            // Badges are appended in a fixed order: true-house, real-shot, SaaS, check state,
            // exclusive, real estate, then the plain character tags. trueHouse must equal exactly
            // 1, while the other flags only need to be positive.
            if (data.getTrueHouse() == 1) {
                TextView trueHouseTextView = createFeatureTag(context, data.getTrueHouseName());
                trueHouseTextView.setTextColor(ContextCompat.getColor(context, R.color.detail_green));
                trueHouseTextView.setBackgroundResource(R.drawable.second_feature_green_bg);
                second_detail_feature_linear.addView(trueHouseTextView);
            }
            if (data.getOrderDataRealShot() > 0) {
                TextView dataRealShotTextView = createFeatureTag(context, data.getOrderDataRealShotName());
                dataRealShotTextView.setTextColor(ContextCompat.getColor(context, R.color.detail_yellow));
                dataRealShotTextView.setBackgroundResource(R.drawable.second_feature_yellow_bg);
                second_detail_feature_linear.addView(dataRealShotTextView);
            }
            if (data.getOrderSaas() > 0) {
                TextView saasTextView = createFeatureTag(context, data.getOrderSaasName());
                saasTextView.setTextColor(ContextCompat.getColor(context, R.color.detail_blue));
                saasTextView.setBackgroundResource(R.drawable.second_feature_blue_bg);
                second_detail_feature_linear.addView(saasTextView);
            }
            RelativeLayout second_detail_hy = (RelativeLayout) view.findViewById(R.id.second_detail_hy);
            if (data.getCheckState() > 0) {
                TextView checkTextView = createFeatureTag(context, data.getCheckStateName());
                checkTextView.setTextColor(ContextCompat.getColor(context, R.color.detail_green));
                checkTextView.setBackgroundResource(R.drawable.second_feature_blue_bg);
                second_detail_feature_linear.addView(checkTextView);
            }
            // With a non-empty check code, the row shows the code and opens CodeDialog on tap. The
            // dialog receives the QR code, check date, check floor, build area and code as
            // arguments. Without a check code, the row is gone.
            if (!StringUtils.isEmpty(data.getCheckCode())) {
                second_detail_hy.setVisibility(View.VISIBLE);
                ImageView second_detail_first_hy_code = (ImageView) view.findViewById(R.id.second_detail_first_hy_code);
                TextView second_detail_hy_code = (TextView) view.findViewById(R.id.second_detail_hy_code);
                if (!StringUtils.isEmpty(data.getCheckCode())) {
                    second_detail_hy_code.setText(valueOrDefault(data.getCheckCode()));
                }
                second_detail_hy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        CodeDialog mCodeDialog = new CodeDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("checkQRCode", data.getCheckQRCode());
                        bundle.putString("checkDate", data.getCheckDate());
                        bundle.putString("checkFloor", data.getCheckFloor());
                        bundle.putString("buildArea", data.getCheckBuildArea());
                        bundle.putString("checkCode", data.getCheckCode());
                        mCodeDialog.setArguments(bundle);
                        // The dialog goes on the activity's support fragment manager under the tag
                        // "codeDialog". Each tap creates a new instance with the bean's values as
                        // they are at that moment.
                        mCodeDialog.show(context.getSupportFragmentManager(), "codeDialog");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // The small QR icon on the row shows only when getCheckQRCode is non-empty, even
                // though the code text above is present.
                if (StringUtils.isEmpty(data.getCheckQRCode())) {
                    second_detail_first_hy_code.setVisibility(View.GONE);
                } else {
                    second_detail_first_hy_code.setVisibility(View.VISIBLE);
                }
            } else {
                second_detail_hy.setVisibility(View.GONE);
            }
            if (data.getOrderExclusive() > 0) {
                TextView exclusiveTextView = createFeatureTag(context, data.getOrderExclusiveName());
                exclusiveTextView.setTextColor(ContextCompat.getColor(context, R.color.detail_oriange));
                exclusiveTextView.setBackgroundResource(R.drawable.second_feature_orange_bg);
                second_detail_feature_linear.addView(exclusiveTextView);
            }
            if (data.getOrderRealEstate() > 0) {
                TextView realEstateTextView = createFeatureTag(context, data.getOrderRealEstateName());
                realEstateTextView.setTextColor(ContextCompat.getColor(context, R.color.detail_blue));
                realEstateTextView.setBackgroundResource(R.drawable.second_feature_blue_bg);
                second_detail_feature_linear.addView(realEstateTextView);
            }
            // Plain character tags fill the row until it holds five children, badges included. The
            // count is checked before each add. With 2 badges, tags are added at counts 2, 3 and
            // 4, and the loop stops at 5. With 5 or more badges, no character tag is added.
            // Children already in the layout before this call count as well.
            for (int i = 0; data.getCharacterList() != null && i < data.getCharacterList().size(); ++i) {
                if (second_detail_feature_linear.getChildCount() <= 4) {
                    second_detail_feature_linear.addView(createFeatureTag(context, data.getCharacterList().get(i)));
                } else {
                    break;
                }
            }
        }

        // Each attribute row shows its bean value, or the placeholder from valueOrDefault when the
        // value is null or empty.
        TextView second_detail_avge_price = (TextView) view.findViewById(R.id.second_detail_avge_price);
        second_detail_avge_price.setText(valueOrDefault(data.getAveragePrice()));

        TextView second_detail_louceng_num = (TextView) view.findViewById(R.id.second_detail_louceng_num);
        second_detail_louceng_num.setText(valueOrDefault(data.getLayer()));

        TextView second_detail_niandai_num = (TextView) view.findViewById(R.id.second_detail_niandai_num);
        second_detail_niandai_num.setText(valueOrDefault(data.getBuildYear()));

        TextView second_detail_zhuangxiu_level = (TextView) view.findViewById(R.id.second_detail_zhuangxiu_level);
        second_detail_zhuangxiu_level.setText(valueOrDefault(data.getDecorationDegree()));

        TextView second_detail_chaoxiang_level = (TextView) view.findViewById(R.id.second_detail_chaoxiang_level);
        second_detail_chaoxiang_level.setText(valueOrDefault(data.getDirection()));

        TextView second_detail_louxin_level = (TextView) view.findViewById(R.id.second_detail_louxin_level);
        second_detail_louxin_level.setText(valueOrDefault(data.getBuildingType()));

        TextView second_detail_chanquan_level = (TextView) view.findViewById(R.id.second_detail_chanquan_level);
        second_detail_chanquan_level.setText(valueOrDefault(data.getProperty()));

        TextView second_detail_first_pay_num1 = (TextView) view.findViewById(R.id.second_detail_first_pay_num1);
        TextView second_detail_first_pay_num2 = (TextView) view.findViewById(R.id.second_detail_first_pay_num2);

        SecondLoan detail_loan = data.getLoan();
        // When a loan is present, each line shows its prefixed value, or the placeholder when that
        // field is empty. When the loan is null, the down-payment line shows the placeholder and
        // the monthly line is left blank.
        if (detail_loan != null) {
            if (TextUtils.isEmpty(detail_loan.getDownPayment())) {
                second_detail_first_pay_num1.setText("暂无");
            } else {
                second_detail_first_pay_num1.setText("约" + detail_loan.getDownPayment());
            }
            if (TextUtils.isEmpty(detail_loan.getAverageMonth())) {
                second_detail_first_pay_num2.setText("暂无");
            } else {
                second_detail_first_pay_num2.setText("月供" + detail_loan.getAverageMonth());
            }
        } else {
            second_detail_first_pay_num1.setText("暂无");
            second_detail_first_pay_num2.setText("");
        }

        // Tapping the payment row opens the calculator with price and building area as doubles.
        // NumberUtils.parseDouble converts them from the bean's string fields at tap time.
        view.findViewById(R.id.second_detail_first_pay_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putDouble("price", NumberUtils.parseDouble(data.getPriceD()));
                bundle.putDouble("house_area", NumberUtils.parseDouble(data.getBuildAreaD()));
                context.startActivity(context, CalculatorActivity.class, bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView second_detail_xiaoqu_name = (TextView) view.findViewById(R.id.second_detail_xiaoqu_name);
        second_detail_xiaoqu_name.setText(valueOrDefault(data.getFloor()));
        // floorId 0 means there is no linked community. The name is drawn in plain black, and the
        // row's tap handler below opens nothing and only records the click.
        if (0 == data.getFloorId()) {
            second_detail_xiaoqu_name.setTextColor(ContextCompat.getColor(context, R.color.detail_black));
        }
        TextView second_detail_area = (TextView) view.findViewById(R.id.second_detail_area);
        // A filing value X is appended as two spaces and a parenthesised "(X)". An empty or null
        // value sets empty text, so a reused view shows nothing from an earlier bind.
        if (TextUtils.isEmpty(data.getFloorFiling())) {
            second_detail_area.setText("");
        } else {
            second_detail_area.setText("  (" + data.getFloorFiling() + ")");
        }
        view.findViewById(R.id.second_detail_community).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (0 != data.getFloorId()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("floorId", data.getFloorId());
                    bundle.putString("floor", data.getFloor());
                    context.startActivity(context, CommunityDetailActivity.class, bundle);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        RelativeLayout second_detail_true_linear = (RelativeLayout) view.findViewById(R.id.second_detail_true_linear);
        // The verification row is hidden when the listing is already a true house (trueHouse 1) or
        // the site contains "cn". Otherwise its tap builds a complaint page URL and opens it in
        // WebActivity.
        if (data.getTrueHouse() == 1 || site.contains("cn")) {
            second_detail_true_linear.setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.second_detail_true).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    ServiceLocator.get(SiteConfig.class);
                    String city = CityHelper.resolveCityDomain(context, context.getSite());
                    // When no city domain resolves for the activity's site, the tap ends without
                    // opening anything. The click is still recorded first, so every tap is tracked
                    // either way.
                    if (city == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // The URL is concatenated from the ServerUrls base, the city domain, the
                    // secondComplaints path, the site, an underscore, the fccsCommend value and
                    // ".html". No separator is added between base and city, so the base is
                    // expected to end with one.
                    bundle.putString("URL", ServerUrls.getBaseUrl() + city + "/secondComplaints/" + site
                            + "_" + data.getFccsCommend() + ".html");
                    context.startActivity(context, WebActivity.class, bundle);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // The button text follows orderSaas > 0: the consult-low-price string when positive, the
        // notice string otherwise. SecondPriceDownClickListener uses the same test to choose its
        // dialog, so the label and the dialog agree.
        TextView second_detail_jiangjia = (TextView) view.findViewById(R.id.second_detail_jiangjia);
        if (data.getOrderSaas() > 0) {
            second_detail_jiangjia.setText(context.getResources().getString(R.string.consult_low_price));
        } else {
            second_detail_jiangjia.setText(context.getResources().getString(R.string.txt_notice));
        }
        // On "cn" sites the price-down button is hidden and gets no listener. Everywhere else, the
        // listener holds the activity and bean for later taps.
        if (site.contains("cn")) {
            second_detail_jiangjia.setVisibility(View.GONE);
        } else {
            second_detail_jiangjia.setOnClickListener(new SecondPriceDownClickListener(context, data));
        }
    }

    /**
     * Binds the rental residence detail under view. The feature row carries only character tags,
     * capped by index rather than by the row's child count. The verification row is set VISIBLE
     * explicitly when it applies. Its complaint URL uses the rentComplaints path with only the
     * site name, and no fccsCommend part.
     */
    public static void bindRentDetail(final RentDetailActivity context,
                                       final View view, final RentDetail data, final String site) {
        LinearLayout second_detail_feature_linear = (LinearLayout) view.findViewById(R.id.rent_detail_feature_linear);
        RelativeLayout second_detail_feature_rela = (RelativeLayout) view.findViewById(R.id.rent_detail_feature_rela);
        if (CollectionUtils.isEmpty(data.getCharacterList())) {
            second_detail_feature_rela.setVisibility(View.GONE);
        } else {
            second_detail_feature_rela.setVisibility(View.VISIBLE);
            // The test i <= 4 keeps the first five tags. A list of 7 shows items 0 to 4, and the
            // loop breaks at index 5. Unlike bindSecondDetail, views already in the row do not
            // reduce this count.
            for (int i = 0; i < data.getCharacterList().size(); ++i) {
                if (i <= 4) {
                    second_detail_feature_linear.addView(createFeatureTag(context, data.getCharacterList().get(i)));
                } else {
                    break;
                }
            }
        }

        TextView rent_detail_pay_way_value = (TextView) view.findViewById(R.id.rent_detail_pay_way_value);
        rent_detail_pay_way_value.setText(valueOrDefault(data.getPaymentMethods()));

        TextView rent_detail_rent_way_vaule = (TextView) view.findViewById(R.id.rent_detail_rent_way_vaule);
        rent_detail_rent_way_vaule.setText(valueOrDefault(data.getRentType()));

        TextView rent_detail_louceng_num = (TextView) view.findViewById(R.id.rent_detail_louceng_num);
        rent_detail_louceng_num.setText(valueOrDefault(data.getLayer()));

        TextView rent_detail_niandai_num = (TextView) view.findViewById(R.id.rent_detail_niandai_num);
        rent_detail_niandai_num.setText(valueOrDefault(data.getBuildYear()));

        TextView rent_detail_zhuangxiu_level = (TextView) view.findViewById(R.id.rent_detail_zhuangxiu_level);
        rent_detail_zhuangxiu_level.setText(valueOrDefault(data.getDecorationDegree()));

        TextView rent_detail_chaoxiang_level = (TextView) view.findViewById(R.id.rent_detail_chaoxiang_level);
        rent_detail_chaoxiang_level.setText(valueOrDefault(data.getDirection()));

        TextView rent_detail_louxin_level = (TextView) view.findViewById(R.id.rent_detail_louxin_level);
        rent_detail_louxin_level.setText(valueOrDefault(data.getBuildingType()));

        TextView rent_detail_chanquan_level = (TextView) view.findViewById(R.id.rent_detail_chanquan_level);
        rent_detail_chanquan_level.setText(valueOrDefault(data.getIngoingTime()));

        TextView rent_detail_xiaoqu_name = (TextView) view.findViewById(R.id.rent_detail_xiaoqu_name);
        rent_detail_xiaoqu_name.setText(valueOrDefault(data.getFloor()));
        // With floorId 0, the community name is drawn in plain black, and the row tap below only
        // records the click.
        if (0 == data.getFloorId()) {
            rent_detail_xiaoqu_name.setTextColor(ContextCompat.getColor(context, R.color.detail_black));
        }
        TextView rent_detail_area = (TextView) view.findViewById(R.id.rent_detail_area);
        if (TextUtils.isEmpty(data.getFloorFiling())) {
            rent_detail_area.setText("");
        } else {
            rent_detail_area.setText("  (" + data.getFloorFiling() + ")");
        }
        // The row opens the community page with floorId and floor only when floorId is non-zero.
        // The click is recorded in both cases.
        view.findViewById(R.id.rent_detail_community).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (0 != data.getFloorId()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("floorId", data.getFloorId());
                    bundle.putString("floor", data.getFloor());
                    context.startActivity(context, CommunityDetailActivity.class, bundle);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        RelativeLayout second_detail_true_linear = (RelativeLayout) view.findViewById(R.id.rent_detail_true_linear);
        // The row is hidden for true houses or "cn" sites. Otherwise it is made visible and wired
        // to the rental complaint page.
        if (data.getTrueHouse() == 1 || site.contains("cn")) {
            second_detail_true_linear.setVisibility(View.GONE);
        } else {
            second_detail_true_linear.setVisibility(View.VISIBLE);
            view.findViewById(R.id.rent_detail_true).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    ServiceLocator.get(SiteConfig.class);
                    // A null city domain ends the tap after recording it. No page opens.
                    String city = CityHelper.resolveCityDomain(context, context.getSite());
                    if (city == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // The rental complaint URL is the base, the city domain, the rentComplaints
                    // path, the site and ".html", with no listing-specific part.
                    bundle.putString("URL", ServerUrls.getBaseUrl() + city
                            + "/rentComplaints/" + site + ".html");
                    context.startActivity(context, WebActivity.class, bundle);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Binds the rental office layout under view. This covers price, payment, transfer fee,
     * property fee, floor, build year, unit layout, storey height and orientation rows, then the
     * shared community row and complaint link. The layout has no feature tag row. When the
     * verification row applies, it only gets a listener and keeps the visibility the layout gives
     * it.
     */
    public static void bindRentOfficeDetail(final RentDetailActivity context,
                                             final View view, final RentDetail data, final String site) {
        TextView office_monthprice = (TextView) view.findViewById(R.id.rent_detail_office_monthprice_value);
        office_monthprice.setText(valueOrDefault(data.getPrice()));

        TextView office_rent_way_vaule = (TextView) view.findViewById(R.id.rent_detail_office_rent_way_vaule);
        office_rent_way_vaule.setText(valueOrDefault(data.getPaymentMethods()));

        TextView office_zhuan_num = (TextView) view.findViewById(R.id.rent_detail_office_zhuan_num);
        office_zhuan_num.setText(valueOrDefault(data.getTransferFee()));

        TextView office_wuye_num = (TextView) view.findViewById(R.id.rent_detail_office_wuye_num);
        office_wuye_num.setText(valueOrDefault(data.getWyfPrice()));

        TextView office_louceng_level = (TextView) view.findViewById(R.id.rent_detail_office_louceng_level);
        office_louceng_level.setText(valueOrDefault(data.getLayer()));

        TextView office_build_year_num = (TextView) view.findViewById(R.id.rent_detail_office_build_year_num);
        office_build_year_num.setText(valueOrDefault(data.getBuildYear()));

        TextView office_huxin_level = (TextView) view.findViewById(R.id.rent_detail_office_huxin_level);
        office_huxin_level.setText(valueOrDefault(data.getHouseFrame()));

        TextView office_cenggao_num = (TextView) view.findViewById(R.id.rent_detail_office_cenggao_num);
        office_cenggao_num.setText(valueOrDefault(data.getHouseHigh()));

        TextView office_chaoxiang_level = (TextView) view.findViewById(R.id.rent_detail_office_chaoxiang_level);
        office_chaoxiang_level.setText(valueOrDefault(data.getDirection()));

        TextView second_detail_xiaoqu_name = (TextView) view.findViewById(R.id.rent_detail_office_xiaoqu_name);
        second_detail_xiaoqu_name.setText(valueOrDefault(data.getFloor()));
        // floorId 0 turns the community name plain black, and the row tap below opens nothing.
        if (0 == data.getFloorId()) {
            second_detail_xiaoqu_name.setTextColor(ContextCompat.getColor(context, R.color.detail_black));
        }
        TextView second_detail_area = (TextView) view.findViewById(R.id.rent_detail_office_area);
        if (TextUtils.isEmpty(data.getFloorFiling())) {
            second_detail_area.setText("");
        } else {
            second_detail_area.setText("  (" + data.getFloorFiling() + ")");
        }
        view.findViewById(R.id.rent_detail_office_community).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (0 != data.getFloorId()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("floorId", data.getFloorId());
                    bundle.putString("floor", data.getFloor());
                    context.startActivity(context, CommunityDetailActivity.class, bundle);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        RelativeLayout second_detail_true_linear = (RelativeLayout) view.findViewById(R.id.rent_detail_office_true_linear);
        // Hidden for true houses or "cn" sites. Otherwise a tap resolves the city domain and opens
        // the rental complaint page, returning early when the domain is null.
        if (data.getTrueHouse() == 1 || site.contains("cn")) {
            second_detail_true_linear.setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.rent_detail_office_true).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    ServiceLocator.get(SiteConfig.class);
                    String city = CityHelper.resolveCityDomain(context, context.getSite());
                    if (city == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    bundle.putString("URL", ServerUrls.getBaseUrl() + city + "/rentComplaints/" + site + ".html");
                    context.startActivity(context, WebActivity.class, bundle);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Binds the rental layout for other property types under view. Feature tags are capped at five
     * by index as in bindRentDetail, but the first tag is recoloured green. The rows cover rent,
     * payment, floor, build year, storey height and house number, followed by the shared community
     * row and rental complaint link.
     */
    public static void bindRentOtherDetail(final RentDetailActivity context,
                                            final View view, final RentDetail data, final String site) {
        RelativeLayout rent_detail_feature_rela = (RelativeLayout) view.findViewById(R.id.rent_detail_other_feature_rela);
        LinearLayout rent_detail_feature_linear = (LinearLayout) view.findViewById(R.id.rent_detail_other_feature_linear);
        if (CollectionUtils.isEmpty(data.getCharacterList())) {
            rent_detail_feature_rela.setVisibility(View.GONE);
        } else {
            rent_detail_feature_rela.setVisibility(View.VISIBLE);
            for (int i = 0; i < data.getCharacterList().size(); ++i) {
                if (i <= 4) {
                    TextView textView = createFeatureTag(context, data.getCharacterList().get(i));
                    // createFeatureTag has already applied the grey defaults. Only the tag at
                    // index 0 is switched to green text on the green background, and later tags
                    // stay grey.
                    if (i == 0) {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.detail_green));
                        textView.setBackgroundResource(R.drawable.detail_feature_green_bg);
                    }
                    rent_detail_feature_linear.addView(textView);
                } else {
                    break;
                }
            }
        }

        TextView other_zujin_value = (TextView) view.findViewById(R.id.rent_detail_other_zujin_value);
        other_zujin_value.setText(valueOrDefault(data.getPrice()));

        TextView other_pay_way_vaule = (TextView) view.findViewById(R.id.rent_detail_other_pay_way_vaule);
        other_pay_way_vaule.setText(valueOrDefault(data.getPaymentMethods()));

        TextView other_louceng_num = (TextView) view.findViewById(R.id.rent_detail_other_louceng_num);
        other_louceng_num.setText(valueOrDefault(data.getLayer()));

        TextView other_niandai_num = (TextView) view.findViewById(R.id.rent_detail_other_niandai_num);
        other_niandai_num.setText(valueOrDefault(data.getBuildYear()));

        TextView other_cenggao_level = (TextView) view.findViewById(R.id.rent_detail_other_cenggao_level);
        other_cenggao_level.setText(valueOrDefault(data.getHouseHigh()));

        TextView other_code_level = (TextView) view.findViewById(R.id.rent_detail_other_code_level);
        other_code_level.setText(valueOrDefault(data.getHouseNumber()));

        TextView rent_detail_xiaoqu_name = (TextView) view.findViewById(R.id.rent_detail_other_xiaoqu_name);
        rent_detail_xiaoqu_name.setText(valueOrDefault(data.getFloor()));
        // floorId 0 turns the community name plain black, and the row tap below opens nothing.
        if (0 == data.getFloorId()) {
            rent_detail_xiaoqu_name.setTextColor(ContextCompat.getColor(context, R.color.detail_black));
        }
        TextView rent_detail_area = (TextView) view.findViewById(R.id.rent_detail_other_area);
        if (TextUtils.isEmpty(data.getFloorFiling())) {
            rent_detail_area.setText("");
        } else {
            rent_detail_area.setText("  (" + data.getFloorFiling() + ")");
        }
        view.findViewById(R.id.rent_detail_other_community).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (0 != data.getFloorId()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("floorId", data.getFloorId());
                    bundle.putString("floor", data.getFloor());
                    context.startActivity(context, CommunityDetailActivity.class, bundle);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        RelativeLayout rent_detail_true_linear = (RelativeLayout) view.findViewById(R.id.rent_detail_other_true_linear);
        // Hidden for true houses or "cn" sites. Otherwise it is made visible and wired to the
        // rental complaint page, with the same null-domain early return as the other rental
        // binders.
        if (data.getTrueHouse() == 1 || site.contains("cn")) {
            rent_detail_true_linear.setVisibility(View.GONE);
        } else {
            rent_detail_true_linear.setVisibility(View.VISIBLE);
            view.findViewById(R.id.rent_detail_other_true).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    ServiceLocator.get(SiteConfig.class);
                    String city = CityHelper.resolveCityDomain(context, context.getSite());
                    if (city == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    bundle.putString("URL", ServerUrls.getBaseUrl() + city
                            + "/rentComplaints/" + site + ".html");
                    context.startActivity(context, WebActivity.class, bundle);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Binds the second-hand office layout under view. This covers average price, rent, property
     * fee, floor, build year, unit layout, the build-rate row, orientation and storey height, then
     * the community row, the second-hand complaint link and the price-down button. The layout has
     * no feature tag row.
     */
    public static void bindSecondOfficeDetail(final SecondDetailActivity context,
                                               final View view, final SecondDetail data, final String site) {
        TextView office_avge_price = (TextView) view.findViewById(R.id.second_detail_office_avge_price);
        office_avge_price.setText(valueOrDefault(data.getAveragePrice()));

        TextView office_zujin_num = (TextView) view.findViewById(R.id.second_detail_office_zujin_num);
        office_zujin_num.setText(valueOrDefault(data.getRentPrice()));

        TextView office_wuye_num = (TextView) view.findViewById(R.id.second_detail_office_wuye_num);
        office_wuye_num.setText(valueOrDefault(data.getWyfPrice()));

        TextView office_louceng_num = (TextView) view.findViewById(R.id.second_detail_office_louceng_num);
        office_louceng_num.setText(valueOrDefault(data.getLayer()));

        TextView office_niandai_num = (TextView) view.findViewById(R.id.second_detail_office_niandai_num);
        office_niandai_num.setText(valueOrDefault(data.getBuildYear()));

        TextView office_huxin_level = (TextView) view.findViewById(R.id.second_detail_office_huxin_level);
        office_huxin_level.setText(valueOrDefault(data.getHouseFrame()));

        TextView office_getratio_level = (TextView) view.findViewById(R.id.second_detail_office_getratio_level);
        office_getratio_level.setText(valueOrDefault(data.getBuildRate()));

        TextView office_chaoxiang_level = (TextView) view.findViewById(R.id.second_detail_office_chaoxiang_level);
        office_chaoxiang_level.setText(valueOrDefault(data.getDirection()));

        TextView office_cenggao_level = (TextView) view.findViewById(R.id.second_detail_office_cenggao_level);
        office_cenggao_level.setText(valueOrDefault(data.getHouseHigh()));

        TextView second_detail_xiaoqu_name = (TextView) view.findViewById(R.id.second_detail_office_xiaoqu_name);
        second_detail_xiaoqu_name.setText(valueOrDefault(data.getFloor()));
        // floorId 0 turns the community name plain black, and the row tap below opens nothing.
        if (0 == data.getFloorId()) {
            second_detail_xiaoqu_name.setTextColor(ContextCompat.getColor(context, R.color.detail_black));
        }
        TextView second_detail_area = (TextView) view.findViewById(R.id.second_detail_office_area);
        if (TextUtils.isEmpty(data.getFloorFiling())) {
            second_detail_area.setText("");
        } else {
            second_detail_area.setText("  (" + data.getFloorFiling() + ")");
        }
        view.findViewById(R.id.second_detail_office_community).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (0 != data.getFloorId()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("floorId", data.getFloorId());
                    bundle.putString("floor", data.getFloor());
                    context.startActivity(context, CommunityDetailActivity.class, bundle);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        RelativeLayout second_detail_true_linear = (RelativeLayout) view.findViewById(R.id.second_detail_office_true_linear);
        // Hidden for true houses or "cn" sites. Otherwise a tap opens the second-hand complaint
        // page, whose URL includes the site and fccsCommend joined by an underscore.
        if (data.getTrueHouse() == 1 || site.contains("cn")) {
            second_detail_true_linear.setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.second_detail_office_true).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    ServiceLocator.get(SiteConfig.class);
                    String city = CityHelper.resolveCityDomain(context, context.getSite());
                    if (city == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    bundle.putString("URL", ServerUrls.getBaseUrl() + city + "/secondComplaints/" + site
                            + "_" + data.getFccsCommend() + ".html");
                    context.startActivity(context, WebActivity.class, bundle);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        TextView second_detail_jiangjia = (TextView) view.findViewById(R.id.second_detail_office_jiangjia);
        // The label follows orderSaas > 0, the same test SecondOfficePriceDownClickListener uses
        // to pick between the floor notification dialog and the contact dialog.
        if (data.getOrderSaas() > 0) {
            second_detail_jiangjia.setText(context.getResources().getString(R.string.consult_low_price));
        } else {
            second_detail_jiangjia.setText(context.getResources().getString(R.string.txt_notice));
        }
        // On "cn" sites the office price-down button is hidden and gets no listener.
        if (site.contains("cn")) {
            second_detail_jiangjia.setVisibility(View.GONE);
        } else {
            second_detail_jiangjia.setOnClickListener(new SecondOfficePriceDownClickListener(context, data));
        }
    }

    /**
     * Binds the second-hand shop layout under view. This covers average price, rent, property fee,
     * floor and shop type, all character tags joined into one text row, the community row, the
     * second-hand complaint link and the shop price-down button.
     */
    @SuppressLint("SetTextI18n")
    public static void bindSecondShopsDetail(final SecondDetailActivity context,
                                              final View view, final SecondDetail data, final String site) {
        TextView shops_avge_price = (TextView) view.findViewById(R.id.second_detail_shops_avge_price);
        shops_avge_price.setText(valueOrDefault(data.getAveragePrice()));

        TextView shops_rent_num = (TextView) view.findViewById(R.id.second_detail_shops_rent_num);
        shops_rent_num.setText(valueOrDefault(data.getRentPrice()));

        TextView shops_wuye_num = (TextView) view.findViewById(R.id.second_detail_shops_wuye_num);
        shops_wuye_num.setText(valueOrDefault(data.getWyfPrice()));

        TextView shops_louceng_level = (TextView) view.findViewById(R.id.second_detail_shops_louceng_level);
        shops_louceng_level.setText(valueOrDefault(data.getLayer()));

        TextView shops_leixin_level = (TextView) view.findViewById(R.id.second_detail_shops_leixin_level);
        shops_leixin_level.setText(valueOrDefault(data.getShopType()));

        TextView shops_feature_level = (TextView) view.findViewById(R.id.second_detail_shops_feature_level);
        // All character tags are joined with "  |  " between items, with no cap on their number.
        // For example, ["a","b","c"] becomes "a  |  b  |  c" and a single item stands alone. An
        // empty list shows the placeholder.
        if (CollectionUtils.isEmpty(data.getCharacterList())) {
            shops_feature_level.setText("暂无");
        } else {
            String characteristic = "";
            for (int i = 0; i < data.getCharacterList().size(); ++i) {
                characteristic += data.getCharacterList().get(i);
                if (i < data.getCharacterList().size() - 1) {
                    characteristic += "  |  ";
                }
            }
            shops_feature_level.setText(characteristic);
        }

        TextView second_detail_xiaoqu_name = (TextView) view.findViewById(R.id.second_detail_shops_xiaoqu_name);
        second_detail_xiaoqu_name.setText(valueOrDefault(data.getFloor()));
        // floorId 0 turns the community name plain black, and the row tap below opens nothing.
        if (0 == data.getFloorId()) {
            second_detail_xiaoqu_name.setTextColor(ContextCompat.getColor(context, R.color.detail_black));
        }
        TextView second_detail_area = (TextView) view.findViewById(R.id.second_detail_shops_area);
        if (TextUtils.isEmpty(data.getFloorFiling())) {
            second_detail_area.setText("");
        } else {
            second_detail_area.setText("  (" + data.getFloorFiling() + ")");
        }
        view.findViewById(R.id.second_detail_shops_community).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (0 != data.getFloorId()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("floorId", data.getFloorId());
                    bundle.putString("floor", data.getFloor());
                    context.startActivity(context, CommunityDetailActivity.class, bundle);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        RelativeLayout second_detail_true_linear = (RelativeLayout) view.findViewById(R.id.second_detail_shops_true_linear);
        // Hidden for true houses or "cn" sites. Otherwise a tap opens the second-hand complaint
        // page after resolving the city domain.
        if (data.getTrueHouse() == 1 || site.contains("cn")) {
            second_detail_true_linear.setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.second_detail_shops_true).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    ServiceLocator.get(SiteConfig.class);
                    String city = CityHelper.resolveCityDomain(context, context.getSite());
                    if (city == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    bundle.putString("URL", ServerUrls.getBaseUrl() + city + "/secondComplaints/" + site
                            + "_" + data.getFccsCommend() + ".html");
                    context.startActivity(context, WebActivity.class, bundle);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        TextView second_detail_jiangjia = (TextView) view.findViewById(R.id.second_detail_shops_jiangjia);
        if (data.getOrderSaas() > 0) {
            second_detail_jiangjia.setText(context.getResources().getString(R.string.consult_low_price));
        } else {
            second_detail_jiangjia.setText(context.getResources().getString(R.string.txt_notice));
        }
        // On "cn" sites the shop price-down button is hidden. Elsewhere
        // SecondShopsPriceDownClickListener decides the dialog from orderSaas, just as the label
        // above does.
        if (site.contains("cn")) {
            second_detail_jiangjia.setVisibility(View.GONE);
        } else {
            second_detail_jiangjia.setOnClickListener(new SecondShopsPriceDownClickListener(context, data));
        }
    }

    /**
     * Binds the second-hand layout for other property types under view. Feature tags are capped at
     * five by index with a green first tag, as in bindRentOtherDetail. The rows cover average
     * price, floor, build year, storey height and house number, followed by the community row, the
     * second-hand complaint link and the price-down button.
     */
    public static void bindSecondOtherDetail(final SecondDetailActivity context,
                                              final View view, final SecondDetail data, final String site) {
        RelativeLayout second_detail_feature_rela = (RelativeLayout) view.findViewById(R.id.second_detail_other_feature_rela);
        LinearLayout second_detail_feature_linear = (LinearLayout) view.findViewById(R.id.second_detail_other_feature_linear);
        if (CollectionUtils.isEmpty(data.getCharacterList())) {
            second_detail_feature_rela.setVisibility(View.GONE);
        } else {
            second_detail_feature_rela.setVisibility(View.VISIBLE);
            for (int i = 0; i < data.getCharacterList().size(); ++i) {
                if (i <= 4) {
                    TextView textView = createFeatureTag(context, data.getCharacterList().get(i));
                    // Only the tag at index 0 is recoloured green over the grey defaults from
                    // createFeatureTag.
                    if (i == 0) {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.detail_green));
                        textView.setBackgroundResource(R.drawable.detail_feature_green_bg);
                    }
                    second_detail_feature_linear.addView(textView);
                } else {
                    break;
                }
            }
        }

        TextView second_detail_avge_price = (TextView) view.findViewById(R.id.second_detail_other_avge_price);
        second_detail_avge_price.setText(valueOrDefault(data.getAveragePrice()));

        TextView second_detail_louceng_num = (TextView) view.findViewById(R.id.second_detail_other_louceng_num);
        second_detail_louceng_num.setText(valueOrDefault(data.getLayer()));

        TextView second_detail_niandai_num = (TextView) view.findViewById(R.id.second_detail_other_niandai_num);
        second_detail_niandai_num.setText(valueOrDefault(data.getBuildYear()));

        // The local variable names here do not match their ids; the ids decide the rows. House
        // height goes into the other_cenggao_level row, house number into the other_code_level
        // row, and the community name into the other_xiaoqu_name row.
        TextView second_detail_zhuangxiu_level = (TextView) view.findViewById(R.id.second_detail_other_cenggao_level);
        second_detail_zhuangxiu_level.setText(valueOrDefault(data.getHouseHigh()));

        TextView second_detail_chaoxiang_level = (TextView) view.findViewById(R.id.second_detail_other_code_level);
        second_detail_chaoxiang_level.setText(valueOrDefault(data.getHouseNumber()));

        TextView second_detail_louxin_level = (TextView) view.findViewById(R.id.second_detail_other_xiaoqu_name);
        second_detail_louxin_level.setText(valueOrDefault(data.getFloor()));
        // floorId 0 turns the community name plain black, and the row tap below opens nothing.
        if (0 == data.getFloorId()) {
            second_detail_louxin_level.setTextColor(ContextCompat.getColor(context, R.color.detail_black));
        }
        TextView second_detail_area = (TextView) view.findViewById(R.id.second_detail_other_area);
        if (TextUtils.isEmpty(data.getFloorFiling())) {
            second_detail_area.setText("");
        } else {
            second_detail_area.setText("  (" + data.getFloorFiling() + ")");
        }
        view.findViewById(R.id.second_detail_other_community).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (0 != data.getFloorId()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("floorId", data.getFloorId());
                    bundle.putString("floor", data.getFloor());
                    context.startActivity(context, CommunityDetailActivity.class, bundle);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        RelativeLayout second_detail_true_linear = (RelativeLayout) view.findViewById(R.id.second_detail_other_true_linear);
        // Hidden for true houses or "cn" sites. Otherwise a tap opens the second-hand complaint
        // page with the site and fccsCommend in its file name.
        if (data.getTrueHouse() == 1 || site.contains("cn")) {
            second_detail_true_linear.setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.second_detail_other_true).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    ServiceLocator.get(SiteConfig.class);
                    String city = CityHelper.resolveCityDomain(context, context.getSite());
                    if (city == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    bundle.putString("URL", ServerUrls.getBaseUrl() + city + "/secondComplaints/" + site
                            + "_" + data.getFccsCommend() + ".html");
                    context.startActivity(context, WebActivity.class, bundle);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        TextView second_detail_jiangjia = (TextView) view.findViewById(R.id.second_detail_other_jiangjia);
        if (data.getOrderSaas() > 0) {
            second_detail_jiangjia.setText(context.getResources().getString(R.string.consult_low_price));
        } else {
            second_detail_jiangjia.setText(context.getResources().getString(R.string.txt_notice));
        }
        // On "cn" sites the button is hidden. Elsewhere SecondOtherPriceDownClickListener chooses
        // the dialog from orderSaas.
        if (site.contains("cn")) {
            second_detail_jiangjia.setVisibility(View.GONE);
        } else {
            second_detail_jiangjia.setOnClickListener(new SecondOtherPriceDownClickListener(context, data));
        }
    }

    /**
     * Binds the rental shop layout under view. This covers price, payment, transfer fee, property
     * fee, floor, shop type, the joined character tags, the community row and the rental complaint
     * link. There is no price-down button on this layout.
     */
    public static void bindRentShopDetail(final RentDetailActivity context,
                                           final View view, final RentDetail data, final String site) {
        TextView shop_monthprice = (TextView) view.findViewById(R.id.rent_detail_shop_monthprice_value);
        shop_monthprice.setText(valueOrDefault(data.getPrice()));

        TextView shop_rent_way_vaule = (TextView) view.findViewById(R.id.rent_detail_shop_rent_way_vaule);
        shop_rent_way_vaule.setText(valueOrDefault(data.getPaymentMethods()));

        TextView shop_zhuan_num = (TextView) view.findViewById(R.id.rent_detail_shop_zhuan_num);
        shop_zhuan_num.setText(valueOrDefault(data.getTransferFee()));

        TextView shop_wuye_num = (TextView) view.findViewById(R.id.rent_detail_shop_wuye_num);
        shop_wuye_num.setText(valueOrDefault(data.getWyfPrice()));

        TextView shop_louceng_level = (TextView) view.findViewById(R.id.rent_detail_shop_louceng_level);
        shop_louceng_level.setText(valueOrDefault(data.getLayer()));

        TextView shop_leixin_level = (TextView) view.findViewById(R.id.rent_detail_shop_leixin_level);
        shop_leixin_level.setText(valueOrDefault(data.getShopType()));

        TextView shops_feature_level = (TextView) view.findViewById(R.id.rent_detail_shop_feature_level);
        if (CollectionUtils.isEmpty(data.getCharacterList())) {
            shops_feature_level.setText("暂无");
        } else {
            // Tags are joined with a bare "-" between items, so ["a","b"] becomes "a-b". An empty
            // list shows the placeholder, as in the second-hand shop binder.
            String characteristic = "";
            for (int i = 0; i < data.getCharacterList().size(); ++i) {
                characteristic += data.getCharacterList().get(i);
                if (i < data.getCharacterList().size() - 1) {
                    characteristic += "-";
                }
            }
            shops_feature_level.setText(characteristic);
        }

        TextView second_detail_xiaoqu_name = (TextView) view.findViewById(R.id.rent_detail_shop_xiaoqu_name);
        second_detail_xiaoqu_name.setText(valueOrDefault(data.getFloor()));
        // floorId 0 turns the community name plain black, and the row tap below opens nothing.
        if (0 == data.getFloorId()) {
            second_detail_xiaoqu_name.setTextColor(ContextCompat.getColor(context, R.color.detail_black));
        }
        TextView second_detail_area = (TextView) view.findViewById(R.id.rent_detail_shop_area);
        if (TextUtils.isEmpty(data.getFloorFiling())) {
            second_detail_area.setText("");
        } else {
            second_detail_area.setText("  (" + data.getFloorFiling() + ")");
        }
        view.findViewById(R.id.rent_detail_shop_community).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (0 != data.getFloorId()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("floorId", data.getFloorId());
                    bundle.putString("floor", data.getFloor());
                    context.startActivity(context, CommunityDetailActivity.class, bundle);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        RelativeLayout second_detail_true_linear = (RelativeLayout) view.findViewById(R.id.rent_detail_shop_true_linear);
        // Hidden for true houses or "cn" sites. Otherwise a tap opens the rental complaint page,
        // returning early when no city domain resolves.
        if (data.getTrueHouse() == 1 || site.contains("cn")) {
            second_detail_true_linear.setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.rent_detail_shop_true).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    ServiceLocator.get(SiteConfig.class);
                    String city = CityHelper.resolveCityDomain(context, context.getSite());
                    if (city == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    bundle.putString("URL", ServerUrls.getBaseUrl() + city
                            + "/rentComplaints/" + site + ".html");
                    context.startActivity(context, WebActivity.class, bundle);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Sets the same-price rental section title from the listing type. Type 2 selects the shop
     * wording and type 3 the office wording. Any other type leaves the layout's default text
     * untouched.
     */
    public static void setSamePriceRentTitle(AppCompatActivity activity, int type) {
        TextView txt_same_price_rent = (TextView) activity.findViewById(R.id.txt_same_price_rent);
        if (type == 2) {
            txt_same_price_rent.setText("同价位商铺");
        } else if (type == 3) {
            txt_same_price_rent.setText("同价位写字楼");
        }
    }

    /**
     * This is the second-hand counterpart, working on the txt_same_price_second view with the same
     * rule: 2 gives shops, 3 gives offices, and anything else keeps the default.
     */
    public static void setSamePriceSecondTitle(AppCompatActivity activity, int type) {
        TextView txt_same_price_rent = (TextView) activity.findViewById(R.id.txt_same_price_second);
        if (type == 2) {
            txt_same_price_rent.setText("同价位商铺");
        } else if (type == 3) {
            txt_same_price_rent.setText("同价位写字楼");
        }
    }

    /**
     * Builds one feature tag view with grey text and the grey background as defaults, which
     * callers may override afterwards. Padding is 6dp left and right and 1.5dp top and bottom,
     * converted by DeviceUtils.dp2px. The text is 11sp on a single line. The LinearLayout
     * parameters fit the LinearLayout rows every caller adds it to, and the 10dp right margin
     * spaces neighbouring tags.
     */
    private static TextView createFeatureTag(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setPadding(
                DeviceUtils.dp2px(context, 6f),
                DeviceUtils.dp2px(context, 1.5f),
                DeviceUtils.dp2px(context, 6f),
                DeviceUtils.dp2px(context, 1.5f));
        textView.setTextColor(ResourceUtils.getColor2(context, R.color.detail_grey));
        textView.setBackgroundResource(R.drawable.detail_feature_grey_bg);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
        textView.setMaxLines(1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, DeviceUtils.dp2px(context, 10f), 0);
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Returns the placeholder for null or zero-length text. TextUtils.isEmpty does not treat
     * whitespace-only strings as empty, so those pass through unchanged and show as blank.
     */
    private static String valueOrDefault(String text) {
        return TextUtils.isEmpty(text) ? "暂无" : text;
    }

    /**
     * Used when order saas > 0. CONSULT_PRICE is passed to the floor notification dialog. The
     * submitter's name is the logged-in user name, or a default name when no user is logged in.
     */
    static void showPriceDownDialog(final SecondDetail data, final SecondDetailActivity context) {
        Bundle bundle = new Bundle();
        bundle.putString("floor", data.getFloor());
        bundle.putInt("floor_id", data.getFloorId());
        bundle.putInt("type", GainMoreFloorType.CONSULT_PRICE);
        FloorNotificationDialog brokerDialog = new FloorNotificationDialog();
        brokerDialog.setArguments(bundle);
        brokerDialog.show(context.getSupportFragmentManager(), "frag");
        // The listener is attached right after show(). It only has to be in place by the time the
        // user submits a phone number, and on submit the name, phone and orderSaas are forwarded
        // to the activity's price-down handler.
        brokerDialog.setOnPhoneSubmitListener(new FloorNotificationDialog.OnPhoneSubmitListener() {
            @Override
            public void onPhoneSubmit(String phone) {
                String name = AppConfigManager.getInstance().getUser() != null
                        ? AppConfigManager.getInstance().getUser().getUserName() : "Nestly网友";
                context.onPriceDownNotice(name, phone, data.getOrderSaas());
            }
        });
    }
}
