/*
 * Shows one office rental listing and lets the user favourite it, share it, contact or book
 * through a broker, and open map, panorama, community and list screens. onCreate picks the site
 * from the extras or from SiteConfig, then initViews binds the views, installs the scroll handler
 * and starts the location permission flow, and loadDetail fetches a RentDetail. When that request
 * succeeds, the result is stored in rentDetail and bindData fills the screen. The menu handlers
 * and onViewClick all read rentDetail, so they only work once the detail has loaded;
 * onMenuItemClick returns early while it is null. scrollRatio is shared between the scroll handler
 * and the favourite callbacks so the favourite icon matches the toolbar's current light or dark
 * look, and the device coordinates that requestLocation collects are only used for navigation.
 */
package com.ixvebex.app.activity;

import com.yanzhenjie.permission.AndPermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.Broker;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.rent.RentDetail;
import com.ixvebex.app.activity.CommunityDetailActivity;
import com.ixvebex.app.widget.BrokerPopupWindow;
import com.ixvebex.app.widget.auto.SRAutoScrollView;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.ixvebex.library.widget.image.CircleImageView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.anli.BannerPagerAdapter;
import app.chat.ChatHelper;
import app.condition.GalleryLauncher;
import app.condition.ViewVisibility;
import app.device.DeviceUtils;
import app.device.ResourceUtils;
import app.device.ToolbarUtils;
import app.dialog.PermissionHelper;
import app.listener.OnTripleSelectListener;
import app.location.CityHelper;
import app.location.DialogHelper;
import app.location.ImageUtils;
import app.location.LoginGate;
import app.location.MapHelper;
import app.location.ShareHelper;
import app.location.StringUtils;
import house.detail.DetailViewBinder;

import com.yanzhenjie.permission.PermissionListener;

import app.cache.ServerUrls;
import config.SiteConfig;
import prefs.UserPrefs;

import util.CollectionUtils;
import util.NumberUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import com.ixvebex.library.image.ImageLoader;
import app.dialog2.DialogManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own toolbar menu clicks through OnMenuItemClickListener; view clicks reach
 * onViewClick from the base class, and the listing is identified throughout by the "leaseId"
 * extra.
 */
public class RentDetailOfficeActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener {


    private TextView updateTimeText;
    private TextView titleText;
    private TextView priceText;
    private TextView buildAreaText;
    private TextView layerText;
    private TextView paymentMethodText;
    private TextView frameText;
    private TextView houseNumberText;
    private TextView highText;
    private TextView buildYearText;
    private TextView transferFeeText;
    private TextView wyfPriceText;
    private TextView carbarnText;
    private TextView appendText;
    private TextView shopTypeText;
    private TextView propertyText;
    private TextView directionText;
    private TextView communityText;
    private TextView addressText;
    private ExpandableTextView explainTextView;
    private LinearLayout locationLayout;
    private LinearLayout brokerConnectLayout;
    private LinearLayout communityRentLayout;
    private ImageView locationImage;
    private CircleImageView brokerAvatar;
    private TextView brokerNameText;
    private TextView brokerMobileText;
    private TextView connectBrokerText;
    private View brokerInclude;
    private LinearLayout rentBrokerLayout;
    private LinearLayout levelLayout;
    private ImageView certHeadImage;
    private ImageView certIdCardImage;
    private ImageView certLicenceImage;
    private ImageView certBizCardImage;
    private TextView rentBrokerNameText;
    private TextView rentBrokerPhoneText;
    private TextView rentBrokerShopText;
    private TextView rentBrokerCompanyText;
    private TextView rentBrokerAddressText;
    private TextView weShopText;
    private View divider;
    /**
     * How far the page has scrolled past the gallery, from 0 to 1; at 0.75 or more the toolbar
     * uses dark icons, and the favourite callbacks read it to pick the matching icon.
     */
    private float scrollRatio;
    private MenuItem collectMenuItem;
    private MenuItem shareMenuItem;
    private Toolbar toolbar;
    /**
     * Intent extras read throughout for "leaseId", "site", "floor" and "from".
     */
    private Bundle extras;
    private RentDetail rentDetail;
    /**
     * Site code sent with every request and share path; it comes from the "site" extra, or from
     * SiteConfig when that extra is empty.
     */
    private String site;
    private RelativeLayout statusLayout;

    /**
     * Coloured and grey icons for four service tiers, indexed by the same level in
     * showServiceLevel, so the two arrays must stay the same length and order.
     */
    private int[] levelIcons = {R.drawable.ic_level_1, R.drawable.ic_level_2, R.drawable.ic_level_3, R.drawable.ic_level_4};
    private int[] levelGreyIcons = {R.drawable.ic_level_1_gray, R.drawable.ic_level_2_gray, R.drawable.ic_level_3_gray, R.drawable.ic_level_4_gray};
    private SRAutoScrollView galleryScrollView;
    private RelativeLayout brokerLayout;
    private RelativeLayout communityLayout;
    /**
     * Device coordinates from the first location fix; they stay 0 without one, and the navigation
     * button needs both to be above 0.
     */
    private double longitude = 0;
    private double latitude = 0;
    private LocationClient locationClient;
    /**
     * True while the transparent status bar with light text is applied, so the scroll handler
     * re-inits the bar only when it crosses the 0.75 threshold and not on every scroll event.
     */
    private boolean lightStatusBar = true;


