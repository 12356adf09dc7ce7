/*
 * Shows one rental listing. onCreate reads site, leaseId, houseSort and the preview flag from the
 * launch extras, sets up the fading toolbar and requests the detail. The success callback stores
 * the detail in rentDetail and fills the page through populateViews. Until then rentDetail is
 * null, so menu clicks and the scroll listener return early, while onViewClick reads it directly.
 * Collect, share, broker chat and calls, reservation, intention forms and navigation each start
 * from a click handler, and onDestroy sends a browse event with the reading time and parsed house
 * facts.
 */
package com.ixvebex.app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.im.ConversationListActivity;
import com.ixvebex.app.bean.Broker;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.image.ImageBanner;
import com.ixvebex.app.bean.media.EstateDelete;
import com.ixvebex.app.bean.rent.RentDetail;
import com.ixvebex.app.bean.sensors.BrowseHouseBean;
import com.ixvebex.app.bean.sensors.CallClickBean;
import com.ixvebex.app.activity.CommunityDetailActivity;
import com.ixvebex.app.widget.SVListView;
import com.ixvebex.app.widget.auto.AutoScrollViewPager;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.adapter.RentListAdapter;
import app.broker.dialog.BrokerListDialog;
import app.chat.ChatHelper;
import house.detail.DetailViewBinder;
import app.location.DialogHelper;
import app.location.LoginGate;
import app.location.MapHelper;
import app.location.ImageUtils;
import app.location.SensorsTracker;
import app.location.ShareHelper;
import app.location.StringUtils;
import app.listener.OnInfoSubmitListener;
import app.listener.OnTripleSelectListener;
import app.device.DeviceUtils;
import app.device.ResourceUtils;
import app.device.ToolbarUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import config.SiteConfig;
import prefs.UserPrefs;

import util.CollectionUtils;
import util.NumberUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.ixvebex.library.image.ImageLoader;

import com.ixvebex.library.net.Cancelable;

import app.dialog2.DialogManager;

/**
 * <p>租房详情<p/>
 *
 */
public class RentDetailActivity extends FccsBaseActivity {

    /**
     * Fields with BindView are filled by ButterKnife.bind in onCreate, which runs after
     * setContentView, so none of them may be touched before that point.
     */
    @BindView(R.id.detail_toolbar_collect)
    ImageView itemCollect;
    @BindView(R.id.detail_toolbar_share)
    ImageView itemShare;
    @BindView(R.id.detail_toolbar_msg)
    ImageView itemMsg;
    @BindView(R.id.detail_toolbar_msg_unread)
    ImageView msgUnreadPoint;

    /**
     * Gallery header: the pager, its page counter text and the container that the scroll listener
     * shifts by half the scroll distance.
     */
    @BindView(R.id.asv_rent_gallery)
    AutoScrollViewPager mAutoViewPager;
    @BindView(R.id.asv_rent_gallery_num)
    TextView mAutoText;
    @BindView(R.id.asv_rent_gallery_rela)
    RelativeLayout mRelativeLayout;
    /**
     * Video/photo switch row, made visible only when the listing has a video and a non-empty image
     * list.
     */
    @BindView(R.id.rent_detail_video_pic_linear)
    LinearLayout mLinearLayout;
    /**
     * These label/value rows are reused for different facts per houseSort, and populateViews sets
     * both label and value in each branch. For example, mNoVal holds the number of rooms for rent
     * for sort 1 but the passenger groups for sort 2.
     */
    @BindView(R.id.rent_detail_shenei)
    TextView mSheNeiLabal;
    @BindView(R.id.rent_detail_shenei_names)
    TextView mSheNei;
    @BindView(R.id.rent_detail_sheshi)
    TextView mSheShiLabal;
    @BindView(R.id.rent_detail_sheshi_names)
    TextView mSheShi;
    @BindView(R.id.detail_location_linear)
    LinearLayout mLocationLinear;
    @BindView(R.id.rent_detail_order)
    TextView mDetailOrder;
    @BindView(R.id.rent_detail_no)
    TextView mNoValLabal;
    @BindView(R.id.rent_detail_no_val)
    TextView mNoVal;
    @BindView(R.id.txt_house_frame_labal)
    TextView mHouseFrameLabal;
    @BindView(R.id.rent_house_frame)
    TextView mHouseFrame;
    @BindView(R.id.txt_build_area_labal)
    TextView mBuildAreaLabal;
    @BindView(R.id.rent_build_area)
    TextView mBuildArea;
    @BindView(R.id.rent_detail_car)
    TextView mCarLabal;
    @BindView(R.id.rent_detail_car_stall)
    TextView mCarStallV;
    @BindView(R.id.rent_detail_video_img)
    ImageView mVideoImg;
    @BindView(R.id.rent_detail_video_tv)
    TextView mVideoV;
    @BindView(R.id.rent_detail_img_tv)
    TextView mPicV;
    @BindView(R.id.rent_detail_rprice)
    TextView mRPriceV;
    @BindView(R.id.rent_detail_title)
    TextView mTitleV;
    @BindView(R.id.rent_detail_code_num)
    TextView mCodeNumV;
    /**
     * Strip behind the toolbar, which populateViews sizes to the toolbar's height.
     */
    @BindView(R.id.rent_detail_img_bg)
    View mView;


    @BindView(R.id.rent_detail_video_rela)
    LinearLayout mVideoRela;
    @BindView(R.id.txt_sr_title)
    TextView mSrTitle;
    @BindView(R.id.txt_sr_content)
    TextView mSrContent;
    @BindView(R.id.txt_sr_turn)
    TextView mSrTurn;
    @BindView(R.id.rent_detail_update_time)
    TextView mUpdateTime;
    @BindView(R.id.rent_detail_code_rela)
    RelativeLayout mCodeRela;
    @BindView(R.id.rent_detail_car_rela)
    RelativeLayout mCarRela;
    @BindView(R.id.rent_detail_no_rela)
    RelativeLayout mNoRela;
    @BindView(R.id.rent_detail_sheshi_rela)
    RelativeLayout mSheShiRela;
    @BindView(R.id.rent_detail_shenei_rela)
    RelativeLayout mSheNeiRela;
    @BindView(R.id.rent_detail_desc_view)
    ExpandableTextView mExpandableTextView;
    @BindView(R.id.detail_rent_info_list)
    SVListView mSVListView;
    @BindView(R.id.img_location)
    ImageView imgLocation;

    @BindView(R.id.detail_rent_info_linear)
    LinearLayout mRentInfoLinear;
    @BindView(R.id.detail_location_name)
    TextView mLocationName;
    @BindView(R.id.detail_community_name)
    TextView mCommunityName;
    @BindView(R.id.detail_community_avge_price)
    TextView mCommunityPrice;
    @BindView(R.id.detail_community_build_year)
    TextView mCommunityYear;
    @BindView(R.id.detail_community_lou_num)
    TextView mCommunityLouNum;
    @BindView(R.id.detail_community_hu_num)
    TextView mCommunityHuNum;
    @BindView(R.id.detail_community_img)
    ImageView mCommunityImg;
    @BindView(R.id.detail_broker_join_dian)
    TextView mBrokerDian;
    @BindView(R.id.detail_broker_linear)
    LinearLayout mBrokerLinear;
    @BindView(R.id.detail_community_linear)
    LinearLayout mCommunityLinear;
    @BindView(R.id.detail_community_chart_frame)
    FrameLayout mCommunityFrame;
    @BindView(R.id.detail_community_data_linear)
    LinearLayout mCommunityDatas;
    @BindView(R.id.detail_community_divi1)
    View mCommunityDivi1;
    @BindView(R.id.detail_community_divi2)
    View mCommunityDivi2;


    /**
     * Bottom broker card, bound by DetailViewBinder.bindBrokerCard with the whole broker list.
     */
    @BindView(R.id.include_broker)
    View mBottomV;
    @BindView(R.id.rent_detail_price_second_house)
    TextView mSameHouse;
    @BindView(R.id.rent_detail_second_house)
    TextView mSecondHouse;

    @BindView(R.id.rent_detail_datas)
    LinearLayout mDatasLinear;

