/*
 * Shows the detail page for one commercial shop lease, fetched by the leaseId and site passed in
 * the launching intent. onCreate resolves the site, then initViews looks up every view, wires the
 * scroll-driven toolbar and asks for location permission, and only then does loadDetail fetch the
 * lease. On success the response is stored in rentDetail and bindDetail fills the views. Click
 * handlers, menu actions and the collect/uncollect requests all read that shared rentDetail. The
 * scroll callback keeps scrollRatio current, and the collect callbacks read it to pick the
 * matching icon variant. The device position, gathered separately by startLocation, is used only
 * as the navigation origin.
 */
package com.ixvebex.app.activity;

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
import com.yanzhenjie.permission.AndPermission;

import app.ui.anli.BannerPagerAdapter;
import app.chat.ChatHelper;
import util.CollectionUtils;
import util.NumberUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;
import app.condition.GalleryLauncher;
import app.condition.ViewVisibility;
import app.cache.ServerUrls;
import config.SiteConfig;
import prefs.UserPrefs;
import house.detail.DetailViewBinder;
import app.device.DeviceUtils;
import app.device.ResourceUtils;
import app.device.ToolbarUtils;
import app.dialog.PermissionHelper;
import com.yanzhenjie.permission.PermissionListener;
import com.ixvebex.library.image.ImageLoader;
import app.listener.OnTripleSelectListener;
import app.dialog2.DialogManager;
import app.location.CityHelper;
import app.location.DialogHelper;
import app.location.ImageUtils;
import app.location.LoginGate;
import app.location.MapHelper;
import app.location.ShareHelper;
import app.location.StringUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 商业租赁
 */
public class RentDetailShopsActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener {

    /**
     * Transparent at first. The scroll callback fades its white background in, so it is fully
     * opaque once the gallery has scrolled out of view.
     */
    private Toolbar toolbar;
    /**
     * Assigned in onCreateOptionsMenu. Its icon switches between collected and uncollected
     * drawables, each with a light "_d" variant used over the gallery and a dark variant used once
     * the toolbar is mostly opaque.
     */
    private MenuItem collectMenuItem;
    private MenuItem shareMenuItem;
    /**
     * Divider under the toolbar. It is visible only while scrollRatio is exactly 1.
     */
    private View lineView;

