/*
 * Shows the detail page of a shop listing. onCreate resolves the site, then initViews binds the
 * views and starts the location flow, and then loadDetail fetches the listing, stores it in detail
 * and hands it to fillViews. Scrolling fades in the toolbar and swaps its icons and status-bar
 * style. It also stores scrollRatio, which the collect requests read so their icons match the
 * current header state. Menu taps and view clicks act on detail: collecting, sharing, calling or
 * chatting with a broker, reserving a visit, price-drop notices, and opening related screens. The
 * user's own position, obtained after a permission prompt, is used only to start navigation.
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
import com.baidu.mobstat.StatService;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.Broker;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.second.SecondDetail;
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

import app.ui.anli.BannerPagerAdapter;
import house.detail.DetailViewBinder;
import com.yanzhenjie.permission.PermissionListener;
import app.chat.ChatHelper;
import app.cache.ServerUrls;
import config.SiteConfig;
import prefs.UserPrefs;
import app.device.DeviceUtils;
import app.device.ResourceUtils;
import app.device.ToolbarUtils;
import app.dialog2.DialogManager;
import app.location.CityHelper;
import app.location.DialogHelper;
import app.location.ImageUtils;
import app.location.LoginGate;
import app.location.MapHelper;
import app.location.ShareHelper;
import app.location.StringUtils;
import com.ixvebex.library.image.ImageLoader;
import app.listener.OnTripleSelectListener;
import app.dialog.PermissionHelper;
import app.condition.GalleryLauncher;
import app.condition.ViewVisibility;
import util.CollectionUtils;
import util.NumberUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Overrides onViewClick from FccsBaseActivity, reads its isAgree flag and calls its startActivity
 * helper, and handles clicks on its own collect and share menu items.
 */
public class SecondDetailShopsActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener {

    /**
     * Launch bundle, read for "saleId", "floor", "site" and "from". initViews, loadDetail and the
     * request methods all dereference it, so the screen expects to be started with extras.
     */
    private Bundle extras;
    /**
     * Taken from the extras when non-empty, otherwise from the site config. It is sent with every
     * request and is also built into the share path and the complaint URL.
     */
    private String site;
    private Toolbar toolbar;
    private MenuItem collectItem;
    private MenuItem shareItem;
    private RelativeLayout loadingLayout;
    private SRAutoScrollView galleryView;
    private TextView timeText;
    private TextView titleText;
    private TextView priceText;
    private TextView buildAreaText;
    private TextView statusText;
    private TextView averagePriceText;
    private TextView layerText;
    private TextView propertyCostText;
    private TextView houseNoText;
    private TextView carbarnText;
    private TextView shopTypeText;
    private TextView rentPriceText;
    private TextView propertyText;
    private TextView guestText;
    private TextView recommendText;
    private RelativeLayout communityLayout;
    private TextView communityText;
    private TextView addressText;
    private ExpandableTextView explainText;
    private ImageView locationImage;
    private RelativeLayout brokerLayout;
    private CircleImageView brokerAvatar;
    private TextView brokerNameText;
    private TextView brokerMobileText;
    /**
     * Anchor view for the broker popup shown by the connect-broker button.
     */
    private View brokerView;
    private TextView connectBrokerText;
    private LinearLayout locationLayout;
    /**
     * Contact panel toggled by the connect button in onViewClick; every scroll event hides it
     * again.
     */
    private LinearLayout brokerConnectLayout;
    private LinearLayout communitySecondLayout;
    private LinearLayout secondBrokerLayout;

    /**
     * Container that addLevelIcons appends to. It is never cleared here, so each fillViews call
     * adds another five icons.
     */
    private LinearLayout levelLayout;
    private ImageView certHeadImage;
    private ImageView certIdCardImage;
    private ImageView certLicenceImage;
    private ImageView certBizCardImage;

    private TextView secondBrokerNameText;
    private TextView secondBrokerPhoneText;
    private TextView secondBrokerShopText;
    private TextView secondBrokerCompanyText;
    private TextView secondBrokerAddressText;
    private TextView weshopText;

    private View lineView;
    /**
     * Header fade progress from 0 to 1, written by the scroll callback. The collect callbacks read
     * it to pick the dark icon at 0.75 and above, or the light "_d" icon below.
     */
    private float scrollRatio;

    /**
     * Null until loadDetail succeeds; onMenuItemClick returns early while it is null.
     */
    private SecondDetail detail;
    /**
     * Four colored tiers, indexes 0 to 3, matching the grade cap of 20 in addLevelIcons;
     * grayLevelIcons is the dimmed twin at the same index.
     */
    private int[] levelIcons = {R.drawable.ic_level_1, R.drawable.ic_level_2, R.drawable.ic_level_3, R.drawable.ic_level_4};
    private int[] grayLevelIcons = {R.drawable.ic_level_1_gray, R.drawable.ic_level_2_gray, R.drawable.ic_level_3_gray, R.drawable.ic_level_4_gray};