    @BindView(R.id.txt_second_broker_name)
    TextView txtSecondBrokerName;
    @BindView(R.id.txt_second_broker_no)
    TextView txtSecondBrokerNo;
    @BindView(R.id.txt_second_broker_no_linear)
    LinearLayout mBrokerNoLinear;
    @BindView(R.id.txt_second_broker_phone)
    TextView txtSecondBrokerPhone;
    @BindView(R.id.txt_second_broker_shop)
    TextView txtSecondBrokerShop;
    @BindView(R.id.txt_second_broker_company)
    TextView txtSecondBrokerCompany;
    @BindView(R.id.txt_second_broker_address)
    TextView txtSecondBrokerAddress;

    @BindView(R.id.img_cert_head)
    ImageView imgCertHead;
    @BindView(R.id.img_cert_id_card)
    ImageView imgCertIdCard;
    @BindView(R.id.img_cert_licence)
    ImageView imgCertLicence;
    @BindView(R.id.img_cert_biz_card)
    ImageView imgCertBizCard;
    /**
     * Container for the five service-grade icons that showServiceGrade appends.
     */
    @BindView(R.id.llay_level)
    LinearLayout llayLevel;




    /**
     * Created in setupToolbar. populateViews copies its height onto mView, so it must exist before
     * the detail arrives.
     */
    private Toolbar toolbar;
    private View lineView;
    /**
     * Null until loadRentDetail succeeds. It is package-private because ImagePagerAdapter and
     * ImageClickListener read it through the activity.
     */
    RentDetail rentDetail;
    /**
     * Coloured level icons, indexed 0 to 3 by the grade computed in showServiceGrade. mBeeImgs2
     * holds the grey icon for the same grade at the same index, so both arrays must keep the same
     * length.
     */
    private int[] mBeeImgs = new int[]{R.drawable.ic_level_1, R.drawable.ic_level_2, R.drawable.ic_level_3, R.drawable.ic_level_4};
    private int[] mBeeImgs2 = new int[]{R.drawable.ic_level_1_gray, R.drawable.ic_level_2_gray, R.drawable.ic_level_3_gray, R.drawable.ic_level_4_gray};

    /**
     * Comes from the site extra, or from SiteConfig when that extra is empty. Every request of
     * this screen sends it.
     */
    private String site;
    private String leaseId;
    /**
     * Launch extras. Many methods read leaseId and floor from here directly with no null check, so
     * the screen expects to be started with extras.
     */
    private Bundle b;
    /**
     * Created only when the location block in onCreate runs. It is stopped after the first fix and
     * again in onDestroy.
     */
    private LocationClient mLocationClient ;
    /**
     * Read from the houseSort extra with default 1. It selects the populateViews branch, the list
     * opened by the same-price link and the share path, while trackBrowseHouse uses the sort
     * returned in the detail instead.
     */
    private int houseSort;
    /**
     * Set from the pendingReview extra. When true, the share icon is hidden and share clicks do
     * nothing.
     */
    private boolean isPreview;

    /**
     * Toolbar opacity last computed by the scroll listener, from 0 to 1. cancelCollect reads it to
     * choose the black or white outline icon, using the same 0.75 threshold as the listener.
     */
    private float alpha = 0;
    /**
     * True while the status bar is white with dark text. The scroll listener re-initialises
     * ImmersionBar only when alpha crosses 0.75 and this flag flips, not on every scroll event.
     */
    private boolean isBlack = false;
    /**
     * Placeholder inflated from the ViewStub at the end of setupToolbar. It stays visible until
     * the detail loads and remains if the request fails.
     */
    private View stubView;
    private String[] mLocationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Used only in the share path, where it is formatted into the mini program path as a string.
     */
    private int siteId;
    /**
     * Device position written by the location callback in onCreate; any value not above 0 means no
     * position for navigation.
     */
    private double mLongitude = 0;
    private double mLatitude = 0;
    /**
     * Creation time in milliseconds. trackBrowseHouse subtracts it from the time of onDestroy to
     * report how long the page was open.
     */
    private long time3;

    /**
     * Sends a reservation for the leaseId extra with the name, phone and note from the contact
     * dialog. The progress circle is dismissed on both success and failure, and the result is
     * shown as a toast.
     */
    private void reserveHouse(String name, String phone, String meg) {
        DialogManager.getInstance().showProgressCircle(this, "正在预约");
        NetClient.request(RequestBuilder.create()
                    .url("fcV5/public/reserveHouse.do")
                    .param("site", site)
                    .param("houseId", b.getString("leaseId"))
                    .param("name", name)
                    .param("mobile", phone)
                    .param("explain", meg),
                new ResponseCallback<String>(this) {
                @Override
                public void onSuccess(Context context, String t) {
                    DialogManager.getInstance().dismissProgress();
                    DialogManager.getInstance().showToast(context, "预约成功");
                }

                @Override
                public void onFailure(Context context, String message) {
                    DialogManager.getInstance().dismissProgress();
                    DialogManager.getInstance().showToast(context, message);
                }
            });
    }

    /**
     * Requests the detail for the leaseId extra, the site and the stored user id. The returned
     * call is handed to addCall only when it is not null.
     */
    private void loadRentDetail() {
        RequestBuilder r = RequestBuilder.create()
                .url("fcV5/rent/rentDetail.do")
                .param("leaseId", b.getString("leaseId"))
                .param("site", site)
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"));
        // Only launches whose from extra is 1 add a timer parameter with the current time, so each
        // such request carries a different value.
        if (b.getInt("from")==1) {
            r.param("timer", System.currentTimeMillis());
        }
        Cancelable call = NetClient.request(r, new ResponseCallback<RentDetail>(this) {
            @Override
            public void onSuccess(Context context, RentDetail d) {
                // Hides the placeholder inflated in setupToolbar before the page is filled.
                stubView.setVisibility(View.GONE);
                rentDetail = d;
                // Builds the share group title from floor, rent type, area, frame and price,
                // joined with commas, when a share object is present.
                if (rentDetail.getShare() != null) rentDetail.getShare().setGroupTitle(d.getFloor()+", "+d.getRentType()+", "+d.getBuildArea()+", "+d.getHouseFrame()+", "+d.getPrice()+"-房产超市网");
                // populateViews runs only after rentDetail is set, because it and the pager
                // adapter read the field.
                populateViews();
                // Records the visit with type 4 and the leaseId extra.
                ImageUtils.recordBrowse(context,4,b.getString("leaseId"));
            }
            @Override
            public void onFailure(Context context, String message) {
                // Failure only shows a toast. rentDetail stays null, so the menu handlers keep
                // returning early and the placeholder stays on screen.
                DialogManager.getInstance().showToast(context, message);
            }
        });
        if (call!= null) addCall(call);
    }

