/*
 * Shows one second-hand housing listing, identified by the saleId and site extras from the
 * launching intent, and handles every action a visitor can take on it. onCreate applies a
 * transparent status bar, reads the extras, wires the views in initViews and then calls
 * loadDetail, whose success stores the SecondDetail and fills the screen through bindDetail.
 * Scrolling fades the toolbar from transparent to white and swaps the back, collect and share
 * icons between two sets at a ratio of 0.75; the collect and uncollect requests read the same
 * scrollRatio so their icon matches. onViewClick routes taps to calls, maps, chat, web pages,
 * dialogs and form posts. A location fix, obtained after permission prompts, is kept in
 * latitude/longitude and is used only by the navigation button.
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
import android.view.ViewTreeObserver;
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
import com.gyf.immersionbar.ImmersionBar;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.yanzhenjie.permission.AndPermission;

import app.cache.ServerUrls;
import config.SiteConfig;
import prefs.UserPrefs;
import app.chat.ChatHelper;
import app.condition.GalleryLauncher;
import app.condition.ViewVisibility;
import app.dialog.PermissionHelper;
import app.device.DeviceUtils;
import app.device.ResourceUtils;
import app.device.ToolbarUtils;
import com.yanzhenjie.permission.PermissionListener;
import com.ixvebex.library.image.ImageLoader;
import app.listener.OnInfoSubmitListener;
import app.listener.OnTripleSelectListener;
import app.location.CityHelper;
import app.location.DialogHelper;
import app.location.ImageUtils;
import app.location.LoginGate;
import app.location.MapHelper;
import app.location.ShareHelper;
import app.location.StringUtils;
import app.dialog2.DialogManager;
import app.ui.anli.BannerPagerAdapter;
import util.CollectionUtils;
import util.NumberUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;
import house.detail.DetailViewBinder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnMenuItemClickListener so the collect and share items registered in
 * onCreateOptionsMenu report to onMenuItemClick. View taps come in through the overridden
 * onViewClick of the base activity.
 */
public class SecondDetailOtherActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener {
    // 底部区域
    private View brokerIncludeView;             //including:经济人

    // 中间描述区域
    private ImageView locationImage;            //二手房位置小图

    // 上部区域
    private TextView updateTimeText;            //更新时间
    private TextView houseNumberText;           //房号
    private TextView layerText;                 //楼层
    private TextView houseHighText;             //层高
    private TextView buildAreaText;             //建筑面积
    private TextView houseTypeText;             //户型
    private TextView priceText;                 //房源售价
    private TextView buildYearText;             //建筑年代

    // 顶部区域
    private SRAutoScrollView galleryScrollView; //多图
    private TextView titleText;                 //标题
    private ExpandableTextView explainTextView; //房源概况
    /**
     * Made white and unclickable in bindDetail when the listing has no community (floorId 0).
     */
    private LinearLayout communityLayout;       //小区跳转
    /**
     * Link to the community's second-hand list. Its label is built from the intent's floor extra,
     * and it is hidden when floorId is 0.
     */
    private LinearLayout communitySecondLayout;
    private TextView communityText;
    private TextView averagePriceText;
    private TextView addressText;
    /**
     * Hidden when both coordinates of the listing parse to 0.0.
     */
    private LinearLayout locationLayout;

    // 经纪人
    private RelativeLayout brokerLayout;
    private TextView brokerNameText;
    /**
     * Shown in place of brokerLayout only for listings whose saleId contains seller or fjl.
     */
    private TextView connectBrokerText;
    private TextView brokerMobileText;
    private CircleImageView brokerAvatarImage;
    /**
     * Opened and closed by txt_connect for agency brokers, and closed again by any scroll.
     */
    private LinearLayout brokerConnectLayout;
    /**
     * Extended broker card with shop, company, address, certificate icons and grade. It is shown
     * only when the first broker's user type is not 1.
     */
    private LinearLayout secondBrokerLayout;
    private TextView weshopText;
    private TextView secondBrokerNameText;

    private TextView secondBrokerPhoneText;
    private TextView secondBrokerShopText;
    private TextView secondBrokerCompanyText;
    private TextView secondBrokerAddressText;
    /**
     * Receives five ImageViews on each fillServiceGrade call. Nothing clears it first.
     */
    private LinearLayout levelLayout;
    private ImageView certHeadImage;
    private ImageView certIdCardImage;
    private ImageView certLicenceImage;
    private ImageView certBizCardImage;

