/*
 * Shows one second-hand listing — a home, shop, office or other property, chosen by houseSort 1 to
 * 4 — and handles every action on it. onCreate reads the intent extras, binds views, builds the
 * toolbar through initToolbar, and only then starts loadDetail. When the load succeeds, the result
 * is stored in detail and renderDetail fills the sections and builds the gallery. Click handlers,
 * the toolbar menu, the gallery adapter and its click listener all read that shared detail field.
 * Collect, reserve, intention and price-alert requests post form data and report back by toast.
 * onResume and an EventBus "unRead" event refresh the message badge. onDestroy stops location and
 * sends browse analytics timed from onCreate.
 */
package com.ixvebex.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import app.ui.anli.SameAnliAdapter;
import house.detail.DetailViewBinder;
import app.chart.LineChartHelper;
import app.chat.ChatHelper;
import util.CollectionUtils;
import util.NumberUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;
import app.dialog2.DialogManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.broker.dialog.BrokerListDialog;
import app.broker.dialog.CodeDialog;
import app.location.DialogHelper;
import app.location.ImageUtils;
import app.location.LoginGate;
import app.location.MapHelper;
import app.location.SensorsTracker;
import app.location.ShareHelper;
import app.location.StringUtils;
import util.JsonUtils;
import app.listener.OnInfoSubmitListener;
import app.listener.OnTripleSelectListener;
import config.SiteConfig;
import prefs.UserPrefs;
import com.ixvebex.library.net.Cancelable;
import app.device.DeviceUtils;
import app.device.ResourceUtils;
import app.device.ToolbarUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.im.ConversationListActivity;
import com.ixvebex.app.bean.Broker;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.media.EstateDelete;
import com.ixvebex.app.bean.second.SecondDetail;
import com.ixvebex.app.bean.sensors.BrowseHouseBean;
import com.ixvebex.app.bean.sensors.CallClickBean;
import com.ixvebex.app.bean.sensors.ShareClickBean;
import com.ixvebex.app.bean.sensors.ShareMethodBean;
import com.ixvebex.app.activity.CommunityDetailActivity;
import com.ixvebex.app.widget.ChartMarker;
import com.ixvebex.app.widget.SVListView;
import com.ixvebex.app.widget.auto.AutoScrollViewPager;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.gyf.immersionbar.ImmersionBar;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;

public class SecondDetailActivity extends FccsBaseActivity {
    /**
     * Intent extra key. When it is true, initToolbar hides the share icon and onMenuItemClick
     * ignores share taps.
     */
    public static final String EXTRA_PENDING_REVIEW = "pendingReview";

    private AutoScrollViewPager galleryPager;
    private RelativeLayout galleryRela;
    private TextView galleryNum;
    /**
     * Site id read from the site config in onCreate. It is used only as part of the mini-program
     * share path.
     */
    private int siteId;
    private TextView videoTv, imgTv;
    /**
     * The tab row that switches between the 3D, video and photo pages. renderDetail hides it when
     * there is nothing to switch between.
     */
    private LinearLayout videoPicLinear;
    /**
     * Scroll distance as a fraction of the gallery height, from 0 to 1. The scroll listener writes
     * it, and cancelCollect reads it to choose the black or the white collect icon so the icon
     * matches the current toolbar style.
     */
    private float scrollRatio;

    @BindView(R.id.detail_toolbar_share)
    ImageView itemShare;

    @BindView(R.id.detail_toolbar_collect)
    ImageView itemCollect;

    @BindView(R.id.detail_toolbar_msg)
    ImageView itemMsg;

    /**
     * Red dot beside the message icon. loadUnreadCount shows it when the unread total is above
     * zero.
     */
    @BindView(R.id.detail_toolbar_msg_unread)
    ImageView msgUnreadPoint;

    /**
     * Background strip behind the toolbar. renderDetail sets its height to the toolbar's height.
     */
    @BindView(R.id.second_detail_img_bg)
    View mView;

    @BindView(R.id.second_detail_video_img)
    ImageView mVideoImg;

    @BindView(R.id.second_detail_3d_tv)
    TextView m3DTv;

    @BindView(R.id.detail_community_linear)
    LinearLayout mCommunityLinear;

    @BindView(R.id.detail_community_name)
    TextView mCommunityName;

    @BindView(R.id.detail_community_img)
    ImageView mCommunityImg;

    @BindView(R.id.detail_community_linearchart)
    LineChart mCommunityChart;

    @BindView(R.id.detail_community_avge_price)
    TextView mCommunityAvgePrice;

    @BindView(R.id.detail_community_build_year)
    TextView mCommunityBuildYear;

    @BindView(R.id.detail_community_lou_num)
    TextView mCommunityLouNum;

    @BindView(R.id.detail_community_hu_num)
    TextView mCommunityHuNum;

    @BindView(R.id.detail_community_month_price)
    TextView mCommunityMonthPrice;

    @BindView(R.id.detail_community_month_rise)
    TextView mCommunityMonthRise;

    @BindView(R.id.detail_community_year_rise)
    TextView mCommunityYearRise;

    @BindView(R.id.second_detail_datas)
    LinearLayout mDatasLinear;

    @BindView(R.id.second_detail_car_rela)
    RelativeLayout mCarRela;
    @BindView(R.id.second_detail_car)
    TextView mCarLabal;
    @BindView(R.id.second_detail_car_stall)
    TextView mCarStall;

    @BindView(R.id.second_detail_school_rela)
    RelativeLayout mSchoolRela;
    @BindView(R.id.second_detail_school)
    TextView mSchoolLabal;
    @BindView(R.id.second_detail_school_names)
    TextView mSchoolName;
    @BindView(R.id.second_detail_code_rela)
    RelativeLayout mCodeRela;
    @BindView(R.id.second_detail_code_num)
    TextView mCodeNum;
    @BindView(R.id.second_detail_sheshi_rela)
    RelativeLayout mSheShiRela;
    @BindView(R.id.second_detail_sheshi)
    TextView mSheShiLabal;
    @BindView(R.id.second_detail_sheshi_names)
    TextView mSheShi;
    @BindView(R.id.second_detail_shenei_rela)
    RelativeLayout mSheNeiRela;
    @BindView(R.id.second_detail_shenei)
    TextView mSheNeiLabal;
    @BindView(R.id.second_detail_shenei_names)
    TextView mSheNei;
    @BindView(R.id.second_detail_area_rela)
    LinearLayout mHeYanAreaLinear;
    @BindView(R.id.second_detail_area)
    TextView mHeYanArea;
    @BindView(R.id.second_detail_heyan_time_rela)
    LinearLayout mHeYanTimeLinear;
    @BindView(R.id.second_detail_heyan_time)
    TextView mHeYanTime;
    @BindView(R.id.second_detail_community_rela)
    LinearLayout mHeYanCommunityLinear;
    @BindView(R.id.second_detail_community)
    TextView mHeYanCommunity;
    @BindView(R.id.second_detail_heyan_code_icon)
    ImageView mCodeIconV;
    @BindView(R.id.second_detail_heyan_code_arrow)
    ImageView mCodeArrowV;
    @BindView(R.id.second_detail_heyan_code2)
    TextView mHeYanCode2;
    @BindView(R.id.second_detail_heyan_linear)
    LinearLayout mHeYanLinear;

    @BindView(R.id.detail_same_title_rela)
    RelativeLayout mDetailSameRela;
    @BindView(R.id.detail_same_linear)
    LinearLayout mDetailSameLinear;
    @BindView(R.id.detail_same_title)
    TextView mDetailSameTitle;
    @BindView(R.id.detail_same_list)
    SVListView mSVListView;

    @BindView(R.id.detail_location_linear)
    LinearLayout mLocationLinear;
    @BindView(R.id.detail_location_name)
    TextView mLocationName;
    @BindView(R.id.img_location)
    ImageView imgLocation;
    @BindView(R.id.second_detail_second_house)
    TextView mSecondHouse;
    @BindView(R.id.second_detail_price_second_house)
    TextView mPriceSecondHouse;
    @BindView(R.id.include_broker)
    View mBottom;
    @BindView(R.id.detail_broker_linear)
    LinearLayout mBrokerLinear;
    @BindView(R.id.txt_second_broker_no_linear)
    LinearLayout mBrokerNoLinear;
    @BindView(R.id.detail_broker_join_dian)
    TextView mBrokerDian;

    @BindView(R.id.second_detail_desc_view)
    ExpandableTextView mDescView;
    @BindView(R.id.second_detail_video_rela)
    LinearLayout mVideoRela;

    @BindView(R.id.second_detail_weituo_rela)
    RelativeLayout mWeiTuoRela;
    @BindView(R.id.second_detail_weituo_num)
    TextView mWeiTuo;
    @BindView(R.id.second_detail_order)
    TextView mDetailOrder;
    @BindView(R.id.second_detail_update_time)
    TextView mUpdateTime;

    /**
     * Listing title. initToolbar finds it by id, and renderDetail sets its text.
     */
    private TextView titleView;

    @BindView(R.id.img_cert_head)
    ImageView imgCertHead;
    /**
     * 身份证认证
     */

    @BindView(R.id.img_cert_id_card)
    ImageView imgCertIdCard;

