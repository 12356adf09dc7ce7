/*
 * Shows one rental listing: onCreate reads the intent extras and resolves the site, initViews
 * binds the views and the scroll effects, and loadRentDetail fetches the listing by its leaseId.
 * On success, renderDetail fills the page. Until that request succeeds rentDetail is null, and
 * only onMenuItemClick checks for that before acting. Scrolling fades the toolbar in and swaps its
 * icon set at a 0.75 ratio; the collect callbacks read the same shared scrollRatio so their icons
 * match the current toolbar look. A separate permission-then-location flow fills the device
 * latitude and longitude, which only the navigation click reads.
 */
package com.ixvebex.app.activity;

import com.yanzhenjie.permission.AndPermission;

import android.Manifest;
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
import android.view.ViewGroup;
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

import com.yanzhenjie.permission.PermissionListener;

import app.chat.ChatHelper;

import app.cache.ServerUrls;
import config.SiteConfig;
import prefs.UserPrefs;

import house.detail.DetailViewBinder;

import app.device.DeviceUtils;
import app.device.ResourceUtils;
import app.device.ToolbarUtils;

import app.dialog2.DialogManager;

import app.location.ImageUtils;
import app.location.CityHelper;
import app.location.DialogHelper;
import app.location.LoginGate;
import app.location.MapHelper;
import app.location.ShareHelper;
import app.location.StringUtils;

import com.ixvebex.library.image.ImageLoader;

import app.listener.OnTripleSelectListener;

import app.dialog.PermissionHelper;


import app.condition.GalleryLauncher;
import app.condition.ViewVisibility;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import util.CollectionUtils;
import util.NumberUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

public class RentDetailOtherActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener {

    /** toolbar */
    private Toolbar toolbar;
    /**
     * Shown only when the toolbar is fully opaque, that is when scrollRatio reaches exactly 1.
     */
    private View dividerLine;
    /**
     * Records which status bar mode is active, so ImmersionBar is reset only when scrolling
     * crosses the 0.75 threshold and not on every scroll event.
     */
    private boolean transparentStatusBar = true;
    /** 获取传递来的参数 */
    private Bundle intentExtras;

    /**
     * Null until loadRentDetail succeeds; the collect success callbacks also change its collect
     * flag locally.
     */
    private RentDetail rentDetail;
    /**
     * Toolbar opacity from 0 to 1, derived from scroll distance; the collect and uncollect
     * callbacks read it to choose dark or light icons.
     */
    private float scrollRatio;
    /**
     * Taken from the "site" extra, or from SiteConfig when that extra is empty; it stays null when
     * the intent has no extras.
     */
    private String site;

    /**
     * Gallery pinned at a 16:9 height; it moves at half the scroll speed for a parallax effect.
     */
    private SRAutoScrollView galleryScrollView;
    private TextView timeText;
    private TextView titleText;
    private TextView priceText, houseTypeText, buildAreaText;
    private TextView paymentText, layerText, officeLayerText, buildYearText, houseNumberText;
    private LinearLayout communityLayout;
    private TextView communityText, addressText;
    private ExpandableTextView explainTextView;
    private ImageView locationImage;
    private CircleImageView brokerAvatar;
    /**
     * Created only after location permission is granted, and stopped after the first fix and again
     * in onDestroy.
     */
    private LocationClient locationClient;
    /**
     * Device position; both stay 0 until a fix arrives, and navigation needs both to be positive.
     */
    private double latitude = 0.0, longitude = 0.0;
    /**
     * Checked one by one in checkLocationPermission; any that are not granted trigger the
     * explanation dialog.
     */
    private String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private TextView brokerNameText, brokerMobileText;
    private TextView connectBrokerText;
    private View brokerView;
    private RelativeLayout brokerLayout;

    /**
     * brokerConnectLayout is toggled by the txt_connect click and hidden on every scroll event.
     */
    private LinearLayout locationLayout, brokerConnectLayout;
    /** 小区租房的布局 */
    private LinearLayout communityRentLayout;
    /** 租房经纪人的信息 */
    private LinearLayout rentBrokerLayout;
    /**
     * Filled with five icons by showServiceLevel.
     */
    private LinearLayout levelLayout;
    /** 资格认证 */
    private ImageView certHeadImage, certIdCardImage, certLicenceImage, certBizCardImage;
    /** 认证信息 */
    private TextView rentBrokerNameText, rentBrokerPhoneText, rentBrokerShopText,
            rentBrokerCompanyText, rentBrokerAddressText, weshopText;

    // 业务属性
    private int[] levelIcons = new int[]{R.drawable.ic_level_1, R.drawable.ic_level_2,
            R.drawable.ic_level_3, R.drawable.ic_level_4};
    /**
     * Parallel to levelIcons: the same index picks the gray version of the same tier.
     */
    private int[] grayLevelIcons = new int[]{R.drawable.ic_level_1_gray, R.drawable.ic_level_2_gray,
            R.drawable.ic_level_3_gray, R.drawable.ic_level_4_gray};