    // 请求精确定位并记录当前经纬度
    private void requestLocation() {
        if (isAgree) {//在同意隐私政策的情况下，需要访问隐私权限
            SiteConfig siteConfig = ServiceLocator.get(SiteConfig.class);
            if (siteConfig.getBoolean(this, "lookAround")) {//定位开关已打开时才需要进行定位请求
                //进行定位请求
                try {
                    // On grant, a location client is created and started; on denial nothing
                    // happens and both coordinates stay 0.
                    PermissionHelper.requestPermission(this, "精确定位权限使用说明", "我们访问您的位置信息为定位您所在城市、向您推荐距您最近的可售/租房源信息、门店、经纪人及服务",
                            new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    // The client is kept in a field so the result callback can
                                    // stop it and onDestroy can stop it as well.
                                    locationClient = MapHelper.createLocationClient(RentDetailOfficeActivity.this, new MapHelper.LocationCallback() {
                                        @Override
                                        public void onLocationReceived(BDLocation location) {
                                            longitude = location.getLongitude();
                                            latitude = location.getLatitude();
                                            // A longitude below 50 is treated as no fix: both
                                            // values go back to 0, so the navigation button later
                                            // shows its no-location toast.
                                            if (longitude < 50) {
                                                latitude = 0;
                                                longitude = 0;
                                            }
                                            // Stops after the first reading, so only one fix is
                                            // ever taken per request.
                                            MapHelper.stopClient(locationClient);
                                        }

                                        @Override
                                        public void onLocationFailed() {
                                        }
                                    });
                                    MapHelper.startClient(locationClient);
                                }

                                @Override
                                public void onDenied() {
                                }
                            }, ACCESS_FINE_LOCATION);

                } catch (Exception e) {
                    // Any exception is only printed; location just stays unset.
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Adds the listing to the user's favourites; on success it sets isCollect to 1 locally and
     * changes the menu title, so the next tap runs cancelCollect. The icon follows the toolbar's
     * current look: at scrollRatio 0.8 it shows the dark collected icon, and at 0.3 it shows the
     * light "_d" one. The progress circle is dismissed on both success and failure.
     */
    private void addCollect() {
        DialogManager.getInstance().showProgressCircle(this, "正在添加收藏");
        NetClient.request(RequestBuilder.create().url("fcV5/public/addCollect.do")
                        .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                        .param("type", 2).param("site", site).param("cid", extras.getString("leaseId"))
                        .param("title", rentDetail.getTitle()),
                new ResponseCallback<String>(this) {
                    @Override
                    public void onSuccess(Context context, String data) {
                        DialogManager.getInstance().dismissProgress();
                        rentDetail.setIsCollect(1);
                        if (scrollRatio >= 0.75) {
                            collectMenuItem.setIcon(R.drawable.ic_collected);
                        } else {
                            collectMenuItem.setIcon(R.drawable.ic_collected_d);
                        }
                        collectMenuItem.setTitle(R.string.menu_cancel_collect);
                        DialogManager.getInstance().showToast(context, "已添加收藏");
                    }

                    @Override
                    public void onFailure(Context context, String errorMessage) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, errorMessage);
                    }
                });
    }