    @BindView(R.id.img_cert_licence)
    ImageView imgCertLicence;
    /**
     * 名片认证
     */

    @BindView(R.id.img_cert_biz_card)
    ImageView imgCertBizCard;
    @BindView(R.id.txt_second_broker_name)
    TextView txtSecondBrokerName;
    @BindView(R.id.txt_second_broker_no)
    TextView txtSecondBrokerNo;
    @BindView(R.id.txt_second_broker_phone)
    TextView txtSecondBrokerPhone;
    @BindView(R.id.txt_second_broker_shop)
    TextView txtSecondBrokerShop;
    @BindView(R.id.txt_second_broker_company)
    TextView txtSecondBrokerCompany;
    @BindView(R.id.txt_second_broker_address)
    TextView txtSecondBrokerAddress;

    //二手房、商铺、写字楼、其它 中的相同样式
    @BindView(R.id.txt_house_frame)
    TextView txtHouseFrame;
    @BindView(R.id.txt_house_frame_labal)
    TextView txtHouserFrameLabal;
    @BindView(R.id.txt_build_area)
    TextView txtBuildArea;
    @BindView(R.id.txt_build_area_labal)
    TextView txtBuildAreaLabal;
    @BindView(R.id.txt_price)
    TextView txtPrice;

    @BindView(R.id.second_detail_price_detail)
    TextView priceDetail;
    /**
     * Created by initToolbar with a transparent white background. The scroll listener raises its
     * alpha as the page scrolls.
     */
    private Toolbar toolbar;
    /**
     * Placeholder inflated from a ViewStub in initToolbar. It is hidden only by a successful
     * detail load; on failure only a toast is shown.
     */
    private View loadingView;
    /**
     * Records which status bar style is applied. The scroll listener then resets ImmersionBar only
     * when the 0.75 threshold is crossed, not on every scroll event.
     */
    private boolean statusBarLight = true;
    /**
     * Four service levels in coloured and grey forms. showServiceGrade indexes both arrays with
     * the same level index, so they must stay the same length.
     */
    private int[] levelIcons = new int[]{R.drawable.ic_level_1, R.drawable.ic_level_2, R.drawable.ic_level_3, R.drawable.ic_level_4};
    private int[] grayLevelIcons = new int[]{R.drawable.ic_level_1_gray, R.drawable.ic_level_2_gray, R.drawable.ic_level_3_gray, R.drawable.ic_level_4_gray};
    private LinearLayout levelLayout;
    /**
     * Set in onCreate. uploadBrowseHouse subtracts it from the current time to report how long the
     * page was open.
     */
    private long startTime4;
    /**
     * Null until loadDetail succeeds. It is package-visible because GalleryPagerAdapter and
     * GalleryItemClickListener read it through their activity reference.
     */
    SecondDetail detail;
    private String saleId;
    private String site;
    /**
     * Property kind from the "houseSort" extra, defaulting to 1. It selects the detail layout, the
     * row labels and the target list screen for same-price searches.
     */
    private int houseSort;
    private boolean pendingReview;

    /**
     * Launch extras. They are kept beyond onCreate for the "from" flag in loadDetail and the
     * "floor" title used by initToolbar and the scroll listener.
     */
    private Bundle extras;
    private View lineView;