    /** 布局 */
    private RelativeLayout loadingLayout;
    /**
     * Assigned in onCreateOptionsMenu; the scroll callback, renderDetail and the collect callbacks
     * change its icon and title.
     */
    private MenuItem collectItem;
    private MenuItem shareItem;

    /**
     * Called from onCreate once intentExtras is set, and reads its "leaseId" and "floor" extras,
     * so both must be present. It binds every view, sets up the transparent toolbar and the scroll
     * effects, and ends by starting the location permission flow.
     */
    protected void initViews() {
        // toolbar的管理
        toolbar = ToolbarUtils.initToolbarWithTitle(this, "", R.drawable.ic_back_d);
        toolbar.setPopupTheme(R.style.ToolbarPopupTheme);
        // Alpha 0, so the toolbar starts fully transparent over the gallery.
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, ResourceUtils.getColor2(this, R.color.white)));

        dividerLine = findViewById(R.id.line);
        dividerLine.setVisibility(View.GONE);
        // 滚动控制
        ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.sv_rent_detail);
        scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {

            @Override
            public void onDownMotionEvent() {
                // Nothing to do
            }
            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                // Nothing to do
            }
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // Any scroll closes the broker contact panel that txt_connect opened.
                brokerConnectLayout.setVisibility(View.GONE);
                int baseColor = getResources().getColor(R.color.white);
                // Matches the gallery height set below: at a screen width of 1080, 1080*9/16 in
                // integer math is 607.
                int imageHeight = (DeviceUtils.getScreenWidth(RentDetailOtherActivity.this) * 9 / 16);
                // 根据滚动距离计算透明度
                scrollRatio = Math.min(1, ((float) scrollY) / imageHeight);
                toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(scrollRatio, baseColor));

                // 轮播
                galleryScrollView.setTranslationY(scrollY / 2);

                // 状态栏
                if (scrollRatio >= 0.75) {
                    toolbar.setNavigationIcon(R.drawable.ic_back);
                    toolbar.setTitle(intentExtras.getString("floor"));
                    toolbar.setTitleTextColor(ScrollUtils.getColorWithAlpha(scrollRatio, getResources().getColor(R.color.black_87)));
                    // menu
                    if (rentDetail != null && rentDetail.getIsCollect() == 1) {
                        collectItem.setIcon(R.drawable.ic_collected);
                    } else {
                        collectItem.setIcon(R.drawable.ic_collect);
                    }
                    shareItem.setIcon(R.drawable.ic_share);
                    // 状态栏颜色
                    if (transparentStatusBar) {
                        transparentStatusBar = false;
                        ImmersionBar.with(RentDetailOtherActivity.this).reset()
                                .statusBarColor(R.color.white)
                                .statusBarDarkFont(true)
                                .init();
                    }
                } else {
                    toolbar.setNavigationIcon(R.drawable.ic_back_d);
                    toolbar.setTitle("");
                    // menu
                    if (rentDetail != null && rentDetail.getIsCollect() == 1) {
                        collectItem.setIcon(R.drawable.ic_collected_d);
                    } else {
                        collectItem.setIcon(R.drawable.ic_collect_d);
                    }
                    shareItem.setIcon(R.drawable.ic_share_d);
                    // 状态栏颜色
                    if (!transparentStatusBar) {
                        transparentStatusBar = true;
                        ImmersionBar.with(RentDetailOtherActivity.this).reset()
                                .transparentStatusBar()
                                .statusBarDarkFont(false)
                                .init();
                    }
                }

                // Becomes true only once scrollY reaches imageHeight, because of the clamp above.
                if (scrollRatio == 1) {
                    dividerLine.setVisibility(View.VISIBLE);
                } else {
                    dividerLine.setVisibility(View.GONE);
                }
            }
        });

        loadingLayout = ViewVisibility.findWaitLayout(this);

        // 租房图集滚动控制
        galleryScrollView = (SRAutoScrollView) findViewById(R.id.asv_rent_gallery);
        // The same 16:9 height as imageHeight in the scroll callback, so opacity reaches 1 exactly
        // when the gallery has scrolled out.
        galleryScrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth(this) * 9 / 16));
        // Starts before renderDetail sets the adapter, which only happens when the listing has
        // photos.
        galleryScrollView.startAutoScroll();
        timeText = (TextView) findViewById(R.id.txt_time);
        LinearLayout llay_complaint= (LinearLayout) findViewById(R.id.llay_complaint);
        // A leaseId containing "seller" hides the complaint entry; renderDetail applies the same
        // test to choose the broker layout.
        if (intentExtras.getString("leaseId").contains("seller")){
            llay_complaint.setVisibility(View.GONE);
        }else {
            llay_complaint.setVisibility(View.VISIBLE);
        }
        titleText = (TextView) findViewById(R.id.txt_title);
        priceText = (TextView) findViewById(R.id.txt_price);
        houseTypeText = (TextView) findViewById(R.id.txt_house_type);
        buildAreaText = (TextView) findViewById(R.id.txt_build_area);
        View paymentLayout = findViewById(R.id.view_payment);
        View houseNoLayout = findViewById(R.id.view_house_no);

        ((TextView) paymentLayout.findViewById(R.id.txt_left_plain)).setText(ResourceUtils.getString2(this, R.string.txt_shops_payment));
        paymentText = (TextView) paymentLayout.findViewById(R.id.txt_left_content);
        ((TextView) paymentLayout.findViewById(R.id.txt_right_plain)).setText(ResourceUtils.getString2(this, R.string.txt_shops_layer));
        layerText = (TextView) paymentLayout.findViewById(R.id.txt_right_content);

        ((TextView) houseNoLayout.findViewById(R.id.txt_left_plain)).setText(ResourceUtils.getString2(this, R.string.txt_shops_no));
        houseNumberText = (TextView) houseNoLayout.findViewById(R.id.txt_left_content);
        ((TextView) houseNoLayout.findViewById(R.id.txt_right_plain)).setText(ResourceUtils.getString2(this, R.string.txt_office_layer_all));
        officeLayerText = (TextView) houseNoLayout.findViewById(R.id.txt_right_content);

        buildYearText = (TextView) findViewById(R.id.txt_build_year);
        communityLayout = (LinearLayout) findViewById(R.id.llay_community);
        communityText = (TextView) findViewById(R.id.txt_community);

        addressText = (TextView) findViewById(R.id.txt_address);
        explainTextView = (ExpandableTextView) findViewById(R.id.expand_text_view);
        locationImage = (ImageView) findViewById(R.id.img_location);
        brokerAvatar = (CircleImageView) findViewById(R.id.civ_broker);
        brokerNameText = (TextView) findViewById(R.id.txt_broker_name);
        brokerMobileText = (TextView) findViewById(R.id.txt_broker_mobile);
        brokerView = findViewById(R.id.include_broker);
        brokerLayout = (RelativeLayout) findViewById(R.id.rlay_broker);
        connectBrokerText = (TextView) findViewById(R.id.txt_connect_broker);

        locationLayout = (LinearLayout) findViewById(R.id.llay_location);
        brokerConnectLayout = (LinearLayout) findViewById(R.id.llay_broker_connect);
        communityRentLayout = (LinearLayout) findViewById(R.id.llay_community_rent);
        ((TextView) findViewById(R.id.txt_community_rent)).setText(intentExtras.getString("floor") + "租房");
        rentBrokerLayout = (LinearLayout) findViewById(R.id.llay_rent_broker);
        levelLayout = (LinearLayout) findViewById(R.id.llay_level);
        certHeadImage = (ImageView) findViewById(R.id.img_cert_head);
        certIdCardImage = (ImageView) findViewById(R.id.img_cert_id_card);
        certLicenceImage = (ImageView) findViewById(R.id.img_cert_licence);
        certBizCardImage = (ImageView) findViewById(R.id.img_cert_biz_card);
        rentBrokerNameText = (TextView) findViewById(R.id.txt_rent_broker_name);
        rentBrokerPhoneText = (TextView) findViewById(R.id.txt_rent_broker_phone);
        rentBrokerShopText = (TextView) findViewById(R.id.txt_rent_broker_shop);
        rentBrokerCompanyText = (TextView) findViewById(R.id.txt_rent_broker_company);
        rentBrokerAddressText = (TextView) findViewById(R.id.txt_rent_broker_address);
        weshopText = (TextView) findViewById(R.id.txt_weshop);


        // Runs last, after every view is bound.
        checkLocationPermission();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before the status bar setup, and intentExtras and
        // site must be ready before initViews and loadRentDetail read them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_detail_other);
        ImmersionBar.with(this).reset()
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .init();
        // 注意：因为存在上一个界面传递过来的Bundle为null的可能性
        // 因此这里需要判空处理
        intentExtras = this.getIntent().getExtras();
        // The site is resolved only when extras exist; an empty or missing "site" extra falls back
        // to the SiteConfig value.
        if(intentExtras != null) {
            if(TextUtils.isEmpty(intentExtras.getString("site"))) {
                site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
            } else {
                site = intentExtras.getString(("site"));
            }
        }

        initViews();
        loadRentDetail();
    }

    @Override
    protected void onDestroy() {
        // Stops the location client in case it is still waiting for a fix when the screen closes.
        MapHelper.stopClient(locationClient);
        super.onDestroy();
    }

    /**
     * Collects the location permissions that are not yet granted. If any are missing, it shows an
     * explanation dialog whose accept button requests them and then calls startLocation; if none
     * are missing, it calls startLocation directly.
     */
    private void checkLocationPermission() {
        List<String> permissionList = new ArrayList<>();
        for (int i = 0; i < locationPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(RentDetailOtherActivity.this, locationPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(locationPermissions[i]);
            }
        }
        if (permissionList.size() != 0) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(RentDetailOtherActivity.this);
            dialog.setTitle("要允许安家通获取此设备的位置信息吗？");
            dialog.setMessage("我们访问您的位置信息为定位您所在城市，向您推荐距您最近的可售/租房源信息、门店、经纪人及服务");
            dialog.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialogInterface, int i) {
                    AndPermission.with(RentDetailOtherActivity.this).permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).callback(new PermissionListener() {
                                @Override
                                public void onSucceed(int code, List<String> grantPermissions) {
                                    // Location is started only on success; onFailed is empty, so
                                    // the device position stays 0,0.
                                    startLocation();
                                }
                                @Override
                                public void onFailed(int code, List<String> deniedPermissions) {
                                }
                            }).start();
                    dialogInterface.dismiss();
                    // Reports the button click to the analytics SDK after dismissing.
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                }
            });
            dialog.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Declining only closes the dialog, so no location is requested on this visit.
                    dialogInterface.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                }
            });
            dialog.create().show();
        } else {
            startLocation();
        }
    }

    /**
     * Acts only when the inherited isAgree flag is set and the site's "lookAround" option is on. A
     * second prompt through PermissionHelper, with the base activity's request code, guards
     * creating the Baidu location client.
     */
    private void startLocation() {
        if (isAgree && ServiceLocator.get(SiteConfig.class).getBoolean(this, "lookAround")) {
            try {
                PermissionHelper.requestPermission(this, "精确定位权限使用说明", "我们访问您的位置信息为定位您所在城市、向您推荐距您最近的可售/租房源信息、门店、经纪人及服务", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        locationClient = MapHelper.createLocationClient(RentDetailOtherActivity.this, new MapHelper.LocationCallback() {
                            @Override
                            public void onLocationReceived(BDLocation location) {
                                longitude = location.getLongitude();
                                latitude = location.getLatitude();
                                // Any longitude below 50.0 zeroes both values, so the navigation
                                // click later shows the no-location toast.
                                if (longitude < 50.0) {
                                    longitude = latitude = 0;
                                }

                                // Stops after the first fix, so the position is read once per
                                // start.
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
                }, com.ixvebex.app.activity.FccsBaseActivity.ACCESS_FINE_LOCATION);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu inflates collect and share items whose click handling goes to onMenuItemClick.
        getMenuInflater().inflate(R.menu.menu_second_detail, menu);

        collectItem = menu.findItem(R.id.action_collect);
        shareItem = menu.findItem(R.id.action_share);

        // The light "_d" variants match the toolbar's transparent starting state.
        collectItem.setIcon(R.drawable.ic_collect_d);
        shareItem.setIcon(R.drawable.ic_share_d);

        this.collectItem.setOnMenuItemClickListener(this);
        this.shareItem.setOnMenuItemClickListener(this);
        return true;
    }

    /**
     * Always returns true to consume the click, and ignores clicks until the detail has loaded.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if(rentDetail == null) { return true; }

        switch (item.getItemId()) {
            case R.id.action_collect: {
                // A stored user_id of 0 counts as logged out and opens the login gate instead of
                // collecting.
                int userId = ServiceLocator.get(UserPrefs.class).getInt(this, "user_id");
                if(userId == 0) {
                    new LoginGate(this).startLogin(null);
                } else {
                    // Toggles according to the server-reported collect flag; each branch updates
                    // that flag on success.
                    if (rentDetail.getIsCollect() == 1) {
                        removeCollect();
                    } else {
                        addCollect();
                    }
                }
                break;
            }
            case R.id.action_share: {
                // Share only works when the detail has a Share. It is marked for the mini program,
                // and its path carries the leaseId and site as query parameters.
                if(rentDetail.getShare() != null) {
                    Share share = rentDetail.getShare();
                    share.setShareToMiniProgram(true);
                    share.setWxPath("pages/rent/detail/detail?leaseId=" + intentExtras.getString("leaseId") + "&site=" + site);
                    ShareHelper.share(this, share, null);
                }
                break;
            }
        }

        return true;
    }

    /**
     * Calls MenuBuilder's setOptionalIconsVisible through reflection so overflow items show their
     * icons. The menu is matched by simple class name, and any reflection error is only printed,
     * with the panel still shown.
     */
    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        if (menu != null) {
            if(menu.getClass().getSimpleName().equals("MenuBuilder")){
                try{
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Dispatches on the clicked view id. Most branches read rentDetail and the first broker from
     * getBrokerList(), so they expect the detail to be loaded and the broker list to be non-empty.
     */
    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);

        String leaseId = intentExtras.getString("leaseId");
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            // 拨打电话
            case R.id.txt_broker_phone:
                // Dials the first broker's extcode.
                DeviceUtils.callPhone(this, rentDetail.getBrokerList().get(0).getExtcode());
                break;
            // 小区详情
            case R.id.llay_community: {
                bundle.putInt("floorId", rentDetail.getFloorId());
                bundle.putString("floor", rentDetail.getFloor());
                startActivity(this, CommunityDetailActivity.class, bundle);
                break;
            }
            case R.id.txt_panoram: {//全景地图
                // Opens the panorama only when both parsed coordinates are positive; otherwise it
                // shows a toast.
                if (NumberUtils.parseDouble(rentDetail.getLongitude()) > 0 && NumberUtils.parseDouble(rentDetail.getLatitude()) > 0) {
                    bundle.putDouble("longitude", NumberUtils.parseDouble(rentDetail.getLongitude()));
                    bundle.putDouble("latitude", NumberUtils.parseDouble(rentDetail.getLatitude()));
                    startActivity(this, PanoramActivity.class, bundle);
                } else {
                    DialogManager.getInstance().showToast(this, "无法获取小区位置信息");
                }
                break;
            }
            case R.id.img_location:
            case R.id.txt_peripheral_support: {//周边配套
                // Passes the coordinates on as raw strings, unlike the panorama branch, which
                // parses them to doubles.
                bundle.putString("location", rentDetail.getFloor());
                bundle.putString("longtitude", rentDetail.getLongitude());
                bundle.putString("latitude", rentDetail.getLatitude());
                startActivity(this, SurroundingActivity.class, bundle);
                break;
            }
            // 启动导航
            case R.id.txt_start_navi: {
                // Uses the device position from startLocation as the start point and the listing's
                // coordinates as the destination.
                if (longitude > 0 && latitude > 0) {
                    DetailViewBinder.openMap(this, latitude, longitude, NumberUtils.parseDouble(rentDetail.getLatitude()), NumberUtils.parseDouble(rentDetail.getLongitude()));
                } else {
                    DialogManager.getInstance().showToast(this, "无法获取您的位置信息");
                }
                break;
            }
            case R.id.llay_complaint: {
                ServiceLocator.get(SiteConfig.class);
                String cityDomain = CityHelper.resolveCityDomain(this, site);
                // With no resolvable city domain the click is dropped silently.
                if (cityDomain == null) return;
                // Builds base URL + city domain + "/rentComplaints/" + leaseId + ".html" and opens
                // it in WebActivity.
                String url = ServerUrls.getBaseUrl() + cityDomain + "/rentComplaints/" + leaseId + ".html";
                bundle.putString("URL", url);
                startActivity(RentDetailOtherActivity.this, WebActivity.class, bundle);
                break;
            }
            // 与经纪人聊天
            case R.id.txt_broker_im: {
                Broker broker = rentDetail.getBrokerList().get(0);
                // The same call is used by the broker popup's onChat, but there with whichever
                // broker was chosen.
                ChatHelper.sendHouseMessage(this, broker.getUserId(), broker.getUserType(), leaseId, 2, site, rentDetail);
                break;
            }
            // 预约看房
            case R.id.txt_order: {
                DialogHelper.showContactDialog(RentDetailOtherActivity.this, new OnTripleSelectListener() {
                    @Override
                    public void onSelect(String name, String mobile, String remark) {
                        // Clears any progress dialog before reserveHouse shows its own.
                        DialogManager.getInstance().dismissProgress();
                        RentDetailOtherActivity.this.reserveHouse(name, mobile, remark);
                    }
                });
                break;
            }
            case R.id.civ_broker: {
                String wdUrl = rentDetail.getBrokerList().get(0).getWdUrl();
                // An empty storefront URL shows a toast and returns before opening anything.
                if (TextUtils.isEmpty(wdUrl)) {
                    DialogManager.getInstance().showToast(this, "该用户没有开设微店");
                    return;
                }
                bundle.putString("URL", wdUrl);
                startActivity(RentDetailOtherActivity.this, WebActivity.class, bundle);
                break;
            }
            case R.id.txt_same_price_rent: {//同价位租房
                int price = 0;
                if(!TextUtils.isEmpty(rentDetail.getPrice())) {
                    // Drops the last three characters before parsing, so the text must be a number
                    // followed by a three-character suffix. For example, "1500" plus a
                    // three-character unit gives 1500.
                    price = (int) Double.parseDouble(rentDetail.getPrice().substring(0, rentDetail.getPrice().length() - 3));
                }
                // Searches within 100 of the price, floored at 0: price 1500 gives 1400 to 1600,
                // and price 60 gives 0 to 160.
                int low = price - 100;
                if (low < 0) {
                    bundle.putInt("price_low", 0);
                } else {
                    bundle.putInt("price_low", low);
                }
                bundle.putInt("price_high", price + 100);
                startActivity(this, RentListActivity.class, bundle);
                break;
            }
            case R.id.txt_weshop: {
                bundle.putString("URL", rentDetail.getBrokerList().get(0).getWdUrl());
                startActivity(RentDetailOtherActivity.this, WebActivity.class, bundle);
                break;
            }
            case R.id.txt_connect_broker: {
                BrokerPopupWindow dialog = new BrokerPopupWindow(this);
                // The popup lists every broker; chat targets the one picked, and reserve opens the
                // same contact dialog as txt_order.
                dialog.setBrokers(rentDetail.getBrokerList());
                dialog.setOnActionListener(new BrokerPopupWindow.OnActionListener() {
                    @Override
                    public void onChat(Broker broker) {
                        ChatHelper.sendHouseMessage(RentDetailOtherActivity.this, broker.getUserId(), broker.getUserType(), leaseId, 2, site, rentDetail);
                    }

                    @Override
                    public void onReserve() {
                        DialogHelper.showContactDialog(RentDetailOtherActivity.this, new OnTripleSelectListener() {
                            @Override
                            public void onSelect(String name, String mobile, String remark) {
                                DialogManager.getInstance().dismissProgress();
                                RentDetailOtherActivity.this.reserveHouse(name, mobile, remark);
                            }
                        });
                    }
                });
                // Anchored at the bottom of the window through brokerView.
                dialog.showAtLocation(this.brokerView, Gravity.BOTTOM, 0, 0);
                break;
            }
            case R.id.txt_connect: {
                final Broker broker = RentDetailOtherActivity.this.rentDetail.getBrokerList().get(0);
                // For a broker with appAgency 1 and userType 2, the click only toggles the contact
                // panel. Any other broker hides the panel and is dialled if an extcode exists.
                if (broker.getAppAgency() == 1 && broker.getUserType() == 2) {
                    if (RentDetailOtherActivity.this.brokerConnectLayout.getVisibility() == View.GONE) {
                        RentDetailOtherActivity.this.brokerConnectLayout.setVisibility(View.VISIBLE);
                    } else {
                        RentDetailOtherActivity.this.brokerConnectLayout.setVisibility(View.GONE);
                    }

                    break;
                }

                RentDetailOtherActivity.this.brokerConnectLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(broker.getExtcode())) {
                    DeviceUtils.callPhone(this, broker.getExtcode());
                }

                break;
            }
            case R.id.txt_community_rent: {
                bundle.putInt("floorId", rentDetail.getFloorId());
                bundle.putString("floorname", rentDetail.getFloor());
                startActivity(this, CommunityRentListActivity.class, bundle);
                break;
            }
            default: break;
        }
    }

    /**
     * Requests the detail by leaseId, site and the stored user_id. Success hides the loading
     * layout, stores the data and renders it; failure only shows a toast, so the loading layout
     * stays visible.
     */
    private void loadRentDetail() {
        RequestBuilder params = RequestBuilder.create()
                .url("fcV5/rent/rentDetail.do")
                .param("leaseId", intentExtras.getString("leaseId"))
                .param("site", site)
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"));
        // When "from" is 1, the current milliseconds are added as "timer", so each such request
        // has different parameters.
        if(intentExtras.getInt("from") == 1) {
            params.param("timer", System.currentTimeMillis());
        }

        NetClient.request(params, new ResponseCallback<RentDetail>(this) {
            @Override
            public void onSuccess(Context context, RentDetail data) {
                ViewVisibility.hide(loadingLayout);
                // Stored before renderDetail, which reads the field rather than taking a
                // parameter.
                rentDetail = data;
                renderDetail();
                // 记录足迹
                ImageUtils.recordBrowse(context, 4, intentExtras.getString("leaseId"));
            }

            @Override
            public void onFailure(Context context, String error) {
                DialogManager.getInstance().showToast(context, error);
            }
        });
    }

    /**
     * Every optional text field goes through here with the same dash placeholder as fallback.
     */
    private String textOrDash(String value) {
        return StringUtils.firstNonEmpty(value, "——");
    }

    /**
     * Draws five icons for a grade. Each block of 5 points moves up one of the four tiers, and
     * grade % 5 is how many icons are colored. Grade 0 or below draws nothing, and anything above
     * 20 is capped at 20.
     */
    private void showServiceLevel(int grade) {
        if (grade <= 0) { return; }
        grade = Math.min(grade, levelIcons.length * 5);

        int count = grade % 5;
        int index = grade / 5;
        // A multiple of 5 fills the previous tier completely: grade 10 gives index 1 with all five
        // colored, instead of index 2 with none.
        if (count == 0) {
            index = index - 1;
        }

        for(int i = 0; i < 5; i++) {
            ImageView iv = new ImageView(this);
            // Sizes and margin are raw pixels, because LayoutParams take pixel values.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(32, 28);
            params.setMargins(6, 0, 0, 0);
            params.gravity = Gravity.CENTER_VERTICAL;
            iv.setLayoutParams(params);
            // Example: grade 7 gives count 2 and index 1, so two levelIcons[1] followed by three
            // grayLevelIcons[1].
            if (count == 0) {
                iv.setImageResource(levelIcons[index]);
            } else{
                if (i < count) {
                    iv.setImageResource(levelIcons[index]);
                } else {
                    iv.setImageResource(grayLevelIcons[index]);
                }
            }
            // Appends without clearing the layout first.
            levelLayout.addView(iv);
        }
    }

    /**
     * Runs once per successful load and fills the page from rentDetail, including the gallery, the
     * fields, the map preview, the community row and the broker section.
     */
    private void renderDetail() {
        if (rentDetail.getIsCollect() == 1) {
            // Sets the light icon whatever the current scroll position, plus the cancel title so
            // the menu text matches.
            this.collectItem.setIcon(R.drawable.ic_collected_d);
            this.collectItem.setTitle(R.string.menu_cancel_collect);
        }
        // The adapter is set only when photos exist. Tapping photo N opens the full gallery at
        // position N over getAllImgList.
        if(!CollectionUtils.isEmpty(rentDetail.getPhotoList())) {
            BannerPagerAdapter adapter = new BannerPagerAdapter(this, rentDetail.getPhotoList());
            adapter.setOnItemClickListener(new BannerPagerAdapter.BannerItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    GalleryLauncher.openGallery(RentDetailOtherActivity.this, rentDetail.getFloor(), 0, position, rentDetail.getAllImgList());
                }
            });
            galleryScrollView.setAdapter(adapter);
        }
        timeText.setText(rentDetail.getUpdateTime());
        titleText.setText(rentDetail.getTitle());
        priceText.setText(rentDetail.getPrice());
        houseTypeText.setText(rentDetail.getBuildingType());
        buildAreaText.setText(rentDetail.getBuildArea());
        paymentText.setText(textOrDash(rentDetail.getPaymentMethods()));
        layerText.setText(textOrDash(rentDetail.getLayer()));
        officeLayerText.setText(textOrDash(rentDetail.getHouseHigh()));
        buildYearText.setText(textOrDash(rentDetail.getBuildYear()));
        houseNumberText.setText(textOrDash(rentDetail.getHouseNumber()));
        communityText.setText(textOrDash(rentDetail.getFloor()));
        addressText.setText(textOrDash(rentDetail.getAddress()));
        // The description arrives as HTML and is reduced to trimmed plain text; an empty result
        // shows the fixed fallback sentence.
        explainTextView.setText(StringUtils.firstNonEmpty(Html.fromHtml(rentDetail.getExplain()).toString().trim(), "暂无房源推荐理由"));
        // Hides the map block only when both coordinates parse to 0; otherwise it loads a static
        // map image marked with the community name.
        if (NumberUtils.parseDouble(rentDetail.getLongitude()) == 0 && NumberUtils.parseDouble(rentDetail.getLatitude()) == 0) {
            locationLayout.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
            ImageLoader.with(this)
                    .placeholder(R.drawable.bg_gallery_default)
                    .load(this, StringUtils.buildMarkedMapUrl(rentDetail.getLongitude(), rentDetail.getLatitude(), rentDetail.getFloor()), locationImage);
        }
        // A floorId of 0 turns the community row into plain text: the drawable is removed, the
        // click is disabled and the community rent entry is hidden.
        if (rentDetail.getFloorId() == 0) {
            communityText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            communityLayout.setBackgroundResource(R.color.white);
            communityLayout.setClickable(false);
            communityRentLayout.setVisibility(View.GONE);
        }
        // Seller listings hide the broker card and certification section and show only the connect
        // text. Other listings show the first broker.
        if (intentExtras.getString("leaseId").contains("seller")) {
            brokerLayout.setVisibility(View.GONE);
            connectBrokerText.setVisibility(View.VISIBLE);
            rentBrokerLayout.setVisibility(View.GONE);
        } else {
            brokerLayout.setVisibility(View.VISIBLE);
            connectBrokerText.setVisibility(View.GONE);

            Broker broker = rentDetail.getBrokerList().get(0);
            ImageLoader.with(this)
                    .placeholder(R.drawable.ic_broker)
                    .error(R.drawable.ic_broker)
                    .load(this, broker.getHeadUrl(), brokerAvatar);
            brokerNameText.setText(textOrDash(broker.getName()));
            brokerMobileText.setText(textOrDash(broker.getExtcode()));
            // A userType of 1 shows only the basic broker card; any other type also fills the
            // certification and shop section.
            if (broker.getUserType() == 1) {
                rentBrokerLayout.setVisibility(View.GONE);
            } else {
                rentBrokerLayout.setVisibility(View.VISIBLE);
                // The storefront link is shown only when a storefront URL exists, matching the
                // check in the civ_broker click.
                if (TextUtils.isEmpty(broker.getWdUrl())) {
                    weshopText.setVisibility(View.GONE);
                } else {
                    weshopText.setVisibility(View.VISIBLE);
                }
                rentBrokerNameText.setText(textOrDash(broker.getName()));
                rentBrokerPhoneText.setText("电话：" + textOrDash(broker.getExtcode()));
                rentBrokerShopText.setText("门店：" + textOrDash(broker.getShopName()));
                rentBrokerCompanyText.setText("公司：" + textOrDash(broker.getCompany()));
                rentBrokerAddressText.setText("地址：" + textOrDash(broker.getAddress()));
                // 头像
                if (!TextUtils.isEmpty(broker.getHeadUrl())) {
                    certHeadImage.setImageResource(R.drawable.ic_broker_head);
                } else {
                    certHeadImage.setImageResource(R.drawable.ic_broker_head_grey);
                }
                // 身份证信息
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

                // Adds the service grade icons to levelLayout.
                showServiceLevel(broker.getServiceGrade());
            }
        }

        // The community section is bound separately from the same detail object.
        DetailViewBinder.bindRentCommunity(this, rentDetail);
    }

    /**
     * Adds this listing to the user's collection, sending the leaseId as "cid" along with the
     * title. On success it sets the local flag to 1 and swaps the icon and title; on failure the
     * progress dialog is dismissed and the error is shown.
     */
    private void addCollect() {
        DialogManager.getInstance().showProgressCircle(this, "正在添加收藏");

        NetClient.request(RequestBuilder.create()
                        .url("fcV5/public/addCollect.do")
                        .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                        .param("type", 2)
                        .param("site", site)
                        .param("cid", intentExtras.getString("leaseId"))
                        .param("title", rentDetail.getTitle()),
                new ResponseCallback<String>(this) {
                    @Override
                    public void onSuccess(Context context, String data) {
                        DialogManager.getInstance().dismissProgress();
                        rentDetail.setIsCollect(1);
                        // Uses the same 0.75 threshold as the scroll callback, so the new icon
                        // matches the toolbar's current dark or light state.
                        if (scrollRatio >= 0.75) {
                            collectItem.setIcon(R.drawable.ic_collected);
                        } else {
                            collectItem.setIcon(R.drawable.ic_collected_d);
                        }
                        collectItem.setTitle(R.string.menu_cancel_collect);
                        DialogManager.getInstance().showToast(context, "已添加收藏");
                    }

                    @Override
                    public void onFailure(Context context, String error) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, error);
                    }
                });
    }

    /**
     * Reverses addCollect: the leaseId is sent as "ids". On success it sets the local flag to 0
     * and restores the collect icon and title.
     */
    private void removeCollect() {
        DialogManager.getInstance().showProgressCircle(this, "正在取消收藏");

        NetClient.request(RequestBuilder.create()
                        .url("fcV5/public/delCollect.do")
                        .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                        .param("type", 2)
                        .param("site", site)
                        .param("ids", intentExtras.getString("leaseId")),
                new ResponseCallback<String>(this) {
                    @Override
                    public void onSuccess(Context context, String data) {
                        DialogManager.getInstance().dismissProgress();
                        rentDetail.setIsCollect(0);
                        // Chooses the dark or light icon by the same 0.75 scroll threshold as
                        // addCollect.
                        if (scrollRatio >= 0.75) {
                            collectItem.setIcon(R.drawable.ic_collect);
                        } else {
                            collectItem.setIcon(R.drawable.ic_collect_d);
                        }
                        collectItem.setTitle(R.string.menu_collect);
                        DialogManager.getInstance().showToast(context, "已取消收藏");
                    }

                    @Override
                    public void onFailure(Context context, String error) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, error);
                    }
                });
    }

    /**
     * Sends the name, mobile and remark entered in the contact dialog, with the remark as
     * "explain" and the leaseId as "houseId". The progress dialog is dismissed on both outcomes,
     * followed by a toast.
     */
    private void reserveHouse(String name, String mobile, String remark) {
        DialogManager.getInstance().showProgressCircle(this, "正在预约");

        RequestBuilder params = RequestBuilder.create()
                .url("fcV5/public/reserveHouse.do")
                .param("site", site)
                .param("houseId", intentExtras.getString("leaseId"))
                .param("name", name)
                .param("mobile", mobile)
                .param("explain", remark);
        NetClient.request(params, new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String data) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, "预约成功");
            }

            @Override
            public void onFailure(Context context, String error) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, error);
            }
        });

    }
}