    /**
     * Removes this listing from the user's collection, sending type 2 and the leaseId extra as
     * ids.
     */
    private void cancelCollect() {
        DialogManager.getInstance().showProgressCircle(this,"正在取消收藏");
        NetClient.request(RequestBuilder.create()
                .url("fcV5/public/delCollect.do")
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                .param("type", 2)
                .param("site", site)
                .param("ids", b.getString("leaseId")),new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String t) {
                DialogManager.getInstance().dismissProgress();
                // The local flag is cleared so that the scroll listener, which redraws the collect
                // icon from getIsCollect, keeps showing the uncollected state.
                rentDetail.setIsCollect(0);
                // Picks the outline icon for the current toolbar state: black on the opaque
                // toolbar from 0.75 upward, white over the image below that.
                if (alpha>=0.75) {
                    itemCollect.setImageResource(R.drawable.new_collection_black_icon);
                }else {
                    itemCollect.setImageResource(R.drawable.new_collection_white_icon);
                }
                DialogManager.getInstance().showToast(context, "已取消收藏");
            }
            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, message);
            }
        });
    }

    /**
     * 处理以-分割的文本
     */
    private String formatSeparatedText(String content) {
        // Empty or null content gives the 暂无 placeholder. Otherwise one leading and one trailing
        // dash are dropped, and each remaining dash becomes a light grey bar for Html.fromHtml;
        // for example, -空调-冰箱- becomes 空调, a grey bar, then 冰箱. Only one dash is removed at each
        // end, so --空调 still starts with a bar.
        if(TextUtils.isEmpty(content))  return "暂无";
        if (content.startsWith("-")) {
            content = content.substring(1,content.length());
        }
        if (content.endsWith("-")) {
            content = content.substring(0,content.length()-1);
        }
        return content.replaceAll("-", "<font color=\"#E5E5E5\"> | </font>");
    }

    /**
     * Posts an event of the given type for this lease with the device id and user id. Both
     * callbacks are empty, so the result is neither shown nor retried. The click handlers pass 11
     * after a chat and 5 after a call.
     */
    private void logRentEvent(int type) {
        int userId = ServiceLocator.get(UserPrefs.class).getInt(this, "user_id");
        NetClient.request(RequestBuilder.create()
                .url("fcV5/log/saveRentLog.do")
                .param("site", site)
                .param("eventType", type)
                .param("leaseId", b.getString("leaseId"))
                .param("uuId", DeviceUtils.getDeviceId2(this))
                .param("userId",userId),new ResponseCallback<EstateDelete>(this) {
            @Override
            public void onSuccess(Context context, EstateDelete t) {
            }
            @Override
            public void onFailure(Context context, String message) {
            }
        });
    }

    /**
     * Draws five level icons for a grade. The value is capped at 20, four levels of five. grade
     * picks the level and num how many of the five icons are coloured; the rest are grey at the
     * same level. A multiple of five colours all five at one level below the quotient: 10 gives
     * grade 1 with five coloured icons, while 7 gives grade 1 with two coloured and three grey.
     * Zero or less adds nothing.
     */
    private void showServiceGrade(int serviceGrade) {
        int grade = 0;
        int num = 0;
        if (serviceGrade>0) {
            // The cap keeps grade at most 3, the last index of the icon arrays: 20 gives 4 minus
            // 1, and 19 gives 3 with four coloured icons.
            serviceGrade = Math.min(serviceGrade, mBeeImgs.length * 5);
            num = serviceGrade%5;
            grade = serviceGrade/5;
            if (num==0) {
                grade = grade-1;
            }
            for (int i=0;i<5;i++) {
                ImageView v = new ImageView(this);
                // Size and margin are raw pixel values, since LayoutParams and setMargins take
                // pixels.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(32, 28);
                layoutParams.setMargins(6, 0, 0, 0);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                v.setLayoutParams(layoutParams);
                if (num==0) {
                    v.setImageResource(mBeeImgs[grade]);
                }else {
                    if (i<num) {
                        v.setImageResource(mBeeImgs[grade]);
                    }else {
                        v.setImageResource(mBeeImgs2[grade]);
                    }
                }
                llayLevel.addView(v);
            }
        }
    }

    /**
     * Fills every section from rentDetail, which the caller must have set. It returns at once when
     * the activity is finishing, since the response can arrive after the user has left.
     */
    private void populateViews() {
        if (isFinishing()) return;
        if (rentDetail.getIsCollect() == 1) {
            itemCollect.setImageResource(R.drawable.new_collection_red_icon);
        }
        // mView takes the toolbar's current height. This is read here rather than in onCreate,
        // where views have not been measured yet.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mView.getLayoutParams();
        layoutParams.height = toolbar.getHeight();
        mView.setLayoutParams(layoutParams);

        LayoutInflater vi = LayoutInflater.from(this);
        // mSheNei first gets the getHomeAppend text for every sort. Sort 3 overwrites it with the
        // feature list, and sort 2 hides its row.
        mSheNei.setText(Html.fromHtml(formatSeparatedText(rentDetail.getHomeAppend())));
        // 1---住宅/2---商铺/3---写字楼/4---其他
        if (houseSort == 1) {
            // Each branch inflates a sort-specific layout, binds it with the matching
            // DetailViewBinder method, appends it to mDatasLinear, and then relabels the shared
            // rows.
            View inflate = vi.inflate(R.layout.rent_detail_layout, null);
            DetailViewBinder.bindRentDetail(this, inflate, rentDetail,leaseId);
            mDatasLinear.addView(inflate);

            // formatDigitsHtml bolds the digits; 2室1厅, for example, renders its 2 and 1 in bold
            // monospace.
            mRPriceV.setText(formatDigitsHtml(rentDetail.getPrice()));
            mHouseFrameLabal.setText("户型");
            mHouseFrame.setText(formatDigitsHtml(rentDetail.getHouseFrame()));
            mBuildAreaLabal.setText("面积");
            mBuildArea.setText(formatDigitsHtml(rentDetail.getBuildArea()));

            mCarLabal.setText("自行车库：");
            mCarStallV.setText(valueOrDefault(rentDetail.getCarbarnInfo()));
            mNoValLabal.setText("出租间数：");
            mNoVal.setText(valueOrDefault(rentDetail.getRentRoom()));
            mSheShiLabal.setText("配套设施：");
            mSheShi.setText(Html.fromHtml(formatSeparatedText(rentDetail.getHouseAppend())));
            mSameHouse.setText("同价位租房房源");
        }else if(houseSort == 2){
            View inflate = vi.inflate(R.layout.rent_detail_shop_layout, null);
            DetailViewBinder.bindRentShopDetail(this, inflate, rentDetail,leaseId);
            mDatasLinear.addView(inflate);

            mRPriceV.setText(formatDigitsHtml(rentDetail.getPrice()));
            mHouseFrameLabal.setText("面积");
            mHouseFrame.setText(formatDigitsHtml(rentDetail.getBuildArea()));
            mBuildAreaLabal.setText("当前状态");
            // Status 1, 2 and 3 map to the open, new and empty shop texts, and any other value
            // also shows the empty shop text.
            switch (rentDetail.getHouseStatus()) {
                case 1:// 营业中
                    mBuildArea.setText("营业中");
                    break;
                case 2:// 新铺
                    mBuildArea.setText("新铺");
                    break;
                case 3:// 空铺
                    mBuildArea.setText("空铺");
                    break;
                default:
                    mBuildArea.setText("空铺");
                    break;
            }
            mCarLabal.setText("车位情况：");
            mCarStallV.setText(valueOrDefault(rentDetail.getCarbarnInfo()));
            mNoValLabal.setText("客流人群：");
            mNoVal.setText(Html.fromHtml(formatSeparatedText(rentDetail.getPassenger())));
            mSheShiLabal.setText("推荐行业：");
            mSheShi.setText(Html.fromHtml(formatSeparatedText(rentDetail.getBusinessSectors())));
            // Shops have no row for the appended-items text set before the branches, so that row
            // is hidden.
            mSheNeiRela.setVisibility(View.GONE);
            mSameHouse.setText("同价位商铺");
        }else if(houseSort == 3){
            View inflate = vi.inflate(R.layout.rent_detail_office_layout, null);
            DetailViewBinder.bindRentOfficeDetail(this, inflate, rentDetail,leaseId);
            mDatasLinear.addView(inflate);

            mRPriceV.setText(formatDigitsHtml(rentDetail.getPrice()));
            mHouseFrameLabal.setText("面积");
            mHouseFrame.setText(formatDigitsHtml(rentDetail.getBuildArea()));
            mBuildAreaLabal.setText("所在楼层");

            // The office floor text is split at its first 层. The part up to and including it gets
            // bolded digits, the rest is wrapped in small grey font, and both are rendered
            // together: 8层/共20层 shows a bold 8, then 层, then a small grey /共20层. Without a 层,
            // indexOf is -1, so the prefix is empty and becomes 暂无, with the whole text following
            // in grey. A null layer throws, and the catch shows the raw value.
            String floor = rentDetail.getLayer();
            try {
                String detailName = "<font color=\"#8D8D8D\"><small>";
                detailName += floor.substring(floor.indexOf("层")+1);
                detailName += "</small></font>";
                // formatDigitsText is used instead of formatDigitsHtml because the prefix must
                // stay a String to be joined with the grey suffix before the single Html.fromHtml
                // call.
                floor = formatDigitsText(floor.substring(0,floor.indexOf("层")+1))+ detailName;
                mBuildArea.setText(Html.fromHtml(floor));
            } catch (Exception e) {
                mBuildArea.setText(floor);
            }
            mCarLabal.setText("车位情况：");
            mCarStallV.setText(valueOrDefault(rentDetail.getCarbarnInfo()));

            mNoValLabal.setText("房屋配套：");
            mNoVal.setText(Html.fromHtml(formatSeparatedText(rentDetail.getHouseAppend())));
            mSheShiLabal.setText("写字楼类型：");
            mSheShi.setText(valueOrDefault(rentDetail.getOfficeType()));
            mSheNeiLabal.setText("写字楼特色：");
            // Features are joined with plain dashes, so a, b and c give a-b-c. Unlike the other
            // list fields, this text does not go through formatSeparatedText, so the dashes stay
            // visible.
            if (CollectionUtils.isEmpty(rentDetail.getCharacterList())) {
                mSheNei.setText("暂无");
            }else {
                String tmp = "";
                for (int i=0;i<rentDetail.getCharacterList().size();i++) {
                    tmp+=rentDetail.getCharacterList().get(i);
                    if (i<rentDetail.getCharacterList().size()-1) {
                        tmp+="-";
                    }
                }
                mSheNei.setText(tmp);
            }
            mSameHouse.setText("同价位写字楼");
        }else if(houseSort == 4){
            View inflate = vi.inflate(R.layout.rent_detail_other_layout, null);
            DetailViewBinder.bindRentOtherDetail(this, inflate, rentDetail,leaseId);
            mDatasLinear.addView(inflate);

            mRPriceV.setText(formatDigitsHtml(rentDetail.getPrice()));
            mHouseFrameLabal.setText("面积");
            mHouseFrame.setText(formatDigitsHtml(rentDetail.getBuildArea()));
            mBuildAreaLabal.setText("类型");
            mBuildArea.setText(formatDigitsHtml(rentDetail.getBuildingType()));

            // Sort 4 shows only price, area and type, so the code, parking, room count, facility
            // and appended rows are hidden, along with the rent_detail_divi and
            // rent_detail_miaoshu views.
            mCodeRela.setVisibility(View.GONE);
            mCarRela.setVisibility(View.GONE);
            mNoRela.setVisibility(View.GONE);
            mSheShiRela.setVisibility(View.GONE);
            mSheNeiRela.setVisibility(View.GONE);
            findViewById(R.id.rent_detail_divi).setVisibility(View.GONE);
            findViewById(R.id.rent_detail_miaoshu).setVisibility(View.GONE);
            mSameHouse.setText("同价位租房房源");
        }
        // A houseSort outside 1 to 4 matches no branch above, so no detail layout is added. The
        // reservation button is hidden for lease ids containing seller or fjl.
        if (leaseId.contains("seller") || leaseId.contains("fjl")) {
            mDetailOrder.setVisibility(View.GONE);
        }else {
            mDetailOrder.setVisibility(View.VISIBLE);
        }
        // Ids starting with c, which includes every cn id, also lose the collect icon. This check
        // runs after the one above, so it overrides a VISIBLE set there.
        if (leaseId.startsWith("cn") || leaseId.startsWith("c"))  {
            mDetailOrder.setVisibility(View.GONE);
            itemCollect.setVisibility(View.GONE);
        }

        mUpdateTime.setText(valueOrDefault(rentDetail.getUpdateTime()));
        mCodeNumV.setText(valueOrDefault(rentDetail.getHouseNumber()));

        // The description arrives as HTML and is reduced to plain text and trimmed. An empty
        // result falls back to 暂无房源概况.
        mExpandableTextView.setText(StringUtils.firstNonEmpty(
                android.text.Html.fromHtml(rentDetail.getExplain()).toString().trim(),
                "暂无房源概况"));
        // A non-empty area is prefixed in brackets, so area A and address B give [A] B.
        String address = TextUtils.isEmpty(rentDetail.getArea()) ? "" : "["+rentDetail.getArea()+"] ";
        address += rentDetail.getAddress();
        mLocationName.setText(valueOrDefault(address));
        // The three sr texts come from string resources through ResourceUtils.
        mSrTitle.setText(ResourceUtils.getString2(this,R.string.txt_rent_title));
        mSrContent.setText(ResourceUtils.getString2(this,R.string.txt_rent_content));
        mSrTurn.setText(ResourceUtils.getString2(this,R.string.txt_rent));
        mSrTurn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A user_id of 0 counts as not logged in, here and in the collect handler, and
                // leads to the login gate instead of PublishTypeSelectActivity.
                if(ServiceLocator.get(UserPrefs.class).getInt(RentDetailActivity.this,"user_id")==0) {
                    LoginGate loginGate = new LoginGate(RentDetailActivity.this);
                    loginGate.startLogin(null);
                }else {
                    Intent it = new Intent();
                    Bundle bun = new Bundle();
                    bun.putInt("publishType",1);
                    it.putExtras(bun);
                    it.setClass(RentDetailActivity.this,PublishTypeSelectActivity.class);
                    startActivity(it);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 一.房源影集列表
        final List imgList = rentDetail.getImgList();
        // Nothing in this block runs for an empty or null image list. A listing with a video but
        // no images therefore gets neither a pager nor the video switch.
        if (!CollectionUtils.isEmpty(imgList)) {
            // With a video, its cover URL is inserted at index 0 of imgList, shifting every photo
            // one page to the right. The adapter, the click listener and the counter all treat
            // page 0 as the video on that basis.
            if (rentDetail.getOrderVideo()>0) {
                imgList.add(0,rentDetail.getVideoImgUrl());
                mLinearLayout.setVisibility(View.VISIBLE);
            }else {
                mLinearLayout.setVisibility(View.GONE);
            }
            LayoutInflater inflater = LayoutInflater.from(this);
            final boolean isHaveVideo = rentDetail.getOrderVideo()>0 ? true : false;
            final ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(this, inflater, isHaveVideo, imgList);
            mAutoViewPager.setAdapter(imagePagerAdapter);
            // The counter and the video/photo switch are updated in onPageScrolled, which fires on
            // every scroll frame with the leftmost visible page, so they follow a drag.
            // onPageSelected is left empty.
            mAutoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int size = imgList.size();
                    // Page 0 with a video highlights the video tab and hides the counter; every
                    // other page highlights the photo tab.
                    if (isHaveVideo && position == 0) {
                        mVideoRela.setBackgroundResource(R.drawable.shape_stroke_banner_page_selected);
                        mVideoV.setTextColor(ContextCompat.getColor(RentDetailActivity.this, R.color.white));
                        mVideoImg.setImageResource(R.drawable.detail_video_icon);
                        mPicV.setBackgroundResource(R.drawable.shape_stroke_banner_page_unselected);
                        mPicV.setTextColor(ContextCompat.getColor(RentDetailActivity.this, R.color.grey_600));
                        mAutoText.setVisibility(View.GONE);
                    }else {
                        mVideoRela.setBackgroundResource(R.drawable.shape_stroke_banner_page_unselected);
                        mVideoV.setTextColor(ContextCompat.getColor(RentDetailActivity.this, R.color.grey_600));
                        mVideoImg.setImageResource(R.drawable.detail_video_grey_icon);
                        mPicV.setBackgroundResource(R.drawable.shape_stroke_banner_page_selected);
                        mPicV.setTextColor(ContextCompat.getColor(RentDetailActivity.this, R.color.white));
                        mAutoText.setVisibility(View.VISIBLE);
                        // With a video, size counts the inserted cover, so photos are numbered
                        // from page 1: five photos give size 6, and page 3 shows 3/5.
                        if (isHaveVideo) {
                            if (position>=size) {
                                mAutoText.setVisibility(View.GONE);
                            }else if (position<=0) {
                                mAutoText.setVisibility(View.GONE);
                            }else {
                                mAutoText.setText(position+"/"+(size-1));
                            }
                        }else {
                            // Without a video, page p shows p+1 over size, clamped to 1 and size
                            // at the ends. Four photos show 1/4 on page 0 and 3/4 on page 2.
                            mAutoText.setVisibility(View.VISIBLE);
                            if (position>=size) {
                                mAutoText.setText(size+"/"+size);
                            }else if (position<=0) {
                                mAutoText.setText("1/"+size);
                            }else {
                                mAutoText.setText((position+1)+"/"+size);
                            }
                        }
                    }
                }
                @Override
                public void onPageSelected(int position) {}
                @Override
                public void onPageScrollStateChanged(int state) {}
            });
            mAutoViewPager.setScrollFactor(5.0);
        }else {
            mLinearLayout.setVisibility(View.GONE);
        }

        mTitleV.setText(rentDetail.getTitle());
        // The map block is hidden only when both coordinates parse to 0. Otherwise a static map
        // image built from longitude, latitude and the floor text is loaded into imgLocation.
        if(NumberUtils.parseDouble(rentDetail.getLongitude()) == 0.0 && NumberUtils.parseDouble(rentDetail.getLatitude())==0.0){
            mLocationLinear.setVisibility(View.GONE);
        }else{
            mLocationLinear.setVisibility(View.VISIBLE);
            ImageLoader.with(this).placeholder(R.drawable.bg_gallery_default).load(this, StringUtils.buildMarkedMapUrl(rentDetail.getLongitude(), rentDetail.getLatitude(), rentDetail.getFloor()),imgLocation);
        }

        // 六.租房信息
        if(CollectionUtils.isEmpty(rentDetail.getNearbyFloorLeaseList())){
            mRentInfoLinear.setVisibility(View.GONE);
        }else{
            mRentInfoLinear.setVisibility(View.VISIBLE);
            mSVListView.setAdapter(new RentListAdapter(this,rentDetail.getNearbyFloorLeaseList()));
            // Tapping a nearby lease opens a new RentDetailActivity with that item's floor,
            // leaseId and houseSort. The site comes from SiteConfig, not from this screen's site
            // field.
            mSVListView.setOnItemClickListener(new SVListView.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    Bundle bu = new Bundle();
                    bu.putString("site", ServiceLocator.get(SiteConfig.class).getString(RentDetailActivity.this, "site"));
                    bu.putString("floor",rentDetail.getNearbyFloorLeaseList().get(position).getFloor());
                    bu.putString("leaseId",rentDetail.getNearbyFloorLeaseList().get(position).getLeaseId());
                    bu.putInt("houseSort",rentDetail.getNearbyFloorLeaseList().get(position).getHouseSort());
                    Intent it = new Intent();
                    it.putExtras(bu);
                    it.setClass(RentDetailActivity.this,RentDetailActivity.class);
                    // Items of sort 1 or 4 open this screen again, and so do all other sorts,
                    // with the same extras.
                    if (rentDetail.getNearbyFloorLeaseList().get(position).getHouseSort()==1) {
                        it.setClass(RentDetailActivity.this,RentDetailActivity.class);
                    }else if (rentDetail.getNearbyFloorLeaseList().get(position).getHouseSort()==4) {
                        it.setClass(RentDetailActivity.this,RentDetailActivity.class);
                    }
                    startActivity(it);
                }
            });
        }

        // A floorId of 0 hides the community block. Otherwise the name, photo and four stats are
        // shown, while the chart, data row and both dividers stay hidden.
        if (rentDetail.getFloorId()==0) {
            mCommunityLinear.setVisibility(View.GONE);
        }else {
            mCommunityName.setText(valueOrDefault(rentDetail.getFloor()));
            ImageLoader.with(this).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(this, rentDetail.getPhoto(), mCommunityImg);
            mCommunityPrice.setText(valueOrDefault(rentDetail.getMonthPrice()));
            mCommunityYear.setText(valueOrDefault(rentDetail.getFloorAge()));
            mCommunityLouNum.setText(valueOrDefault(rentDetail.getBuildingCount()));
            mCommunityHuNum.setText(valueOrDefault(rentDetail.getHouseholds()));
            mCommunityFrame.setVisibility(View.GONE);
            mCommunityDatas.setVisibility(View.GONE);
            mCommunityDivi1.setVisibility(View.GONE);
            mCommunityDivi2.setVisibility(View.GONE);
        }

        List<Broker> brokerList = rentDetail.getBrokerList();
        // The bottom card is bound with the whole list, even an empty one, before the broker
        // section decides its own visibility.
        DetailViewBinder.bindBrokerCard(this, mBottomV, brokerList, leaseId);
        // For "seller" listings or an empty broker list, the broker info is skipped and the list
        // is not indexed.
        if (b.getString("leaseId").contains("seller") || CollectionUtils.isEmpty(brokerList)) {
            mBrokerLinear.setVisibility(View.GONE);
        }else {
            // Only the first broker is shown. A userType of 1, which trackBrowseHouse reports as a
            // personal listing, hides the section.
            Broker broker = brokerList.get(0);
            if(broker.getUserType()==1){
                mBrokerLinear.setVisibility(View.GONE);
            }else {
                mBrokerLinear.setVisibility(View.VISIBLE);
                // The shop link appears only when the broker has a wdUrl, which the
                // detail_broker_join_dian click then opens.
                if (TextUtils.isEmpty(broker.getWdUrl())) {
                    mBrokerDian.setVisibility(View.GONE);
                }else {
                    mBrokerDian.setVisibility(View.VISIBLE);
                }

                txtSecondBrokerName.setText(valueOrDefault(broker.getName()));
                // Without a verified agency number, the whole number row is hidden rather than
                // showing a placeholder.
                if (TextUtils.isEmpty(broker.getVerifyAgencyNumber())) {
                    mBrokerNoLinear.setVisibility(View.GONE);
                }else {
                    txtSecondBrokerNo.setText(broker.getVerifyAgencyNumber());
                }
                txtSecondBrokerPhone.setText(valueOrDefault(broker.getExtcode()));
                txtSecondBrokerShop.setText(valueOrDefault(broker.getShopName()));
                txtSecondBrokerCompany.setText(valueOrDefault(broker.getCompany()));
                txtSecondBrokerAddress.setText(valueOrDefault(broker.getAddress()));
                // Each certificate icon is coloured or grey: the head icon by whether headUrl is
                // set, the others by whether their flag equals 1.
                if (TextUtils.isEmpty(broker.getHeadUrl())) {
                    imgCertHead.setImageResource(R.drawable.ic_broker_head_grey);
                }else {
                    imgCertHead.setImageResource(R.drawable.ic_broker_head);
                }

                if (broker.getIdCard()==1) {
                    imgCertIdCard.setImageResource(R.drawable.ic_broker_idcard);
                }else {
                    imgCertIdCard.setImageResource(R.drawable.ic_broker_idcard_grey);
                }
                if (broker.getIdCard()==1) {
                    imgCertIdCard.setImageResource(R.drawable.ic_broker_idcard);
                }else {
                    imgCertIdCard.setImageResource(R.drawable.ic_broker_idcard_grey);
                }
                if (broker.getLicence()==1) {
                    imgCertLicence.setImageResource(R.drawable.ic_broker_licence);
                }else {
                    imgCertLicence.setImageResource(R.drawable.ic_broker_licence_grey);
                }
                if (broker.getBizCard()==1) {
                    imgCertBizCard.setImageResource(R.drawable.ic_broker_bizcard);
                }else {
                    imgCertBizCard.setImageResource(R.drawable.ic_broker_bizcard_grey);
                }
                // Appends the five service-grade icons for the first broker to llayLevel.
                showServiceGrade(broker.getServiceGrade());
            }
        }
    }

    /**
     * Wraps every ASCII digit in bold monospace markup and renders the result as HTML, copying all
     * other characters unchanged, so 2室1厅 shows a bold 2 and 1. Empty or null gives 暂无. Each
     * character is matched alone against [0-9]*, which for a one-character string succeeds only
     * for a digit. Characters are not escaped, so markup characters in the source are read as
     * HTML.
     */
    private Spanned formatDigitsHtml(String source){
        String tmp = "";
        Pattern p = Pattern.compile("[0-9]*");
        if(TextUtils.isEmpty(source)){
            tmp = "暂无";
        }else{
            for(int i=0;i<source.length();i++){
                char ch = source.charAt(i);
                Matcher m = p.matcher(String.valueOf(ch));
                if(m.matches()){
                    tmp+="<b><tt>"+ch+"</tt></b>";
                }else{
                    tmp+=ch;
                }
            }
        }
        return Html.fromHtml(tmp);
    }

    /**
     * Does the same digit wrapping as formatDigitsHtml but returns the markup String, so callers
     * can join more markup before calling Html.fromHtml once. The office floor text relies on
     * this.
     */
    private String formatDigitsText(String source){
        String tmp = "";
        Pattern p = Pattern.compile("[0-9]*");
        if(TextUtils.isEmpty(source)){
            tmp = "暂无";
        }else{
            for(int i=0;i<source.length();i++){
                char ch = source.charAt(i);
                Matcher m = p.matcher(String.valueOf(ch));
                if(m.matches()){
                    tmp+="<b><tt>"+ch+"</tt></b>";
                }else{
                    tmp+=ch;
                }
            }
        }
        return tmp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which finds the views in the inflated
        // layout.
        setContentView(R.layout.activity_rent_detail);
        // The screen starts with a transparent status bar and light text over the gallery, and the
        // scroll listener switches this as the toolbar fades in.
        ImmersionBar.with(this).reset().transparentStatusBar().statusBarDarkFont(false).init();
        ButterKnife.bind(this);
        // Registers this activity for getUnreadNum; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Marks the start of the reading time that trackBrowseHouse reports.
        this.time3 = System.currentTimeMillis();
        Intent it = getIntent();
        b = it.getExtras();
        // An empty site extra falls back to SiteConfig. houseSort defaults to 1 and isPreview to
        // false when their extras are missing.
        if (b != null) {
            if (TextUtils.isEmpty(b.getString("site"))) {
                site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
            }else {
                site = b.getString("site");
            }
            leaseId = b.getString("leaseId");
            houseSort = b.getInt("houseSort", 1);
            isPreview = b.getBoolean("pendingReview",false);
        }
        // siteId is only used to build the share path.
        siteId = ServiceLocator.get(SiteConfig.class).getInt(this, "site_id");
        // setupToolbar creates toolbar and stubView, which the success path of loadRentDetail
        // uses.
        setupToolbar();
        loadRentDetail();
        // The device's position, which navigation starts from, is taken once the user has agreed
        // and the site's "lookAround" setting is on; otherwise navigation shows its toast.
        if (isAgree && ServiceLocator.get(SiteConfig.class).getBoolean(this, "lookAround")) {
            mLocationClient = MapHelper.createLocationClient(this, new MapHelper.LocationCallback() {
                @Override
                public void onLocationReceived(BDLocation location) {
                    mLatitude = location.getLatitude();
                    mLongitude = location.getLongitude();
                    // The client is stopped after the first fix, so the stored position is the one
                    // taken when the page opened.
                    MapHelper.stopClient(mLocationClient);
                }

                // A failed fix leaves both coordinates at 0, and the navigation click then shows
                // its no-position toast.
                @Override
                public void onLocationFailed() {
                }
            });
            MapHelper.startAndRequest(mLocationClient);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the location client for the case where no fix arrived and the callback never
        // stopped it.
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient = null;
        }
        EventBus.getDefault().unregister(this);

        // The browse event is sent here once per screen with the time since onCreate. It is
        // skipped when the detail never loaded or has no broker.
        trackBrowseHouse();
        super.onDestroy();
    }


    /**
     * Menu clicks are ignored until the detail has loaded.
     */
    @OnClick({R.id.detail_toolbar_collect, R.id.detail_toolbar_share, R.id.detail_toolbar_msg})
    public void onMenuItemClick(View v) {
        if(rentDetail == null) return;
        switch (v.getId()) {
        case R.id.detail_toolbar_collect:
            // Logged-out users are sent to login. Otherwise the isCollect flag chooses between
            // removing and adding the listing.
            if (ServiceLocator.get(UserPrefs.class).getInt(this, "user_id") == 0) {
                LoginGate loginGate = new LoginGate(this);
                loginGate.startLogin(null);
            }else {
                if(rentDetail.getIsCollect()==1) {
                    cancelCollect();
                }else {
                    addCollect();
                }
            }
            break;
        case R.id.detail_toolbar_share:
            // Share is skipped in preview mode or when the detail has no share object. Otherwise
            // the share object is marked for the mini program and given a path formatted from the
            // leaseId extra, siteId and houseSort as strings.
            if (!isPreview && rentDetail.getShare() != null) {
                Share shareContent = rentDetail.getShare();
                shareContent.setShareToMiniProgram(true);
                shareContent.setWxPath(String.format(getString(R.string.miniprogram_rent_share), b.getString("leaseId"), siteId+"", houseSort+""));
                ShareHelper.share(this, shareContent, null);
            }
            break;
        case R.id.detail_toolbar_msg:
            startActivity(new Intent(this,ConversationListActivity.class));
            break;
        }
    }

    /**
     * When the menu's class is named MenuBuilder, its setOptionalIconsVisible method is called by
     * reflection so that overflow items show their icons. Any reflection failure is printed and
     * ignored, and the method returns true in every case.
     */
    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        if (menu != null) {
            if(menu.getClass().getSimpleName().equals("MenuBuilder")){
                try{
                    Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
                    method.setAccessible(true);
                    method.invoke(menu, true);
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The unread dot is refreshed each time the screen returns to the foreground, in addition
        // to unRead events.
        refreshUnreadBadge();
    }

    /**
     * Handles the remaining clicks after the base class. It reads rentDetail without a null check,
     * and the chat, shop and phone cases take brokerList.get(0), so they rely on a loaded detail
     * with at least one broker. The local leaseId is the extra and shadows the field.
     */
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        String leaseId = b.getString("leaseId");
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.detail_bottom_chat:
                Broker broker = rentDetail.getBrokerList().get(0);
                ChatHelper.sendHouseMessage(this,broker.getUserId(),broker.getUserType(),leaseId,2,site,rentDetail, broker);
                logRentEvent(11);
                break;
            case R.id.detail_bottom_img_rela:
                String wdUrl = rentDetail.getBrokerList().get(0).getWdUrl();
                if(TextUtils.isEmpty(wdUrl)){
                    DialogManager.getInstance().showToast(this,"该用户没有开设微店");
                }else{
                    bundle.putString("URL", wdUrl);
                    startActivity(this, WebActivity.class, bundle);
                }
                break;
            case R.id.detail_bottom_linear_button:
                if (CollectionUtils.isEmpty(rentDetail.getBrokerList())) {
                    // With no broker, an intention form is shown and its fields go to
                    // submitIntention. Otherwise a broker list dialog lets the user chat with or
                    // call any broker.
                    DialogHelper.showIntentionDialog(this, new OnInfoSubmitListener() {
                        @Override
                        public void onSubmit(String name, String phone, String code, String msg) {
                            submitIntention(name, phone, code, msg);
                        }
                    });
                }else {
                    BrokerListDialog dl = new BrokerListDialog();
                    dl.setSelectListener(new BrokerListDialog.BrokerSelectListener() {
                        @Override
                        public void onBrokerSelected(Broker broker) {
                            // Chatting or calling from the dialog logs the same event types, 11
                            // and 5, as the direct buttons.
                            ChatHelper.sendHouseMessage(RentDetailActivity.this,broker.getUserId(),broker.getUserType(),leaseId,2,site,rentDetail,broker);
                            logRentEvent(11);
                        }

                        @Override
                        public void onBrokerContact(Broker broker) {
                            DeviceUtils.callPhone(RentDetailActivity.this, broker.getExtcode());
                            trackCallClick();
                            logRentEvent(5);
                        }
                    });
                    Bundle bu = new Bundle();
                    // The list is cast to Serializable for the bundle, so the list from
                    // getBrokerList must implement it or this throws ClassCastException.
                    bu.putSerializable("brokerList", (Serializable) rentDetail.getBrokerList());
                    bu.putString("saleId", leaseId);
                    dl.setArguments(bu);
                    dl.show(getSupportFragmentManager(), "brokerListDialog");
                }
                break;
            case R.id.detail_bottom_phone:
                DeviceUtils.callPhone(this,rentDetail.getBrokerList().get(0).getExtcode());
                trackCallClick();
                logRentEvent(5);
                break;
            case R.id.txt_start_navi:
                // Navigation needs this device's own position. The fields stay at 0 until the
                // location client started in onCreate reports one.
                if (mLatitude>0 && mLongitude>0) {
                    // The arguments are passed as device latitude, device longitude, then
                    // destination latitude followed by longitude.
                    DetailViewBinder.openMap(this,mLatitude,mLongitude,NumberUtils.parseDouble(rentDetail.getLatitude()),NumberUtils.parseDouble(rentDetail.getLongitude()));
                }else {
                    DialogManager.getInstance().showToast(this, "无法获取您的位置信息");
                }
                break;
            case R.id.detail_community_rela:
                bundle.putInt("floorId", rentDetail.getFloorId());
                bundle.putString("floor", rentDetail.getFloor());
                startActivity(this, CommunityDetailActivity.class, bundle);
                break;
            case R.id.detail_location_address:
                // The same three extras are sent from detail_location_address,
                // txt_peripheral_support and img_location, with the key spelled longtitude.
                bundle.putString("location", rentDetail.getFloor());
                bundle.putString("longtitude", rentDetail.getLongitude());
                bundle.putString("latitude", rentDetail.getLatitude());
                startActivity(this, SurroundingActivity.class, bundle);
                break;
            case R.id.txt_peripheral_support:
                bundle.putString("location", rentDetail.getFloor());
                bundle.putString("longtitude", rentDetail.getLongitude());
                bundle.putString("latitude", rentDetail.getLatitude());
                startActivity(this, SurroundingActivity.class, bundle);
                break;
            case R.id.img_location:
                bundle.putString("location", rentDetail.getFloor());
                bundle.putString("longtitude", rentDetail.getLongitude());
                bundle.putString("latitude", rentDetail.getLatitude());
                startActivity(this, SurroundingActivity.class, bundle);
                break;
            case R.id.rent_detail_order:
                DialogHelper.showContactDialog(this, new OnTripleSelectListener() {
                    @Override
                    public void onSelect(String name, String phone, String meg) {
                        // Any progress shown through DialogManager is dismissed before
                        // reserveHouse shows its own progress circle.
                        DialogManager.getInstance().dismissProgress();
                        reserveHouse(name,phone,meg);
                    }
                });
                break;

            case R.id.detail_broker_join_dian:
                bundle.putString("URL", rentDetail.getBrokerList().get(0).getWdUrl());
                startActivity(this, WebActivity.class, bundle);
                break;
            case R.id.txt_panoram:
                // Panorama needs both coordinates above 0. This test is stricter than the map
                // block, which is hidden only when both are 0.
                if(NumberUtils.parseDouble(rentDetail.getLongitude()) > 0 && NumberUtils.parseDouble(rentDetail.getLatitude()) > 0) {
                    bundle.putDouble("longitude", NumberUtils.parseDouble(rentDetail.getLongitude()));
                    bundle.putDouble("latitude", NumberUtils.parseDouble(rentDetail.getLatitude()));
                    startActivity(this, PanoramActivity.class, bundle);
                }else{
                    DialogManager.getInstance().showToast(this,"无法获取小区位置信息");
                }
                break;
            case R.id.rent_detail_price_second_house:
                // The last three characters of the price, a unit such as 元/月, are dropped before
                // parsing. So 1500元/月 gives 1500, and the list opens for 1400 to 1600. The low end
                // is floored at 0, so 50元/月 gives 0 to 150. A decimal price is truncated, and a
                // remainder that is not a number throws NumberFormatException.
                int priceInt = 0;
                if(!TextUtils.isEmpty(rentDetail.getPrice())){
                    priceInt = (int)Double.parseDouble(rentDetail.getPrice().substring(0,rentDetail.getPrice().length()-3));
                }
                int priceLow = priceInt-100;
                if(priceLow<0) bundle.putInt("price_low",0);
                else bundle.putInt("price_low",priceLow);
                // Sorts 1 and 4 both open RentListActivity, while 2 and 3 open the shop and office
                // lists with their rent type. Any other sort opens nothing.
                if(houseSort == 1) {
                    bundle.putInt("price_high",priceInt+100);
                    startActivity(this, RentListActivity.class, bundle);
                }else if(houseSort == 2){
                    bundle.putInt("price_high",priceInt+100);
                    bundle.putString("shopType", ShopsListActivity.RENT_SHOP);
                    startActivity(this, ShopsListActivity.class, bundle);
                }else if(houseSort == 3){
                    bundle.putInt("price_high",priceInt+100);
                    bundle.putString("officeType", OfficeListActivity.RENT_OFFICE);
                    startActivity(this, OfficeListActivity.class, bundle);
                }else if(houseSort == 4){
                    bundle.putInt("price_high",priceInt+100);
                    startActivity(this, RentListActivity.class, bundle);
                }
                break;
            case R.id.rent_detail_second_house:
                // Opens the rentals of the same community, passing the D variants of area and
                // price.
                bundle.putInt("floorId",rentDetail.getFloorId());
                bundle.putString("floorname",rentDetail.getFloor());
                bundle.putString("buildareaD",rentDetail.getBuildAreaD());
                bundle.putString("priceD",rentDetail.getPriceD());
                startActivity(this, CommunityRentListActivity.class, bundle);
                break;
            case R.id.rent_detail_img_tv:
                // With a video, the photo tab moves from page 0 to page 1, the first photo. On any
                // other page it does nothing.
                if (rentDetail.getOrderVideo()>0 && !CollectionUtils.isEmpty(rentDetail.getPhotoList())) {
                    if(mAutoViewPager.getCurrentItem() == 0){
                        mAutoViewPager.setCurrentItem(1);
                    }
                }
                break;
            case R.id.rent_detail_video_rela:
                List<ImageBanner> videos = rentDetail.getPhotoList();
                // The video tab returns to page 0, the video cover, only when a video exists and
                // the photo list is not empty.
                if (rentDetail.getOrderVideo() > 0 && !CollectionUtils.isEmpty(videos)) {
                    mAutoViewPager.setCurrentItem(0);
                }
                break;
        }
    }

    /**
     * Builds the toolbar and installs the scroll listener that fades it in over the gallery. It
     * then inflates the loading placeholder and sets the community rentals label from the floor
     * extra. View.setOnScrollChangeListener exists only from API level 23, which the NewApi
     * suppressions cover.
     */
    @SuppressLint("NewApi")
    protected void setupToolbar() {
       toolbar =  ToolbarUtils.initToolbarWithTitle(this, "", R.drawable.new_back_white_icon);
        toolbar.setPopupTheme(R.style.ToolbarPopupTheme);

        final int baseColor = ResourceUtils.getColor2(this, R.color.white);

        final float initialHeaderElevation = 0;
        // An alpha of 0 makes the toolbar fully transparent at first.
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(initialHeaderElevation, baseColor));

        itemShare.setVisibility(isPreview?View.GONE:View.VISIBLE);

        lineView = findViewById(R.id.line);
        lineView.setVisibility(View.GONE);

        final NestedScrollView sv = findViewById(R.id.sv_rent_detail);
        sv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scrolling before the detail loads changes nothing.
                if (rentDetail == null) {
                    return;
                }
                int baseColor = getResources().getColor(R.color.white);
                // 图片高度
                int coverHeight = DeviceUtils.getScreenWidth(RentDetailActivity.this) * 9/16;
                // Opacity grows linearly over the cover height. On a 1080-pixel-wide screen the
                // cover is 1080*9/16 = 607 pixels, so scrollY 456 gives just over 0.75, and
                // anything from 607 upward gives 1.
                float alpha = Math.min(1, (float) scrollY / coverHeight);
                toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
                // The gallery moves down by half the scroll distance, using integer division, so
                // it scrolls away at half speed.
                mRelativeLayout.setTranslationY(scrollY / 2);
                RentDetailActivity.this.alpha = alpha;
                // From 0.75 upward the toolbar switches to dark icons, uses the floor extra as its
                // title, and shows a white status bar with dark text. Below 0.75 it uses white
                // icons, no title and a transparent bar. In both cases the collect icon stays red
                // while the listing is collected.
                if (alpha >= 0.75) {
                    toolbar.setNavigationIcon(R.drawable.ic_back);
                    toolbar.setTitle(b.getString("floor"));
                    toolbar.setTitleTextColor(ScrollUtils.getColorWithAlpha(alpha, getResources().getColor(R.color.detail_black)));
                    if (rentDetail.getIsCollect() == 1) {
                        itemCollect.setImageResource(R.drawable.new_collection_red_icon);
                    }else {
                        itemCollect.setImageResource(R.drawable.new_collection_black_icon);
                    }
                    itemShare.setImageResource(R.drawable.new_share_black_icon);
                    itemMsg.setImageResource(R.drawable.message_black_icon);
                    // isBlack ensures the status bar changes only once per crossing of the
                    // threshold.
                    if (!isBlack) {
                        isBlack = true;
                        ImmersionBar.with(RentDetailActivity.this).reset().statusBarColor(R.color.white).statusBarDarkFont(true).init();
                    }
                }else {
                    toolbar.setNavigationIcon(R.drawable.new_back_white_icon);
                    toolbar.setTitle("");
                    if (rentDetail.getIsCollect() == 1) {
                        itemCollect.setImageResource(R.drawable.new_collection_red_icon);
                    }else {
                        itemCollect.setImageResource(R.drawable.new_collection_white_icon);
                    }
                    itemShare.setImageResource(R.drawable.new_share_white_icon);
                    itemMsg.setImageResource(R.drawable.message_white_icon);
                    if (isBlack) {
                        isBlack = false;
                        ImmersionBar.with(RentDetailActivity.this).reset().transparentStatusBar().statusBarDarkFont(false).init();
                    }
                }
                // The divider appears only at full opacity, that is once scrollY reaches the cover
                // height.
                if (alpha == 1) {
                    lineView.setVisibility(View.VISIBLE);
                }else {
                    lineView.setVisibility(View.GONE);
                }
            }
        });
        // The placeholder is inflated here, so stubView exists before loadRentDetail is called.
        stubView = ((ViewStub)findViewById(R.id.rent_detail_viewstub)).inflate();
        mSecondHouse.setText(b.getString("floor")+"租房");
    }


    /**
     * Builds the BrowseHouse analytics event from the loaded detail and sends it. Nothing is sent
     * if the detail never loaded or has no broker.
     */
    private void trackBrowseHouse() {
        if (rentDetail == null) {
            return;
        }
        List<Broker> brokerList = rentDetail.getBrokerList();
        if (brokerList == null || brokerList.size() == 0) {
            return;
        }
        BrowseHouseBean bean = new BrowseHouseBean();
        Broker broker = brokerList.get(0);
        // A userType of 1 is reported as a personal listing without publisher fields. Any other
        // type adds the first broker's name, company and phone.
        if (broker.getUserType() == 1) {
            bean.setHouse_type("个人租房房源");
        }else {
            bean.setHouse_type("经纪人租房房源");
            bean.setPublish_name(broker.getName());
            bean.setPublish_company(broker.getCompany());
            bean.setPublish_tel(broker.getExtcode());
        }

        bean.setHouse_id(b.getString("leaseId"));
        bean.setHouse_name(rentDetail.getFloor());
        bean.setIs_video(rentDetail.getOrderVideo()>0);
        bean.setIs_select(rentDetail.getTrueHouse() == 1);
        bean.setIs_picture(!CollectionUtils.isEmpty(rentDetail.getImgList()));
        bean.setProperty_region(rentDetail.getArea());

        // Uses the sort returned in the detail, not the houseSort extra. Values outside 1 to 4
        // leave the property type unset.
        switch (rentDetail.getHouseSort()) {
            case 1:
                bean.setProperty_type("住宅");
                break;
            case 2:
                bean.setProperty_type("商铺");
                break;
            case 3:
                bean.setProperty_type("写字楼");
                break;
            case 4:
                bean.setProperty_type("其他");
                break;
        }

        String buildingType = rentDetail.getBuildingType();
        if (!TextUtils.isEmpty(buildingType)) {
            // Only the part before the first slash is reported, so A/B gives A.
            String[] bt = buildingType.split("/");
            if (bt != null && bt.length != 0) {
                bean.setProperty_model(bt[0]);
            }
        }
        List<String> characterList = rentDetail.getCharacterList();
        String td = "";
        // Tags are joined without any separator. A null list gives an empty tag.
        for (int k = 0; characterList != null && k < characterList.size(); k++) {
            String character = characterList.get(k);
            td += character;
        }
        bean.setProperty_tag(td);

        String houseFrame = rentDetail.getHouseFrame();
        // The room, hall and toilet counts are cut from the frame text. 3室2厅1卫 splits at 室 into 3
        // and 2厅1卫, then at 厅 into 2 and 1卫. Splitting 1卫 at 卫 yields only 1, because split drops
        // the trailing empty string, so the toilet count comes from the endsWith branch. A
        // non-numeric part throws and is swallowed, keeping the counts already set.
        String[] split = houseFrame == null ? new String[0] : houseFrame.split("室");
        try {
            if (split.length > 1) {
                bean.setHouse_room_number(Integer.parseInt(split[0]));
                String[] split1 = split[1].split("厅");
                if (split1.length > 1) {
                    bean.setHouse_hall(Integer.parseInt(split1[0]));
                    String[] split2 = split1[1].split("卫");
                    if (split2.length > 1) {
                        bean.setHouse_toilet(Integer.parseInt(split2[0]));
                    }else if (split1[1].endsWith("卫")) {
                        if (split2.length > 0) {
                            bean.setHouse_toilet(Integer.parseInt(split2[0]));
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        try {
            // The area is the text without ㎡, parsed as a float. A null or non-numeric value
            // leaves the area unset.
            float area = Float.parseFloat(rentDetail.getBuildArea().replace("㎡", ""));
            bean.setHouse_area(area);
        } catch (Exception e) {

        }

        try {
            // The rent must be a whole number once 元/月 is removed. 1500元/月 gives 1500, while
            // 1500.5元/月 or a null price leaves the rent unset.
            int price = Integer.parseInt(rentDetail.getPrice().replace("元/月", ""));
            bean.setHouse_rent(price);
        } catch (Exception e) {

        }

        bean.setHouse_fitup(rentDetail.getDecorationDegree());
        bean.setHouse_orientations(rentDetail.getDirection());
        bean.setHouse_rentmode(rentDetail.getRentType());

        // Milliseconds from onCreate to onDestroy.
        long durtion = System.currentTimeMillis() - time3;
        bean.setContent_read_durtion(durtion);
        SensorsTracker.track2(bean, "BrowseHouse");
    }

    /**
     * Sends a CallClick analytics event after each broker call, with the leaseId extra and the
     * floor name. It reads rentDetail directly, so it runs only after the detail has loaded.
     */
    private void trackCallClick() {
        CallClickBean bean = new CallClickBean();
        bean.setCallclick_type("租房");
        bean.setRent_id(String.valueOf(b.getString("leaseId")));
        bean.setRent_name(rentDetail.getFloor());
        SensorsTracker.track2(bean, "CallClick");
    }

    /**
     * Adds the listing to the user's collection with type 2, the leaseId extra as cid and the
     * title. On success, the flag and the icon switch to collected. The menu handler calls it only
     * for logged-in users whose isCollect is not 1.
     */
    private void addCollect() {
        DialogManager.getInstance().showProgressCircle(this,"正在添加收藏");
        NetClient.request(RequestBuilder.create()
                .url("fcV5/public/addCollect.do")
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                .param("type",2)
                .param("site",site)
                .param("cid",b.getString("leaseId"))
                .param("title",rentDetail.getTitle()),new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String t) {
                DialogManager.getInstance().dismissProgress();
                rentDetail.setIsCollect(1);
                // Red is used at any toolbar opacity, matching how the scroll listener draws a
                // collected listing.
                itemCollect.setImageResource(R.drawable.new_collection_red_icon);
                DialogManager.getInstance().showToast(context, "已添加收藏");
            }
            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, message);
            }
        });
    }

    /**
     * Posts the intention form, which is offered only when the listing has no broker. The device
     * id is sent as token, and the floor, frame and the D variants of area and price come from the
     * detail. Progress is dismissed on both outcomes.
     */
    private void submitIntention(String name, String phone, String code, String msg) {
        DialogManager.getInstance().showProgressCircle(this, "正在提交");
        NetClient.request(RequestBuilder.create()
                .url("fcV5/second/saveIntention.do")
                .param("site", site)
                .param("saleId", leaseId)
                .param("token", DeviceUtils.getDeviceId2(this))
                .param("name", name)
                .param("phone", phone)
                .param("code", code)
                .param("explain", msg)
                .param("floor", rentDetail.getFloor())
                .param("houseFrame", rentDetail.getHouseFrame())
                .param("buildArea", rentDetail.getBuildAreaD())
                .param("price", rentDetail.getPriceD())
                , new ResponseCallback<String>(RentDetailActivity.this) {
            @Override
            public void onSuccess(Context context, String t) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, "提交成功");
            }

            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, message);
            }
        });
    }

    /**
     * EventBus delivers every posted String here on the main thread, and only unRead refreshes the
     * badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUnreadNum(String event) {
        if ("unRead".equals(event)) {
            refreshUnreadBadge();
        }
    }

    /**
     * Asks RongIM for the total unread count and shows the dot for any positive count. An error
     * leaves the dot as it was.
     */
    private void refreshUnreadBadge() {
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                if (count > 0) {
                    msgUnreadPoint.setVisibility(View.VISIBLE);
                }else {
                    msgUnreadPoint.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Gives firstNonEmpty the 暂无 placeholder as the alternative to val. It is used for plain text
     * fields.
     */
    private String valueOrDefault(String val) {
        return StringUtils.firstNonEmpty(val, "暂无");
    }

    /**
     * Exposes the site resolved in onCreate, taken from the extra or from SiteConfig.
     */
    public String getSite() {
        return site;
    }
}