    /**
     * Sends the contact form's name, mobile and description for this listing; the result is shown
     * only as a toast.
     */
    private void reserveHouse(String name, String mobile, String desc) {
        DialogManager.getInstance().showProgressCircle(this, "正在预约");
        NetClient.request(RequestBuilder.create().url("fcV5/public/reserveHouse.do")
                        .param("site", site).param("houseId", extras.getString("leaseId"))
                        .param("name", name).param("mobile", mobile).param("explain", desc),
                new ResponseCallback<String>(this) {
                    @Override
                    public void onSuccess(Context context, String data) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, "预约成功");
                    }

                    @Override
                    public void onFailure(Context context, String errorMessage) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, errorMessage);
                    }
                });
    }

    /**
     * Fetches the listing detail. When the "from" extra is 1, the current time is added as
     * "timer", so each of those requests has a different parameter set.
     */
    private void loadDetail() {
        RequestBuilder builder = RequestBuilder.create().url("fcV5/rent/rentDetail.do")
                .param("leaseId", extras.getString("leaseId")).param("site", site)
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"));
        if (extras.getInt("from") == 1) {
            builder.param("timer", System.currentTimeMillis());
        }
        NetClient.request(builder,
                new ResponseCallback<RentDetail>(this) {
                    @Override
                    public void onSuccess(Context context, RentDetail data) {
                        // The waiting layout is hidden only on success; on failure it stays
                        // visible and rentDetail stays null, so menu taps are ignored.
                        ViewVisibility.hide(statusLayout);
                        rentDetail = data;
                        bindData();

                        // Records the browse only after the detail has bound successfully.
                        ImageUtils.recordBrowse(context, 4, extras.getString("leaseId"));
                    }

                    @Override
                    public void onFailure(Context context, String errorMessage) {
                        DialogManager.getInstance().showToast(context, errorMessage);
                    }
                });
    }

    /**
     * Reverse of addCollect: the lease id is sent as "ids". On success isCollect goes back to 0,
     * and the icon and title return to the not-collected state, chosen by scrollRatio in the same
     * way.
     */
    private void cancelCollect() {
        DialogManager.getInstance().showProgressCircle(this, "正在取消收藏");
        NetClient.request(RequestBuilder.create().url("fcV5/public/delCollect.do")
                        .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                        .param("type", 2).param("site", site).param("ids", extras.getString("leaseId")),
                new ResponseCallback<String>(this) {
                    @Override
                    public void onSuccess(Context context, String data) {
                        DialogManager.getInstance().dismissProgress();
                        rentDetail.setIsCollect(0);
                        if (scrollRatio >= 0.75) {
                            collectMenuItem.setIcon(R.drawable.ic_collect);
                        } else {
                            collectMenuItem.setIcon(R.drawable.ic_collect_d);
                        }
                        collectMenuItem.setTitle(R.string.menu_collect);
                        DialogManager.getInstance().showToast(context, "已取消收藏");
                    }

                    @Override
                    public void onFailure(Context context, String errorMessage) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, errorMessage);
                    }
                });
    }

    /**
     * Draws five icons for a broker's score; nothing is added when evaluation is 0 or below.
     */
    private void showServiceLevel(int evaluation) {
        if (evaluation > 0) {
            // The score is capped at 20, since there are four tiers of five points each.
            evaluation = Math.min(evaluation, levelIcons.length * 5);
            // 每5分为一个等级，余数为点亮的图标个数
            int r = evaluation % 5;
            // Worked cases: 7 gives r=2 and level=1, so two coloured tier-1 icons and three grey
            // ones. 10 gives r=0, so level drops to 1 and all five are coloured tier-1. 20 gives
            // level 3, the top tier, all coloured.
            int level = evaluation / 5;
            if (r == 0) {
                level -= 1;
            }
            for (int i = 0; i < 5; i++) {
                ImageView levelImage = new ImageView(this);
                // Sizes and margins are raw pixel values, not dp.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(32, 28);
                layoutParams.setMargins(6, 0, 0, 0);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                levelImage.setLayoutParams(layoutParams);
                if (r == 0) {
                    levelImage.setImageResource(levelIcons[level]);
                } else {
                    if (i < r) {
                        levelImage.setImageResource(levelIcons[level]);
                    } else {
                        levelImage.setImageResource(levelGreyIcons[level]);
                    }
                }
                levelLayout.addView(levelImage);
            }
        }
    }


    /**
     * Shows a dash placeholder for any optional field that comes back empty.
     */
    private String textOrDash(String text) {
        return StringUtils.firstNonEmpty(text, "——");
    }

    /**
     * Fills every view from rentDetail. It requires rentDetail to be non-null and collectMenuItem
     * to exist, since it sets the favourite icon before anything else.
     */
    private void bindData() {
        if (rentDetail.getIsCollect() == 1) {
            // Uses the light "_d" icon whatever the scroll position; the next scroll event
            // corrects it if the toolbar is already dark.
            collectMenuItem.setIcon(R.drawable.ic_collected_d);
            collectMenuItem.setTitle(R.string.menu_cancel_collect);
        }

        // The banner is only set up when photos exist; tapping a photo opens the gallery at that
        // position over the full image list.
        if (!CollectionUtils.isEmpty(rentDetail.getPhotoList())) {
            BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(this, rentDetail.getPhotoList());
            bannerPagerAdapter.setOnItemClickListener(new BannerPagerAdapter.BannerItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
								GalleryLauncher.openGallery(RentDetailOfficeActivity.this, rentDetail.getFloor(), 0, position, rentDetail.getAllImgList());
                }
            });
            galleryScrollView.setAdapter(bannerPagerAdapter);
        }


        updateTimeText.setText(rentDetail.getUpdateTime());
        titleText.setText(rentDetail.getTitle());
        priceText.setText(rentDetail.getPrice());
        buildAreaText.setText(rentDetail.getBuildArea());
        layerText.setText(rentDetail.getLayer());
        paymentMethodText.setText(textOrDash(rentDetail.getPaymentMethods()));
        frameText.setText(textOrDash(rentDetail.getHouseFrame()));
        houseNumberText.setText(textOrDash(rentDetail.getHouseNumber()));
        highText.setText(textOrDash(rentDetail.getHouseHigh()));
        buildYearText.setText(textOrDash(rentDetail.getBuildYear()));
        transferFeeText.setText(textOrDash(rentDetail.getTransferFee()));
        wyfPriceText.setText(textOrDash(rentDetail.getWyfPrice()));
        carbarnText.setText(textOrDash(rentDetail.getCarbarnInfo()));
        appendText.setText(textOrDash(rentDetail.getHouseAppend()));
        shopTypeText.setText(textOrDash(rentDetail.getShopType()));
        if (CollectionUtils.isEmpty(rentDetail.getCharacterList())) {
            propertyText.setText("——");
        } else {
            // Joins the feature list with "-", so ["a", "b", "c"] becomes "a-b-c".
            String property = "";
            for (int i = 0; i < rentDetail.getCharacterList().size(); i++) {
                property = property + rentDetail.getCharacterList().get(i);
                if (i < rentDetail.getCharacterList().size() - 1) {
                    property = property + "-";
                }
            }
            propertyText.setText(property);
        }

        directionText.setText(textOrDash(rentDetail.getDirection()));
        communityText.setText(textOrDash(rentDetail.getFloor()));
        addressText.setText(textOrDash(rentDetail.getAddress()));
        // Strips HTML from the description and trims it, and falls back to a placeholder when
        // nothing is left.
        String explain = Html.fromHtml(rentDetail.getExplain()).toString().trim();
        explain = StringUtils.firstNonEmpty(explain, "暂无房源推荐理由");
        explainTextView.setText(explain);
        // The map row is hidden only when both coordinates parse to 0; otherwise a static map with
        // a marker is loaded into it.
        if (NumberUtils.parseDouble(rentDetail.getLongitude()) == 0 && NumberUtils.parseDouble(rentDetail.getLatitude()) == 0) {
            locationLayout.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
            ImageLoader.with(this).placeholder(R.drawable.bg_gallery_default)
                    .load(this, StringUtils.buildMarkedMapUrl(rentDetail.getLongitude(), rentDetail.getLatitude(), rentDetail.getFloor()), locationImage);
        }
        // With floorId 0 the community row keeps a plain background and is not clickable, and the
        // same-community rentals link is hidden.
        if (rentDetail.getFloorId() == 0) {
            communityLayout.setBackgroundResource(R.color.white);
            communityLayout.setClickable(false);
            communityRentLayout.setVisibility(View.GONE);
        }
        // For lease ids containing "seller", the single-broker card and the rent broker panel are
        // hidden and a connect button is shown instead, which lists every broker in a popup.
        if (extras.getString("leaseId").contains("seller")) {
            brokerLayout.setVisibility(View.GONE);
            connectBrokerText.setVisibility(View.VISIBLE);
            rentBrokerLayout.setVisibility(View.GONE);
        } else {
            brokerLayout.setVisibility(View.VISIBLE);
            connectBrokerText.setVisibility(View.GONE);
            // Only the first broker is shown here, so this branch relies on the broker list having
            // at least one entry.
            Broker broker = rentDetail.getBrokerList().get(0);
            ImageLoader.with(this).placeholder(R.drawable.ic_broker).error(R.drawable.ic_broker).load(this, broker.getHeadUrl(), brokerAvatar);
            brokerNameText.setText(textOrDash(broker.getName()));
            brokerMobileText.setText(textOrDash(broker.getExtcode()));
            // A broker with userType 1 gets only the short card; any other type also gets the
            // detailed panel with contact lines, certificates and service level.
            if (broker.getUserType() == 1) {
                rentBrokerLayout.setVisibility(View.GONE);
            } else {
                rentBrokerLayout.setVisibility(View.VISIBLE);
                // The micro-shop button only appears when the broker has a shop URL.
                if (TextUtils.isEmpty(broker.getWdUrl())) {
                    weShopText.setVisibility(View.GONE);
                } else {
                    weShopText.setVisibility(View.VISIBLE);
                }
                rentBrokerNameText.setText(textOrDash(broker.getName()));
                rentBrokerPhoneText.setText("电话：" + textOrDash(broker.getExtcode()));
                rentBrokerShopText.setText("门店：" + textOrDash(broker.getShopName()));
                rentBrokerCompanyText.setText("公司：" + textOrDash(broker.getCompany()));
                rentBrokerAddressText.setText("地址：" + textOrDash(broker.getAddress()));
                // Each certificate shows a coloured icon when present and a grey one otherwise;
                // the head certificate depends on the avatar URL being non-empty.
                if (!TextUtils.isEmpty(broker.getHeadUrl())) {
                    certHeadImage.setImageResource(R.drawable.ic_broker_head);
                } else {
                    certHeadImage.setImageResource(R.drawable.ic_broker_head_grey);
                }
                if (broker.getIdCard() == 1) {
                    certIdCardImage.setImageResource(R.drawable.ic_broker_idcard);
                } else {
                    certIdCardImage.setImageResource(R.drawable.ic_broker_idcard_grey);
                }
                if (broker.getIdCard() == 1) {
                    certIdCardImage.setImageResource(R.drawable.ic_broker_idcard);
                } else {
                    certIdCardImage.setImageResource(R.drawable.ic_broker_idcard_grey);
                }
                if (broker.getLicence() == 1) {
                    certLicenceImage.setImageResource(R.drawable.ic_broker_licence);
                } else {
                    certLicenceImage.setImageResource(R.drawable.ic_broker_licence_grey);
                }
                if (broker.getBizCard() == 1) {
                    certBizCardImage.setImageResource(R.drawable.ic_broker_bizcard);
                } else {
                    certBizCardImage.setImageResource(R.drawable.ic_broker_bizcard_grey);
                }
                // Adds the service level icons beneath the certificates.
                showServiceLevel(broker.getServiceGrade());
            }
        }
        // The community section is filled by the shared detail binder.
        DetailViewBinder.bindRentCommunity(this, rentDetail);
    }

    /**
     * Location permissions checked one by one in checkLocationPermission.
     */
    private String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    /**
     * Collects the permissions not yet granted. If any are missing, a dialog explains why location
     * is needed, and on "allow" it requests them and calls requestLocation on success. If all are
     * already granted, requestLocation runs directly.
     */
    private void checkLocationPermission() {
        List<String> permissions = new ArrayList<>();

        for (int i = 0; i < locationPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, locationPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(locationPermissions[i]);
            }
        }
        if (permissions.size() != 0) {

            //有权限没有通过
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("要允许宜居通获取此设备的位置信息吗？");
            builder.setMessage("我们访问您的位置信息为定位您所在城市，向您推荐距您最近的可售/租房源信息、门店、经纪人及服务");
            builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    AndPermission.with(RentDetailOfficeActivity.this)
                            .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                            .callback(new PermissionListener()
                            {
                                @Override
                                public void onSucceed(int requestCode, List<String> grantPermissions)
                                {
                                    requestLocation();
                                }

                                @Override
                                public void onFailed(int requestCode, List<String> deniedPermissions)
                                {

                                }
                            })
                            .start();
                    // The dialog is dismissed right after the request starts; the result arrives
                    // later in the listener.
                    dialog.dismiss();
                    // Reports the button click to the analytics SDK, alongside the
                    // @SensorsDataInstrumented annotation on this method.
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    // Refusing only closes the dialog, so no location is requested and navigation
                    // later reports that the position is unavailable.
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.create().show();
        } else {
            //全部权限通过，可以进行下一步操作。。。
            requestLocation();
        }
    }


    /**
     * Binds all views and installs the scroll handler. It must run after extras is set, because it
     * reads "leaseId" and "floor", and before any detail is bound, because bindData writes into
     * these fields.
     */
    protected void initViews() {
        toolbar = ToolbarUtils.initToolbarWithTitle(this, "", R.drawable.ic_back_d);
        toolbar.setPopupTheme(R.style.ToolbarPopupTheme);
        // The toolbar starts fully transparent over the gallery.
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0,
                ResourceUtils.getColor2(this, R.color.white)));
        divider = findViewById(R.id.line);
        divider.setVisibility(View.GONE);

        ObservableScrollView scrollView = findViewById(R.id.sv_rent_detail);
        scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // Any scroll hides the broker connect options opened from the contact button.
                brokerConnectLayout.setVisibility(View.GONE);
                int baseColor = getResources().getColor(R.color.white);
                // Uses the gallery's height, which is 9/16 of the screen width. On a
                // 1080-pixel-wide screen that is 607, so a scrollY of 456 gives a ratio of about
                // 0.751 and switches to the dark toolbar, while any scrollY of 607 or more gives
                // 1.
                int height = DeviceUtils.getScreenWidth(RentDetailOfficeActivity.this) * 9 / 16;
                scrollRatio = Math.min(1, (float) scrollY / height);
                toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(scrollRatio, baseColor));
                // A parallax effect: the gallery moves at half the scroll distance.
                galleryScrollView.setTranslationY(scrollY / 2);

                // Past 0.75 the toolbar shows the building name from the "floor" extra with dark
                // icons over a white status bar; below it the title is cleared and the light icons
                // come back.
                if (scrollRatio >= 0.75) {
                    toolbar.setNavigationIcon(R.drawable.ic_back);
                    toolbar.setTitle(extras.getString("floor"));
                    toolbar.setTitleTextColor(ScrollUtils.getColorWithAlpha(scrollRatio, getResources().getColor(R.color.black_87)));
                    // This reads rentDetail, which stays null until the detail request succeeds.
                    // Until then the uncollected icon is shown.
                    if (rentDetail != null && rentDetail.getIsCollect() == 1) {
                        collectMenuItem.setIcon(R.drawable.ic_collected);
                    } else {
                        collectMenuItem.setIcon(R.drawable.ic_collect);
                    }
                    shareMenuItem.setIcon(R.drawable.ic_share);
                    if (lightStatusBar) {
                        lightStatusBar = false;
                        ImmersionBar.with(RentDetailOfficeActivity.this)
                                .reset().statusBarColor(R.color.white).statusBarDarkFont(true).init();
                    }
                } else {
                    toolbar.setNavigationIcon(R.drawable.ic_back_d);
                    toolbar.setTitle("");
                    if (rentDetail != null && rentDetail.getIsCollect() == 1) {
                        collectMenuItem.setIcon(R.drawable.ic_collected_d);
                    } else {
                        collectMenuItem.setIcon(R.drawable.ic_collect_d);
                    }
                    shareMenuItem.setIcon(R.drawable.ic_share_d);
                    if (!lightStatusBar) {
                        lightStatusBar = true;
                        ImmersionBar.with(RentDetailOfficeActivity.this)
                                .reset().transparentStatusBar().statusBarDarkFont(false).init();
                    }
                }
                // The divider under the toolbar appears only at full opacity.
                if (scrollRatio == 1) {
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }
        });

        // Waiting layout shown until loadDetail succeeds.
        statusLayout = ViewVisibility.findWaitLayout(this);
        galleryScrollView = findViewById(R.id.asv_rent_gallery);
        // Sets the gallery to 16:9 of the screen width, the same height the scroll handler divides
        // by.
        galleryScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth(this) * 9 / 16));
        galleryScrollView.startAutoScroll();

        updateTimeText = findViewById(R.id.txt_time);
        LinearLayout linearLayoutComplaint = findViewById(R.id.llay_complaint);
        // Complaints are offered only for lease ids that do not contain "seller".
        if (extras.getString("leaseId").contains("seller")) {
            linearLayoutComplaint.setVisibility(View.GONE);
        } else {
            linearLayoutComplaint.setVisibility(View.VISIBLE);
        }
        titleText = findViewById(R.id.txt_title);
        priceText = findViewById(R.id.txt_price);
        buildAreaText = findViewById(R.id.txt_build_area);
        layerText = findViewById(R.id.txt_office_layer);
        paymentMethodText = findViewById(R.id.txt_office_payment);
        frameText = findViewById(R.id.txt_office_frame);
        houseNumberText = findViewById(R.id.txt_office_no);
        highText = findViewById(R.id.txt_office_layer_all);
        buildYearText = findViewById(R.id.txt_office_build_year);
        transferFeeText = findViewById(R.id.txt_office_price);
        wyfPriceText = findViewById(R.id.txt_office_property_costs);
        carbarnText = findViewById(R.id.txt_office_car);
        appendText = findViewById(R.id.txt_office_append);
        shopTypeText = findViewById(R.id.txt_office_type);
        propertyText = findViewById(R.id.txt_office_property);
        directionText = findViewById(R.id.txt_office_face);
        communityLayout = findViewById(R.id.rlay_community);
        communityText = findViewById(R.id.txt_community);
        addressText = findViewById(R.id.txt_address);
        explainTextView = findViewById(R.id.expand_text_view);
        locationImage = findViewById(R.id.img_location);
        brokerAvatar = findViewById(R.id.civ_broker);
        brokerNameText = findViewById(R.id.txt_broker_name);
        brokerMobileText = findViewById(R.id.txt_broker_mobile);
        brokerInclude = findViewById(R.id.include_broker);
        brokerLayout = findViewById(R.id.rlay_broker);
        connectBrokerText = findViewById(R.id.txt_connect_broker);
        locationLayout = findViewById(R.id.llay_location);
        brokerConnectLayout = findViewById(R.id.llay_broker_connect);
        communityRentLayout = findViewById(R.id.llay_community_rent);
        TextView communityRentText = findViewById(R.id.txt_community_rent);
        // Labels the same-community rentals link with the building name from the extras.
        communityRentText.setText(extras.getString("floor") + "写字楼");

        rentBrokerLayout = findViewById(R.id.llay_rent_broker);
        levelLayout = findViewById(R.id.llay_level);
        certHeadImage = findViewById(R.id.img_cert_head);
        certIdCardImage = findViewById(R.id.img_cert_id_card);
        certLicenceImage = findViewById(R.id.img_cert_licence);
        certBizCardImage = findViewById(R.id.img_cert_biz_card);
        rentBrokerNameText = findViewById(R.id.txt_rent_broker_name);
        rentBrokerPhoneText = findViewById(R.id.txt_rent_broker_phone);

        rentBrokerShopText = findViewById(R.id.txt_rent_broker_shop);
        rentBrokerCompanyText = findViewById(R.id.txt_rent_broker_company);
        rentBrokerAddressText = findViewById(R.id.txt_rent_broker_address);
        weShopText = findViewById(R.id.txt_weshop);


        // Starts the location flow, which may show the permission dialog before the detail has
        // loaded.
        checkLocationPermission();

        DetailViewBinder.setSamePriceRentTitle(this, 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: content view, then status bar, then extras and site, then views, then the
        // request, because initViews and loadDetail both read extras and site.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_detail_office);
        // Starts with the transparent status bar that matches lightStatusBar's initial true value.
        ImmersionBar.with(this).reset().transparentStatusBar().statusBarDarkFont(false).init();
        extras = getIntent().getExtras();
        if (extras != null) {
            // An empty "site" extra falls back to the site stored in SiteConfig.
            if (TextUtils.isEmpty(extras.getString("site"))) {
                SiteConfig siteConfig = ServiceLocator.get(SiteConfig.class);
                site = siteConfig.getString(this, "site");
            } else {
                site = extras.getString("site");
            }
        }
        initViews();
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        // Stops the location client created in requestLocation before the activity is torn down.
        MapHelper.stopClient(locationClient);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both icons start in their light "_d" variants to match the transparent toolbar at the
        // top of the page, and clicks go to onMenuItemClick.
        getMenuInflater().inflate(R.menu.menu_second_detail, menu);
        collectMenuItem = menu.findItem(R.id.action_collect);
        shareMenuItem = menu.findItem(R.id.action_share);
        collectMenuItem.setIcon(R.drawable.ic_collect_d);
        shareMenuItem.setIcon(R.drawable.ic_share_d);
        collectMenuItem.setOnMenuItemClickListener(this);
        shareMenuItem.setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (rentDetail == null) {
            return true;
        }
        int itemId = item.getItemId();
        if (itemId == R.id.action_collect) {
            UserPrefs userPrefs = ServiceLocator.get(UserPrefs.class);
            if (userPrefs.getInt(this, "user_id") == 0) {
                LoginGate loginGate = new LoginGate(this);
                loginGate.startLogin(null);
            } else {
                if (rentDetail.getIsCollect() == 1) {
                    cancelCollect();
                } else {
                    addCollect();
                }
            }
        } else if (itemId == R.id.action_share) {
            // Sharing only works when the detail includes share data; the share is sent to the
            // mini program with a path built from the lease id and site.
            if (rentDetail.getShare() != null) {
                Share share = rentDetail.getShare();
                share.setShareToMiniProgram(true);
                share.setWxPath("pages/rent/detail/detail?leaseId=" + extras.getString("leaseId") + "&site=" + site);
                ShareHelper.share(this, share, null);
            }
        }
        return true;
    }

    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        // 通过反射让菜单同时显示图标
        if (menu != null) {
            // Only a menu whose class is named MenuBuilder is changed; any reflection error is
            // printed and the panel is still shown.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    method.setAccessible(true);
                    method.invoke(menu, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        String leaseId = extras.getString("leaseId");
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.llay_complaint:
                SiteConfig siteConfig = ServiceLocator.get(SiteConfig.class);
                // The complaint page URL is built from the base URL, the site's city domain and
                // the lease id; if no domain resolves, the click does nothing.
                String domain = CityHelper.resolveCityDomain(this, site);
                if (domain == null) {
                    break;
                }
                bundle.putString("URL", ServerUrls.getBaseUrl() + domain + "/rentComplaints/" + leaseId + ".html");
                startActivity(this, WebActivity.class, bundle);
                break;
            case R.id.txt_broker_im:
                // Starts a chat with the first broker, attaching this listing.
                Broker broker = rentDetail.getBrokerList().get(0);
                ChatHelper.sendHouseMessage(this, broker.getUserId(), broker.getUserType(),
                        leaseId, 2, site, rentDetail);
                break;
            case R.id.txt_connect_broker:
                // Lists all brokers; each can be chatted with, or the listing can be booked
                // through the contact dialog.
                BrokerPopupWindow brokerPickerPopup = new BrokerPopupWindow(this);
                brokerPickerPopup.setBrokers(rentDetail.getBrokerList());
                brokerPickerPopup.setOnActionListener(new BrokerPopupWindow.OnActionListener() {
                    @Override
                    public void onChat(Broker broker) {
                        ChatHelper.sendHouseMessage(RentDetailOfficeActivity.this, broker.getUserId(), broker.getUserType(),
                                leaseId, 2, site, rentDetail);
                    }

                    @Override
                    public void onReserve() {
                        DialogHelper.showContactDialog(RentDetailOfficeActivity.this, new OnTripleSelectListener() {
                            @Override
                            public void onSelect(String name, String mobile, String desc) {
                                DialogManager.getInstance().dismissProgress();
                                reserveHouse(name, mobile, desc);
                            }
                        });
                    }
                });
                brokerPickerPopup.showAtLocation(brokerInclude, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rlay_community:
                // Opens the community detail for this listing's building.
                bundle.putInt("floorId", rentDetail.getFloorId());
                bundle.putString("floor", rentDetail.getFloor());
                startActivity(this, CommunityDetailActivity.class, bundle);
                break;
            case R.id.txt_community_rent:
                // Opens the rent list for the same building, passing the building id and name.
                bundle.putInt("housesort", 2);
                bundle.putInt("floorId", rentDetail.getFloorId());
                bundle.putString("floorname", rentDetail.getFloor());
                startActivity(this, CommunityRentListActivity.class, bundle);
                break;
            case R.id.civ_broker:
                // Opens the broker's micro-shop page, or shows a toast when the broker has none.
                String wdUrl = rentDetail.getBrokerList().get(0).getWdUrl();
                if (TextUtils.isEmpty(wdUrl)) {
                    DialogManager.getInstance().showToast(this, "该用户没有开设微店");
                } else {
                    bundle.putString("URL", wdUrl);
                    startActivity(this, WebActivity.class, bundle);
                }
                break;
            case R.id.img_location:
                bundle.putString("location", rentDetail.getFloor());
                // The key is spelled "longtitude", and the surroundings screen is sent the raw
                // coordinate strings under these keys.
                bundle.putString("longtitude", rentDetail.getLongitude());
                bundle.putString("latitude", rentDetail.getLatitude());
                startActivity(this, SurroundingActivity.class, bundle);
                break;
            case R.id.txt_same_price_rent:
                int price = 0;
                // 以当前价格上下浮动100作为价格区间
                if (!TextUtils.isEmpty(rentDetail.getPrice())) {
                    // The last three characters of the price string are cut off before parsing.
                    // What is left must be a number (its decimal part is dropped). An empty price
                    // counts as 0.
                    price = (int) Double.parseDouble(rentDetail.getPrice().substring(0, rentDetail.getPrice().length() - 3));
                }
                // Range worked through: a parsed price of 3500 gives price_low 3400 and price_high
                // 3600. A parsed price of 50 drops to -50, so price_low is clamped to 0 while
                // price_high becomes -50 + 200 = 150.
                price = price - 100;
                if (price < 0)
                    bundle.putInt("price_low", 0);
                else
                    bundle.putInt("price_low", price);
                price = price + 100 * 2;

                bundle.putInt("price_high", price);
                startActivity(this, RentListActivity.class, bundle);
                break;
            case R.id.txt_broker_phone:
                // Dials the first broker's extension directly.
                DeviceUtils.callPhone(this, rentDetail.getBrokerList().get(0).getExtcode());
                break;
            case R.id.txt_connect:
                Broker phoneBroker = rentDetail.getBrokerList().get(0);
                // A broker with appAgency 1 and userType 2 gets the connect options toggled open
                // or shut; any other broker closes them and is dialled when an extension exists.
                if (phoneBroker.getAppAgency() == 1 && phoneBroker.getUserType() == 2) {
                    if (brokerConnectLayout.getVisibility() == View.GONE) {
                        brokerConnectLayout.setVisibility(View.VISIBLE);
                    } else {
                        brokerConnectLayout.setVisibility(View.GONE);
                    }
                } else {
                    brokerConnectLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(phoneBroker.getExtcode())) {
                        DeviceUtils.callPhone(this, phoneBroker.getExtcode());
                    }
                }
                break;
            case R.id.txt_order:
                // Booking uses the same contact dialog as the broker popup and sends the entered
                // details through reserveHouse.
                DialogHelper.showContactDialog(this, new OnTripleSelectListener() {
                    @Override
                    public void onSelect(String name, String mobile, String desc) {
                        DialogManager.getInstance().dismissProgress();
                        reserveHouse(name, mobile, desc);
                    }
                });
                break;

            case R.id.txt_start_navi:
                // Navigation needs the device fix from requestLocation; it passes the device
                // latitude and longitude first, then the listing's parsed coordinates.
                if (longitude > 0 && latitude > 0) {
                    DetailViewBinder.openMap(this, latitude, longitude, NumberUtils.parseDouble(rentDetail.getLatitude()),
                            NumberUtils.parseDouble(rentDetail.getLongitude()));
                } else {
                    DialogManager.getInstance().showToast(this, "无法获取您的位置信息");
                }
                break;
            case R.id.txt_panoram:
                // The panorama opens only when both listing coordinates parse to positive values.
                if (NumberUtils.parseDouble(rentDetail.getLongitude()) > 0 && NumberUtils.parseDouble(rentDetail.getLatitude()) > 0) {
                    bundle.putDouble("longitude", NumberUtils.parseDouble(rentDetail.getLongitude()));
                    bundle.putDouble("latitude", NumberUtils.parseDouble(rentDetail.getLatitude()));
                    startActivity(this, PanoramActivity.class, bundle);
                } else {
                    DialogManager.getInstance().showToast(this, "无法获取小区位置信息");
                }
                break;
            case R.id.txt_peripheral_support:
                // Same surroundings screen as the map image, with the same extras.
                bundle.putString("location", rentDetail.getFloor());
                bundle.putString("longtitude", rentDetail.getLongitude());
                bundle.putString("latitude", rentDetail.getLatitude());
                startActivity(this, SurroundingActivity.class, bundle);
                break;
            case R.id.txt_weshop:
                // Opens the first broker's micro-shop; the button is visible only when that URL is
                // non-empty.
                bundle.putString("URL", rentDetail.getBrokerList().get(0).getWdUrl());
                startActivity(this, WebActivity.class, bundle);
                break;
            default:
                break;
        }
    }
}