    /**
     * Intent extras that supply leaseId, floor, from and optionally site. Most handlers read
     * leaseId from here without a null check, so the launching intent must carry it.
     */
    private Bundle extras;
    /**
     * Stays null until loadDetail succeeds. The menu handler and the scroll callback check for
     * null, but the view-click cases dereference it directly.
     */
    private RentDetail rentDetail;
    private SRAutoScrollView galleryView;
    private TextView updateTimeText;
    private TextView titleText;
    private TextView priceText;
    private TextView buildAreaText;
    private TextView statusText;
    private TextView paymentText;
    private TextView layerText;
    private TextView transferFeeText;
    private TextView propertyCostText;
    private TextView houseNoText;
    private TextView carbarnText;
    private TextView shopTypeText;
    private TextView monthPriceText;
    private TextView propertyText;
    private TextView guestText;
    private TextView recommendText;
    private RelativeLayout communityLayout;
    private TextView communityText;
    private TextView addressText;
    private ExpandableTextView explainText;
    private ImageView locationImage;
    private CircleImageView brokerAvatar;
    private TextView brokerName;
    private TextView brokerMobile;
    private View brokerInclude;
    private RelativeLayout brokerLayout;
    private TextView connectBrokerText;
    private RelativeLayout waitLayout;
    private LinearLayout locationLayout;
    private LinearLayout brokerConnectLayout;
    private LinearLayout rentBrokerLayout, levelLayout;
    private ImageView certHeadImage, certIdCardImage, certLicenceImage, certBizCardImage;
    private TextView rentBrokerName, rentBrokerPhone, rentBrokerShop, rentBrokerCompany, rentBrokerAddress, weShopText;
    /**
     * The two arrays run in parallel: index 0 to 3 is the service level, and each level has a
     * coloured and a grey drawable used by showServiceGrade.
     */
    private int[] levelIcons = {R.drawable.ic_level_1, R.drawable.ic_level_2, R.drawable.ic_level_3, R.drawable.ic_level_4};
    private int[] levelGrayIcons = {R.drawable.ic_level_1_gray, R.drawable.ic_level_2_gray, R.drawable.ic_level_3_gray, R.drawable.ic_level_4_gray};
    private LinearLayout communityRentLayout;
    /**
     * The site code sent with every request and in the share path. It comes from the extras, or
     * from SiteConfig when the extra is empty.
     */
    private String site;
    private LocationClient locationClient;
    /**
     * The device's own position, filled by startLocation. Both stay 0 until a usable fix arrives,
     * and the navigation case treats 0 as unknown.
     */
    private double latitude = 0.0d;
    private double longitude = 0.0d;
    /**
     * A value from 0 to 1 written by the scroll callback. The collect callbacks read it so their
     * icon matches the toolbar's current light or dark style.
     */
    private float scrollRatio;
    /**
     * Records which status-bar mode is active, so ImmersionBar is reconfigured only when
     * scrollRatio crosses the 0.75 threshold and not on every scroll event.
     */
    private boolean transparentStatusBar = true;
    private String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_detail_shops);
        // The status bar starts transparent with light text over the gallery, matching the initial
        // true value of transparentStatusBar.
        ImmersionBar.with(this).reset().transparentStatusBar().statusBarDarkFont(false).init();

        extras = getIntent().getExtras();
        if (extras != null) {
            // A missing or empty "site" extra falls back to the value stored in SiteConfig. If the
            // extras are null, site stays null.
            if (TextUtils.isEmpty(extras.getString("site"))) {
                site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
            } else {
                site = extras.getString("site");
            }
        }

        // initViews must run first, because the request callback binds into the views it looks up
        // and hides the wait layout it finds.
        initViews();
        loadDetail(); // 获取商铺详情
    }

    @Override
    protected void onDestroy() {
        // Stops the location client in case no fix arrived to stop it earlier. locationClient is
        // still null if startLocation never created one.
        MapHelper.stopClient(locationClient);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_second_detail, menu);

        collectMenuItem = menu.findItem(R.id.action_collect);
        shareMenuItem = menu.findItem(R.id.action_share);

        // The initial light icons match scrollRatio 0. bindDetail swaps the collect icon once the
        // detail says the lease is already collected.
        collectMenuItem.setIcon(R.drawable.ic_collect_d);
        shareMenuItem.setIcon(R.drawable.ic_share_d);

        collectMenuItem.setOnMenuItemClickListener(this);
        shareMenuItem.setOnMenuItemClickListener(this);

        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Menu taps before the detail has loaded are consumed and do nothing.
        if (rentDetail == null) {
            return true;
        }
        switch (menuItem.getItemId()) {
            case R.id.action_collect:
                // A stored user_id of 0 counts as logged out. Login is started instead of sending
                // any collect request.
                if (ServiceLocator.get(UserPrefs.class).getInt(this, "user_id") == 0) {
                    new LoginGate(this).startLogin(null);
                } else {
                    // isCollect 1 means already collected, so the tap toggles the state in the
                    // other direction.
                    if (rentDetail.getIsCollect() == 1) {
                        removeCollect();
                    } else {
                        addCollect();
                    }
                }
                break;
            case R.id.action_share:
                if (rentDetail.getShare() != null) {
                    Share share = rentDetail.getShare();
                    // Marks the share for a mini-program target whose page path carries the lease
                    // and site, e.g. leaseId "123" and site "ab" give
                    // "pages/rent/detail/detail?leaseId=123&site=ab".
                    share.setShareToMiniProgram(true);
                    share.setWxPath("pages/rent/detail/detail?leaseId=" + extras.getString("leaseId") + "&site=" + site);
                    ShareHelper.share(this, share, null);
                }
                break;
        }
        return true;
    }

    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        // Calls MenuBuilder's non-public setOptionalIconsVisible(true) through reflection so
        // overflow items show their icons. It runs only when the menu's simple class name matches,
        // and any reflection failure is printed while the panel still opens.
        if (menu != null && menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
                Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                method.setAccessible(true);
                method.invoke(menu, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        // A fresh bundle on each click. Every case fills only the keys its target screen needs.
        Bundle bundle = new Bundle();
        final String leaseId = extras.getString("leaseId");
        switch (view.getId()) {
            case R.id.llay_complaint:
                ServiceLocator.get(SiteConfig.class);
                // The complaint page address is the base URL plus the city domain for site, then
                // "/rentComplaints/", the leaseId and ".html". Nothing opens when no domain
                // resolves.
                String name = CityHelper.resolveCityDomain(this, site);
                if (name != null) {
                    bundle.putString("URL", ServerUrls.getBaseUrl() + name + "/rentComplaints/" + leaseId + ".html");
                    startActivity(this, WebActivity.class, bundle);
                }
                break;
            case R.id.txt_order:
                // The contact dialog hands back name, mobile and note. Any progress dialog is
                // dismissed before reserveHouse shows its own.
                DialogHelper.showContactDialog(this, new OnTripleSelectListener() {
                    @Override
                    public void onSelect(String name, String mobile, String explain) {
                        DialogManager.getInstance().dismissProgress();
                        reserveHouse(name, mobile, explain);
                    }
                });
                break;
            case R.id.txt_broker_im:
                // This case and the phone, web-shop, avatar and connect cases all use the first
                // broker. They need the detail loaded and a non-empty broker list.
                Broker broker0 = rentDetail.getBrokerList().get(0);
                ChatHelper.sendHouseMessage(this, broker0.getUserId(), broker0.getUserType(), leaseId, 2, site, rentDetail);
                break;
            case R.id.txt_broker_phone:
                DeviceUtils.callPhone(this, rentDetail.getBrokerList().get(0).getExtcode());
                break;
            case R.id.txt_connect_broker:
                // Pop-up listing every broker. Chat goes to the chosen broker, and reserve goes
                // through the same contact dialog as the order button. It is shown at the bottom
                // of the window that holds brokerInclude.
                BrokerPopupWindow brokerPopup = new BrokerPopupWindow(this);
                brokerPopup.setBrokers(rentDetail.getBrokerList());
                brokerPopup.setOnActionListener(new BrokerPopupWindow.OnActionListener() {
                    @Override
                    public void onChat(Broker broker) {
                        ChatHelper.sendHouseMessage(RentDetailShopsActivity.this, broker.getUserId(), broker.getUserType(), leaseId, 2, site, rentDetail);
                    }

                    @Override
                    public void onReserve() {
                        DialogHelper.showContactDialog(RentDetailShopsActivity.this, new OnTripleSelectListener() {
                            @Override
                            public void onSelect(String name, String mobile, String explain) {
                                DialogManager.getInstance().dismissProgress();
                                reserveHouse(name, mobile, explain);
                            }
                        });
                    }
                });
                brokerPopup.showAtLocation(brokerInclude, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.txt_connect:
                Broker broker1 = rentDetail.getBrokerList().get(0);
                // Only a broker with appAgency 1 and userType 2 gets the toggling contact panel.
                // Any other broker is dialed directly when an extension code exists, and the panel
                // is hidden.
                if (broker1.getAppAgency() == 1 && broker1.getUserType() == 2) {
                    if (brokerConnectLayout.getVisibility() == View.GONE) {
                        brokerConnectLayout.setVisibility(View.VISIBLE);
                    } else {
                        brokerConnectLayout.setVisibility(View.GONE);
                    }
                } else {
                    brokerConnectLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(broker1.getExtcode())) {
                        DeviceUtils.callPhone(this, broker1.getExtcode());
                    }
                }
                break;
            case R.id.txt_community_rent:
                // Opens the list of shops in the same community. Sort type 2 is passed with the
                // community id and name.
                bundle.putInt("housesort", 2);
                bundle.putInt("floorId", rentDetail.getFloorId());
                bundle.putString("floorname", rentDetail.getFloor());
                startActivity(this, CommunityRentListActivity.class, bundle);
                break;
            case R.id.img_location:
                // This case and the peripheral-support case put identical extras and open the same
                // surroundings screen.
                bundle.putString("location", rentDetail.getFloor());
                bundle.putString("longtitude", rentDetail.getLongitude());
                bundle.putString("latitude", rentDetail.getLatitude());
                startActivity(this, SurroundingActivity.class, bundle);
                break;
            case R.id.rlay_community:
                bundle.putInt("floorId", rentDetail.getFloorId());
                bundle.putString("floor", rentDetail.getFloor());
                startActivity(this, CommunityDetailActivity.class, bundle);
                break;
            case R.id.txt_peripheral_support:
                bundle.putString("location", rentDetail.getFloor());
                bundle.putString("longtitude", rentDetail.getLongitude());
                bundle.putString("latitude", rentDetail.getLatitude());
                startActivity(this, SurroundingActivity.class, bundle);
                break;
            case R.id.txt_panoram:
                // Both listing coordinates must parse to positive numbers. Zero or unparsable
                // values lead to the toast.
                if (NumberUtils.parseDouble(rentDetail.getLongitude()) > 0 && NumberUtils.parseDouble(rentDetail.getLatitude()) > 0) {
                    bundle.putDouble("longitude", NumberUtils.parseDouble(rentDetail.getLongitude()));
                    bundle.putDouble("latitude", NumberUtils.parseDouble(rentDetail.getLatitude()));
                    startActivity(this, PanoramActivity.class, bundle);
                } else {
                    DialogManager.getInstance().showToast(this, "无法获取小区位置信息");
                }
                break;
            case R.id.txt_start_navi:
                // The device position is the origin and the listing is the destination. The device
                // fields stay 0 until startLocation records a fix with longitude of at least 50.
                if (longitude > 0 && latitude > 0) {
                    DetailViewBinder.openMap(this, latitude, longitude, NumberUtils.parseDouble(rentDetail.getLatitude()), NumberUtils.parseDouble(rentDetail.getLongitude()));
                } else {
                    DialogManager.getInstance().showToast(this, "无法获取您的位置信息");
                }
                break;
            case R.id.txt_same_price_rent:
                int price = 0;
                if (!TextUtils.isEmpty(rentDetail.getPrice())) {
                    // The last three characters of the price string are dropped before it is
                    // parsed as an integer. A 7-character price keeps its first 4 characters. The
                    // remainder must be a number (a decimal part is dropped), or parsing throws.
                    price = (int) Double.parseDouble(rentDetail.getPrice().substring(0, rentDetail.getPrice().length() - 3));
                }
                // Builds a search band of ±100 around the price, with the low end clamped to 0. A
                // price of 80 gives 0 to 180, 3500 gives 3400 to 3600, and an empty price gives 0
                // to 100.
                int lowPrice = price - 100;
                if (lowPrice < 0) {
                    bundle.putInt("price_low", 0);
                } else {
                    bundle.putInt("price_low", lowPrice);
                }

                int topPrice = price + 100;
                bundle.putInt("price_high", topPrice);

                startActivity(this, RentListActivity.class, bundle);
                break;
            case R.id.txt_weshop:
                bundle.putString("URL", rentDetail.getBrokerList().get(0).getWdUrl());
                startActivity(this, WebActivity.class, bundle);
                break;
            case R.id.civ_broker:
                // Tapping the avatar opens the first broker's web shop, or shows a toast when that
                // broker has none.
                String wdUrl = rentDetail.getBrokerList().get(0).getWdUrl();
                if (TextUtils.isEmpty(wdUrl)) {
                    DialogManager.getInstance().showToast(this, "该用户没有开设微店");
                } else {
                    bundle.putString("URL", wdUrl);
                    startActivity(this, WebActivity.class, bundle);
                }
                break;
        }
    }

    protected void initViews() {
        toolbar = ToolbarUtils.initToolbarWithTitle(this, "", R.drawable.ic_back_d);
        toolbar.setPopupTheme(R.style.ToolbarPopupTheme);
        // The toolbar background starts as white at alpha 0, so the gallery shows through under
        // it.
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0.0f, ResourceUtils.getColor2(this, R.color.white)));
        lineView = findViewById(R.id.line);
        lineView.setVisibility(View.GONE);

        ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.sv_rent_detail);
        scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {

            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // Any scroll hides the broker contact panel that the connect button toggles.
                brokerConnectLayout.setVisibility(View.GONE);

                int baseColor = getResources().getColor(R.color.white);
                // Matches the gallery height set below, so the ratio reaches 1 exactly when the
                // page has scrolled by one gallery height. With a 1080 px screen width,
                // imageHeight is 607 and scrollY 303 gives about 0.499.
                int imageHeight = DeviceUtils.getScreenWidth(RentDetailShopsActivity.this) * 9 / 16;
                scrollRatio = Math.min(1.0f, (float) scrollY / imageHeight); // 图片滚动百分比
                toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(scrollRatio, baseColor));
                // Moves the gallery down by half the scroll distance, so it scrolls away at half
                // speed. The integer division drops odd pixels.
                galleryView.setTranslationY(scrollY / 2);
                // With imageHeight 607, scrollY 455 gives 0.7496 and keeps the light style, while
                // 456 gives 0.7512 and switches to dark icons and the floor title from the extras.
                if (scrollRatio >= 0.75) {
                    toolbar.setNavigationIcon(R.drawable.ic_back);
                    toolbar.setTitle(extras.getString("floor"));
                    toolbar.setTitleTextColor(ScrollUtils.getColorWithAlpha(scrollRatio, getResources().getColor(R.color.black_87)));
                    // This runs on every scroll event and reads rentDetail, which is still null
                    // until the detail has loaded.
                    if (rentDetail != null && rentDetail.getIsCollect() == 1) {
                        collectMenuItem.setIcon(R.drawable.ic_collected);
                    } else {
                        collectMenuItem.setIcon(R.drawable.ic_collect);
                    }
                    shareMenuItem.setIcon(R.drawable.ic_share);
                    // Flipping the flag before the ImmersionBar call means the status bar is
                    // rebuilt once per threshold crossing, not on every scroll event.
                    if (transparentStatusBar) {
                        transparentStatusBar = false;
                        ImmersionBar.with(RentDetailShopsActivity.this).reset().statusBarColor(R.color.white)
                                .statusBarDarkFont(true).init();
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
                    if (!transparentStatusBar) {
                        transparentStatusBar = true;
                        ImmersionBar.with(RentDetailShopsActivity.this).reset().transparentStatusBar().statusBarDarkFont(false).init();
                    }
                }

                // Because the ratio is clamped with Math.min, it equals 1.0 exactly for any
                // scrollY at or beyond the gallery height.
                if (scrollRatio == 1.0f) {
                    lineView.setVisibility(View.VISIBLE);
                } else {
                    lineView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
            }

            @Override
            public void onDownMotionEvent() {
            }
        });

        // The wait overlay stays up until loadDetail succeeds.
        waitLayout = ViewVisibility.findWaitLayout(this);

        galleryView = (SRAutoScrollView) findViewById(R.id.asv_rent_gallery);
        // The gallery is 9:16 of the screen width. The scroll callback relies on the same formula
        // for imageHeight.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth(this) * 9 / 16);
        galleryView.setLayoutParams(linearParams);
        // Auto-scroll is started here, before bindDetail sets the adapter.
        galleryView.startAutoScroll();

        updateTimeText = (TextView) findViewById(R.id.txt_time);
        LinearLayout complaintLayout = (LinearLayout) findViewById(R.id.llay_complaint);
        // A leaseId containing "seller" hides the complaint entry. bindDetail uses the same test
        // to pick which broker area to show.
        if (extras.getString("leaseId").contains("seller")) {
            complaintLayout.setVisibility(View.GONE);
        } else {
            complaintLayout.setVisibility(View.VISIBLE);
        }

        titleText = (TextView) findViewById(R.id.txt_title);
        priceText = (TextView) findViewById(R.id.txt_price);
        buildAreaText = (TextView) findViewById(R.id.txt_build_area);
        statusText = (TextView) findViewById(R.id.txt_shops_status);

        // Both are reused two-column rows. Their plain labels are set here from string resources,
        // and only their content TextViews are kept for bindDetail.
        View paymentView = findViewById(R.id.view_shops_payment);
        View priceView = findViewById(R.id.view_shops_price);
        ((TextView) paymentView.findViewById(R.id.txt_left_plain)).setText(ResourceUtils.getString2(this, R.string.txt_shops_payment));
        paymentText = (TextView) paymentView.findViewById(R.id.txt_left_content);
        ((TextView) paymentView.findViewById(R.id.txt_right_plain)).setText(ResourceUtils.getString2(this, R.string.txt_shops_layer));
        layerText = (TextView) paymentView.findViewById(R.id.txt_right_content);

        ((TextView) priceView.findViewById(R.id.txt_left_plain)).setText(ResourceUtils.getString2(this, R.string.txt_shops_price));
        transferFeeText = (TextView) priceView.findViewById(R.id.txt_left_content);
        ((TextView) priceView.findViewById(R.id.txt_right_plain)).setText(ResourceUtils.getString2(this, R.string.txt_shops_property_costs));
        propertyCostText = (TextView) priceView.findViewById(R.id.txt_right_content);

        houseNoText = (TextView) findViewById(R.id.txt_shops_no);
        carbarnText = (TextView) findViewById(R.id.txt_shops_car);
        shopTypeText = (TextView) findViewById(R.id.txt_shops_type);
        monthPriceText = (TextView) findViewById(R.id.txt_shops_month_price);
        propertyText = (TextView) findViewById(R.id.txt_shops_property);
        guestText = (TextView) findViewById(R.id.txt_shops_guest);
        recommendText = (TextView) findViewById(R.id.txt_shops_recomend);
        communityLayout = (RelativeLayout) findViewById(R.id.rlay_community);
        communityText = (TextView) findViewById(R.id.txt_community);
        addressText = (TextView) findViewById(R.id.txt_address);
        explainText = (ExpandableTextView) findViewById(R.id.expand_text_view);
        locationImage = (ImageView) findViewById(R.id.img_location);

        brokerAvatar = (CircleImageView) findViewById(R.id.civ_broker);
        brokerName = (TextView) findViewById(R.id.txt_broker_name);
        brokerMobile = (TextView) findViewById(R.id.txt_broker_mobile);
        brokerInclude = findViewById(R.id.include_broker);
        brokerLayout = (RelativeLayout) findViewById(R.id.rlay_broker);
        connectBrokerText = (TextView) findViewById(R.id.txt_connect_broker);

        locationLayout = (LinearLayout) findViewById(R.id.llay_location);
        brokerConnectLayout = (LinearLayout) findViewById(R.id.llay_broker_connect); //连接经纪人框
        communityRentLayout = (LinearLayout) findViewById(R.id.llay_community_rent);  // 小区租赁
        TextView communityRentText = (TextView) findViewById(R.id.txt_community_rent);
        // The label is the "floor" extra followed by the fixed shop suffix.
        communityRentText.setText(extras.getString("floor") + "商铺");
        rentBrokerLayout = (LinearLayout) findViewById(R.id.llay_rent_broker);
        levelLayout = (LinearLayout) findViewById(R.id.llay_level);
        certHeadImage = (ImageView) findViewById(R.id.img_cert_head);
        certIdCardImage = (ImageView) findViewById(R.id.img_cert_id_card);
        certLicenceImage = (ImageView) findViewById(R.id.img_cert_licence);
        certBizCardImage = (ImageView) findViewById(R.id.img_cert_biz_card);
        rentBrokerName = (TextView) findViewById(R.id.txt_rent_broker_name);
        rentBrokerPhone = (TextView) findViewById(R.id.txt_rent_broker_phone);
        rentBrokerShop = (TextView) findViewById(R.id.txt_rent_broker_shop);
        rentBrokerCompany = (TextView) findViewById(R.id.txt_rent_broker_company);
        rentBrokerAddress = (TextView) findViewById(R.id.txt_rent_broker_address);
        weShopText = (TextView) findViewById(R.id.txt_weshop);

        // 判断定位权限
        checkLocationPermission();

        // Sets the same-price section title, passing 2 as the listing kind used throughout this
        // screen.
        DetailViewBinder.setSamePriceRentTitle(this, 2);
    }

    /**
     * 判断定位权限
     */
    private void checkLocationPermission() {
        // Collects only the permissions from locationPermissions that are not yet granted.
        List<String> permissionList = new ArrayList<>();
        for (int i = 0; i < locationPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, locationPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(locationPermissions[i]);
            }
        }

        // When any permission is missing, an explanatory dialog comes before the system request.
        // Allow requests it and starts location on success. Refuse only closes the dialog, so the
        // device position stays 0.
        if (permissionList.size() != 0) { // 弹出对话框提示用户
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle("要允许安家通获取此设备的位置信息吗？");
            b.setMessage("我们访问您的位置信息为定位您所在城市，向您推荐距您最近的可售/租房源信息、门店、经纪人及服务");
            b.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AndPermission.with(RentDetailShopsActivity.this).permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION").callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> permissions) {
                            startLocation();
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> permissions) {
                        }
                    }).start();
                    dialog.dismiss();
                }
            });
            b.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            b.create().show();
        } else {
            // With everything already granted, location starts straight away.
            startLocation();
        }
    }

    private void startLocation() {
        // Runs only when the inherited isAgree flag is set and SiteConfig's "lookAround" is true.
        // Otherwise the coordinates stay 0 and navigation shows its toast.
        if (isAgree && ServiceLocator.get(SiteConfig.class).getBoolean(this, "lookAround")) {
            try {
                PermissionHelper.requestPermission(this, "精确定位权限使用说明", "我们访问您的位置信息为定位您所在城市、向您推荐距您最近的可售/租房源信息、门店、经纪人及服务", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // The location client is created only after PermissionHelper reports the
                        // permission granted, and it is started right after creation.
                        locationClient = MapHelper.createLocationClient(RentDetailShopsActivity.this, new MapHelper.LocationCallback() {
                            @Override
                            public void onLocationReceived(BDLocation bdLocation) {
                                longitude = bdLocation.getLongitude();
                                latitude = bdLocation.getLatitude();
                                // A fix whose longitude is below 50 is discarded by zeroing both
                                // values, so the navigation case's check that both are above 0
                                // still treats it as unknown.
                                if (longitude < 50) {
                                    latitude = 0;
                                    longitude = 0;
                                }

                                // The client stops after the first fix, so the position is taken
                                // once per screen.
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
                // Any exception while requesting permission is printed, and location is skipped.
                e.printStackTrace();
            }
        }
    }

    private void loadDetail() {
        // userId is the stored user_id, which is 0 when logged out, matching the check in
        // onMenuItemClick.
        RequestBuilder request = RequestBuilder.create().url("fcV5/rent/rentDetail.do")
                .param("leaseId", extras.getString("leaseId"))
                .param("site", site)
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"));
        // When "from" is 1, the current time is added as an extra parameter, so each such request
        // differs from the one before.
        if (extras.getInt("from") == 1) {
            request.param("timer", System.currentTimeMillis());
        }
        NetClient.request(request, new ResponseCallback<RentDetail>(this) {
            @Override
            public void onSuccess(Context context, RentDetail baseBean) {
                // The order is: hide the overlay, store the detail for every handler, bind the
                // views, then record the browse with type 4 and the leaseId.
                ViewVisibility.hide(waitLayout);
                rentDetail = baseBean;
                bindDetail(); // 刷新详情
                ImageUtils.recordBrowse(context, 4, extras.getString("leaseId")); // 浏览记录
            }

            @Override
            public void onFailure(Context context, String result) {
                // On failure only a toast is shown. The wait overlay stays visible and rentDetail
                // stays null.
                DialogManager.getInstance().showToast(context, result);
            }
        });
    }

    private void bindDetail() {
        // Only the collected state changes the menu here, and always with the light variant. The
        // uncollected state keeps the icon set in onCreateOptionsMenu. This relies on
        // collectMenuItem already being assigned.
        if (rentDetail.getIsCollect() == 1) {
            collectMenuItem.setIcon(R.drawable.ic_collected_d);
            collectMenuItem.setTitle(R.string.menu_cancel_collect);
        }
        // The banner is set only when there are photos. Tapping one opens the full gallery at that
        // position over getAllImgList.
        if (!CollectionUtils.isEmpty(rentDetail.getPhotoList())) {
            BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(this, rentDetail.getPhotoList());
            bannerPagerAdapter.setOnItemClickListener(new BannerPagerAdapter.BannerItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    GalleryLauncher.openGallery(RentDetailShopsActivity.this, rentDetail.getFloor(), 0,
                            position, rentDetail.getAllImgList());
                }
            });
            galleryView.setAdapter(bannerPagerAdapter);
        }

        updateTimeText.setText(rentDetail.getUpdateTime());
        titleText.setText(rentDetail.getTitle());
        priceText.setText(rentDetail.getPrice());
        buildAreaText.setText(rentDetail.getBuildArea());
        // Status 1 and 2 have their own labels. Every other value falls through to the empty-shop
        // label.
        if (rentDetail.getHouseStatus() == 1) {
            statusText.setText("营业中");
        } else if (rentDetail.getHouseStatus() == 2) {
            statusText.setText("新铺");
        } else {
            statusText.setText("空铺");
        }
        paymentText.setText(textOrDash(rentDetail.getPaymentMethods()));
        transferFeeText.setText(textOrDash(rentDetail.getTransferFee()));
        layerText.setText(textOrDash(rentDetail.getLayer()));
        propertyCostText.setText(textOrDash(rentDetail.getWyfPrice()));
        houseNoText.setText(textOrDash(rentDetail.getHouseNumber()));
        carbarnText.setText(textOrDash(rentDetail.getCarbarnInfo()));
        shopTypeText.setText(textOrDash(rentDetail.getShopType()));
        // The monthly price row shows the same getPrice value as the headline price.
        monthPriceText.setText(textOrDash(rentDetail.getPrice()));
        if (CollectionUtils.isEmpty(rentDetail.getCharacterList())) {
            propertyText.setText("——");
        } else {
            // Joins the characteristics with "-", e.g. ["a","b","c"] becomes "a-b-c". An empty
            // list shows the dash placeholder instead.
            String temp = "";
            for (int i = 0; i < rentDetail.getCharacterList().size(); i++) {
                temp += rentDetail.getCharacterList().get(i);
                if (i < rentDetail.getCharacterList().size() - 1) {
                    temp += "-";
                }
            }
            propertyText.setText(temp);
        }
        guestText.setText(textOrDash(rentDetail.getPassenger()));
        recommendText.setText(textOrDash(rentDetail.getBusinessSectors()));
        communityText.setText(textOrDash(rentDetail.getFloor()));
        addressText.setText(textOrDash(rentDetail.getAddress()));
        // The description is converted from HTML to plain text and trimmed. An empty result shows
        // the fixed no-reason text.
        String desc = Html.fromHtml(rentDetail.getExplain()).toString().trim();
        explainText.setText(StringUtils.firstNonEmpty(desc, "暂无房源推荐理由"));

        // The map is hidden only when both coordinates parse to 0. If only one is 0, the map
        // preview is still loaded.
        if (NumberUtils.parseDouble(rentDetail.getLongitude()) == 0 && NumberUtils.parseDouble(rentDetail.getLatitude()) == 0) {
            locationLayout.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
            ImageLoader.with(this).placeholder(R.drawable.bg_gallery_default).load(this, StringUtils.buildMarkedMapUrl(rentDetail.getLongitude(), rentDetail.getLatitude(), rentDetail.getFloor()), locationImage);
        }
        // These views are changed only when floorId is 0. Otherwise they keep their layout
        // defaults and stay clickable.
        if (rentDetail.getFloorId() == 0) { // 无绑定小区，取消进入小区的点击事件
            communityLayout.setBackgroundResource(R.color.white);
            communityLayout.setClickable(false);
            communityRentLayout.setVisibility(View.GONE);
        }

        // Seller listings show only the connect text. All others show the first broker's card,
        // which needs a non-empty broker list.
        if (extras.getString("leaseId").contains("seller")) {
            brokerLayout.setVisibility(View.GONE);
            connectBrokerText.setVisibility(View.VISIBLE);
            rentBrokerLayout.setVisibility(View.GONE);
        } else {
            brokerLayout.setVisibility(View.VISIBLE);
            connectBrokerText.setVisibility(View.GONE);
            Broker broker = rentDetail.getBrokerList().get(0);
            ImageLoader.with(this).placeholder(R.drawable.ic_broker).error(R.drawable.ic_broker).load(this, broker.getHeadUrl(), brokerAvatar);
            brokerName.setText(textOrDash(broker.getName()));
            brokerMobile.setText(textOrDash(broker.getExtcode()));
            // userType 1 hides the extended broker card. Any other type shows its contact lines,
            // the web-shop link, four certificate icons and the service grade.
            if (broker.getUserType() == 1) {
                rentBrokerLayout.setVisibility(View.GONE);
            } else {
                rentBrokerLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(broker.getWdUrl())) { // 无微店
                    weShopText.setVisibility(View.GONE);
                } else {
                    weShopText.setVisibility(View.VISIBLE);
                }
                rentBrokerName.setText(textOrDash(broker.getName()));
                rentBrokerPhone.setText("电话：" + textOrDash(broker.getExtcode()));
                rentBrokerShop.setText("门店：" + textOrDash(broker.getShopName()));
                rentBrokerCompany.setText("公司：" + textOrDash(broker.getCompany()));
                rentBrokerAddress.setText("地址：" + textOrDash(broker.getAddress()));
                // The head certificate is coloured when a head image URL is present, and grey
                // otherwise.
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
                // Appends the level icons for this broker's grade into levelLayout.
                showServiceGrade(broker.getServiceGrade());
            }
        }

        // The community section is bound from the same detail object.
        DetailViewBinder.bindRentCommunity(this, rentDetail);
    }

    /**
     * 显示星级
     */
    private void showServiceGrade(int grade) {
        // A grade of 0 or less draws nothing. Higher grades are capped at 20, which is four levels
        // of five icons.
        if (grade > 0) {
            grade = Math.min(grade, levelIcons.length * 5);
            int grayCount = 0;
            int starCount = 5;
            // level is grade / 5 for partial levels and one less for whole levels. The remainder
            // sets how many leading icons are coloured. Grade 7 gives level 1 with 2 coloured and
            // 3 grey icons. Grade 10 gives level 1 with 5 coloured. Grade 20 gives level 3 with 5
            // coloured.
            int level = grade / starCount;
            if (grade % starCount != 0) {
                grayCount = grade % starCount;
            } else {
                level -= 1;
            }

            for (int i = 0; i < starCount; i++) {
                ImageView imageView = new ImageView(this);
                // The sizes are raw pixels: 32×28 per icon with a 6 px left margin, so they are
                // not scaled by screen density.
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(32, 28);
                linearParams.setMargins(6, 0, 0, 0);
                linearParams.gravity = Gravity.CENTER_VERTICAL;
                imageView.setLayoutParams(linearParams);
                if (grayCount == 0) {
                    imageView.setImageResource(levelIcons[level]);
                } else {
                    if (i < grayCount) {
                        imageView.setImageResource(levelIcons[level]);
                    } else {
                        imageView.setImageResource(levelGrayIcons[level]);
                    }
                }
                // Icons are appended without clearing the layout, so each call adds five more
                // views.
                levelLayout.addView(imageView);
            }
        }
    }

    /**
     * 添加收藏
     */
    private void addCollect() {
        // Sends type 2 with the leaseId as cid. On success it marks the detail as collected and
        // picks the dark or light icon by scrollRatio, using the same 0.75 threshold as the scroll
        // callback.
        DialogManager.getInstance().showProgressCircle(this, "正在添加收藏");
        NetClient.request(RequestBuilder.create().url("fcV5/public/addCollect.do")
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                .param("type", 2)
                .param("site", site)
                .param("cid", extras.getString("leaseId"))
                .param("title", rentDetail.getTitle()), new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String baseBean) {
                DialogManager.getInstance().dismissProgress();
                // Updating the model keeps the next menu tap and later scroll events consistent
                // with the new state.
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
            public void onFailure(Context context, String result) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, result);
            }
        });
    }

    /**
     * 取消收藏
     */
    private void removeCollect() {
        // The uncollect request passes the leaseId as "ids", unlike "cid" in addCollect. On
        // success the detail returns to uncollected and the icon follows the current scroll style.
        DialogManager.getInstance().showProgressCircle(this, "正在取消收藏");
        NetClient.request(RequestBuilder.create().url("fcV5/public/delCollect.do")
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                .param("type", 2)
                .param("site", site)
                .param("ids", extras.getString("leaseId")), new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String baseBean) {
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
            public void onFailure(Context context, String result) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, result);
            }
        });
    }

    /**
     * 预约
     */
    private void reserveHouse(String name, String mobile, String explain) {
        // Sends the contact details with the leaseId as houseId. There is no login check here,
        // unlike collecting.
        DialogManager.getInstance().showProgressCircle(this, "正在预约");
        NetClient.request(RequestBuilder.create().url("fcV5/public/reserveHouse.do")
                .param("site", site)
                .param("houseId", extras.getString("leaseId"))
                .param("name", name)
                .param("mobile", mobile)
                .param("explain", explain), new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String baseBean) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, "预约成功");
            }

            @Override
            public void onFailure(Context context, String result) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, result);
            }
        });
    }

    private String textOrDash(String value) {
        // Falls back to the dash placeholder when the value is empty, so empty fields show a dash
        // instead of blank space.
        return StringUtils.firstNonEmpty(value, "——");
    }
}
