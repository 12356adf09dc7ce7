/*
 * Displays the detail page for one sale listing. It fetches the listing by the "saleId" and site
 * extras, then fills a scrolling page of fields, a gallery, a map preview and broker cards, and
 * handles the page's buttons and toolbar menu. onCreate resolves siteName, and initViews finds the
 * views, installs the scroll callback and starts the location-permission flow. loadDetail then
 * requests a SecondDetail, and its success callback stores it and calls bindDetail. secondDetail
 * stays null until that response arrives; onMenuItemClick and the scroll callback check for this,
 * and the collect requests and most click handlers read it afterwards. scrollRatio, written on
 * scroll, lets the collect callbacks pick the toolbar icon that matches the header state, and
 * latitude/longitude, filled by the location callback, feed the navigation button.
 */
package com.ixvebex.app.activity;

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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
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
import com.ixvebex.library.image.ImageLoader;
import app.listener.OnTripleSelectListener;
import app.location.CityHelper;
import app.location.DialogHelper;
import app.location.ImageUtils;
import app.location.LoginGate;
import app.location.MapHelper;
import app.location.ShareHelper;
import app.location.StringUtils;
import com.yanzhenjie.permission.PermissionListener;
import app.dialog2.DialogManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener of the collect and share menu items, so onMenuItemClick
 * handles both.
 */
public class SecondDetailOfficeActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener {

    /**
     * Intent extras. initViews, loadDetail and the click handlers read "saleId" and "floor" from
     * it directly, so the page expects to be started with extras. onCreate is the only place that
     * checks it for null.
     */
    private Bundle arguments;
    private Toolbar toolbar;
    private MenuItem collectItem;
    private MenuItem shareItem;
    private RelativeLayout pageLoadingLayout;
    private SRAutoScrollView galleryScrollView;
    /**
     * Holds null until loadDetail succeeds. After that, addCollect and cancelCollect update its
     * isCollect flag in place so the menu toggle knows which request to send next.
     */
    private SecondDetail secondDetail;

    /**
     * Fraction of the header height scrolled, from 0 to 1. It is written only by the scroll
     * callback. At 0.75 or more, the toolbar and collect callbacks switch to the non "_d" icon
     * set.
     */
    private float scrollRatio;
    /**
     * Records the status-bar style currently applied, so ImmersionBar is re-initialised only when
     * scrollRatio crosses 0.75 and not on every scroll event. It starts true to match the
     * transparent bar set in onCreate.
     */
    private boolean isTransparentStatusBar = true;
    /**
     * Divider under the toolbar, shown only when scrollRatio reaches exactly 1.
     */
    private View lineView;

    private TextView priceText;

    /**
     * Container that showServiceGrade appends five grade icons to. Icons are added, never cleared,
     * so each call adds another five.
     */
    private LinearLayout levelLayout;

    private TextView weshopText;
    private RelativeLayout brokerLayout;
    private TextView connectBrokerText;
    private LinearLayout locationLayout;
    /**
     * Contact panel toggled by txt_connect and hidden again by any scroll.
     */
    private LinearLayout brokerConnectLayout;

    private LinearLayout secondBrokerLayout;
    private TextView secondBrokerNameText;
    private TextView secondBrokerPhoneText;
    private TextView secondBrokerShopText;
    private TextView secondBrokerCompanyText;
    private TextView secondBrokerAddressText;

    private TextView timeText;
    private TextView titleText;
    private TextView buildAreaText;
    private TextView layerText;
    private TextView averagePriceText;
    private TextView frameText;
    private TextView buildRateText;
    private TextView houseNumberText;
    private TextView highText;
    private TextView buildYearText;
    private TextView rentPriceText;
    private TextView wyfPriceText;
    private TextView carInfoText;
    private TextView appendText;
    private TextView typeText;
    private TextView propertyText;
    private TextView directionText;
    private TextView communityText;
    private TextView addressText;
    private RelativeLayout communityLayout;
    private ExpandableTextView explainTextView;
    private ImageView locationImage;

    private CircleImageView brokerAvatar;
    private TextView brokerNameText;
    private TextView brokerMobileText;
    private View brokerInclude;

    private LinearLayout secondCommunityLayout;

    /**
     * Created only after the location permission is granted in startLocation. It is stopped after
     * the first fix and again in onDestroy.
     */
    private LocationClient locationClient;

    /**
     * The user's own position from the location callback. A value of 0 means unknown, and
     * txt_start_navi needs both coordinates above 0.
     */
    private double latitude = 0;

    private double longitude = 0;

    /**
     * Lit grade icons, one per tier. showServiceGrade caps the grade at length * 5 and uses the
     * same tier index into grayLevelIcons, so both arrays must keep the same length.
     */
    private int[] levelIcons = {
            R.drawable.ic_level_1,
            R.drawable.ic_level_2,
            R.drawable.ic_level_3,
            R.drawable.ic_level_4
    };
    /**
     * Unlit counterparts of levelIcons, matched by the same index.
     */
    private int[] grayLevelIcons = {
            R.drawable.ic_level_1_gray,
            R.drawable.ic_level_2_gray,
            R.drawable.ic_level_3_gray,
            R.drawable.ic_level_4_gray
    };
    private ImageView certHeadImage;
    private ImageView certIdCardImage;
    private ImageView certLicenceImage;
    private ImageView certBizCardImage;