    /**
     * Sends a "BrowseHouse" Sensors event describing the listing, using the first broker as the
     * publisher. onDestroy calls it, so it reports the view duration since onCreate. It sends
     * nothing if the detail never loaded or the listing has no brokers.
     */
    private void uploadBrowseHouse() {
        if (detail == null) return;
        List<Broker> brokers = detail.getBrokerList();
        if (brokers == null || brokers.size() == 0) {
            return;
        }
        BrowseHouseBean bean = new BrowseHouseBean();
        Broker broker = brokers.get(0);
        // A user type of 1 is tagged as a personal listing and carries no publisher fields. Any
        // other type is tagged as a broker listing with the broker's name, company and extension
        // number.
        if (broker.getUserType() == 1) {
            bean.setHouse_type("个人二手房源");
        } else {
            bean.setHouse_type("经纪人二手房源");
            bean.setPublish_name(broker.getName());
            bean.setPublish_company(broker.getCompany());
            bean.setPublish_tel(broker.getExtcode());
        }
        bean.setHouse_id(saleId);
        bean.setHouse_name(detail.getFloor());
        bean.setIs_video(detail.getOrderVideo() > 0);
        bean.setIs_select(detail.getTrueHouse() == 1);
        bean.setIs_360(!TextUtils.isEmpty(detail.getTemplet3D()));
        bean.setIs_picture(detail.getImgList().size() > 0);
        bean.setProperty_region(detail.getArea());
        bean.setProperty_primaryschool(detail.getBelongSchool());
        bean.setProperty_juniormiddleschool(detail.getBelongSchool());
        // Maps the property kind to a label: 1 residential, 2 shop, 3 office, 4 other. Any other
        // value leaves the property type unset.
        switch (detail.getHouseSort()) {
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
        // Only the first slash-separated part is reported, so "A/B" becomes "A".
        String buildType = detail.getBuildingType();
        if (!TextUtils.isEmpty(buildType)) {
            String[] buildingType = buildType.split("/");
            if (buildingType != null && buildingType.length != 0) {
                bean.setProperty_model(buildingType[0]);
            }
        }
        // Feature tags are joined with no separator before they are sent as property_tag.
        List<String> characterList = detail.getCharacterList();
        String tag = "";
        for (int i = 0; i < characterList.size(); i++) {
            tag += characterList.get(i);
        }
        String houseFrame = detail.getHouseFrame();
        // Parses a layout such as "3室2厅1卫": splitting on 室 gives rooms 3, splitting the rest on 厅
        // gives halls 2, and splitting on 卫 gives toilets 1. Any part that fails to parse leaves
        // the later counts unset, because the exception is swallowed.
        String[] hf = houseFrame.split("室");
        try {
            if (hf.length > 1) {
                bean.setHouse_room_number(Integer.parseInt(hf[0]));
                String[] t = hf[1].split("厅");
                if (t.length > 1) {
                    bean.setHouse_hall(Integer.parseInt(t[0]));
                    String[] y = t[1].split("卫");
                    if (y.length > 1) {
                        bean.setHouse_toilet(Integer.parseInt(y[0]));
                    } else if (t[1].endsWith("卫")) {
                        if (y.length > 0)
                            bean.setHouse_toilet(Integer.parseInt(y[0]));
                    }
                }
            }


        } catch (Exception e) {

        }
        bean.setProperty_tag(tag);
        try {
            // Strips the square-metre sign before parsing, so "89.5㎡" gives 89.5. Unparsable text
            // leaves the area unset.
            bean.setHouse_area(Float.parseFloat(detail.getBuildArea().replace("㎡", "")));
        } catch (Exception e) {

        }
        try {
            // Strips the per-square-metre price suffix, so "12000元/㎡" gives 12000. A decimal or
            // empty value throws, which leaves the price unset.
            bean.setHouse_price(Integer.parseInt(detail.getAveragePrice().replace("元/㎡", "")));
        } catch (Exception e) {
        }
        bean.setHouse_fitup(detail.getDecorationDegree());
        bean.setHouse_orientations(detail.getDirection());
        // Read duration in milliseconds, from onCreate to this call.
        bean.setContent_read_durtion(System.currentTimeMillis() - startTime4);
        SensorsTracker.track2(bean, "BrowseHouse");
    }

    /**
     * Records a Sensors "CallClick" event for this listing. The bottom-bar phone button and the
     * broker dialog's contact action call it right after dialling.
     */
    private void uploadCallClick() {
        CallClickBean callClickBean = new CallClickBean();
        callClickBean.setCallclick_type("二手房");
        callClickBean.setHouse_id(saleId);
        callClickBean.setHouse_name(detail.getFloor());
        SensorsTracker.track2(callClickBean, "CallClick");
    }

    /**
     * Sends the "shareClick" event immediately. It returns a ShareMethodBean with the same item
     * type, community id and name, and listing id, and onMenuItemClick attaches that bean to the
     * Share before sharing.
     */
    private ShareMethodBean trackShareClick() {
        ShareClickBean shareClickBean = new ShareClickBean();
        shareClickBean.setItem_type("二手房");
        shareClickBean.setProperty_id(detail.getFloorId() + "");
        shareClickBean.setProperty_name(detail.getFloor());
        shareClickBean.setHouse_id(saleId);
        SensorsTracker.track2(shareClickBean, "shareClick");

        ShareMethodBean shareMethodBean = new ShareMethodBean();
        shareMethodBean.setItem_type("二手房");
        shareMethodBean.setProperty_id(detail.getFloorId() + "");
        shareMethodBean.setProperty_name(detail.getFloor());
        shareMethodBean.setHouse_id(saleId);
        return shareMethodBean;
    }

    /**
     * Adds the listing to the logged-in user's favourites (type 1, cid = saleId). On success it
     * sets isCollect to 1, so the next toolbar tap goes to cancelCollect, and it turns the icon
     * red. Both callbacks dismiss the progress dialog.
     */
    private void addCollect() {
        DialogManager.getInstance().showProgressCircle(this, "正在添加收藏");
        RequestBuilder params = RequestBuilder.create().url("fcV5/public/addCollect.do")
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                .param("type", 1).param("site", site).param("cid", saleId).param("title", detail.getTitle());

        NetClient.request(params, new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String data) {
                DialogManager.getInstance().dismissProgress();
                detail.setIsCollect(1);
                itemCollect.setImageResource(R.drawable.new_collection_red_icon);
                DialogManager.getInstance().showToast(context, "已添加收藏");
            }

            @Override
            public void onFailure(Context context, String msg) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, msg);
            }
        });
    }

    /**
     * Submits a purchase intention when the listing has no brokers. It sends the visitor's name,
     * phone, code and note, together with the device id as token and the listing's community,
     * layout, area and price.
     */
    private void saveIntention(String name, String phone, String code, String explain) {
        DialogManager.getInstance().showProgressCircle(this, "正在提交");
        RequestBuilder params = RequestBuilder.create().url("fcV5/second/saveIntention.do")
                .param("site", site)
                .param("saleId", saleId).param("token", DeviceUtils.getDeviceId2(this))
                .param("name", name).param("phone", phone).param("code", code).param("explain", explain)
                .param("floor", detail.getFloor()).param("houseFrame", detail.getHouseFrame())
                .param("buildArea", detail.getBuildAreaD())
                .param("price", detail.getPriceD());

        NetClient.request(params, new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String data) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, "提交成功");
            }

            @Override
            public void onFailure(Context context, String msg) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, msg);
            }
        });
    }

    /**
     * Books a viewing with the name, mobile and note collected by the contact dialog.
     */
    private void reserveHouse(String name, String phone, String explain) {
        DialogManager.getInstance().showProgressCircle(this, "正在预约");
        RequestBuilder params = RequestBuilder.create().url("fcV5/public/reserveHouse.do")
                .param("site", site).param("houseId", saleId).param("name", name)
                .param("mobile", phone).param("explain", explain);

        NetClient.request(params, new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String data) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, "预约成功");
            }

            @Override
            public void onFailure(Context context, String msg) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, msg);
            }
        });
    }

    /**
     * Requests the listing by saleId, site and user id. The response drives the whole page through
     * renderDetail. onCreate calls it once, after initToolbar, so the views it fills already
     * exist.
     */
    private void loadDetail() {
        RequestBuilder params = RequestBuilder.create().url("fcV5/second/secondDetail.do")
                .param("saleId", saleId)
                .param("site", site)
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"));
        // Launches whose "from" extra is 1 add the current time as a "timer" parameter; other
        // launches send no such parameter.
        if (extras.getInt("from") == 1) {
            params.param("timer", System.currentTimeMillis());
        }

        // The returned handle is passed to the base class through addCall when it is not null.
        Cancelable call = NetClient.request(params, new ResponseCallback<SecondDetail>(this) {
            @Override
            public void onSuccess(Context context, SecondDetail data) {
                Log.e("合集", JsonUtils.toJson(data.getPhotoList()));
                Log.e("合集2", JsonUtils.toJson(data.getImgList()));
                loadingView.setVisibility(View.GONE);
                // Stored before renderDetail runs, because renderDetail and the views it creates
                // read the shared field rather than a parameter.
                detail = data;

                // Builds the share group title from community, area, layout, total price and unit
                // price, joined with commas.
                data.getShare().setGroupTitle(data.getFloor() + "二手房, " + data.getBuildArea() + ", " + data.getHouseFrame() + ", " + data.getPrice() + ", " + data.getAveragePrice() + "-示例站");

                renderDetail();

                // Records the listing in browse history with type 3.
                ImageUtils.recordBrowse(context, 3, saleId);
            }

            @Override
            public void onFailure(Context context, String msg) {
                DialogManager.getInstance().showToast(context, msg);
            }
        });
        if (call != null) {
            addCall(call);
        }
    }

    /**
     * Removes the listing from favourites using the "ids" parameter. On success it resets
     * isCollect to 0 and restores the icon that matches the toolbar state: black once scrollRatio
     * is past 0.75, white otherwise.
     */
    private void cancelCollect() {
        DialogManager.getInstance().showProgressCircle(this, "正在取消收藏");
        RequestBuilder params = RequestBuilder.create().url("fcV5/public/delCollect.do")
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                .param("type", 1).param("site", site).param("ids", saleId);

        NetClient.request(params, new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String data) {
                DialogManager.getInstance().dismissProgress();

                detail.setIsCollect(0);
                if (scrollRatio > 0.75) {
                    itemCollect.setImageResource(R.drawable.new_collection_black_icon);
                } else {
                    itemCollect.setImageResource(R.drawable.new_collection_white_icon);
                }
                DialogManager.getInstance().showToast(context, "已取消收藏");
            }

            @Override
            public void onFailure(Context context, String msg) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, msg);
            }
        });
    }

    /**
     * Turns a dash-separated list into HTML for Html.fromHtml. One leading and one trailing dash
     * are dropped, and each remaining dash becomes a light grey " | ". For example, "-停车-电梯-"
     * becomes "停车", a grey bar, then "电梯". Empty or null input gives "暂无".
     */
    private String formatHtmlValue(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "暂无";
        } else {
            if (str.startsWith("-")) {
                str = str.substring(1, str.length());
            }
            if (str.endsWith("-")) {
                str = str.substring(0, str.length() - 1);
            }
            str = str.replaceAll("-", "<font color=\"#E5E5E5\"> | </font>");
        }
        return str;
    }

    /**
     * Handles view clicks passed in by the base activity. The shared args bundle is filled by
     * whichever case runs and then handed to the base class's startActivity helper. Most cases
     * read detail and the broker list.
     */
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        Bundle args = new Bundle();
        switch (v.getId()) {
            case R.id.detail_broker_join_dian:
                // Opens the first broker's shop page in WebActivity.
                Broker broker = detail.getBrokerList().get(0);
                args.putString("URL", broker.getWdUrl());
                startActivity(this, WebActivity.class, args);
                break;

            case R.id.txt_sr_turn:
                // A stored user id of 0 means nobody is logged in, so the login flow starts
                // instead of the publish-type picker.
                if (ServiceLocator.get(UserPrefs.class).getInt(this, "user_id") == 0) {
                    new LoginGate(this).startLogin(null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("publishType", 0);
                    startActivity(this, PublishTypeSelectActivity.class, bundle);
                }
                break;

            case R.id.second_detail_heyan_code_rela:
                // The QR dialog opens only when the listing has a check code. Otherwise the tap
                // does nothing, and renderDetail has already hidden the row's arrow and icon.
                if (!TextUtils.isEmpty(detail.getCheckQRCode())) {
                    CodeDialog codeDialog = new CodeDialog();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("checkQRCode", detail.getCheckQRCode());
                    codeDialog.setArguments(bundle1);
                    codeDialog.show(getSupportFragmentManager(), "codeDialog");
                }
                break;

            case R.id.second_detail_second_house:
                args.putInt("floorId", detail.getFloorId());
                args.putString("floorname", detail.getFloor());
                args.putString("buildareaD", detail.getBuildAreaD());
                args.putString("priceD", detail.getPriceD());
                startActivity(this, CommunitySecondListActivity.class, args);
                break;

            case R.id.second_detail_price_second_house:
                // Drops the last character of the price text and parses the rest, then searches
                // within 5 on either side. "120万" gives 115 to 125, and "3万" gives a low of 0
                // after clamping and a high of 8.
                int priceMid = 0;
                if (!TextUtils.isEmpty(detail.getPrice())) {
                    priceMid = (int) NumberUtils.parseDouble(detail.getPrice().substring(0, detail.getPrice().length() - 1));
                }

                int _priceLow = priceMid - 5;
                if (_priceLow < 0) {
                    args.putInt("price_low", 0);
                } else {
                    args.putInt("price_low", _priceLow);
                }
                // Home and other listings open the second-hand list. Shops and offices open their
                // own list screens with their second-hand type flag.
                if (houseSort == 1) {
                    args.putInt("price_high", priceMid + 5);
                    startActivity(this, SecondListActivity.class, args);
                } else if (houseSort == 2) {
                    args.putInt("price_high", priceMid + 5);
                    args.putString("shopType", ShopsListActivity.SECOND_SHOP);
                    startActivity(this, ShopsListActivity.class, args);
                } else if (houseSort == 3) {
                    args.putInt("price_high", priceMid + 5);
                    args.putString("officeType", OfficeListActivity.SECOND_OFFICE);
                    startActivity(this, OfficeListActivity.class, args);
                } else if (houseSort == 4) {
                    args.putInt("price_high", priceMid + 5);
                    startActivity(this, SecondListActivity.class, args);
                }
                break;

            case R.id.txt_panoram:
                // Street panorama needs both parsed coordinates to be positive. Otherwise the user
                // sees a toast saying the community location is unavailable.
                if (NumberUtils.parseDouble(detail.getLongitude()) > 0 && NumberUtils.parseDouble(detail.getLatitude()) > 0) {
                    args.putDouble("longitude", NumberUtils.parseDouble(detail.getLongitude()));
                    args.putDouble("latitude", NumberUtils.parseDouble(detail.getLatitude()));
                    startActivity(this, PanoramActivity.class, args);
                } else {
                    DialogManager.getInstance().showToast(this, "无法获取小区位置信息");
                }
                break;

            case R.id.second_detail_order:
                StatService.onEvent(this, "A8", "二手房：预约看房");
                // The contact dialog collects name, phone and note, then passes them to
                // reserveHouse.
                DialogHelper.showContactDialog(this, new OnTripleSelectListener() {
                    @Override
                    public void onSelect(String name, String phone, String desc) {
                        DialogManager.getInstance().dismissProgress();
                        reserveHouse(name, phone, desc);
                    }
                });
                break;

            case R.id.second_detail_video_rela:
                // The video tab jumps to the video page, which is page 1 when a 3D page comes
                // first and page 0 otherwise. The jump needs a non-empty image list, which then
                // holds the cover entries.
                List<String> photoList = detail.getImgList();

                boolean isVideo = false;
                // A listing has video when either the ordered video count or the house video count
                // is positive. renderDetail uses the same test when it builds the pages.
                if (detail.getOrderVideo() > 0 || detail.getHouseVideo() > 0) {
                    isVideo = true;
                }
                if (!TextUtils.isEmpty(detail.getTemplet3D()) && isVideo && !CollectionUtils.isEmpty(photoList)) {
                    galleryPager.setCurrentItem(1);
                } else if (isVideo && !CollectionUtils.isEmpty(photoList)) {
                    galleryPager.setCurrentItem(0);
                }
                break;

            case R.id.second_detail_3d_tv:
                List<String> imgList = detail.getImgList();
                boolean _is3D = !TextUtils.isEmpty(detail.getTemplet3D());

                // The 3D page is page 0 whenever it exists.
                if (_is3D && !CollectionUtils.isEmpty(imgList)) {
                    galleryPager.setCurrentItem(0);
                }
                break;

            case R.id.second_detail_img_tv:
                boolean isVideo2 = false;
                if (detail.getOrderVideo() > 0 || detail.getHouseVideo() > 0) {
                    isVideo2 = true;
                }
                List<String> photoList2 = detail.getImgList();
                boolean is3D = !TextUtils.isEmpty(detail.getTemplet3D());

                // The first photo page is page 1 after one special page and page 2 after two. The
                // pager moves only while it sits on a special page, so tapping the tab while
                // browsing photos keeps the current photo.
                if (is3D && !isVideo2 && !CollectionUtils.isEmpty(photoList2)) {
                    if (galleryPager.getCurrentItem() == 0) {
                        galleryPager.setCurrentItem(1);
                    }
                } else if (isVideo2 && !is3D && !CollectionUtils.isEmpty(photoList2)) {
                    if (galleryPager.getCurrentItem() == 0) {
                        galleryPager.setCurrentItem(1);
                    }
                } else if (is3D && isVideo2 && !CollectionUtils.isEmpty(photoList2)) {
                    if (galleryPager.getCurrentItem() == 0 || galleryPager.getCurrentItem() == 1) {
                        galleryPager.setCurrentItem(2);
                    }
                }
                break;

            case R.id.detail_community_rela:
                args.putInt("floorId", detail.getFloorId());
                args.putString("floor", detail.getFloor());
                startActivity(this, CommunityDetailActivity.class, args);
                break;

            // 点击泛聊天
            case R.id.detail_bottom_chat:
                StatService.onEvent(this, "A7", "二手房：在线聊天");
                // Opens chat with the first broker about this listing. It then logs view event 11,
                // the same code the broker dialog uses for chat.
                Broker broker1 = detail.getBrokerList().get(0);
                ChatHelper.sendHouseMessage(this, broker1.getUserId(), broker1.getUserType(), saleId, 1, site, detail, broker1);
                saveViewLog(11);
                break;

            case R.id.detail_bottom_img_rela:
                Broker broker2 = detail.getBrokerList().get(0);
                // An empty shop address shows a toast saying the user has no shop. Otherwise the
                // shop page opens with the broker's head image as the share picture.
                String wdUrl = broker2.getWdUrl();
                if (TextUtils.isEmpty(wdUrl)) {
                    DialogManager.getInstance().showToast(this, "该用户没有开设微店");
                } else {
                    args.putString("URL", wdUrl);
                    args.putString("sharePicUrl", broker2.getHeadUrl());
                    startActivity(this, WebActivity.class, args);
                }
                break;

            case R.id.detail_bottom_phone:
                StatService.onEvent(this, "A5", "二手房：联系我");
                // Dials the first broker's extension, sends the call analytics, and logs view
                // event 5.
                DeviceUtils.callPhone(this, detail.getBrokerList().get(0).getExtcode());
                uploadCallClick();
                saveViewLog(5);
                break;

            case R.id.detail_bottom_linear_button:
                // With no brokers, the button collects a purchase intention. Otherwise it opens a
                // broker picker, where choosing a broker starts chat (event 11) and contacting one
                // dials them (event 5), matching the bottom-bar buttons.
                if (CollectionUtils.isEmpty(detail.getBrokerList())) {
                    DialogHelper.showIntentionDialog(this, new OnInfoSubmitListener() {
                        @Override
                        public void onSubmit(String name, String phone, String code, String explain) {
                            saveIntention(name, phone, code, explain);
                        }
                    });
                } else {
                    BrokerListDialog brokerListDialog = new BrokerListDialog();
                    brokerListDialog.setSelectListener(new BrokerListDialog.BrokerSelectListener() {
                        @Override
                        public void onBrokerSelected(Broker broker) {
                            StatService.onEvent(SecondDetailActivity.this, "A7", "二手房：在线聊天");
                            ChatHelper.sendHouseMessage(SecondDetailActivity.this, broker.getUserId(), broker.getUserType(), saleId, 1, site, detail, broker);
                            saveViewLog(11);
                        }

                        @Override
                        public void onBrokerContact(Broker broker) {
                            DeviceUtils.callPhone(SecondDetailActivity.this, broker.getExtcode());
                            uploadCallClick();
                            saveViewLog(5);
                        }
                    });

                    Bundle brokerArg = new Bundle();
                    // The broker list is passed as a Serializable argument, so the list object
                    // must be serializable.
                    brokerArg.putSerializable("brokerList", (Serializable) detail.getBrokerList());
                    brokerArg.putString("saleId", saleId);
                    brokerListDialog.setArguments(brokerArg);
                    brokerListDialog.show(getSupportFragmentManager(), "brokerListDialog");
                }
                break;

            case R.id.img_location:
                // The map row and the address line open the surroundings screen with the same
                // extras. The "longtitude" key is spelled as the receiving screen reads it.
                args.putString("location", detail.getFloor());
                args.putString("longtitude", detail.getLongitude());
                args.putString("latitude", detail.getLatitude());
                startActivity(this, SurroundingActivity.class, args);
                break;

            case R.id.detail_location_address:
                args.putString("location", detail.getFloor());
                args.putString("longtitude", detail.getLongitude());
                args.putString("latitude", detail.getLatitude());
                startActivity(this, SurroundingActivity.class, args);
                break;
            case R.id.txt_start_navi:
                // The user coordinates start at 0 until the location client started in onCreate
                // reports them. The map only opens once both are positive.
                if (userLatitude <= 0 || userLongitude <= 0) {
                    DialogManager.getInstance().showToast(this, "无法获取您的位置信息");
                } else {
                    // Passes the device's coordinates first and the listing's parsed coordinates
                    // second.
                    DetailViewBinder.openMap(this, userLatitude, userLongitude, NumberUtils.parseDouble(detail.getLatitude()), NumberUtils.parseDouble(detail.getLongitude()));
                }
                break;
        }
    }

    private String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Written by the location callback in onCreate and read by the navigation click.
     */
    private double userLongitude = 0f;
    private double userLatitude = 0f;
    /**
     * Exists only when onCreate's location condition held. The first location callback stops it,
     * and onDestroy stops it again and clears it.
     */
    private LocationClient locationClient;

    /**
     * The site resolved in onCreate, either from the extras or from the site config.
     */
    public String getSite() {
        return site;
    }

    private String valueOrDefault(String value) {
        return StringUtils.firstNonEmpty(value, "暂无");
    }

    /**
     * Logs an interaction against the listing with the device id and user id. Both callbacks are
     * empty, so the result is ignored. This class uses event types 5 (call) and 11 (chat).
     */
    private void saveViewLog(int eventType) {
        int userId = ServiceLocator.get(UserPrefs.class).getInt(this, "user_id");
        RequestBuilder params = RequestBuilder.create().url("fcV5/log/saveSecondLog.do")
                .param("site", site)
                .param("eventType", eventType).param("saleId", saleId).param("uuId", DeviceUtils.getDeviceId2(this)).param("userId", userId);

        NetClient.request(params, new ResponseCallback<EstateDelete>(this) {
            @Override
            public void onSuccess(Context context, EstateDelete data) {
            }

            @Override
            public void onFailure(Context context, String msg) {
            }
        });
    }

    /**
     * Draws five icons for a grade of 1 or more. The grade maps to a level of floor((g-1)/5) and a
     * count of g mod 5 lit icons, where 0 lights all five. For example g=7 gives level index 1
     * with 2 lit and 3 grey, and g=10 gives index 1 with all lit. The icon arrays have 4 entries,
     * so g above 20 is drawn as 20. This method appends views and does not clear earlier ones.
     */
    private void showServiceGrade(int serviceGrade) {
        if (serviceGrade <= 0) return;
        serviceGrade = Math.min(serviceGrade, levelIcons.length * 5);
        int startCount = serviceGrade % 5;
        int levelIconIndex = serviceGrade / 5;
        if (startCount == 0) levelIconIndex--;

        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(this);
            // Layout sizes and the left margin are raw pixels, because LayoutParams takes pixel
            // values.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(32, 28);
            params.setMargins(6, 0, 0, 0);
            params.gravity = Gravity.CENTER_VERTICAL;
            imageView.setLayoutParams(params);
            if (startCount == 0) {
                imageView.setImageResource(levelIcons[levelIconIndex]);
            } else {
                if (i < startCount) {
                    imageView.setImageResource(levelIcons[levelIconIndex]);
                } else {
                    imageView.setImageResource(grayLevelIcons[levelIconIndex]);
                }
            }
            levelLayout.addView(imageView);
        }
    }

    /**
     * Fills every section from detail. It runs from the load callback, so it stops if the activity
     * is already finishing. It appends views to mDatasLinear, levelLayout and the pager listeners,
     * so each successful load adds to them again.
     */
    private void renderDetail() {
        if (isFinishing()) return;

        if (detail.getIsCollect() == 1) {
            itemCollect.setImageResource(R.drawable.new_collection_red_icon);
        }

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mView.getLayoutParams();
        param.height = toolbar.getHeight();
        mView.setLayoutParams(param);

        // Digits of the total price are drawn bold and monospaced by toSpannedText.
        txtPrice.setText(toSpannedText(detail.getPrice()));
        priceDetail.setText(detail.getPriceExplain());

        LayoutInflater inflater = LayoutInflater.from(this);
        // The two headline rows and the lower info rows are reused with different labels per
        // property kind. For a home they show layout, area, parking, schools and facilities.
        // Shops, offices and other properties relabel them for area, status, floor or type.
        if (houseSort == 1) {
            View view = inflater.inflate(R.layout.second_detail_layout, null);
            DetailViewBinder.bindSecondDetail(this, view, detail, saleId);
            mDatasLinear.addView(view);
            txtHouserFrameLabal.setText("户型");
            txtHouseFrame.setText(toSpannedText(detail.getHouseFrame()));
            txtBuildAreaLabal.setText("面积");
            txtBuildArea.setText(toSpannedText(detail.getBuildArea()));
            mCarLabal.setText("车位车库：");
            // An empty parking price shows "无". Type 1 is a parking space and type 2 a garage,
            // each with its price. Any other type leaves the text unchanged.
            if (TextUtils.isEmpty(detail.getCarbarnPrice())) {
                mCarStall.setText("无");
            } else {
                if (detail.getCarbarnType() == 1) {
                    mCarStall.setText("汽车位" + detail.getCarbarnPrice());
                } else if (detail.getCarbarnType() == 2) {
                    mCarStall.setText("汽车库" + detail.getCarbarnPrice());
                }
            }
            mSchoolLabal.setText("周边学校：");

            mSchoolName.setText(valueOrDefault(detail.getBelongSchool()));
            mSheShiLabal.setText("配套设施：");
            mSheShi.setText(Html.fromHtml(formatHtmlValue(detail.getHouseAppend())));
            mSheNeiRela.setVisibility(View.VISIBLE);
            mSheNeiLabal.setText("室内设施：");
            mSheNei.setText(Html.fromHtml(formatHtmlValue(detail.getHomeAppend())));
            mPriceSecondHouse.setText("同价位二手房");
        } else if (houseSort == 2) {
            View view = inflater.inflate(R.layout.second_detail_shops_layout, null);
            DetailViewBinder.bindSecondShopsDetail(this, view, detail, saleId);
            mDatasLinear.addView(view);
            txtHouserFrameLabal.setText("面积");
            txtHouseFrame.setText(toSpannedText(detail.getBuildArea()));
            txtBuildAreaLabal.setText("当前状态");
            // Status 1 is trading and 2 is a new shop. Every other value, including 3, shows the
            // shop as empty.
            int houseStatus = detail.getHouseStatus();
            if (houseStatus == 1) {
                txtBuildArea.setText("营业中");
            } else if (houseStatus == 2) {
                txtBuildArea.setText("新铺");
            } else if (houseStatus == 3) {
                txtBuildArea.setText("空铺");
            } else {
                txtBuildArea.setText("空铺");
            }
            mCarLabal.setText("车位情况：");
            mCarStall.setText(valueOrDefault(detail.getCarbarnInfo()));
            mSchoolLabal.setText("推荐行业：");

            mSchoolName.setText(Html.fromHtml(formatHtmlValue(detail.getBusinessSectors())));

            mSheShiLabal.setText("客流人群：");
            mSheShi.setText(Html.fromHtml(formatHtmlValue(detail.getPassenger())));
            mSheNeiRela.setVisibility(View.GONE);
            mPriceSecondHouse.setText("同价位商铺");
        } else if (houseSort == 3) {
            View view = inflater.inflate(R.layout.second_detail_office_layout, null);
            DetailViewBinder.bindSecondOfficeDetail(this, view, detail, saleId);
            mDatasLinear.addView(view);
            txtHouserFrameLabal.setText("面积");
            txtHouseFrame.setText(toSpannedText(detail.getBuildArea()));
            txtBuildAreaLabal.setText("所在楼层");
            String floor = detail.getLayer();
            try {
                // Splits after the first "层". For example "12层/共30层" becomes bold "12层" followed
                // by small grey "/共30层". When there is no "层", indexOf+1 is 0, so floorPart is empty and
                // is shown as "暂无". A null floor throws and falls back to the raw text.
                int splitAt = floor.indexOf("层") + 1;
                String floorPart = floor.substring(0, splitAt);
                String totalPart = floor.substring(splitAt);
                String html = wrapDigitsBold(floorPart) + "<font color=\"#8D8D8D\"><small>" + totalPart + "</small></font>";
                txtBuildArea.setText(Html.fromHtml(html));
            } catch (Exception e) {
                txtBuildArea.setText(floor);
            }
            mCarLabal.setText("车位情况：");
            mCarStall.setText(valueOrDefault(detail.getCarbarnInfo()));
            mSchoolLabal.setText("房屋配套：");
            // An empty value shows "暂无" directly. Otherwise the dash list is formatted through
            // formatHtmlValue.
            String houseAppend = detail.getHouseAppend();
            if (TextUtils.isEmpty(houseAppend)) {
                mSchoolName.setText("暂无");
            } else {
                mSchoolName.setText(Html.fromHtml(formatHtmlValue(houseAppend)));
            }
            mSheShiLabal.setText("写字楼类型：");

            mSheShi.setText(valueOrDefault(detail.getOfficeType()));
            mSheNeiRela.setVisibility(View.VISIBLE);
            mSheNeiLabal.setText("写字楼特色：");
            // Office features are joined with plain dashes, not grey bars, so ["A","B"] shows as
            // "A-B".
            if (CollectionUtils.isEmpty(detail.getCharacterList())) {
                mSheNei.setText("暂无");
            } else {
                String character = "";
                for (int i = 0; i < detail.getCharacterList().size(); i++) {
                    character += detail.getCharacterList().get(i);
                    if (i < detail.getCharacterList().size() - 1) {
                        character += "-";
                    }
                }
                mSheNei.setText(character);
            }
            mPriceSecondHouse.setText("同价位写字楼");
        } else if (houseSort == 4) {
            View view = inflater.inflate(R.layout.second_detail_other_layout, null);
            DetailViewBinder.bindSecondOtherDetail(this, view, detail, saleId);
            mDatasLinear.addView(view);
            txtHouserFrameLabal.setText("面积");
            txtHouseFrame.setText(toSpannedText(detail.getBuildArea()));
            txtBuildAreaLabal.setText("类型");
            txtBuildArea.setText(detail.getBuildingType());
            mPriceSecondHouse.setText("同价位二手房");
            // Other properties hide the code, parking, school and facility rows, along with the
            // divider and the description block.
            mCodeRela.setVisibility(View.GONE);
            mCarRela.setVisibility(View.GONE);
            mSchoolRela.setVisibility(View.GONE);
            mSheShiRela.setVisibility(View.GONE);
            mSheNeiRela.setVisibility(View.GONE);
            findViewById(R.id.second_detail_divi).setVisibility(View.GONE);
            findViewById(R.id.second_detail_miaoshu).setVisibility(View.GONE);
        }
        // The reserve button is hidden for listings with a positive order value. Otherwise it is
        // hidden for ids containing "seller" or "fjl", and ids starting with "c" also hide the
        // collect icon.
        if (detail.getOrderSaas() > 0) {
            mDetailOrder.setVisibility(View.GONE);
        } else {
            mDetailOrder.setVisibility(View.VISIBLE);
            if (saleId.contains("seller") || saleId.contains("fjl")) {
                mDetailOrder.setVisibility(View.GONE);
            } else {
                mDetailOrder.setVisibility(View.VISIBLE);
            }

            if (saleId.startsWith("cn") || saleId.startsWith("c")) {
                itemCollect.setVisibility(View.GONE);
                mDetailOrder.setVisibility(View.GONE);
            }
        }

        String updateText = detail.getUpdateTime();
        if (TextUtils.isEmpty(updateText)) {
            mUpdateTime.setText("");
        } else {
            // Vertical-bar separators in the update time are recoloured light grey before HTML
            // rendering.
            if (updateText.contains("│")) {
                updateText = updateText.replaceAll("│", "<font color=\"#E5E5E5\">│</font>");
            }
            mUpdateTime.setText(Html.fromHtml(updateText));
        }
        if (TextUtils.isEmpty(detail.getHouseNumber())) {
            mCodeNum.setText("暂无");
        } else {
            mCodeNum.setText(detail.getHouseNumber());
        }

        if (TextUtils.isEmpty(detail.getCheckQRCode())) {
            mCodeArrowV.setVisibility(View.GONE);
            mCodeIconV.setVisibility(View.GONE);
        }

        // The entrustment row is hidden for every listing.
        mWeiTuoRela.setVisibility(View.GONE);

        // The description arrives as HTML. It is flattened to plain trimmed text, and when that is
        // empty the fallback text shows instead.
        String explain = Html.fromHtml(detail.getExplain()).toString().trim();
        String descText = StringUtils.firstNonEmpty(explain, "暂无房源概况");
        mDescView.setText(descText);

        // A community id of 0 hides the whole community block, including its price chart.
        if (detail.getFloorId() == 0) {
            mCommunityLinear.setVisibility(View.GONE);
        } else {
            mCommunityName.setText(detail.getFloor());
            mCommunityAvgePrice.setText(valueOrDefault(detail.getMonthPrice()));
            mCommunityBuildYear.setText(valueOrDefault(detail.getFloorAge()));
            mCommunityLouNum.setText(valueOrDefault(detail.getBuildingCount()));
            mCommunityHuNum.setText(valueOrDefault(detail.getHouseholds()));
            mCommunityMonthPrice.setText(valueOrDefault(detail.getMonthPrice()));
            // Ratio type 0 shows "持平" (flat), type 1 shows the ratio in orange, and any other type
            // shows it in green. The yearly figure below follows the same rule.
            if (detail.getRatioType() == 0) {
                mCommunityMonthRise.setText("持平");
            } else if (detail.getRatioType() == 1) {
                mCommunityMonthRise.setText(detail.getPriceRatio());
                mCommunityMonthRise.setTextColor(ResourceUtils.getColor2(this, R.color.detail_oriange));
            } else {
                mCommunityMonthRise.setText(detail.getPriceRatio());
                mCommunityMonthRise.setTextColor(ResourceUtils.getColor2(this, R.color.detail_green));
            }

            if (detail.getYearRatioType() == 0) {
                mCommunityYearRise.setText("持平");
            } else if (detail.getYearRatioType() == 1) {
                mCommunityYearRise.setText(detail.getYearPriceRatio());
                mCommunityYearRise.setTextColor(ResourceUtils.getColor2(this, R.color.detail_oriange));
            } else {
                mCommunityYearRise.setText(detail.getYearPriceRatio());
                mCommunityYearRise.setTextColor(ResourceUtils.getColor2(this, R.color.detail_green));
            }

            Glide.with(this).load(detail.getPhoto()).error(R.drawable.bg_gallery_default).into(mCommunityImg);

            // ----------以下为图表数据处理----------
            XAxis xAxis = mCommunityChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            Legend legend = mCommunityChart.getLegend();
            legend.setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);
            legend.setYOffset(-2f);
            mCommunityChart.getAxisRight().setEnabled(false);
            mCommunityChart.setNoDataTextDescription("暂无数据");
            mCommunityChart.setMarkerView(new ChartMarker(this, R.layout.view_marker));
            mCommunityChart.setScaleYEnabled(false);//设置y轴是否可放大缩小,false为不可缩放
            // Draws three price series over the same time axis: community, district and whole
            // city. The fourth series slot is null, and the legend uses the district name.
            LineChartHelper.drawMultiSeriesChartAll(this, mCommunityChart, detail.getTimeList(),
                    detail.getPriceTrend() /* 小区房价 */,
                    detail.getAreaPriceTrend() /* 区域房价 */,
                    detail.getCityPriceTrend() /* 全市房价 */,
                    null,
                    new String[]{"小区房价", detail.getArea() + "房价", "全市房价"});
        }

        // The decoration case list is hidden when empty. Otherwise its title says whether the
        // cases come from this community, which depends on anliFlag.
        if (CollectionUtils.isEmpty(detail.getAnliList())) {
            mDetailSameLinear.setVisibility(View.GONE);
        } else {
            if (detail.getAnliFlag() == 1) {
                mDetailSameTitle.setText("该小区装修案例");
            } else {
                mDetailSameTitle.setText("装修案例");
            }
            mSVListView.setAdapter(new SameAnliAdapter(this, detail.getAnliList()));
            mSVListView.setOnItemClickListener(new SVListView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int index) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("classic_id", detail.getAnliList().get(index).getClassicId());
                    bundle.putString("company_short", detail.getAnliList().get(index).getCompanyNameShort());
                    Intent intent = new Intent();
                    intent.setClass(SecondDetailActivity.this, DAnliDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            mDetailSameRela.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("floor_id", detail.getFloorId());
                    intent.setClass(SecondDetailActivity.this, DAnliListActivity.class);
                    // The community's floor id is passed only for community-specific cases, so the
                    // other list opens without it.
                    if (detail.getAnliFlag() == 1) {
                        intent.putExtras(bundle);
                    }
                    startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // Builds the gallery page order that GalleryPagerAdapter, GalleryItemClickListener, the
        // tab clicks and the page counter all assume: the 3D cover first, then the video cover,
        // then the photos. For example, three photos with both covers give five pages: 3D, video,
        // then photos 1 to 3.
        List<String> images = detail.getImgList();
        boolean hasAlbum = !CollectionUtils.isEmpty(images);

        boolean hasVideo = (detail.getOrderVideo() > 0 || detail.getHouseVideo() > 0);
        boolean has3D = !TextUtils.isEmpty(detail.getTemplet3D());

        // With no photos, video or 3D, the tab row is hidden and no adapter is set on the pager.
        if (!hasAlbum && !hasVideo && !has3D) {
            videoPicLinear.setVisibility(View.GONE);
        } else {
            if (!hasAlbum) {
                imgTv.setVisibility(View.GONE);
            }
            if (!hasVideo && !has3D) {
                videoPicLinear.setVisibility(View.GONE);
            } else {
                if (has3D) {
                    // The 3D cover goes in front of the photos, so the 3D page is page 0.
                    images.add(0, detail.getTempletCoverImgUrl());
                    m3DTv.setVisibility(View.VISIBLE);
                } else {
                    m3DTv.setVisibility(View.GONE);
                }

                if (hasVideo) {
                    if (!has3D) {
                        // The video cover goes to index 1 when a 3D cover already holds index 0,
                        // and to index 0 otherwise.
                        images.add(0, detail.getVideoImgUrl());
                    } else {
                        images.add(1, detail.getVideoImgUrl());
                    }
                    mVideoRela.setVisibility(View.VISIBLE);

                } else {
                    mVideoRela.setVisibility(View.GONE);
                }

                videoPicLinear.setVisibility(View.VISIBLE);
            }
            // A single page needs no tab row.
            if (images.size() == 1) {
                videoPicLinear.setVisibility(View.GONE);
            }

            LayoutInflater galleryInflater = LayoutInflater.from(this);
            galleryPager.setAdapter(new GalleryPagerAdapter(this, galleryInflater, has3D, hasVideo, images));
            galleryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Runs on every scroll step, not only on selection, so the tab highlight and
                    // counter follow a drag. The list size is read from the detail at each call.
                    int size = detail.getImgList().size();
                    if (has3D && position == 0) {
                        m3DTv.setBackgroundResource(R.drawable.shape_stroke_banner_page_selected);
                        m3DTv.setTextColor(ContextCompat.getColor(SecondDetailActivity.this, R.color.white));

                        mVideoRela.setBackgroundResource(R.drawable.shape_stroke_banner_page_unselected);
                        videoTv.setTextColor(ContextCompat.getColor(SecondDetailActivity.this, R.color.grey_600));
                        mVideoImg.setImageResource(R.drawable.detail_video_grey_icon);

                        imgTv.setBackgroundResource(R.drawable.shape_stroke_banner_page_unselected);
                        imgTv.setTextColor(ContextCompat.getColor(SecondDetailActivity.this, R.color.grey_600));

                        galleryNum.setVisibility(View.GONE);
                    } else if (!has3D && hasVideo && position == 0) {
                        m3DTv.setBackgroundResource(R.drawable.shape_stroke_banner_page_unselected);
                        m3DTv.setTextColor(ContextCompat.getColor(SecondDetailActivity.this, R.color.grey_600));

                        mVideoRela.setBackgroundResource(R.drawable.shape_stroke_banner_page_selected);
                        videoTv.setTextColor(ContextCompat.getColor(SecondDetailActivity.this, R.color.white));
                        mVideoImg.setImageResource(R.drawable.detail_video_icon);

                        imgTv.setBackgroundResource(R.drawable.shape_stroke_banner_page_unselected);
                        imgTv.setTextColor(ContextCompat.getColor(SecondDetailActivity.this, R.color.grey_600));

                        galleryNum.setVisibility(View.GONE);
                    } else if (has3D && hasVideo && position == 1) {
                        m3DTv.setBackgroundResource(R.drawable.shape_stroke_banner_page_unselected);
                        m3DTv.setTextColor(ContextCompat.getColor(SecondDetailActivity.this, R.color.grey_600));

                        mVideoRela.setBackgroundResource(R.drawable.shape_stroke_banner_page_selected);
                        videoTv.setTextColor(ContextCompat.getColor(SecondDetailActivity.this, R.color.white));
                        mVideoImg.setImageResource(R.drawable.detail_video_icon);

                        imgTv.setBackgroundResource(R.drawable.shape_stroke_banner_page_unselected);
                        imgTv.setTextColor(ContextCompat.getColor(SecondDetailActivity.this, R.color.grey_600));
                        galleryNum.setVisibility(View.GONE);
                    } else {
                        m3DTv.setBackgroundResource(R.drawable.shape_stroke_banner_page_unselected);
                        m3DTv.setTextColor(ContextCompat.getColor(SecondDetailActivity.this, R.color.grey_600));

                        mVideoRela.setBackgroundResource(R.drawable.shape_stroke_banner_page_unselected);
                        videoTv.setTextColor(ContextCompat.getColor(SecondDetailActivity.this, R.color.grey_600));
                        mVideoImg.setImageResource(R.drawable.detail_video_grey_icon);

                        imgTv.setBackgroundResource(R.drawable.shape_stroke_banner_page_selected);
                        imgTv.setTextColor(ContextCompat.getColor(SecondDetailActivity.this, R.color.white));
                        galleryNum.setVisibility(View.VISIBLE);
                        // With no special pages, the counter shows the page number out of the list
                        // size, clamped to 1 and size.
                        if (!hasVideo && !has3D) {
                            galleryNum.setVisibility(View.VISIBLE);
                            if (position >= size) {
                                galleryNum.setText(size + "/" + size);
                            } else if (position <= 0) {
                                galleryNum.setText("1/" + size);
                            } else {
                                galleryNum.setText((position + 1) + "/" + size);
                            }
                        } else {
                            // With special pages in front, the counter is hidden at the list
                            // edges. Otherwise it is shifted past the covers: in a five-entry list
                            // with both covers, page 2 shows "1/3", and in a four-entry list with
                            // one cover, page 1 shows "1/3".
                            if (position >= size) {
                                galleryNum.setVisibility(View.GONE);
                            } else if (position <= 0) {
                                galleryNum.setVisibility(View.GONE);
                            } else {
                                if (has3D && hasVideo) {
                                    galleryNum.setText((position - 1) + "/" + (size - 2));
                                } else {
                                    galleryNum.setText((position) + "/" + (size - 1));
                                }
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            galleryPager.setScrollFactor(5);
        }
        titleView.setText(detail.getTitle());
        // The district name, when present, is bracketed before the address, as in "[District]
        // address". An empty result falls back to "暂无".
        String locationName = "";
        if (!TextUtils.isEmpty(detail.getArea()))
            locationName += "[" + detail.getArea() + "] ";
        locationName += detail.getAddress();
        mLocationName.setText(valueOrDefault(locationName));
        // The location block is hidden only when both coordinates parse to 0. Otherwise a marked
        // static map image for the coordinates is loaded.
        if (NumberUtils.parseDouble(detail.getLongitude()) == 0 && NumberUtils.parseDouble(detail.getLatitude()) == 0) {
            mLocationLinear.setVisibility(View.GONE);
        } else {
            mLocationLinear.setVisibility(View.VISIBLE);
            Glide.with(this).load(StringUtils.buildMarkedMapUrl(detail.getLongitude(), detail.getLatitude(), detail.getFloor())).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).into(imgLocation);
        }
        if (detail.getFloorId() == 0) {
            mSecondHouse.setVisibility(View.GONE);
        } else {
            mSecondHouse.setVisibility(View.VISIBLE);
        }

        List<Broker> brokers = detail.getBrokerList();
        // The bottom broker bar is bound for any broker list. The detailed broker card shows only
        // when the first broker has user type 2 and the listing's true-house flag is 0.
        DetailViewBinder.bindBrokerCard(this, mBottom, brokers, saleId);
        if (brokers.size() > 0) {
            Broker broker = brokers.get(0);
            if (broker.getUserType() == 2 && detail.getTrueHouse() == 0) {
                mBrokerLinear.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(broker.getWdUrl())) {
                    mBrokerDian.setVisibility(View.GONE);
                } else {
                    mBrokerDian.setVisibility(View.VISIBLE);
                }
                txtSecondBrokerName.setText(valueOrDefault(broker.getName()) + " ");
                // Without an agency number, the number row is hidden.
                if (TextUtils.isEmpty(broker.getVerifyAgencyNumber())) {
                    mBrokerNoLinear.setVisibility(View.GONE);
                } else {
                    txtSecondBrokerNo.setText(broker.getVerifyAgencyNumber());
                }
                txtSecondBrokerPhone.setText("" + valueOrDefault(broker.getExtcode()));
                txtSecondBrokerShop.setText("" + valueOrDefault(broker.getShopName()));
                txtSecondBrokerCompany.setText("" + valueOrDefault(broker.getCompany()));
                txtSecondBrokerAddress.setText("" + valueOrDefault(broker.getAddress()));

                // Each certification icon shows in colour when it is present and in grey when it
                // is not. A non-empty head image URL counts as a verified photo.
                if (!TextUtils.isEmpty(broker.getHeadUrl())) {
                    imgCertHead.setImageResource(R.drawable.ic_broker_head);
                } else {
                    imgCertHead.setImageResource(R.drawable.ic_broker_head_grey);
                }
                if (broker.getIdCard() == 1) {
                    imgCertIdCard.setImageResource(R.drawable.ic_broker_idcard);
                } else {
                    imgCertIdCard.setImageResource(R.drawable.ic_broker_idcard_grey);
                }
                if (broker.getIdCard() == 1) {
                    imgCertIdCard.setImageResource(R.drawable.ic_broker_idcard);
                } else {
                    imgCertIdCard.setImageResource(R.drawable.ic_broker_idcard_grey);
                }
                if (broker.getLicence() == 1) {
                    imgCertLicence.setImageResource(R.drawable.ic_broker_licence);
                } else {
                    imgCertLicence.setImageResource(R.drawable.ic_broker_licence_grey);
                }
                if (broker.getBizCard() == 1) {
                    imgCertBizCard.setImageResource(R.drawable.ic_broker_bizcard);
                } else {
                    imgCertBizCard.setImageResource(R.drawable.ic_broker_bizcard_grey);
                }

                // Appends the level icons for the broker's grade. A grade of 0 or below adds
                // nothing.
                showServiceGrade(broker.getServiceGrade());
            } else {
                mBrokerLinear.setVisibility(View.GONE);
            }
        } else {
            mBrokerLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps each digit in bold monospaced tags and renders the result. "120万" becomes three bold
     * digits followed by the plain unit. Each character is tested on its own against [0-9]*, so
     * only single digits match. Other characters are copied as they are and still pass through
     * HTML parsing. Empty input gives "暂无".
     */
    private Spanned toSpannedText(String str) {
        String formatStr;
        Pattern numberpattern = Pattern.compile("[0-9]*");
        if (TextUtils.isEmpty(str)) {
            formatStr = "暂无";
        } else {
            formatStr = "";
            for (int i = 0; i < str.length(); i++) {
                char item = str.charAt(i);
                Matcher matcher = numberpattern.matcher(String.valueOf(item));//利用正则匹配出数字
                if (matcher.matches()) {
                    formatStr += "<b><tt>" + item + "</tt></b>";
                } else {
                    formatStr += item;
                }
            }
        }
        return Html.fromHtml(formatStr);
    }

    /**
     * Same digit wrapping as toSpannedText, but it returns the HTML string, so the office floor
     * text can be joined with more markup before one fromHtml call.
     */
    private String wrapDigitsBold(String str) {
        String formatStr;
        Pattern numberpattern = Pattern.compile("[0-9]*");
        if (TextUtils.isEmpty(str)) {
            formatStr = "暂无";
        } else {
            formatStr = "";
            for (int i = 0; i < str.length(); i++) {
                char item = str.charAt(i);
                Matcher matcher = numberpattern.matcher(String.valueOf(item));//利用正则匹配出数字
                if (matcher.matches()) {
                    formatStr += "<b><tt>" + item + "</tt></b>";
                } else {
                    formatStr += item;
                }
            }
        }
        return formatStr;
    }

    /**
     * Sets up the toolbar, the scroll effects and the manually found views. It needs ButterKnife
     * binding and the parsed extras first, because it reads itemShare, pendingReview and the
     * "floor" extra. onCreate calls it in that order, before loadDetail.
     */
    protected void initToolbar() {
        toolbar = ToolbarUtils.initToolbarWithTitle(this, "", R.drawable.new_back_white_icon);
        toolbar.setPopupTheme(R.style.ToolbarPopupTheme);
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, ResourceUtils.getColor2(this, R.color.white)));
        itemShare.setVisibility(pendingReview ? View.GONE : View.VISIBLE);

        lineView = findViewById(R.id.line);
        lineView.setVisibility(View.GONE);
        NestedScrollView nestedSv = findViewById(R.id.sv_second_detail);
        // Fades the toolbar in as the page scrolls. The gallery height is taken as screen width ×
        // 9/16: on a 1080-pixel-wide screen that is 607, so scrollY 455 gives a ratio of about
        // 0.7496 and keeps the white icons, while 456 gives about 0.751 and switches to dark
        // icons, a title and a white status bar.
        nestedSv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scrolling before the detail loads changes nothing, because the collect icon
                // depends on isCollect.
                if (detail == null) return;
                int baseColor = getResources().getColor(R.color.white);
                int galleryHeight = DeviceUtils.getScreenWidth(SecondDetailActivity.this) * 9 / 16;
                scrollRatio = Math.min(1f, (float) scrollY / galleryHeight);
                toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(scrollRatio, baseColor));
                // Moves the gallery down by half the scroll distance, using integer division, so
                // it scrolls slower than the content.
                galleryRela.setTranslationY(scrollY / 2);
                if (scrollRatio >= 0.75) {
                    toolbar.setNavigationIcon(R.drawable.ic_back);

                    toolbar.setTitle(extras.getString("floor"));
                    toolbar.setTitleTextColor(ScrollUtils.getColorWithAlpha(scrollRatio, getResources().getColor(R.color.detail_black)));

                    if (detail.getIsCollect() == 1) {
                        itemCollect.setImageResource(R.drawable.new_collection_red_icon);
                    } else {
                        itemCollect.setImageResource(R.drawable.new_collection_black_icon);
                    }

                    itemShare.setImageResource(R.drawable.new_share_black_icon);
                    itemMsg.setImageResource(R.drawable.message_black_icon);

                    if (statusBarLight) {
                        statusBarLight = false;
                        ImmersionBar.with(SecondDetailActivity.this)
                                .reset()
                                .statusBarColor(R.color.white)
                                .statusBarDarkFont(true)
                                .init();
                    }
                } else {
                    toolbar.setNavigationIcon(R.drawable.new_back_white_icon);
                    toolbar.setTitle("");

                    if (detail.getIsCollect() == 1) {
                        itemCollect.setImageResource(R.drawable.new_collection_red_icon);
                    } else {
                        itemCollect.setImageResource(R.drawable.new_collection_white_icon);
                    }
                    itemShare.setImageResource(R.drawable.new_share_white_icon);
                    itemMsg.setImageResource(R.drawable.message_white_icon);

                    if (!statusBarLight) {
                        statusBarLight = true;
                        ImmersionBar.with(SecondDetailActivity.this)
                                .reset()
                                .transparentStatusBar()
                                .statusBarDarkFont(false)
                                .init();
                    }
                }
                // The divider line appears only once the ratio reaches 1, which is when scrollY is
                // at least the gallery height.
                if (scrollRatio == 1) {
                    lineView.setVisibility(View.VISIBLE);
                } else {
                    lineView.setVisibility(View.GONE);
                }
            }
        });

        loadingView = ((ViewStub) findViewById(R.id.second_detail_viewstub)).inflate();
        galleryPager = (AutoScrollViewPager) findViewById(R.id.asv_second_gallery);
        galleryRela = (RelativeLayout) findViewById(R.id.asv_second_gallery_rela);
        galleryNum = (TextView) findViewById(R.id.asv_second_gallery_num);

        videoTv = (TextView) findViewById(R.id.second_detail_video_tv);
        imgTv = (TextView) findViewById(R.id.second_detail_img_tv);
        videoPicLinear = (LinearLayout) findViewById(R.id.second_detail_video_pic_linear);

        titleView = (TextView) findViewById(R.id.txt_title);
        // A title that wraps to more than one line loses its gravity setting. The listener stays
        // attached and returns true, so every draw goes ahead.
        titleView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (titleView.getLineCount() > 1) {
                    titleView.setGravity(Gravity.NO_GRAVITY);
                }
                return true;
            }
        });

        // The "see more second-hand homes" link is labelled from the "floor" extra before any
        // detail arrives.
        mSecondHouse.setText(extras.getString("floor") + "二手房");
        levelLayout = findViewById(R.id.llay_level);
    }

    /**
     * EventBus subscriber on the main thread. Only the string "unRead" refreshes the badge.
     * onCreate registers the activity and onDestroy unregisters it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUnreadNum(String type) {
        if ("unRead".equals(type)) {
            loadUnreadCount();
        }
    }

    /**
     * Public entry for a price-drop alert. It posts the name, mobile and order value with type 1
     * and reports the result by toast.
     */
    public void onPriceDownNotice(String name, String phone, int saas) {
        DialogManager.getInstance().showProgressCircle(this, "正在提交");

        RequestBuilder params = RequestBuilder.create().url("fcV5/public/priceNotify.do")
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                .param("site", site).param("houseId", saleId).param("name", name).param("orderSaas", saas)
                .param("mobile", phone).param("type", 1);

        NetClient.request(params, new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String data) {
                DialogManager.getInstance().dismissProgress();

                DialogManager.getInstance().showToast(context, "提交成功");
            }

            @Override
            public void onFailure(Context context, String msg) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, msg);
            }
        });
    }

    /**
     * Toolbar icon clicks bound by ButterKnife. All three do nothing until the detail has loaded.
     * Collecting needs a logged-in user and toggles between addCollect and cancelCollect according
     * to isCollect.
     */
    @OnClick({R.id.detail_toolbar_share, R.id.detail_toolbar_collect, R.id.detail_toolbar_msg})
    public void onMenuItemClick(View v) {
        if (detail == null) return;

        switch (v.getId()) {
            case R.id.detail_toolbar_collect:
                if (ServiceLocator.get(UserPrefs.class).getInt(this, "user_id") == 0) {
                    new LoginGate(this).startLogin(null);
                } else {
                    if (detail.getIsCollect() == 1)
                        cancelCollect();
                    else
                        addCollect();
                }
                break;

            case R.id.detail_toolbar_msg:
                startActivity(new Intent(this, ConversationListActivity.class));
                break;

            case R.id.detail_toolbar_share:
                if (pendingReview) break;
                if (detail.getShare() != null) {
                    Share share = detail.getShare();
                    share.setShareToMiniProgram(true);
                    // The mini-program path is filled from a format resource with the sale id,
                    // site id and property kind, in that order.
                    share.setWxPath(String.format(getString(R.string.miniprogram_second_share), saleId, siteId + "", houseSort + ""));
                    share.setShareMethodBean(trackShareClick());
                    ShareHelper.share(this, share, null);
                }
                break;
        }
    }

    /**
     * When the menu is a MenuBuilder, it calls that class's setOptionalIconsVisible(true) through
     * reflection, so overflow items can show icons. Any reflection failure is printed and the
     * panel is still allowed.
     */
    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        if (menu != null && menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
                Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
                m.setAccessible(true);
                m.invoke(menu, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * setContentView must come before ButterKnife.bind, and bind before initToolbar, because
     * initToolbar uses bound views. Site falls back to the configured site when the extra is
     * empty, and houseSort defaults to 1 (home).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_detail);
        ImmersionBar.with(this)
                .reset()
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .init();
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        startTime4 = System.currentTimeMillis();
        extras = getIntent().getExtras();
        if (extras != null) {
            saleId = extras.getString("saleId");
            if (TextUtils.isEmpty(extras.getString("site"))) {
                site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
            } else {
                site = extras.getString("site");
            }
            houseSort = extras.getInt("houseSort", 1);
            pendingReview = extras.getBoolean(EXTRA_PENDING_REVIEW, false);
        }

        siteId = ServiceLocator.get(SiteConfig.class).getInt(this, "site_id");

        initToolbar();
        loadDetail();
        // The device's position, which navigation starts from, is taken once the user has agreed
        // and the site's "lookAround" setting is on; otherwise navigation shows its toast.
        if (isAgree && ServiceLocator.get(SiteConfig.class).getBoolean(this, "lookAround")) {
            locationClient = MapHelper.createLocationClient(this, new MapHelper.LocationCallback() {
                @Override
                public void onLocationReceived(BDLocation location) {
                    userLatitude = location.getLatitude();
                    userLongitude = location.getLongitude();
                    // One position is enough, so the client stops after the first fix.
                    MapHelper.stopClient(locationClient);
                }

                @Override
                public void onLocationFailed() {
                }
            });
            MapHelper.startAndRequest(locationClient);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the unread badge each time the screen returns to the foreground.
        loadUnreadCount();
    }

    private void loadUnreadCount() {
        // Asks the chat SDK for the total unread count. Errors leave the badge as it is.
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                if (count > 0) {
                    msgUnreadPoint.setVisibility(View.VISIBLE);
                } else {
                    msgUnreadPoint.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the location client if the first fix never arrived.
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }

        EventBus.getDefault().unregister(this);
        // Browse analytics are sent while the activity is being destroyed, before super.onDestroy,
        // so the duration covers the whole visit.
        uploadBrowseHouse();
        super.onDestroy();
    }
}