    /**
     * Assigned in onCreateOptionsMenu. Its icon is later swapped by bindDetail, by the scroll
     * callback and by both collect requests.
     */
    private MenuItem collectMenuItem;
    private MenuItem shareMenuItem;
    private Toolbar toolbar;
    private View dividerLine;
    private RelativeLayout loadingLayout;
    /**
     * Null until loadDetail succeeds. onMenuItemClick checks for null, while onViewClick and the
     * request builders read it directly.
     */
    private SecondDetail detail;
    /**
     * Launch extras. initViews and loadDetail both read from them, so they must be present by the
     * time onCreate calls those methods.
     */
    private Bundle intentExtras;
    /**
     * Listing id sent with every request. Whether it contains seller or fjl also selects the
     * personal-seller layout and hides the complaint entry.
     */
    private String saleId;
    /**
     * Taken from the extras, or from SiteConfig when the extra is empty.
     */
    private String site;
    // 服务等级图标：高亮 / 灰色
    private int[] levelIcons = new int[]{R.drawable.ic_level_1, R.drawable.ic_level_2, R.drawable.ic_level_3, R.drawable.ic_level_4};
    /**
     * Parallel to levelIcons: index n holds the same tier drawn in grey. Both arrays have length
     * 4, which fillServiceGrade uses to cap a grade at 4 × 5 = 20.
     */
    private int[] grayLevelIcons = new int[]{R.drawable.ic_level_1_gray, R.drawable.ic_level_2_gray, R.drawable.ic_level_3_gray, R.drawable.ic_level_4_gray};
    /**
     * The user's own position from the location client. It stays 0.0 until a fix arrives, and it
     * goes back to 0.0 when the fix's longitude is below 50. txt_start_navi navigates only when
     * both values are positive.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private LocationClient locationClient;
    /**
     * Fraction of the gallery height scrolled, from 0 to 1. A value of 0.75 or more means the
     * toolbar is opaque enough for the plain (dark) icon set; below that the _d set drawn over the
     * photo is used.
     */
    private float scrollRatio;
    /**
     * Records which status bar style is applied, so ImmersionBar is reinitialised only when the
     * ratio crosses 0.75 rather than on every scroll event.
     */
    private boolean statusBarTransparent = true;