    /**
     * Site sent with every request and used for the share path and the complaint URL. It comes
     * from the "site" extra, or the SiteConfig value when that extra is empty.
     */
    private String siteName;
    /**
     * Permissions that requestLocationPermission checks before deciding whether to show its
     * explanation dialog.
     */
    private String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_detail_office);
        // Starts with a transparent status bar and light text over the gallery header. The scroll
        // callback restores this same state whenever scrollRatio drops back under 0.75.
        ImmersionBar.with(this).reset().transparentStatusBar().statusBarDarkFont(false).init();
        arguments = getIntent().getExtras();
        if (arguments != null) {
            // A missing or empty "site" extra falls back to the configured site.
            if (TextUtils.isEmpty(arguments.getString("site"))) {
                siteName = ServiceLocator.get(SiteConfig.class).getString(this, "site");
            } else {
                siteName = arguments.getString("site");
            }
        }
        // The views must be looked up first, because the request sent by loadDetail binds its
        // response into these fields.
        initViews();
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        // Stops location updates before teardown.
        MapHelper.stopClient(locationClient);
        super.onDestroy();
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        // Does nothing unless isAgree holds and the site config enables "lookAround". In that case
        // latitude and longitude stay 0 and navigation reports the position as unavailable.
        if (isAgree && ServiceLocator.get(SiteConfig.class).getBoolean(this, "lookAround")) {
            try {
                // The client is created only inside onGranted, so a denial leaves locationClient
                // null and the coordinates at 0.
                PermissionHelper.requestPermission(this, "精确定位权限使用说明", "我们访问您的位置信息为定位您所在城市、向您推荐距您最近的可售/租房源信息、门店、经纪人及服务", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        locationClient = MapHelper.createLocationClient(SecondDetailOfficeActivity.this, new MapHelper.LocationCallback() {
                            @Override
                            public void onLocationReceived(BDLocation location) {
                                longitude = location.getLongitude();
                                latitude = location.getLatitude();
                                // A reading with a longitude under 50 resets both coordinates to
                                // 0. For example, a fix at longitude 30 ends as (0, 0), and
                                // txt_start_navi then shows the no-location toast.
                                if (longitude < 50) {
                                    latitude = 0d;
                                    longitude = 0d;
                                }
                                // A single fix is enough, so the client is stopped as soon as the
                                // first reading arrives.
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
            } catch (Exception ex) {
                // Any exception while requesting permission is printed and location is skipped.
                ex.printStackTrace();
            }
        }
    }

    /**
     * 添加收藏
     */
    private void addCollect() {
        // Sends the user id, type 1, the site, saleId as "cid" and the listing title. The title
        // needs secondDetail, which onMenuItemClick guarantees before it calls this.
        DialogManager.getInstance().showProgressCircle(this, "正在添加收藏");
        RequestBuilder request = RequestBuilder.create().url("fcV5/public/addCollect.do")
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                .param("type", 1)
                .param("site", siteName)
                .param("cid", arguments.getString("saleId"))
                .param("title", secondDetail.getTitle());
        NetClient.request(request, new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String response) {
                DialogManager.getInstance().dismissProgress();
                // Marks the local copy as collected, so the next collect tap sends cancelCollect
                // instead.
                secondDetail.setIsCollect(1);
                // Uses the same 0.75 threshold as the scroll callback, so the new icon matches the
                // toolbar's current state. For example, at scrollRatio 0.4 it chooses
                // ic_collected_d.
                if (scrollRatio >= 0.75) {
                    collectItem.setIcon(R.drawable.ic_collected);
                } else {
                    collectItem.setIcon(R.drawable.ic_collected_d);
                }
                // The menu title changes along with the icon, because the overflow menu may show
                // titles.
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
     * 预约
     */
    private void reserveHouse(String name, String mobile, String desc) {
        // Called from the contact dialogs with the name, mobile and description the user entered.
        // The description is sent as "explain", and the house is identified by saleId.
        DialogManager.getInstance().showProgressCircle(this, "正在预约");
        RequestBuilder request = RequestBuilder.create().url("fcV5/public/reserveHouse.do")
                .param("site", siteName)
                .param("houseId", arguments.getString("saleId"))
                .param("name", name)
                .param("mobile", mobile)
                .param("explain", desc);
        NetClient.request(request, new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String response) {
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

    /**
     * 加载详情
     */
    private void loadDetail() {
        // Sends saleId, site and user id. The user id is read the same way onMenuItemClick reads
        // it to test for a logged-in user.
        RequestBuilder request = RequestBuilder.create().url("fcV5/second/secondDetail.do")
                .param("saleId", arguments.getString("saleId"))
                .param("site", siteName)
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"));
        // When the "from" extra is 1, the current time is added as "timer", so each such request
        // carries a distinct value.
        if (arguments.getInt("from") == 1) {
            request.param("timer", System.currentTimeMillis());
        }
        NetClient.request(request, new ResponseCallback<SecondDetail>(this) {
            @Override
            public void onSuccess(Context context, SecondDetail response) {
                // The loading overlay is hidden only on success. On failure it stays up and only a
                // toast appears.
                ViewVisibility.hide(pageLoadingLayout);
                secondDetail = response;
                bindDetail();
                // Records the view only after binding has finished.
                ImageUtils.recordBrowse(context, 3, arguments.getString("saleId"));
            }

            @Override
            public void onFailure(Context context, String error) {
                DialogManager.getInstance().showToast(context, error);
            }
        });
    }

    /**
     * 取消收藏
     */
    private void cancelCollect() {
        // Mirror of addCollect. It sends saleId as "ids" to the delete endpoint and then restores
        // the uncollected icon and title.
        DialogManager.getInstance().showProgressCircle(this, "正在取消收藏");
        RequestBuilder request = RequestBuilder.create().url("fcV5/public/delCollect.do")
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                .param("type", 1)
                .param("site", siteName)
                .param("ids", arguments.getString("saleId"));
        NetClient.request(request, new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String response) {
                DialogManager.getInstance().dismissProgress();
                // Resets the local flag, so the next tap sends addCollect.
                secondDetail.setIsCollect(0);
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
     * 展示服务等级
     *
     * @param serviceGrade 服务等级
     */
    private void showServiceGrade(int serviceGrade) {
        // Worked examples: grade 7 gives extra 2 and star 1, so two ic_level_2 icons then three
        // ic_level_2_gray. Grade 10 gives extra 0, so star drops from 2 to 1 and all five are
        // ic_level_2. Grade 3 gives three ic_level_1 and two gray ones. Grade 25 is capped to 20,
        // giving five ic_level_4. A grade of 0 or less adds nothing.
        if (serviceGrade > 0) {
            // Capping at 20 keeps star at most 3, the last index of both icon arrays.
            serviceGrade = Math.min(serviceGrade, levelIcons.length * 5);
            int extra = (serviceGrade) % 5;
            int star = (serviceGrade) / 5;
            // A multiple of 5 means the tier is full. Stepping star back one shows five lit icons
            // of that tier instead of moving to an empty next tier.
            if (extra == 0) {
                star -= 1;
            }

            for (int i = 0; i < 5; i++) {
                ImageView imageView = new ImageView(this);
                // LinearLayout.LayoutParams takes raw pixels, so the icons are 32x28 px with a 6
                // px left margin on every screen density.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(32, 28);
                layoutParams.setMargins(6, 0, 0, 0);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                imageView.setLayoutParams(layoutParams);
                if (extra == 0) {
                    imageView.setImageResource(levelIcons[star]);
                } else {
                    if (i < extra) {
                        imageView.setImageResource(levelIcons[star]);
                    } else {
                        imageView.setImageResource(grayLevelIcons[star]);
                    }
                }
                levelLayout.addView(imageView);
            }
        }
    }

    /**
     * 绑定详情
     */
    private void bindDetail() {
        // Uses the "_d" icon meant for the top of the page. The scroll callback swaps it once
        // scrollRatio passes 0.75.
        if (secondDetail.getIsCollect() == 1) {
            collectItem.setIcon(R.drawable.ic_collected_d);
            collectItem.setTitle(R.string.menu_cancel_collect);
        }

        // The gallery adapter is set only when photos exist. A tap opens the full image list at
        // the tapped position, titled by the community name.
        if (!CollectionUtils.isEmpty(secondDetail.getPhotoList())) {
            BannerPagerAdapter adapter = new BannerPagerAdapter(this, secondDetail.getPhotoList());
            adapter.setOnItemClickListener(new BannerPagerAdapter.BannerItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    GalleryLauncher.openGallery(SecondDetailOfficeActivity.this, secondDetail.getFloor(), 0, position, secondDetail.getAllImgList());
                }
            });
            galleryScrollView.setAdapter(adapter);
        }

        timeText.setText(secondDetail.getUpdateTime());
        titleText.setText(secondDetail.getTitle());
        // A non-empty price explanation goes on a second line under the price.
        if (TextUtils.isEmpty(secondDetail.getPriceExplain())) {
            priceText.setText(secondDetail.getPrice());
        } else {
            priceText.setText(secondDetail.getPrice() + "\n" + secondDetail.getPriceExplain());
        }
        buildAreaText.setText(secondDetail.getBuildArea());
        layerText.setText(secondDetail.getLayer());
        // Each optional field falls back to "——" when the value is empty.
        averagePriceText.setText(StringUtils.firstNonEmpty(secondDetail.getAveragePrice(), "——"));
        frameText.setText(StringUtils.firstNonEmpty(secondDetail.getHouseFrame(), "——"));
        buildRateText.setText(StringUtils.firstNonEmpty(secondDetail.getBuildRate(), "——"));
        houseNumberText.setText(StringUtils.firstNonEmpty(secondDetail.getHouseNumber(), "——"));
        highText.setText(StringUtils.firstNonEmpty(secondDetail.getHouseHigh(), "——"));
        buildYearText.setText(StringUtils.firstNonEmpty(secondDetail.getBuildYear(), "——"));
        rentPriceText.setText(StringUtils.firstNonEmpty(secondDetail.getRentPrice(), "——"));
        wyfPriceText.setText(StringUtils.firstNonEmpty(secondDetail.getWyfPrice(), "——"));
        carInfoText.setText(StringUtils.firstNonEmpty(secondDetail.getCarbarnInfo(), "——"));
        appendText.setText(StringUtils.firstNonEmpty(secondDetail.getHouseAppend(), "——"));
        typeText.setText(StringUtils.firstNonEmpty(secondDetail.getOfficeType(), "——"));
        // Feature tags are joined with "-". For example, ["A", "B", "C"] becomes "A-B-C", one tag
        // shows alone, and an empty list shows "——".
        if (CollectionUtils.isEmpty(secondDetail.getCharacterList())) {
            propertyText.setText("——");
        } else {
            String propertyStr = "";
            for (int i = 0; i < secondDetail.getCharacterList().size(); i++) {
                propertyStr += secondDetail.getCharacterList().get(i);
                if (i < secondDetail.getCharacterList().size() - 1) {
                    propertyStr += "-";
                }
            }
            propertyText.setText(propertyStr);
        }
        directionText.setText(StringUtils.firstNonEmpty(secondDetail.getDirection(), "——"));
        communityText.setText(StringUtils.firstNonEmpty(secondDetail.getFloor(), "——"));
        addressText.setText(StringUtils.firstNonEmpty(secondDetail.getAddress(), "——"));
        // Strips the HTML markup and trims the result. Text that is empty after trimming falls
        // back to the placeholder sentence.
        String explain = Html.fromHtml(secondDetail.getExplain()).toString().trim();
        explainTextView.setText(StringUtils.firstNonEmpty(explain, "暂无房源推荐理由"));

        // The map preview is hidden only when both coordinates parse to 0. One non-zero coordinate
        // is enough to show it.
        if ((NumberUtils.parseDouble(secondDetail.getLongitude()) == 0) && (NumberUtils.parseDouble(secondDetail.getLatitude()) == 0)) {
            locationLayout.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
            ImageLoader.with(this).placeholder(R.drawable.bg_gallery_default)
                    .load(this, StringUtils.buildMarkedMapUrl(secondDetail.getLongitude(), secondDetail.getLatitude(), secondDetail.getFloor()), locationImage);
        }
        // A floorId of 0 means no community link. The row is made plain and not clickable, and the
        // community listing section is hidden.
        if (secondDetail.getFloorId() == 0) {
            communityLayout.setBackgroundResource(R.color.white);
            communityLayout.setClickable(false);
            secondCommunityLayout.setVisibility(View.GONE);
        }
        // A saleId containing "seller" shows the multi-broker connect button instead of a single
        // broker card. initViews applies the same test to the complaint entry.
        if (arguments.getString("saleId").contains("seller")) {
            brokerLayout.setVisibility(View.GONE);
            connectBrokerText.setVisibility(View.VISIBLE);
            secondBrokerLayout.setVisibility(View.GONE);
        } else {
            brokerLayout.setVisibility(View.VISIBLE);
            connectBrokerText.setVisibility(View.GONE);
            // Only the first broker in the list is shown on the card, so this branch needs a
            // non-empty broker list.
            Broker broker = secondDetail.getBrokerList().get(0);
            ImageLoader.with(this).placeholder(R.drawable.ic_broker)
                    .error(R.drawable.ic_broker)
                    .load(this, broker.getHeadUrl(), brokerAvatar);

            brokerNameText.setText(StringUtils.firstNonEmpty(broker.getName(), "——"));
            brokerMobileText.setText(StringUtils.firstNonEmpty(broker.getExtcode(), "——"));

            // userType 1 shows only the compact card. Any other type also fills the extended card
            // with shop details, certificate badges and the service grade.
            if (broker.getUserType() == 1) {
                secondBrokerLayout.setVisibility(View.GONE);
            } else {
                secondBrokerLayout.setVisibility(View.VISIBLE);

                // The shop link appears only when the broker has a wdUrl. txt_weshop opens that
                // same URL.
                if (TextUtils.isEmpty(broker.getWdUrl())) {
                    weshopText.setVisibility(View.GONE);
                } else {
                    weshopText.setVisibility(View.VISIBLE);
                }

                secondBrokerNameText.setText(StringUtils.firstNonEmpty(broker.getName(), "——"));
                secondBrokerPhoneText.setText("电话：" + StringUtils.firstNonEmpty(broker.getExtcode(), "——"));
                secondBrokerShopText.setText("门店：" + StringUtils.firstNonEmpty(broker.getShopName(), "——"));
                secondBrokerCompanyText.setText("公司：" + StringUtils.firstNonEmpty(broker.getCompany(), "——"));
                secondBrokerAddressText.setText("地址：" + StringUtils.firstNonEmpty(broker.getAddress(), "——"));

                // The head badge is lit when a head URL exists. The other badges are lit when
                // their flag equals 1.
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
                showServiceGrade(broker.getServiceGrade());
            }
        }

        // Community-related sections are bound last, from the same detail object.
        DetailViewBinder.bindSecondCommunity(this, secondDetail);
    }

    /**
     * 请求位置权限
     */
    private void requestLocationPermission() {
        // Collects the permissions not yet granted. If none are missing, location starts right
        // away with no dialog.
        List<String> ungrantedPermissionList = new ArrayList<>();
        for (int i = 0; i < locationPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, locationPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                ungrantedPermissionList.add(locationPermissions[i]);
            }
        }
        if (ungrantedPermissionList.size() == 0) {
            //定位
            startLocation();
        } else {

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("要允许房产超市获取此设备的位置信息吗？");
            dialog.setMessage("我们访问您的位置信息为定位您所在城市，向您推荐距您最近的可售/租房源信息、门店、经纪人及服务");
            dialog.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    // On grant this calls startLocation, which still applies its own isAgree and
                    // config checks and its PermissionHelper prompt. A failure does nothing, so
                    // the coordinates stay 0.
                    AndPermission.with(SecondDetailOfficeActivity.this)
                            .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                            .callback(new PermissionListener() {
                                @Override
                                public void onSucceed(int requestCode, List<String> grantPermissions) {
                                    startLocation();
                                }

                                @Override
                                public void onFailed(int requestCode, List<String> deniedPermissions) {
                                }
                            })
                            .start();
                    dialog.dismiss();
                    // Reports the button press to Sensors Data after the dialog is dismissed.
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            dialog.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    // Refusing just closes the dialog. Location is not requested again on this
                    // page.
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });

            dialog.create().show();
        }
    }

    protected void initViews() {
        // The toolbar starts fully transparent (alpha 0), which matches the initial scrollRatio of
        // 0.
        toolbar = ToolbarUtils.initToolbarWithTitle(this, "", R.drawable.ic_back_d);
        toolbar.setPopupTheme(R.style.ToolbarPopupTheme);
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0f, ResourceUtils.getColor2(this, R.color.white)));

        lineView = findViewById(R.id.line);
        lineView.setVisibility(View.GONE);
        ((ObservableScrollView) findViewById(R.id.sv_second_detail)).setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            // With a 1080 px wide screen, headerHeight is 1080*9/16 = 607. At scrollY 303 the
            // ratio is about 0.5, the toolbar is half opaque and the "_d" icons stay. At scrollY
            // 456 the ratio is about 0.75 and the icon set switches. At 800 the ratio is capped at
            // 1 and the divider appears.
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // Any scroll hides the broker contact panel opened by txt_connect.
                brokerConnectLayout.setVisibility(View.GONE);
                int baseColor = getResources().getColor(R.color.white);
                int headerHeight = DeviceUtils.getScreenWidth(SecondDetailOfficeActivity.this) * 9 / 16;
                int keepPos = scrollY;
                float ratio = (float) keepPos / headerHeight;
                scrollRatio = Math.min(1, ratio);
                toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(scrollRatio, baseColor));
                // Moves the gallery down by half the scroll for a parallax effect. The integer
                // division turns scrollY 303 into 151.
                galleryScrollView.setTranslationY(keepPos / 2);
                if (scrollRatio >= 0.75) {
                    toolbar.setNavigationIcon(R.drawable.ic_back);
                    // The title comes from the "floor" extra, so it is available before the detail
                    // loads.
                    toolbar.setTitle(arguments.getString("floor"));
                    toolbar.setTitleTextColor(ScrollUtils.getColorWithAlpha(scrollRatio, getResources().getColor(R.color.black_87)));
                    // Reads secondDetail, which stays null until the detail has loaded.
                    if (secondDetail != null && secondDetail.getIsCollect() == 1) {
                        collectItem.setIcon(R.drawable.ic_collected);
                    } else {
                        collectItem.setIcon(R.drawable.ic_collect);
                    }
                    shareItem.setIcon(R.drawable.ic_share);
                    // The flag restyles the status bar only on the crossing into the opaque state,
                    // not on every event above the threshold.
                    if (isTransparentStatusBar) {
                        isTransparentStatusBar = false;
                        ImmersionBar.with(SecondDetailOfficeActivity.this).reset().statusBarColor(R.color.white).statusBarDarkFont(true).init();
                    }
                } else {
                    toolbar.setNavigationIcon(R.drawable.ic_back_d);
                    toolbar.setTitle("");
                    if (secondDetail != null && secondDetail.getIsCollect() == 1) {
                        collectItem.setIcon(R.drawable.ic_collected_d);
                    } else {
                        collectItem.setIcon(R.drawable.ic_collect_d);
                    }
                    shareItem.setIcon(R.drawable.ic_share_d);
                    if (!isTransparentStatusBar) {
                        isTransparentStatusBar = true;
                        ImmersionBar.with(SecondDetailOfficeActivity.this).reset().transparentStatusBar().statusBarDarkFont(false).init();
                    }
                }
                // The divider shows only once the whole header height has been scrolled.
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

        // The loading overlay stays visible until loadDetail succeeds.
        pageLoadingLayout = ViewVisibility.findWaitLayout(this);

        galleryScrollView = findViewById(R.id.asv_second_gallery);
        // The gallery height uses the same width*9/16 as headerHeight in the scroll callback, so
        // the ratio reaches 1 just as the gallery scrolls out of view.
        galleryScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth(this) * 9 / 16));
        galleryScrollView.startAutoScroll();

        timeText = (TextView) findViewById(R.id.txt_time);
        titleText = (TextView) findViewById(R.id.txt_title);
        priceText = (TextView) findViewById(R.id.txt_price);
        buildAreaText = (TextView) findViewById(R.id.txt_build_area);
        layerText = (TextView) findViewById(R.id.txt_office_layer);

        // A shared two-column row. The labels are set here, and the two content views are kept for
        // bindDetail to fill.
        View frameView = findViewById(R.id.view_office_frame);
        TextView leftPlain = (TextView) frameView.findViewById(R.id.txt_left_plain);
        leftPlain.setText(ResourceUtils.getString2(this, R.string.txt_office_frame));
        frameText = (TextView) frameView.findViewById(R.id.txt_left_content);
        TextView rightPlain = (TextView) frameView.findViewById(R.id.txt_right_plain);
        rightPlain.setText(ResourceUtils.getString2(this, R.string.txt_office_get_rate));
        buildRateText = (TextView) frameView.findViewById(R.id.txt_right_content);

        averagePriceText = (TextView) findViewById(R.id.txt_average_price);
        houseNumberText = (TextView) findViewById(R.id.txt_office_no);
        highText = (TextView) findViewById(R.id.txt_office_layer_all);
        buildYearText = (TextView) findViewById(R.id.txt_office_build_year);
        rentPriceText = (TextView) findViewById(R.id.txt_office_price);
        wyfPriceText = (TextView) findViewById(R.id.txt_office_property_costs);
        carInfoText = (TextView) findViewById(R.id.txt_office_car);
        appendText = (TextView) findViewById(R.id.txt_office_append);
        typeText = (TextView) findViewById(R.id.txt_office_type);
        propertyText = (TextView) findViewById(R.id.txt_office_property);
        directionText = (TextView) findViewById(R.id.txt_office_face);

        communityLayout = (RelativeLayout) findViewById(R.id.rlay_community);
        communityText = (TextView) findViewById(R.id.txt_community);
        addressText = (TextView) findViewById(R.id.txt_address);
        explainTextView = (ExpandableTextView) findViewById(R.id.expand_text_view);
        locationImage = (ImageView) findViewById(R.id.img_location);

        brokerAvatar = (CircleImageView) findViewById(R.id.civ_broker);
        brokerNameText = (TextView) findViewById(R.id.txt_broker_name);
        brokerMobileText = (TextView) findViewById(R.id.txt_broker_mobile);
        brokerInclude = findViewById(R.id.include_broker);

        brokerLayout = (RelativeLayout) findViewById(R.id.rlay_broker);
        connectBrokerText = (TextView) findViewById(R.id.txt_connect_broker);
        locationLayout = (LinearLayout) findViewById(R.id.llay_location);
        brokerConnectLayout = (LinearLayout) findViewById(R.id.llay_broker_connect);
        secondCommunityLayout = (LinearLayout) findViewById(R.id.llay_community_second);
        ((TextView) findViewById(R.id.txt_community_second)).setText(arguments.getString("floor") + "写字楼");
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

        ((TextView) findViewById(R.id.txt_same_price_second)).setText("同价位写字楼");

        // The location flow starts during view setup and does not depend on the listing having
        // loaded.
        requestLocationPermission();

        LinearLayout complaintLayout = (LinearLayout) findViewById(R.id.llay_complaint);
        // Hides the complaint entry for "seller" ids, using the same test as bindDetail.
        if (arguments.getString("saleId").contains("seller")) {
            complaintLayout.setVisibility(View.GONE);
        } else {
            complaintLayout.setVisibility(View.VISIBLE);
        }

        DetailViewBinder.setSamePriceSecondTitle(this, 3);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The items are kept so that bindDetail, the collect callbacks and the scroll callback can
        // swap their icons. They start with the "_d" set used over the transparent header.
        getMenuInflater().inflate(R.menu.menu_second_detail, menu);
        collectItem = menu.findItem(R.id.action_collect);
        shareItem = menu.findItem(R.id.action_share);
        collectItem.setIcon(R.drawable.ic_collect_d);
        shareItem.setIcon(R.drawable.ic_share_d);
        collectItem.setOnMenuItemClickListener(this);
        shareItem.setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Clicks before the detail has loaded are consumed and ignored.
        if (secondDetail == null) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.action_collect:
                // A user_id of 0 counts as logged out. It opens the login gate and sends no
                // collect request.
                if (ServiceLocator.get(UserPrefs.class).getInt(this, "user_id") == 0) {
                    new LoginGate(this).startLogin(null);
                } else {
                    // Toggles according to the local isCollect flag, which the add and cancel
                    // callbacks keep in step with the server.
                    if (secondDetail.getIsCollect() == 1) {
                        cancelCollect();
                    } else {
                        addCollect();
                    }
                }
                break;
            case R.id.action_share:
                // Sharing happens only when the detail carries a Share. The mini-program path is
                // built from saleId and siteName, for example
                // "pages/second/detail/detail?saleId=42&site=xx".
                if (secondDetail.getShare() != null) {
                    Share share = secondDetail.getShare();
                    share.setShareToMiniProgram(true);
                    share.setWxPath("pages/second/detail/detail?saleId=" + arguments.getString("saleId") + "&site=" + siteName);
                    ShareHelper.share(this, share, null);
                }
                break;
        }

        return true;
    }

    /**
     * 反射显示icon
     */
    @Override
    protected boolean onPrepareOptionsPanel(View v, Menu menu) {
        if (menu != null) {
            // Checks the menu's simple class name first and calls the hidden
            // setOptionalIconsVisible(true) through reflection. Any failure is printed, and the
            // panel is still prepared, because the method returns true.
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

    /**
     * 降价通知
     */
    public void onPriceDownNotice(String name, String mobile) {
        // Called from the txt_notice contact dialog. It sends the user id, site, saleId as
        // "houseId", and the name and mobile with type 1. The overlay is dismissed on both
        // outcomes.
        DialogManager.getInstance().showProgressCircle(this, "正在提交");
        RequestBuilder request = RequestBuilder.create().url("fcV5/public/priceNotify.do")
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                .param("site", siteName)
                .param("houseId", arguments.getString("saleId"))
                .param("name", name)
                .param("mobile", mobile)
                .param("type", 1);
        NetClient.request(request, new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String response) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, "提交成功");
            }

            @Override
            public void onFailure(Context context, String error) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, error);
            }
        });
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        // A fresh Bundle is built for each click. Every case except txt_calculator reads
        // secondDetail, which is set once loadDetail succeeds.
        String saleId = arguments.getString("saleId");
        Bundle param = new Bundle();

        switch (view.getId()) {
            case R.id.civ_broker: //经纪人头像，toast提示
                // The avatar opens the first broker's wdUrl in WebActivity, or shows a toast when
                // there is none.
                String weshopUrl = secondDetail.getBrokerList().get(0).getWdUrl();
                if (TextUtils.isEmpty(weshopUrl)) {
                    DialogManager.getInstance().showToast(this, "该用户没有开设微店");
                } else {
                    param.putString("URL", weshopUrl);
                    startActivity(this, WebActivity.class, param);
                }
                break;
            case R.id.img_location:
            case R.id.txt_peripheral_support:
                // The map image and the surroundings button both open SurroundingActivity with the
                // community name and the listing's raw coordinate strings.
                param.putString("location", secondDetail.getFloor());
                param.putString("longtitude", secondDetail.getLongitude());
                param.putString("latitude", secondDetail.getLatitude());
                startActivity(this, SurroundingActivity.class, param);
                break;
            case R.id.llay_address:
                param.putString("location", secondDetail.getFloor());
                param.putString("longtitude", secondDetail.getLongitude());
                param.putString("latitude", secondDetail.getLatitude());
                startActivity(this, SurroundingActivity.class, param);
                break;
            case R.id.llay_community: //小区
                param.putInt("floorId", secondDetail.getFloorId());
                param.putString("floor", secondDetail.getFloor());
                startActivity(this, CommunityDetailActivity.class, param);
                break;
            case R.id.llay_complaint: //纠错
                ServiceLocator.get(SiteConfig.class);
                // The complaint URL is base URL + city domain + "/secondComplaints/" + saleId +
                // ".html". When the domain cannot be resolved for siteName, the click is dropped
                // with no navigation.
                String cityDomain = CityHelper.resolveCityDomain(this, siteName);
                if (cityDomain == null) {
                    return;
                }
                param.putString("URL", ServerUrls.getBaseUrl() + cityDomain + "/secondComplaints/" + saleId + ".html");
                startActivity(this, WebActivity.class, param);
                break;
            case R.id.rlay_community:
                param.putInt("floorId", secondDetail.getFloorId());
                param.putString("floor", secondDetail.getFloor());
                startActivity(this, CommunityDetailActivity.class, param);
                break;
            case R.id.txt_broker_im: //发消息
                // Logs the analytics event, then opens a chat with the first broker, attaching
                // this listing.
                StatService.onEvent(this, "A7", "二手房：在线聊天");
                Broker broker = secondDetail.getBrokerList().get(0);
                ChatHelper.sendHouseMessage(this, broker.getUserId(),
                        broker.getUserType(), saleId, 1, siteName, secondDetail);
                break;
            case R.id.txt_broker_phone: //发电话
                StatService.onEvent(this, "A5", "二手房：联系我");
                // Dials the first broker's extcode, the same number the card shows.
                DeviceUtils.callPhone(this, secondDetail.getBrokerList().get(0).getExtcode());
                break;
            case R.id.txt_calculator:
                param.putString("URL", "http://m.housing.example/tools/loan.html");
                param.putString("page_title", "房贷计算器");
                startActivity(this, WebActivity.class, param);
                break;
            case R.id.txt_community_second:
                param.putInt("housesort", 2);
                param.putInt("floorId", secondDetail.getFloorId());
                param.putString("floorname", secondDetail.getFloor());
                startActivity(this, CommunitySecondListActivity.class, param);
                break;
            case R.id.txt_connect: //联系经纪人
                Broker appAgencyBroker = secondDetail.getBrokerList().get(0);
                // For a first broker with appAgency 1 and userType 2, the button toggles the
                // contact panel. Otherwise it hides the panel and dials the extcode directly, but
                // only when the extcode is non-empty.
                if (appAgencyBroker.getAppAgency() == 1 && appAgencyBroker.getUserType() == 2) {
                    if (brokerConnectLayout.getVisibility() == View.GONE) {
                        brokerConnectLayout.setVisibility(View.VISIBLE);
                    } else {
                        brokerConnectLayout.setVisibility(View.GONE);
                    }
                } else {
                    brokerConnectLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(appAgencyBroker.getExtcode())) {
                        DeviceUtils.callPhone(SecondDetailOfficeActivity.this, appAgencyBroker.getExtcode());
                    }
                }
                break;
            case R.id.txt_connect_broker:
                // Lists every broker in a popup anchored at the bottom. Chat goes to the chosen
                // broker, and reserve collects contact details and then calls reserveHouse.
                BrokerPopupWindow popupWindow = new BrokerPopupWindow(this);
                popupWindow.setBrokers(secondDetail.getBrokerList());
                popupWindow.setOnActionListener(new BrokerPopupWindow.OnActionListener() {
                    @Override
                    public void onChat(Broker broker) {
                        StatService.onEvent(SecondDetailOfficeActivity.this, "A7", "二手房：在线聊天");
                        ChatHelper.sendHouseMessage(SecondDetailOfficeActivity.this, broker.getUserId(),
                                broker.getUserType(), saleId, 1, siteName, secondDetail);
                    }

                    @Override
                    public void onReserve() {
                        StatService.onEvent(SecondDetailOfficeActivity.this, "A8", "二手房：预约看房");
                        DialogHelper.showContactDialog(SecondDetailOfficeActivity.this, new OnTripleSelectListener() {
                            @Override
                            public void onSelect(String name, String mobile, String desc) {
                                DialogManager.getInstance().dismissProgress();
                                reserveHouse(name, mobile, desc);
                            }
                        });
                    }
                });
                popupWindow.showAtLocation(brokerInclude, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.txt_notice:
                StatService.onEvent(this, "A9", "二手房：降价通知");
                // The entered name and mobile go to onPriceDownNotice, and the description is not
                // used.
                DialogHelper.showContactDialog(this, new OnTripleSelectListener() {
                    @Override
                    public void onSelect(String name, String mobile, String desc) {
                        DialogManager.getInstance().dismissProgress();
                        onPriceDownNotice(name, mobile);
                    }
                }, true);
                break;
            case R.id.txt_order:
                // The same contact dialog as the popup's reserve action, sending all three values
                // to reserveHouse.
                DialogHelper.showContactDialog(this, new OnTripleSelectListener() {
                    @Override
                    public void onSelect(String name, String mobile, String desc) {
                        DialogManager.getInstance().dismissProgress();
                        reserveHouse(name, mobile, desc);
                    }
                });
                break;
            case R.id.txt_panoram:
                // Panorama needs both parsed coordinates strictly positive, a stricter test than
                // the one used for the map preview. For example, longitude "0" with latitude "30"
                // shows the toast here, while the map preview still appears.
                if ((NumberUtils.parseDouble(secondDetail.getLongitude()) > 0) && (NumberUtils.parseDouble(secondDetail.getLatitude()) > 0)) {
                    param.putDouble("longitude", NumberUtils.parseDouble(secondDetail.getLongitude()));
                    param.putDouble("latitude", NumberUtils.parseDouble(secondDetail.getLatitude()));
                    startActivity(this, PanoramActivity.class, param);
                } else {
                    DialogManager.getInstance().showToast(this, "无法获取小区位置信息");
                }
                break;
            case R.id.txt_same_price_second:
                int priceLow = 0;
                int priceHigh = 0;
                if (!TextUtils.isEmpty(secondDetail.getPrice())) {
                    // Parses the leading number of the price, dropping the unit after it and any
                    // decimal part. For example, "120X" gives a range
                    // of 115..125, "3X" gives 0..8, and an empty price gives 0..5.
                    priceLow = (int) NumberUtils.parseDouble(secondDetail.getPrice().replaceAll("[^0-9.].*$", ""));
                    priceHigh = priceLow;
                }
                // Only the lower bound is clamped, so price_low never goes negative while
                // price_high is always the parsed price plus 5.
                priceLow -= 5;
                if (priceLow < 0) {
                    param.putInt("price_low", 0);
                } else {
                    param.putInt("price_low", priceLow);
                }
                priceHigh += 5;
                param.putInt("price_high", priceHigh);
                startActivity(this, SecondListActivity.class, param);
                break;
            case R.id.txt_start_navi:
                // Needs the user's own fix from startLocation, with both values above 0. The
                // user's position is passed first and the listing's parsed coordinates second,
                // each as latitude then longitude.
                if ((longitude > 0) && (latitude > 0)) {
                    DetailViewBinder.openMap(this, latitude, longitude, NumberUtils.parseDouble(secondDetail.getLatitude()), NumberUtils.parseDouble(secondDetail.getLongitude()));
                } else {
                    DialogManager.getInstance().showToast(this, "无法获取您的位置信息");
                }
                break;
            case R.id.txt_weshop:
                // The shop button is visible only when the first broker has a wdUrl (see
                // bindDetail), so the URL is non-empty here.
                param.putString("URL", secondDetail.getBrokerList().get(0).getWdUrl());
                startActivity(this, WebActivity.class, param);
                break;
        }
    }

}