    /**
     * The user's own position. Zero means unknown, and navigation requires both values to be
     * positive.
     */
    private double longitude = 0;
    private double latitude = 0;
    private LocationClient locationClient;
    /**
     * True while the status bar is transparent with light text, so ImmersionBar is re-initialised
     * only when scrolling crosses the 0.75 threshold, not on every scroll event.
     */
    private boolean immersiveStatusBar = true;

    /**
     * Both location permissions, checked one by one before any prompt is shown.
     */
    private String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Runs only when the inherited isAgree flag is set and the site config enables "lookAround".
     * It goes through PermissionHelper with its own explanation text, and only on grant creates
     * the location client. A denial or a failed fix leaves longitude and latitude at zero.
     */
    private void startLocation() {
        if (isAgree && ServiceLocator.get(SiteConfig.class).getBoolean(this, "lookAround")) {
            try {
                PermissionHelper.requestPermission(this, "精确定位权限使用说明", "我们访问您的位置信息为定位您所在城市、向您推荐距您最近的可售/租房源信息、门店、经纪人及服务", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        locationClient = MapHelper.createLocationClient(SecondDetailShopsActivity.this, new MapHelper.LocationCallback() {
                            @Override
                            public void onLocationReceived(BDLocation bdLocation) {
                                longitude = bdLocation.getLongitude();
                                latitude = bdLocation.getLatitude();
                                // A fix whose longitude is below 50 counts as no fix, so both
                                // values are reset to zero and navigation will refuse to start.
                                if (longitude < 50) {
                                    latitude = 0;
                                    longitude = 0;
                                }
                                // The client is stopped after the first received location, so the
                                // position is captured once per screen and never refreshed.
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
                }, FccsBaseActivity.ACCESS_FINE_LOCATION);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects the location permissions not yet granted. If any are missing, the user first sees a
     * custom dialog, and the system request follows only after they tap allow. If all are already
     * granted, location starts at once.
     */
    private void checkLocationPermission() {
        List<String> permissionList = new ArrayList<>();
        for (int i = 0; i < locationPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, locationPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(locationPermissions[i]);
            }
        }
        if (permissionList.size() != 0) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("要允许房产超市获取此设备的位置信息吗？");
            dialog.setMessage("我们访问您的位置信息为定位您所在城市，向您推荐距您最近的可售/租房源信息、门店、经纪人及服务");
            dialog.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    // The request covers both permissions even if only one was missing. On
                    // success, startLocation still runs its own PermissionHelper step and config
                    // check. On failure nothing happens.
                    AndPermission.with(SecondDetailShopsActivity.this).permission(Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION).callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantPermissions) {
                            startLocation();
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {

                        }
                    }).start();
                    dialogInterface.dismiss();
                }
            });
            dialog.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dialog.create().show();
        } else {
            // Everything is already granted, so the dialog is skipped, though startLocation still
            // applies the isAgree and config checks.
            startLocation();
        }
    }

    /**
     * Binds every view field and sets up the scrolling header. It must run before loadDetail's
     * response reaches fillViews, which writes into these fields.
     */
    protected void initViews() {
        toolbar = ToolbarUtils.initToolbarWithTitle(this, "", R.drawable.ic_back_d);
        toolbar.setPopupTheme(R.style.ToolbarPopupTheme);
        // The toolbar starts fully transparent (alpha 0) over the gallery; the scroll callback
        // raises the alpha later.
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, ResourceUtils.getColor2(this, R.color.white)));

        lineView = findViewById(R.id.line);
        // The divider under the toolbar appears only once the header has scrolled fully away.
        lineView.setVisibility(View.GONE);

        ObservableScrollView view = findViewById(R.id.sv_second_detail);
        view.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // Any scroll hides the broker contact panel opened from the connect button.
                brokerConnectLayout.setVisibility(View.GONE);
                int color = getResources().getColor(R.color.white);
                // The header is the gallery's 16:9 height, computed with integer math before the
                // float conversion. Example: a screen width of 1080 gives 1080 * 9 / 16 = 607.
                float headerHeight = DeviceUtils.getScreenWidth(SecondDetailShopsActivity.this) * 9 / 16;
                // The ratio is capped at 1. Example: with a 607-pixel header, scrollY 455 gives
                // about 0.75 and scrollY 700 gives 1.
                scrollRatio = Math.min(1, scrollY / headerHeight);
                toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(scrollRatio, color));
                // The gallery moves at half the scroll speed (integer division), which gives a
                // parallax effect under the content.
                galleryView.setTranslationY(scrollY / 2);
                // At 0.75 and above the toolbar has become mostly white, so the dark back, collect
                // and share icons, the floor title and a white status bar with dark text are used.
                // Below that, the light "_d" icons and the transparent bar are restored.
                if (scrollRatio >= 0.75) {
                    toolbar.setNavigationIcon(R.drawable.ic_back);
                    toolbar.setTitle(extras.getString("floor"));
                    toolbar.setTitleTextColor(ScrollUtils.getColorWithAlpha(scrollRatio, getResources().getColor(R.color.black_87)));
                    // Depends on collectItem and shareItem already being set by
                    // onCreateOptionsMenu. The collected state comes from detail, so the icon
                    // stays unfilled until the listing has loaded.
                    if (detail != null && detail.getIsCollect() == 1) {
                        collectItem.setIcon(R.drawable.ic_collected);
                    } else {
                        collectItem.setIcon(R.drawable.ic_collect);
                    }
                    shareItem.setIcon(R.drawable.ic_share);
                    // Flipping the flag before the call means the bar style is reset once per
                    // crossing instead of on every scroll frame.
                    if (immersiveStatusBar) {
                        immersiveStatusBar = false;
                        ImmersionBar.with(SecondDetailShopsActivity.this)
                                .reset()
                                .statusBarColor(R.color.white)
                                .statusBarDarkFont(true)
                                .init();
                    }
                } else {
                    toolbar.setNavigationIcon(R.drawable.ic_back_d);
                    toolbar.setTitle("");
                    if (detail != null && detail.getIsCollect() == 1) {
                        collectItem.setIcon(R.drawable.ic_collected_d);
                    } else {
                        collectItem.setIcon(R.drawable.ic_collect_d);
                    }
                    shareItem.setIcon(R.drawable.ic_share_d);
                    if (!immersiveStatusBar) {
                        immersiveStatusBar = true;
                        ImmersionBar.with(SecondDetailShopsActivity.this)
                                .reset()
                                .transparentStatusBar()
                                .statusBarDarkFont(false)
                                .init();
                    }
                }
                // Exact equality holds once scrollY reaches the header height, because Math.min
                // pins the ratio at 1.
                if (scrollRatio == 1) {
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

        loadingLayout = ViewVisibility.findWaitLayout(this);
        galleryView = (SRAutoScrollView) findViewById(R.id.asv_second_gallery);
        // Sized to the same 16:9 height that the scroll callback uses as headerHeight, so the fade
        // finishes exactly as the gallery scrolls out.
        galleryView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth(this) * 9 / 16));
        galleryView.startAutoScroll();
        timeText = (TextView) findViewById(R.id.txt_time);
        titleText = (TextView) findViewById(R.id.txt_title);
        priceText = (TextView) findViewById(R.id.txt_price);
        buildAreaText = (TextView) findViewById(R.id.txt_build_area);
        statusText = (TextView) findViewById(R.id.txt_shops_status);
        // A shared two-column row layout: labels for floor and property cost are set on its plain
        // text views, and the content views are kept for fillViews.
        View shopsLayoutView = findViewById(R.id.view_shops_layer);
        ((TextView) shopsLayoutView.findViewById(R.id.txt_left_plain)).setText(ResourceUtils.getString2(this, R.string.txt_shops_layer));
        layerText = (TextView) shopsLayoutView.findViewById(R.id.txt_left_content);
        ((TextView) shopsLayoutView.findViewById(R.id.txt_right_plain)).setText(ResourceUtils.getString2(this, R.string.txt_shops_property_costs));
        propertyCostText = (TextView) shopsLayoutView.findViewById(R.id.txt_right_content);
        averagePriceText = (TextView) findViewById(R.id.txt_average_price);
        houseNoText = (TextView) findViewById(R.id.txt_shops_no);
        carbarnText = (TextView) findViewById(R.id.txt_shops_car);
        shopTypeText = (TextView) findViewById(R.id.txt_shops_type);
        rentPriceText = (TextView) findViewById(R.id.txt_shops_month_price);
        propertyText = (TextView) findViewById(R.id.txt_shops_property);
        guestText = (TextView) findViewById(R.id.txt_shops_guest);
        recommendText = (TextView) findViewById(R.id.txt_shops_recomend);
        communityLayout = (RelativeLayout) findViewById(R.id.rlay_community);
        communityText = (TextView) findViewById(R.id.txt_community);
        addressText = (TextView) findViewById(R.id.txt_address);
        explainText = (ExpandableTextView) findViewById(R.id.expand_text_view);
        locationImage = (ImageView) findViewById(R.id.img_location);
        brokerAvatar = (CircleImageView) findViewById(R.id.civ_broker);
        brokerNameText = (TextView) findViewById(R.id.txt_broker_name);
        brokerMobileText = (TextView) findViewById(R.id.txt_broker_mobile);
        brokerView = findViewById(R.id.include_broker);
        brokerLayout = (RelativeLayout) findViewById(R.id.rlay_broker);
        connectBrokerText = (TextView) findViewById(R.id.txt_connect_broker);
        locationLayout = (LinearLayout) findViewById(R.id.llay_location);
        brokerConnectLayout = (LinearLayout) findViewById(R.id.llay_broker_connect);
        communitySecondLayout = (LinearLayout) findViewById(R.id.llay_community_second);
        ((TextView) findViewById(R.id.txt_community_second)).setText(extras.getString("floor") + "商铺");
        secondBrokerLayout = (LinearLayout) findViewById(R.id.llay_second_broker);

        levelLayout = (LinearLayout) findViewById(R.id.llay_level);
        certHeadImage = (ImageView) findViewById(R.id.img_cert_head);
        certIdCardImage = (ImageView) findViewById(R.id.img_cert_id_card);
        certLicenceImage = (ImageView) findViewById(R.id.img_cert_licence);
        certBizCardImage = (ImageView) findViewById(R.id.img_cert_biz_card);

        secondBrokerNameText = (TextView) findViewById(R.id.txt_second_broker_name);
        secondBrokerPhoneText = (TextView) findViewById(R.id.txt_second_broker_phone);
        secondBrokerShopText = (TextView) findViewById(R.id.txt_second_broker_shop);
        secondBrokerCompanyText = (TextView) findViewById(R.id.txt_second_broker_company);
        secondBrokerAddressText = (TextView) findViewById(R.id.txt_second_broker_address);
        weshopText = (TextView) findViewById(R.id.txt_weshop);
        ((TextView) findViewById(R.id.txt_same_price_second)).setText("同价位商铺");

        // The location flow starts during view setup, independent of the detail request.
        checkLocationPermission();
        LinearLayout complaintLayout = (LinearLayout) findViewById(R.id.llay_complaint);
        // Sale ids containing "seller" hide the complaint entry; fillViews applies the same test
        // to the broker section.
        if (extras.getString("saleId").contains("seller")) {
            complaintLayout.setVisibility(View.GONE);
        } else {
            complaintLayout.setVisibility(View.VISIBLE);
        }

        DetailViewBinder.setSamePriceSecondTitle(this, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_detail_shops);
        ImmersionBar.with(this)
                .reset()
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .init();
        // If there are no extras, site stays null; a present but empty "site" falls back to the
        // configured site.
        extras = getIntent().getExtras();
        if (extras != null) {
            if (TextUtils.isEmpty(extras.getString("site"))) {
                site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
            } else {
                site = extras.getString("site");
            }
        }
        // initViews must come first: it reads extras, and loadDetail's callback fills the views it
        // finds.
        initViews();
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        // Stops the location client when the screen goes away, in case no fix arrived to stop it
        // earlier.
        MapHelper.stopClient(locationClient);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_second_detail, menu);
        collectItem = menu.findItem(R.id.action_collect);
        shareItem = menu.findItem(R.id.action_share);
        // The page opens scrolled to the top over the gallery, so the light "_d" icons come first.
        // fillViews switches to the collected icon when the listing is already collected.
        collectItem.setIcon(R.drawable.ic_collect_d);
        shareItem.setIcon(R.drawable.ic_share_d);
        collectItem.setOnMenuItemClickListener(SecondDetailShopsActivity.this);
        shareItem.setOnMenuItemClickListener(SecondDetailShopsActivity.this);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Before the detail arrives, both items swallow the tap, since collecting and sharing need
        // its data.
        if (detail == null) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_collect:
                // A stored user id of 0 means no one is logged in, so the login flow opens instead
                // of a collect request.
                if (ServiceLocator.get(UserPrefs.class).getInt(this, "user_id") == 0) {
                    new LoginGate(this).startLogin(null);
                } else {
                    if (detail.getIsCollect() == 1) {
                        removeCollect();
                    } else {
                        addCollect();
                    }
                }
                break;
            case R.id.action_share:
                if (detail.getShare() != null) {
                    Share share = detail.getShare();
                    share.setShareToMiniProgram(true);
                    // The share is marked for the mini program, with a page path carrying the sale
                    // id and site as query parameters, before ShareHelper sends it.
                    share.setWxPath("pages/second/detail/detail?saleId=" + extras.getString("saleId") + "&site=" + site);
                    ShareHelper.share(this, share, null);
                }
                break;
        }
        return true;
    }

    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        // Makes the menu builder show icons for overflow items
        if (menu != null) {
            // The class is matched by simple name only, so any menu class called "MenuBuilder" is
            // treated this way. Reflection errors are printed and ignored, and the method returns
            // true either way so the panel still opens.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    // Shows five level icons; every five grade points move up one icon tier, the remainder is lit in color
    private void addLevelIcons(int serviceGrade) {
        // A grade of zero or less adds no icons at all.
        if (serviceGrade > 0) {
            // The cap is four tiers times five, i.e. 20, so the tier index below stays within 0 to
            // 3.
            serviceGrade = Math.min(serviceGrade, levelIcons.length * 5);
            int mod = serviceGrade % 5;
            int count = serviceGrade / 5;
            // An exact multiple of five fills the tier below it. Example: grade 10 gives count 1
            // and mod 0, so all five icons use levelIcons[1]. Grade 7 gives count 1 and mod 2, so
            // two icons use levelIcons[1] and three use grayLevelIcons[1]. Grade 3 uses tier 0
            // with two gray icons.
            if (mod == 0) {
                count = count - 1;
            }
            for (int i = 0; i < 5; i++) {
                ImageView imageView = new ImageView(this);
                // LayoutParams sizes and margins are raw pixels, so the icons are 32 by 28 pixels
                // with a 6-pixel left gap, whatever the screen density.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(32, 28);
                layoutParams.setMargins(6, 0, 0, 0);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                imageView.setLayoutParams(layoutParams);
                if (mod == 0) {
                    imageView.setImageResource(levelIcons[count]);
                } else {
                    if (i < mod) {
                        imageView.setImageResource(levelIcons[count]);
                    } else {
                        imageView.setImageResource(grayLevelIcons[count]);
                    }
                }
                levelLayout.addView(imageView);
            }
        }
    }

    /**
     * Sends the sale id, the site and the current user id (0 when logged out), so the response can
     * report whether this user has collected the listing.
     */
    private void loadDetail() {
        RequestBuilder requestBuilder = RequestBuilder.create().url("fcV5/second/secondDetail.do")
                .param("saleId", extras.getString("saleId"))
                .param("site", site)
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"));
        // When "from" is 1, the current time is added as an extra parameter, so each such request
        // differs from the last.
        if (extras.getInt("from") == 1) {
            requestBuilder.param("timer", System.currentTimeMillis());
        }
        NetClient.request(requestBuilder, new ResponseCallback<SecondDetail>(this) {
            @Override
            public void onSuccess(Context context, SecondDetail secondDetail) {
                // The loading overlay is hidden only on success. A failure leaves it shown and
                // detail null, and shows only a toast.
                ViewVisibility.hide(loadingLayout);
                detail = secondDetail;
                fillViews();
                // Records the view as a browse entry of type 3 under the sale id.
                ImageUtils.recordBrowse(context, 3, extras.getString("saleId"));
            }

            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().showToast(context, message);
            }
        });
    }

    /**
     * Submits a viewing reservation for this listing with the contact details from the dialog. The
     * progress circle is dismissed in both callbacks, so it never stays up after a reply.
     */
    private void reserveHouse(String name, String mobile, String explain) {
        DialogManager.getInstance().showProgressCircle(this, "正在预约");
        NetClient.request(RequestBuilder.create().url("fcV5/public/reserveHouse.do")
                .param("site", site)
                .param("houseId", extras.getString("saleId"))
                .param("name", name)
                .param("mobile", mobile)
                .param("explain", explain), new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String s) {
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
     * Registers a price-drop notification of type 1 for this listing, linked to the current user
     * id, with the same progress and toast pattern as reserveHouse.
     */
    public void onPriceDownNotice(String name, String mobile) {
        DialogManager.getInstance().showProgressCircle(this, "正在提交");
        NetClient.request(RequestBuilder.create().url("fcV5/public/priceNotify.do")
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                .param("site", site)
                .param("houseId", extras.getString("saleId"))
                .param("name", name)
                .param("mobile", mobile)
                .param("type", 1), new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String s) {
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
     * Removes the collect entry of type 1, passing the sale id as "ids". Only on success are the
     * local flag, icon and menu title switched back; a failure leaves them unchanged.
     */
    private void removeCollect() {
        DialogManager.getInstance().showProgressCircle(this, "正在取消收藏");
        NetClient.request(RequestBuilder.create().url("fcV5/public/delCollect.do")
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                .param("type", 1)
                .param("site", site)
                .param("ids", extras.getString("saleId")), new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String s) {
                DialogManager.getInstance().dismissProgress();
                // Updating detail keeps the scroll callback and the next menu tap in step with the
                // server state.
                detail.setIsCollect(0);
                // Picks the icon for the current header state, the same 0.75 threshold the scroll
                // callback uses.
                if (scrollRatio >= 0.75) {
                    collectItem.setIcon(R.drawable.ic_collect);
                } else {
                    collectItem.setIcon(R.drawable.ic_collect_d);
                }
                collectItem.setTitle(R.string.menu_collect);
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
     * Adds a collect entry of type 1, passing the sale id as "cid" with the listing title. It runs
     * only after detail has loaded, which onMenuItemClick ensures.
     */
    private void addCollect() {
        DialogManager.getInstance().showProgressCircle(this, "正在添加收藏");
        NetClient.request(RequestBuilder.create().url("fcV5/public/addCollect.do")
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                .param("type", 1)
                .param("site", site)
                .param("cid", extras.getString("saleId"))
                .param("title", detail.getTitle()), new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String s) {
                DialogManager.getInstance().dismissProgress();
                detail.setIsCollect(1);
                if (scrollRatio >= 0.75) {
                    collectItem.setIcon(R.drawable.ic_collected);
                } else {
                    collectItem.setIcon(R.drawable.ic_collected_d);
                }
                collectItem.setTitle(R.string.menu_cancel_collect);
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
     * Writes the loaded detail into the views. It runs once per successful loadDetail, and needs
     * initViews to have run and the menu items to exist.
     */
    private void fillViews() {
        // Only the light "_d" collected icon is set here, assuming the page is still at the top;
        // the scroll callback switches it later.
        if (detail.getIsCollect() == 1) {
            collectItem.setIcon(R.drawable.ic_collected_d);
            collectItem.setTitle(R.string.menu_cancel_collect);
        }

        // Without photos, the gallery keeps no adapter. A tap on a banner opens the full image
        // list at the tapped position, under the floor name.
        if (!CollectionUtils.isEmpty(detail.getPhotoList())) {
            BannerPagerAdapter adapter = new BannerPagerAdapter(this, detail.getPhotoList());
            adapter.setOnItemClickListener(new BannerPagerAdapter.BannerItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    GalleryLauncher.openGallery(SecondDetailShopsActivity.this, detail.getFloor(), 0, position, detail.getAllImgList());
                }
            });
            galleryView.setAdapter(adapter);
        }

        timeText.setText(detail.getUpdateTime());
        titleText.setText(detail.getTitle());
        // The price explanation, when present, goes on a second line under the price.
        if (TextUtils.isEmpty(detail.getPriceExplain())) {
            priceText.setText(detail.getPrice());
        } else {
            priceText.setText(detail.getPrice() + "\n" + detail.getPriceExplain());
        }
        buildAreaText.setText(detail.getBuildArea());
        // House status 1 and 2 have their own labels; every other value, including 0, shows the
        // vacant-shop label.
        if (detail.getHouseStatus() == 1) {
            statusText.setText("营业中");
        } else if (detail.getHouseStatus() == 2) {
            statusText.setText("新铺");
        } else {
            statusText.setText("空铺");
        }
        averagePriceText.setText(valueOrDash(detail.getAveragePrice()));
        layerText.setText(valueOrDash(detail.getLayer()));
        propertyCostText.setText(valueOrDash(detail.getWyfPrice()));
        houseNoText.setText(valueOrDash(detail.getHouseNumber()));
        carbarnText.setText(valueOrDash(detail.getCarbarnInfo()));
        shopTypeText.setText(valueOrDash(detail.getShopType()));
        rentPriceText.setText(valueOrDash(detail.getRentPrice()));
        if (CollectionUtils.isEmpty(detail.getCharacterList())) {
            propertyText.setText("——");
        } else {
            // Characters are joined with "-" and no trailing dash. Example: ["a", "b", "c"]
            // becomes "a-b-c".
            String s = "";
            for (int i = 0; i < detail.getCharacterList().size(); i++) {
                s += detail.getCharacterList().get(i);
                if (i < detail.getCharacterList().size() - 1) {
                    s += "-";
                }
            }
            propertyText.setText(s);
        }
        guestText.setText(valueOrDash(detail.getPassenger()));
        recommendText.setText(valueOrDash(detail.getBusinessSectors()));
        communityText.setText(valueOrDash(detail.getFloor()));
        addressText.setText(valueOrDash(detail.getAddress()));
        // The HTML explanation is turned into plain text and trimmed, and the placeholder is used
        // when nothing is left.
        explainText.setText(StringUtils.firstNonEmpty(Html.fromHtml(detail.getExplain()).toString().trim(), "暂无房源推荐理由"));

        // The map block is hidden only when both coordinates parse to 0. Otherwise a static
        // marked-map image built from the coordinates and floor name is loaded.
        if (NumberUtils.parseDouble(detail.getLongitude()) == 0 && NumberUtils.parseDouble(detail.getLatitude()) == 0) {
            locationLayout.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
            ImageLoader.with(this)
                    .placeholder(R.drawable.bg_gallery_default)
                    .load(SecondDetailShopsActivity.this, StringUtils.buildMarkedMapUrl(detail.getLongitude(), detail.getLatitude(), detail.getFloor()), locationImage);
        }

        // A floor id of 0 means no linked community, so the community row loses its click and the
        // community listing link is hidden.
        if (detail.getFloorId() == 0) {
            communityLayout.setBackgroundResource(R.color.white);
            communityLayout.setClickable(false);
            communitySecondLayout.setVisibility(View.GONE);
        }
        // For "seller" sale ids the single broker card and its detail panel are hidden, and the
        // connect button, which opens a popup of all brokers, is shown instead.
        if (extras.getString("saleId").contains("seller")) {
            brokerLayout.setVisibility(View.GONE);
            connectBrokerText.setVisibility(View.VISIBLE);
            secondBrokerLayout.setVisibility(View.GONE);
        } else {
            brokerLayout.setVisibility(View.VISIBLE);
            connectBrokerText.setVisibility(View.GONE);
            // Only the first broker in the list is shown here and in the broker click cases below.
            Broker broker = detail.getBrokerList().get(0);
            ImageLoader.with(this)
                    .placeholder(R.drawable.ic_broker)
                    .error(R.drawable.ic_broker)
                    .load(SecondDetailShopsActivity.this, broker.getHeadUrl(), brokerAvatar);
            brokerNameText.setText(valueOrDash(broker.getName()));
            brokerMobileText.setText(valueOrDash(broker.getExtcode()));

            // User type 1 shows just the compact broker card. Other types also get the detail
            // panel with contact lines, credential icons and level icons.
            if (broker.getUserType() == 1) {
                secondBrokerLayout.setVisibility(View.GONE);
            } else {
                secondBrokerLayout.setVisibility(View.VISIBLE);
                // The micro-shop link is shown only when the broker has a shop URL.
                if (TextUtils.isEmpty(broker.getWdUrl())) {
                    weshopText.setVisibility(View.GONE);
                } else {
                    weshopText.setVisibility(View.VISIBLE);
                }

                secondBrokerNameText.setText(valueOrDash(broker.getName()));
                secondBrokerPhoneText.setText("电话：" + valueOrDash(broker.getExtcode()));
                secondBrokerShopText.setText("门店：" + valueOrDash(broker.getShopName()));
                secondBrokerCompanyText.setText("公司：" + valueOrDash(broker.getCompany()));
                secondBrokerAddressText.setText("地址：" + valueOrDash(broker.getAddress()));

                // Each credential icon is colored when its check passes and gray otherwise: a
                // non-empty avatar URL for the head icon, and a flag equal to 1 for the others.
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

                // Grade icons are appended to levelLayout, see addLevelIcons for how the grade
                // maps to tiers.
                addLevelIcons(broker.getServiceGrade());
            }
        }

        // The community section is bound last, from the same detail.
        DetailViewBinder.bindSecondCommunity(this, detail);
    }

    /**
     * Routes taps on this screen's views. Most cases read detail and its first broker, so they
     * assume the listing has loaded.
     */
    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        String saleId = extras.getString("saleId");
        Bundle args = new Bundle();
        switch (view.getId()) {
            // The map image and the surroundings entry both open the surroundings screen with the
            // floor name and coordinates, using the key names exactly as spelled.
            case R.id.img_location:
            case R.id.txt_peripheral_support:
                args.putString("location", detail.getFloor());
                args.putString("longtitude", detail.getLongitude());
                args.putString("latitude", detail.getLatitude());
                startActivity(this, SurroundingActivity.class, args);
                break;
            case R.id.rlay_community:
            case R.id.llay_community:
                args.putInt("floorId", detail.getFloorId());
                args.putString("floor", detail.getFloor());
                startActivity(this, CommunityDetailActivity.class, args);
                break;
            case R.id.llay_complaint:
                ServiceLocator.get(SiteConfig.class);
                // If no city domain resolves for the site, the tap does nothing.
                String cityPath = CityHelper.resolveCityDomain(this, site);
                if (cityPath == null) {
                    break;
                }
                // The complaint page URL is the server base, then the city path, then the sale id
                // as an HTML page.
                args.putString("URL", ServerUrls.getBaseUrl() + cityPath + "/secondComplaints/" + saleId + ".html");
                startActivity(this, WebActivity.class, args);
                break;
            case R.id.txt_connect:
                Broker broker = detail.getBrokerList().get(0);
                // Brokers with app agency 1 and user type 2 get the in-page contact panel, toggled
                // open or closed. For anyone else the panel is closed and their number is dialled,
                // if they have one.
                if (broker.getAppAgency() == 1 && broker.getUserType() == 2) {
                    if (brokerConnectLayout.getVisibility() == View.GONE) {
                        brokerConnectLayout.setVisibility(View.VISIBLE);
                    } else {
                        brokerConnectLayout.setVisibility(View.GONE);
                    }
                } else {
                    brokerConnectLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(broker.getExtcode())) {
                        DeviceUtils.callPhone(this, broker.getExtcode());
                    }
                }
                break;
            case R.id.txt_broker_phone:
                StatService.onEvent(this, "A5", "二手房：联系我");
                // Logs the stat event, then dials the first broker's number without an emptiness
                // check.
                DeviceUtils.callPhone(this, detail.getBrokerList().get(0).getExtcode());
                break;
            case R.id.txt_broker_im:
                StatService.onEvent(this, "A7", "二手房：在线聊天");
                Broker broker2 = detail.getBrokerList().get(0);
                ChatHelper.sendHouseMessage(this, broker2.getUserId(), broker2.getUserType(), saleId, 1, site, detail);
                break;
            case R.id.civ_broker:
                // The avatar opens the broker's micro shop in a web view, or shows a toast when
                // there is no shop URL.
                String wdUrl = detail.getBrokerList().get(0).getWdUrl();
                if (TextUtils.isEmpty(wdUrl)) {
                    DialogManager.getInstance().showToast(this, "该用户没有开设微店");
                } else {
                    args.putString("URL", wdUrl);
                    startActivity(this, WebActivity.class, args);
                }
                break;
            case R.id.txt_community_second:
                // Opens the community listing filtered to sort 2 for this floor.
                args.putInt("housesort", 2);
                args.putInt("floorId", detail.getFloorId());
                args.putString("floorname", detail.getFloor());
                startActivity(this, CommunitySecondListActivity.class, args);
                break;
            case R.id.txt_calculator:
                args.putString("URL", "http://m.house-portal.example/tools/loan.html");
                args.putString("page_title", "房贷计算器");
                startActivity(this, WebActivity.class, args);
                break;
            case R.id.txt_same_price_second:
                int price = 0;
                if (!TextUtils.isEmpty(detail.getPrice())) {
                    // The last character of the price is stripped and the rest parsed as a number,
                    // with any decimal part dropped.
                    // Example: "120" plus a one-character unit gives 120. A non-numeric remainder
                    // throws.
                    price = (int) Double.parseDouble(detail.getPrice().substring(0, detail.getPrice().length() - 1));
                }
                // Searches shops priced within 5 of this one, with the lower bound clamped at 0.
                // Example: 120 gives 115 to 125, 3 gives 0 to 8, and an empty price gives 0 to 5.
                int priceLow = price - 5;
                if (priceLow < 0) {
                    args.putInt("price_low", 0);
                } else {
                    args.putInt("price_low", priceLow);
                }
                args.putInt("price_high", price + 5);
                startActivity(this, ShopsListActivity.class, args);
                break;
            case R.id.txt_start_navi:
                // Needs a positive fix from startLocation. It passes the user's latitude and
                // longitude first, then the listing's latitude and longitude parsed from text.
                if (longitude > 0 && latitude > 0) {
                    DetailViewBinder.openMap(this, latitude, longitude, NumberUtils.parseDouble(detail.getLatitude()), NumberUtils.parseDouble(detail.getLongitude()));
                } else {
                    DialogManager.getInstance().showToast(this, "无法获取您的位置信息");
                }
                break;
            case R.id.llay_address:
                args.putString("location", detail.getFloor());
                args.putString("longtitude", detail.getLongitude());
                args.putString("latitude", detail.getLatitude());
                startActivity(this, SurroundingActivity.class, args);
                break;
            case R.id.txt_notice:
                StatService.onEvent(this, "A9", "二手房：降价通知");
                // The true flag is passed to the contact dialog for this variant. On select, any
                // progress is dismissed before the notice is submitted.
                DialogHelper.showContactDialog(this, new OnTripleSelectListener() {
                    @Override
                    public void onSelect(String name, String mobile, String explain) {
                        DialogManager.getInstance().dismissProgress();
                        onPriceDownNotice(name, mobile);
                    }
                }, true);
                break;
            case R.id.txt_order:
                DialogHelper.showContactDialog(this, new OnTripleSelectListener() {
                    @Override
                    public void onSelect(String name, String mobile, String explain) {
                        DialogManager.getInstance().dismissProgress();
                        reserveHouse(name, mobile, explain);
                    }
                });
                break;
            case R.id.txt_panoram:
                // Panorama needs both listing coordinates to be positive, so a zero or unparsable
                // value shows a toast instead.
                if (NumberUtils.parseDouble(detail.getLongitude()) <= 0 || NumberUtils.parseDouble(detail.getLatitude()) <= 0) {
                    DialogManager.getInstance().showToast(this, "无法获取小区位置信息");
                } else {
                    args.putDouble("longitude", NumberUtils.parseDouble(detail.getLongitude()));
                    args.putDouble("latitude", NumberUtils.parseDouble(detail.getLatitude()));
                    startActivity(this, PanoramActivity.class, args);
                }
                break;
            case R.id.txt_weshop:
                args.putString("URL", detail.getBrokerList().get(0).getWdUrl());
                startActivity(this, WebActivity.class, args);
                break;
            case R.id.txt_connect_broker:
                // The popup lists every broker. Reserve leads through the contact dialog to
                // reserveHouse, and chat messages the broker picked in the popup, not the first
                // one.
                BrokerPopupWindow brokerDialog = new BrokerPopupWindow(this);
                brokerDialog.setBrokers(detail.getBrokerList());
                brokerDialog.setOnActionListener(new BrokerPopupWindow.OnActionListener() {
                    @Override
                    public void onReserve() {
                        StatService.onEvent(SecondDetailShopsActivity.this, "A8", "二手房：预约看房");
                        DialogHelper.showContactDialog(SecondDetailShopsActivity.this, new OnTripleSelectListener() {
                            @Override
                            public void onSelect(String name, String mobile, String explain) {
                                DialogManager.getInstance().dismissProgress();
                                reserveHouse(name, mobile, explain);
                            }
                        });
                    }

                    @Override
                    public void onChat(Broker broker) {
                        StatService.onEvent(SecondDetailShopsActivity.this, "A7", "二手房：在线聊天");
                        ChatHelper.sendHouseMessage(SecondDetailShopsActivity.this, broker.getUserId(), broker.getUserType(), saleId, 1, site, detail);
                    }
                });
                // Shown at the bottom of the window, using brokerView only for its window.
                brokerDialog.showAtLocation(brokerView, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * Passes the value and the dash placeholder to StringUtils.firstNonEmpty. Every optional text
     * field goes through here, so missing data shows a dash rather than blank text.
     */
    private String valueOrDash(String value) {
        return StringUtils.firstNonEmpty(value, "——");
    }
}