    /**
     * Both location permissions are checked and requested together.
     */
    private String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    //检测权限
    private void requestLocationPermission() {
        // Collects only the permissions not yet granted. An empty list skips the explanation
        // dialog.
        List<String> mPermissionList = new ArrayList<>();
        for (int i = 0; i < locationPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, locationPermissions[i]) !=
                    PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(locationPermissions[i]);
            }
        }
        // When anything is missing, an explanation dialog comes first. Only its positive button
        // starts the runtime request, and only a granted request continues to startLocating. The
        // negative button and a failed request leave the position at zero.
        if (mPermissionList.size() != 0) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle("要允许示例应用获取此设备的位置信息吗？");
            builder.setMessage("我们访问您的位置信息为定位您所在城市，向您推荐距您最近的可售/租房源信息、门店、经纪人及服务");
            builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The runtime request names both permissions, not only the missing ones.
                    AndPermission.with(SecondDetailOtherActivity.this)
                            .permission(Manifest.permission.ACCESS_FINE_LOCATION,  Manifest.permission.ACCESS_COARSE_LOCATION)
                            .callback(new PermissionListener() {
                                @Override
                                public void onSucceed(int requestCode, List<String> permissions) {
                                    startLocating();
                                }

                                @Override
                                public void onFailed(int requestCode, List<String> permissions) {

                                }
                            }).start();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            // Everything is already granted, so locating starts directly.
            startLocating();
        }
    }

    private void startLocating() {
        // Two gates come first: the inherited isAgree flag and the lookAround site setting. If
        // either is false, no client is created and locationClient stays null.
        if (!isAgree) {
            return;
        }
        SiteConfig s = ServiceLocator.get(SiteConfig.class);
        if (!s.getBoolean(this, "lookAround")) {
            return;
        }
        try {
            // PermissionHelper shows its own explanation. Only onGranted builds and starts the
            // client; denial leaves the position at zero.
            PermissionHelper.requestPermission(this, "精确定位权限使用说明",
                    "我们访问您的位置信息为定位您所在城市、向您推荐距您最近的可售/租房源信息、门店、经纪人及服务",
                    new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            locationClient = MapHelper.createLocationClient(SecondDetailOtherActivity.this, new MapHelper.LocationCallback() {
                                @Override
                                public void onLocationReceived(BDLocation location) {
                                    // The received fix is stored and the client is stopped inside
                                    // the same callback, so a single reading is kept.
                                    longitude = location.getLongitude();
                                    latitude = location.getLatitude();
                                    // A longitude below 50 is treated as no position. Both values
                                    // return to 0.0, and the navigation click then reports the
                                    // location as unavailable.
                                    if (longitude < 50) {
                                        longitude = 0.0;
                                        latitude = 0.0;
                                    }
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
            // Any exception from the permission or client setup is printed and ignored; the rest
            // of the screen works without a position.
            e.printStackTrace();
        }
    }

    /**
     * 收藏该房源
     */
    private void addCollect() {
        // The progress circle stays up until one of the two callbacks dismisses it.
        DialogManager.getInstance().showProgressCircle(this, "正在添加收藏");
        // type 1 with cid = saleId identifies this listing. The title is read from detail, so a
        // loaded detail is needed; onMenuItemClick ensures this before calling.
        RequestBuilder request = RequestBuilder.create()
                .url("fcV5/public/addCollect.do")
                .param("userId", ServiceLocator.get(UserPrefs.class).getString(this, "user_id"))
                .param("type", 1)
                .param("site", site)
                .param("cid", saleId)
                .param("title", detail.getTitle());
        NetClient.request(request, new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String s) {
                DialogManager.getInstance().dismissProgress();
                detail.setIsCollect(1);
                // The icon follows the toolbar state. At 0.75 or more the toolbar is white and the
                // plain icon is used; below that the _d variant drawn over the photo is used. The
                // scroll callback applies the same threshold.
                if (scrollRatio >= 0.75) {
                    collectMenuItem.setIcon(R.drawable.ic_collected);
                } else {
                    collectMenuItem.setIcon(R.drawable.ic_collected_d);
                }
                // The title switches so the overflow menu reads as cancel, and isCollect = 1 makes
                // the next tap call cancelCollect.
                collectMenuItem.setTitle(R.string.menu_cancel_collect);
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
     * 提交购房意向
     */
    private void submitIntention(String name, String mobile, String gender, String houseNeeded) {
        DialogManager.getInstance().showProgressCircle(this, "正在提交");
        // Sends the visitor's intention together with the floor, house frame, numeric area and
        // numeric price read from detail. The device id goes as token, and gender is sent under
        // the code key.
        RequestBuilder request = RequestBuilder.create()
                .url("fcV5/second/saveIntention.do")
                .param("site", site)
                .param("saleId", saleId)
                .param("token", DeviceUtils.getDeviceId2(this))
                .param("name", name)
                .param("phone", mobile)
                .param("code", gender)
                .param("explain", houseNeeded)
                .param("floor", detail.getFloor())
                .param("houseFrame", detail.getHouseFrame())
                .param("buildArea", detail.getBuildAreaD())
                .param("price", detail.getPriceD());
        NetClient.request(request, new ResponseCallback<String>(this) {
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
     * 提交预约看房信息
     */
    private void reserveHouse(String name, String mobile, String explain) {
        DialogManager.getInstance().showProgressCircle(this, "正在预约");
        // The reservation carries only the contact data and remark, with saleId sent as houseId.
        RequestBuilder request = RequestBuilder.create()
                .url("fcV5/public/reserveHouse.do")
                .param("site", site)
                .param("houseId", saleId)
                .param("name", name)
                .param("mobile", mobile)
                .param("explain", explain);
        NetClient.request(request, new ResponseCallback<String>(this) {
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
     * 加载二手房详情
     */
    private void loadDetail() {
        // The request carries the stored user id alongside saleId and site.
        RequestBuilder request = RequestBuilder.create()
                .url("fcV5/second/secondDetail.do")
                .param("saleId", saleId)
                .param("site", site)
                .param("userId", ServiceLocator.get(UserPrefs.class).getString(this, "user_id"));
        // When the caller passes from = 1, the current time in milliseconds is added, so that
        // request's parameters differ on every load.
        if (intentExtras.getInt("from") == 1) {
            request.param("timer", System.currentTimeMillis());
        }
        NetClient.request(request, new ResponseCallback<SecondDetail>(this) {
            @Override
            public void onSuccess(Context context, SecondDetail s) {
                // The loading overlay is hidden only on success. On failure it stays up and only a
                // toast appears.
                ViewVisibility.hide(loadingLayout);
                detail = s;
                // detail is assigned before bindDetail because bindDetail reads the field; the
                // same assignment unlocks the menu taps.
                bindDetail();
                // Records the view with type 3 and the listing id.
                ImageUtils.recordBrowse(context, 3, saleId);
            }

            @Override
            public void onFailure(Context context, String s) {
                DialogManager.getInstance().showToast(context, s);
            }
        });
    }

    /**
     * 取消收藏
     */
    private void cancelCollect() {
        DialogManager.getInstance().showProgressCircle(this, "正在取消收藏");
        // Removal uses the ids parameter instead of cid, with the same type 1.
        RequestBuilder request = RequestBuilder.create()
                .url("fcV5/public/delCollect.do")
                .param("userId", ServiceLocator.get(UserPrefs.class).getString(this, "user_id"))
                .param("type", 1)
                .param("site", site)
                .param("ids", saleId);
        NetClient.request(request, new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String result) {
                DialogManager.getInstance().dismissProgress();
                // Mirrors addCollect: isCollect returns to 0 so the next tap adds again, and the
                // icon variant is chosen by the 0.75 threshold.
                detail.setIsCollect(0);
                if (scrollRatio >= 0.75) {
                    collectMenuItem.setIcon(R.drawable.ic_collect);
                } else {
                    collectMenuItem.setIcon(R.drawable.ic_collect_d);
                }
                collectMenuItem.setTitle(R.string.menu_collect);
                DialogManager.getInstance().showToast(context, "已取消收藏");
            }

            @Override
            public void onFailure(Context context, String s) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, s);
            }
        });
    }

    //填充服务等级
    private void fillServiceGrade(int serviceGrade) {
        // 添加服务等级图标视图
        if (serviceGrade > 0) {
            // Grades work in blocks of five, capped at 20. remainder is the number of lit icons in
            // a partly filled tier, and subscript is the tier index. Example, grade 7: remainder 2
            // and subscript 1, giving two levelIcons[1] followed by three grayLevelIcons[1]. Grade
            // 3 gives three lit tier-0 icons and two grey ones.
            serviceGrade = Math.min(serviceGrade, levelIcons.length * 5);
            int remainder = serviceGrade % 5;
            int subscript = serviceGrade / 5;
            // An exact multiple of five fills a whole tier, so the index steps back by one. Grade
            // 10 gives 10/5 = 2, minus 1 = tier 1 with all five icons lit. Grade 20, and anything
            // capped to 20, gives tier 3.
            if (remainder == 0) {
                subscript = subscript - 1;
            }
            for (int i = 0; i < 5; i++) {
                // Each of the five icons is a fixed 32×28 pixel view with a 6 pixel left margin,
                // centred vertically.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(32, 28);
                layoutParams.setMargins(6, 0, 0, 0);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                ImageView starIcon = new ImageView(SecondDetailOtherActivity.this);
                starIcon.setLayoutParams(layoutParams);
                if (remainder == 0) {
                    starIcon.setImageResource(levelIcons[subscript]);
                } else {
                    if (i < remainder) {
                        starIcon.setImageResource(levelIcons[subscript]);
                    } else {
                        starIcon.setImageResource(grayLevelIcons[subscript]);
                    }
                }
                // Icons are appended, never replaced. A grade of 0 or below adds nothing.
                levelLayout.addView(starIcon);
            }
        }
    }

    /**
     * 将二手房详情绑定至界面
     */
    private void bindDetail() {
        // Only the collected state is applied here, and always with the _d icon; the next scroll
        // event picks the variant again from scrollRatio. An uncollected listing keeps the icon
        // set in onCreateOptionsMenu.
        if (detail.getIsCollect() == 1) {
            collectMenuItem.setIcon(R.drawable.ic_collected_d);
            collectMenuItem.setTitle(R.string.menu_cancel_collect);
        }

        // Without photos no adapter is set, and the gallery stays as laid out.
        if (CollectionUtils.isEmpty(detail.getPhotoList())) {
            // do nothing
        } else {
            BannerPagerAdapter adapter = new BannerPagerAdapter(this, detail.getPhotoList());
            adapter.setOnItemClickListener(new BannerPagerAdapter.BannerItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    // Opens the full gallery at the tapped position. It passes the community name,
                    // 0, the position and detail's complete image list.
                    GalleryLauncher.openGallery(SecondDetailOtherActivity.this, detail.getFloor(), 0, position, detail.getAllImgList());
                }
            });
            galleryScrollView.setAdapter(adapter);
        }

        updateTimeText.setText(detail.getUpdateTime());
        titleText.setText(detail.getTitle());
        // A price explanation, when present, goes on a second line of the same TextView.
        if (TextUtils.isEmpty(detail.getPriceExplain())) {
            priceText.setText(detail.getPrice());
        } else {
            priceText.setText(detail.getPrice() + "\n" + detail.getPriceExplain());
        }
        houseTypeText.setText(detail.getBuildingType());
        buildAreaText.setText(detail.getBuildArea());
        // Optional fields fall back to a dash through textOrDash.
        averagePriceText.setText(textOrDash(detail.getAveragePrice()));
        layerText.setText(textOrDash(detail.getLayer()));
        buildYearText.setText(textOrDash(detail.getBuildYear()));
        houseNumberText.setText(textOrDash(detail.getHouseNumber()));
        houseHighText.setText(textOrDash(detail.getHouseHigh()));
        communityText.setText(textOrDash(detail.getFloor()));
        addressText.setText(textOrDash(detail.getAddress()));
        // The explanation arrives as HTML. Html.fromHtml strips the markup, the text is trimmed,
        // and an empty result is replaced by the placeholder text.
        explainTextView.setText(StringUtils.firstNonEmpty(Html.fromHtml(detail.getExplain()).toString().trim(), "暂无房源概况"));

        //显示位置
        if (NumberUtils.parseDouble(detail.getLongitude()) == 0.0 && NumberUtils.parseDouble(detail.getLatitude()) == 0.0) {
            locationLayout.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
            ImageLoader.with(this)
                    .placeholder(R.drawable.bg_gallery_default)
                    .load(
                            this,
                            StringUtils.buildMarkedMapUrl(detail.getLongitude(), detail.getLatitude(), detail.getFloor()),
                            locationImage
                    );
        }

        //无小区时
        if (detail.getFloorId() == 0) {
            communityText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            communityLayout.setBackgroundResource(R.color.white);
            communityLayout.setClickable(false);
            communitySecondLayout.setVisibility(View.GONE);
        }

        // A saleId containing seller or fjl selects the personal-seller layout: both broker cards
        // are hidden and a single connect button is shown. With no brokers, that button becomes a
        // centred text-only prompt, and tapping it opens the intention form through
        // txt_connect_broker.
        if (saleId.contains("seller") || saleId.contains("fjl")) {
            // 个人卖房，隐藏经济人信息
            brokerLayout.setVisibility(View.GONE);
            connectBrokerText.setVisibility(View.VISIBLE);
            secondBrokerLayout.setVisibility(View.GONE);
            if (CollectionUtils.isEmpty(detail.getBrokerList())) {
                connectBrokerText.setCompoundDrawables(null, null, null, null);
                connectBrokerText.setText("我对这套房有兴趣");
                connectBrokerText.setGravity(Gravity.CENTER);
            }
        } else {
            // This branch reads the first broker, so listings of this kind need a non-empty broker
            // list.
            Broker broker = detail.getBrokerList().get(0);
            brokerLayout.setVisibility(View.VISIBLE);
            connectBrokerText.setVisibility(View.GONE);
            ImageLoader.with(this)
                    .placeholder(R.drawable.ic_broker)
                    .error(R.drawable.ic_broker)
                    .load(this, broker.getHeadUrl(), brokerAvatarImage);
            brokerNameText.setText(textOrDash(broker.getName()));
            brokerMobileText.setText(textOrDash(broker.getExtcode()));

            // User type 1 shows only the compact broker bar. Any other type also shows the
            // extended card.
            if (broker.getUserType() == 1) {
                secondBrokerLayout.setVisibility(View.GONE);
            } else {
                secondBrokerLayout.setVisibility(View.VISIBLE);

                // The shop link appears only when the broker has a shop URL; txt_weshop opens it.
                if (TextUtils.isEmpty(broker.getWdUrl())) {
                    weshopText.setVisibility(View.GONE);
                } else {
                    weshopText.setVisibility(View.VISIBLE);
                }
                secondBrokerNameText.setText(textOrDash(broker.getName()));
                secondBrokerPhoneText.setText("电话：" + textOrDash(broker.getExtcode()));
                secondBrokerShopText.setText("门店：" + textOrDash(broker.getShopName()));
                secondBrokerCompanyText.setText("公司：" + textOrDash(broker.getCompany()));
                secondBrokerAddressText.setText("地址：" + textOrDash(broker.getAddress()));

                // Each certificate icon is coloured or grey according to its flag. The head icon
                // depends on whether a head URL exists.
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
                // The service grade is drawn last, into levelLayout.
                fillServiceGrade(broker.getServiceGrade());
            }

        }
        // Community-related views are bound by DetailViewBinder for every listing type.
        DetailViewBinder.bindSecondCommunity(this, detail);
    }

    /**
     * Looks up every view and sets up the scroll-driven toolbar. It runs before loadDetail, so
     * detail is still null here and the views show their layout defaults. It reads the floor and
     * saleId extras and also starts the location permission flow.
     */
    protected void initViews() {
        // Toolbar
        toolbar = ToolbarUtils.initToolbarWithTitle(this, "", R.drawable.ic_back_d);
        toolbar.setPopupTheme(R.style.ToolbarPopupTheme);
        // Starts as white at alpha 0, so the toolbar is fully transparent over the gallery.
        toolbar.setBackgroundColor(com.github.ksoichiro.android.observablescrollview.ScrollUtils.getColorWithAlpha(0, ResourceUtils.getColor2(this, R.color.white)));
        dividerLine = findViewById(R.id.line);
        dividerLine.setVisibility(View.GONE);

        ObservableScrollView booklistScrollView = (ObservableScrollView) findViewById(R.id.sv_second_detail);
        booklistScrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // Any scroll closes the broker connect panel opened by txt_connect.
                brokerConnectLayout.setVisibility(View.GONE);
                int baseColor = getResources().getColor(R.color.white);
                // imageSize is the gallery height: screen width × 9/16, the same formula as the
                // layout below. For example, 1080 px gives 607. scrollRatio rises linearly and
                // stops at 1; scrollY 456 gives about 0.751, which switches to the white toolbar.
                int imageSize = DeviceUtils.getScreenWidth(SecondDetailOtherActivity.this) * 9 / 16;
                scrollRatio = Math.min(1, ((float) scrollY / (float) imageSize));
                SecondDetailOtherActivity.this.toolbar.setBackgroundColor(com.github.ksoichiro.android.observablescrollview.ScrollUtils.getColorWithAlpha(scrollRatio, baseColor));
                // The gallery moves down by half the scroll distance, so it scrolls at half speed
                // behind the content.
                galleryScrollView.setTranslationY(scrollY / 2);
                // At 0.75 and above the toolbar is nearly opaque white. It shows a dark back icon,
                // the floor extra as title with alpha following the ratio, plain collect and share
                // icons, and a white status bar with dark text.
                if (scrollRatio >= 0.75) {
                    toolbar.setNavigationIcon(R.drawable.ic_back);
                    toolbar.setTitle(intentExtras.getString("floor"));
                    toolbar.setTitleTextColor(com.github.ksoichiro.android.observablescrollview.ScrollUtils.getColorWithAlpha(scrollRatio, getResources().getColor(R.color.black_87)));
                    // detail is set only after loadDetail succeeds; until then the uncollected
                    // icon is shown.
                    if (detail != null && detail.getIsCollect() == 1) {
                        collectMenuItem.setIcon(R.drawable.ic_collected);
                    } else {
                        collectMenuItem.setIcon(R.drawable.ic_collect);
                    }
                    shareMenuItem.setIcon(R.drawable.ic_share);
                    // The flag makes the status bar change once per crossing instead of on every
                    // scroll callback.
                    if (statusBarTransparent) {
                        statusBarTransparent = false;
                        ImmersionBar.with(SecondDetailOtherActivity.this)
                                .reset()
                                .statusBarColor(R.color.white)
                                .statusBarDarkFont(true)
                                .init();
                    }
                } else {
                    // Below 0.75 the toolbar is still over the photo. It shows the _d icons and an
                    // empty title, and the transparent status bar is restored once.
                    toolbar.setNavigationIcon(R.drawable.ic_back_d);
                    toolbar.setTitle("");
                    if (detail != null && detail.getIsCollect() == 1) {
                        collectMenuItem.setIcon(R.drawable.ic_collected_d);
                    } else {
                        collectMenuItem.setIcon(R.drawable.ic_collect_d);
                    }
                    shareMenuItem.setIcon(R.drawable.ic_share_d);
                    if (!statusBarTransparent) {
                        statusBarTransparent = true;
                        ImmersionBar.with(SecondDetailOtherActivity.this)
                                .reset()
                                .transparentStatusBar()
                                .statusBarDarkFont(false)
                                .init();
                    }
                }
                // The divider shows only when the ratio has reached exactly 1, that is, when
                // scrollY is at least the gallery height.
                if (scrollRatio == 1) {
                    dividerLine.setVisibility(View.VISIBLE);
                } else {
                    dividerLine.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDownMotionEvent() {
            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }
        });

        // Loading overlay that stays visible until loadDetail succeeds.
        loadingLayout = ViewVisibility.findWaitLayout(this);

        // 房源相册
        galleryScrollView = (SRAutoScrollView) findViewById(R.id.asv_second_gallery);
        // The gallery height is fixed at 9/16 of the screen width, matching imageSize in the
        // scroll callback; the fade timing depends on both using the same value.
        galleryScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth(this) * 9 / 16));
        // Auto-scroll starts now, while the adapter arrives later from bindDetail.
        galleryScrollView.startAutoScroll();

        // 标题相关
        updateTimeText = (TextView) findViewById(R.id.txt_time);
        titleText = (TextView) findViewById(R.id.txt_title);

        // Runs before every draw. Once the title needs more than one line, its gravity is reset to
        // NO_GRAVITY; returning true lets the draw go ahead. The listener stays registered.
        titleText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (titleText.getLineCount() > 1) {
                    titleText.setGravity(Gravity.NO_GRAVITY);
                }
                return true;
            }
        });

        // 房源信息表格
        priceText = (TextView) findViewById(R.id.txt_price);
        houseTypeText = (TextView) findViewById(R.id.txt_house_type);
        buildAreaText = (TextView) findViewById(R.id.txt_build_area);

        // Two reused two-column rows, each with left and right label and content views. The labels
        // are set here, and the content views are kept for bindDetail.
        View averagePriceView = findViewById(R.id.view_average_price);
        View houseNumberView = findViewById(R.id.view_house_no);
        ((TextView) averagePriceView.findViewById(R.id.txt_left_plain)).setText(ResourceUtils.getString2(this, R.string.txt_average_price));    //均价
        averagePriceText = (TextView) averagePriceView.findViewById(R.id.txt_left_content);
        ((TextView) averagePriceView.findViewById(R.id.txt_right_plain)).setText(ResourceUtils.getString2(this, R.string.txt_layer));   //楼层
        layerText = (TextView) averagePriceView.findViewById(R.id.txt_right_content);
        ((TextView) houseNumberView.findViewById(R.id.txt_left_plain)).setText(ResourceUtils.getString2(this, R.string.txt_no));  //门牌号
        houseNumberText = (TextView) houseNumberView.findViewById(R.id.txt_left_content);
        ((TextView) houseNumberView.findViewById(R.id.txt_right_plain)).setText(ResourceUtils.getString2(this, R.string.txt_layer_high)); //层高
        houseHighText = (TextView) houseNumberView.findViewById(R.id.txt_right_content);
        buildYearText = (TextView) findViewById(R.id.txt_build_year);
        explainTextView = (ExpandableTextView) findViewById(R.id.expand_text_view);
        communityLayout = (LinearLayout) findViewById(R.id.llay_community);
        communityText = (TextView) findViewById(R.id.txt_community);
        addressText = (TextView) findViewById(R.id.txt_address);

        // 位置
        locationImage = (ImageView) findViewById(R.id.img_location);

        // 经纪人
        brokerAvatarImage = (CircleImageView) findViewById(R.id.civ_broker);
        brokerNameText = (TextView) findViewById(R.id.txt_broker_name);
        brokerMobileText = (TextView) findViewById(R.id.txt_broker_mobile);

        // 底部
        brokerIncludeView = findViewById(R.id.include_broker);
        brokerLayout = (RelativeLayout) findViewById(R.id.rlay_broker);
        connectBrokerText = (TextView) findViewById(R.id.txt_connect_broker);
        locationLayout = (LinearLayout) findViewById(R.id.llay_location);
        brokerConnectLayout = (LinearLayout) findViewById(R.id.llay_broker_connect);
        communitySecondLayout = (LinearLayout) findViewById(R.id.llay_community_second);
        ((TextView) findViewById(R.id.txt_community_second)).setText(intentExtras.getString("floor") + "二手房");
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
        //获取定位
        requestLocationPermission();

        //判断是否显示投诉举报
        LinearLayout complaintLayout=(LinearLayout)findViewById(R.id.llay_complaint);
        // Only seller listings hide the complaint entry; fjl listings keep it, while bindDetail
        // treats both alike for the broker layout.
        if(intentExtras.getString("saleId").contains("seller") ) {
            complaintLayout.setVisibility(View.GONE);
        }else{
            complaintLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_detail_other);

        // A transparent status bar with light text matches the initial transparent toolbar and
        // statusBarTransparent = true.
        ImmersionBar.with(this)
                .reset()
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .init();

        // Extras are read before initViews and loadDetail, since both use intentExtras and
        // loadDetail sends saleId and site.
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            saleId = intentExtras.getString("saleId");
            // An empty site extra falls back to the configured default site.
            if (TextUtils.isEmpty(intentExtras.getString("site"))) {
                site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
            } else {
                site = intentExtras.getString("site");
            }
        }

        // Views must exist before loadDetail's success handler binds data into them.
        initViews();
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        // Stops the location client if the flow created one. locationClient stays null when
        // startLocating returned early or permission was denied.
        MapHelper.stopClient(locationClient);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both items start with the _d icons for the transparent toolbar; bindDetail and scrolling
        // update them later.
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
        // Menu taps are ignored until the detail has loaded.
        if (detail == null) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_collect:
                // A user_id of 0 starts the login flow instead. Otherwise isCollect decides
                // between add and cancel.
                if (ServiceLocator.get(UserPrefs.class).getInt(this, "user_id") == 0) {
                    new LoginGate(this).startLogin(null);
                } else if (detail.getIsCollect() == 1) {
                    cancelCollect();
                } else {
                    addCollect();
                }
                break;
            case R.id.action_share:
                // Sharing runs only when the detail carries share data. The share is marked for a
                // mini program, with a path built from saleId and site.
                if (detail.getShare() != null) {
                    Share share = detail.getShare();
                    share.setShareToMiniProgram(true);
                    share.setWxPath("pages/second/detail/detail?saleId="+saleId+"&site="+site);
                    ShareHelper.share(SecondDetailOtherActivity.this, share, null);
                }
                break;
        }
        return true;
    }

    //在onCreateOptionsMenu执行后，菜单被显示前调用；如果菜单已经被创建，会在菜单显示前被调用
    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        // Calls the hidden setOptionalIconsVisible(true) on the framework's MenuBuilder by
        // reflection, so overflow items show their icons. The class is matched by simple name. Any
        // reflection failure is printed and ignored, and the icons then stay hidden.
        if (menu != null) {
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
     * Posts a price-drop subscription (type 1) for this listing, with the visitor's name and phone
     * and the stored user id. It is called from the txt_notice dialog.
     */
    public void onPriceDownNotice(String name, String mobile) {
        DialogManager.getInstance().showProgressCircle(this, "正在提交");
        RequestBuilder request = RequestBuilder.create()
                .url("fcV5/public/priceNotify.do")
                .param("userId", ServiceLocator.get(UserPrefs.class).getString(this, "user_id"))
                .param("site", site)
                .param("houseId", saleId)
                .param("name", name)
                .param("mobile", mobile)
                .param("type", 1);
        NetClient.request(request, new ResponseCallback<String>(this) {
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
     * Handles layout clicks after the base class. Most cases read detail or its first broker
     * directly, so they act on data that has already loaded.
     */
    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        Bundle params = null;
        switch (view.getId()) {
            case R.id.txt_connect:
                // Agency brokers of user type 2 open or close the connect panel. Any other broker
                // is called at once, but only when it has a phone number.
                Broker broker = detail.getBrokerList().get(0);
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
            case R.id.txt_order:
                DialogHelper.showContactDialog(SecondDetailOtherActivity.this, new OnTripleSelectListener() {
                    @Override
                    public void onSelect(String name, String phone, String remark) {
                        // The progress circle is dismissed before reserveHouse shows its own.
                        DialogManager.getInstance().dismissProgress();
                        reserveHouse(name, phone, remark);
                    }
                });
                break;
            case R.id.txt_start_navi:
                // Needs the user's own fix with both values positive, so the zero reset counts as
                // missing. The map opens from the user's position to the listing's, with latitude
                // passed first for each.
                if (longitude > 0 && latitude > 0) {
                    DetailViewBinder.openMap(this, latitude, longitude, NumberUtils.parseDouble(detail.getLatitude()), NumberUtils.parseDouble(detail.getLongitude()));
                } else {
                    DialogManager.getInstance().showToast(this, "无法获取您的位置信息");
                }
                break;
            case R.id.txt_panoram:
                // Panorama needs both listing coordinates positive after parsing.
                if (NumberUtils.parseDouble(detail.getLongitude()) > 0 && NumberUtils.parseDouble(detail.getLatitude()) > 0) {
                    params = new Bundle();
                    params.putDouble("longitude", NumberUtils.parseDouble(detail.getLongitude()));
                    params.putDouble("latitude", NumberUtils.parseDouble(detail.getLatitude()));
                    startActivity(this, PanoramActivity.class, params);
                } else {
                    DialogManager.getInstance().showToast(this, "无法获取小区位置信息");
                }
                break;
            case R.id.llay_address:        //地址
            case R.id.img_location:        //二手房坐标
                // The address row and the map image open the same surroundings page with the
                // community name and the raw coordinate strings. The longitude key is longtitude.
                params = new Bundle();
                params.putString("location", detail.getFloor());
                params.putString("longtitude", detail.getLongitude());
                params.putString("latitude", detail.getLatitude());
                startActivity(this, SurroundingActivity.class, params);
                break;
            case R.id.civ_broker:
                // The avatar opens the broker's shop page, or shows a toast when there is no URL.
                String url = detail.getBrokerList().get(0).getWdUrl();
                if (TextUtils.isEmpty(url)) {
                    DialogManager.getInstance().showToast(this, "该用户没有开设微店");
                } else {
                    params = new Bundle();
                    params.putString("URL", url);
                    startActivity(this, WebActivity.class, params);
                }
                break;
            case R.id.llay_community:      //楼盘详情
            case R.id.rlay_community:      //楼盘详情
                params = new Bundle();
                // Both community rows open the community page. llay_community is made unclickable
                // in bindDetail when floorId is 0.
                params.putInt("floorId", detail.getFloorId());
                params.putString("floor", detail.getFloor());
                startActivity(this, CommunityDetailActivity.class, params);
                break;
            case R.id.txt_community_second:    //二手房list
                params = new Bundle();
                params.putInt("floorId", detail.getFloorId());
                // The list page receives the community name under floorname, not floor.
                params.putString("floorname", detail.getFloor());
                startActivity(this, CommunitySecondListActivity.class, params);
                break;
            case R.id.txt_weshop:       //tap 微店
                params = new Bundle();
                // bindDetail shows this entry only when the first broker's shop URL is non-empty,
                // so no check is made here.
                params.putString("URL", detail.getBrokerList().get(0).getWdUrl());
                startActivity(this, WebActivity.class, params);
                break;
            case R.id.txt_calculator:   //贷款计算器
                params = new Bundle();
                // Opens a fixed loan calculator web page with its own page title.
                params.putString("URL", "http://m.house-portal.example/tools/loan.html");
                params.putString("page_title", "房贷计算器");
                startActivity(this, WebActivity.class, params);
                break;
            case R.id.txt_same_price_second:
                // Finds listings within ±5 of this price. The price string loses its last
                // character, and the rest is parsed and truncated to an int. A price of 120 with
                // one trailing character gives 115 to 125. A price of 3 gives 0 to 8 because the
                // low bound is clamped at 0. An empty price gives 0 to 5.
                int price = 0;
                if (!TextUtils.isEmpty(detail.getPrice())) {
                    price = (int)NumberUtils.parseDouble(detail.getPrice().substring(0, detail.getPrice().length() - 1));
                }
                int priceLow = price - 5;
                if (priceLow < 0) {
                    params = new Bundle();
                    params.putInt("price_low", 0);
                } else {
                    params = new Bundle();
                    params.putInt("price_low", priceLow);
                }
                params.putInt("price_high", price + 5);
                startActivity(this, SecondListActivity.class, params);
                break;
            case R.id.txt_broker_phone:
                // Each tracked action logs a statistics event before it acts.
                StatService.onEvent(this, "A5", "二手房：联系我");
                DeviceUtils.callPhone(this, detail.getBrokerList().get(0).getExtcode());
                break;
            case R.id.txt_broker_im:
                StatService.onEvent(this, "A7", "二手房：在线聊天");
                Broker broker1 = detail.getBrokerList().get(0);
                // Starts a chat with the first broker about this listing, passing the broker's id
                // and type, saleId, 1, site and the whole detail.
                ChatHelper.sendHouseMessage(this,
                        broker1.getUserId(),
                        broker1.getUserType(),
                        saleId,
                        1,
                        site,
                        detail
                );
                break;
            case R.id.txt_connect_broker:  //经纪人连线
                // With no brokers, the intention form collects name, phone, gender and needs and
                // posts them. With brokers, a popup lists them all, each offering chat or a
                // viewing reservation, and it is anchored at the bottom of the broker bar.
                if (CollectionUtils.isEmpty(detail.getBrokerList())) {
                    DialogHelper.showIntentionDialog(SecondDetailOtherActivity.this, new OnInfoSubmitListener() {
                        @Override
                        public void onSubmit(String name, String phone, String gender, String houseNeeded) {
                            submitIntention(name, phone, gender, houseNeeded);
                        }
                    });
                } else {
                    BrokerPopupWindow dialog = new BrokerPopupWindow(this);
                    dialog.setBrokers(detail.getBrokerList());
                    dialog.setOnActionListener(new BrokerPopupWindow.OnActionListener() {
                        @Override
                        public void onChat(Broker broker) {
                            StatService.onEvent(SecondDetailOtherActivity.this, "A7", "二手房：在线聊天");
                            ChatHelper.sendHouseMessage(SecondDetailOtherActivity.this,
                                    broker.getUserId(),
                                    broker.getUserType(),
                                    saleId,
                                    1,
                                    site,
                                    detail
                            );
                        }

                        @Override
                        public void onReserve() {
                            StatService.onEvent(SecondDetailOtherActivity.this, "A8", "二手房：预约看房");
                            DialogHelper.showContactDialog(SecondDetailOtherActivity.this, new OnTripleSelectListener() {
                                @Override
                                public void onSelect(String name, String phone, String remark) {
                                    DialogManager.getInstance().dismissProgress();
                                    reserveHouse(name, phone, remark);
                                }
                            });
                        }
                    });
                    dialog.showAtLocation(brokerIncludeView, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.txt_notice:      //降价通知
                StatService.onEvent(this, "A9", "二手房：降价通知");
                // Uses the same contact dialog with an extra true argument. Only the name and
                // phone are passed on; the remark is dropped.
                DialogHelper.showContactDialog(SecondDetailOtherActivity.this, new OnTripleSelectListener() {
                    @Override
                    public void onSelect(String name, String phone, String remark) {
                        DialogManager.getInstance().dismissProgress();
                        onPriceDownNotice(name, phone);
                    }
                }, true);
                break;

            case R.id.llay_complaint:
                // The complaint page address is the server base URL, then the city domain resolved
                // from site, a complaints path, and saleId with .html. When the city cannot be
                // resolved, the click ends without opening anything.
                SiteConfig s = ServiceLocator.get(SiteConfig.class);
                String city = CityHelper.resolveCityDomain(this, site) ;
                if (city == null)
                    return;
                params = new Bundle();
                String url_compaint = null;
                url_compaint = ServerUrls.getBaseUrl() + city + "/secondComplaints/" + saleId + ".html";
                params.putString("URL", url_compaint);
                startActivity(this, WebActivity.class, params);
                break;



            default:
                break;
        }
    }

    /**
     * Used for every optional field, so a blank value reads as a dash instead of an empty cell.
     */
    private String textOrDash(String text) {
        return StringUtils.firstNonEmpty(text, "——");
    }
}
