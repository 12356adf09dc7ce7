/*
 * Shows one building-material shop's detail screen. onCreate reads the intent extras: site falls
 * back to the stored config, then the shop id and the material count. It then builds the views and
 * requests the detail; on success bindShopDetail fills the texts, the recommended-items grid, the
 * collect icon, the sub-address list and a map image. Separately, a one-shot location fix may be
 * taken after permission checks, and the address tap uses it to navigate from the user to the
 * shop. Until the detail response arrives, shopDetail is null, so the menu actions and most view
 * clicks do nothing.
 */
package com.ixvebex.app.activity;

import com.yanzhenjie.permission.AndPermission;

import com.yanzhenjie.permission.PermissionListener;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mobstat.StatService;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.decorate.shop.ShopDetail;
import com.ixvebex.app.widget.SVListView;
import com.ixvebex.app.widget.GridSpacingItemDecoration;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;

import com.ixvebex.app.adapter.decorate.CompanyAddressAdapter;
import app.adapter2.MaterialAdapter;
import app.condition.CollectHelper;
import app.condition.ViewVisibility;
import config.SiteConfig;
import prefs.UserPrefs;
import app.device.DeviceUtils;
import app.device.ToolbarUtils;
import app.dialog.PermissionHelper;
import decorate.ShopAppointment;
import com.ixvebex.library.image.ImageLoader;
import util.JsonUtils;
import app.listener.OnViewItemClickListener;
import app.location.CityHelper;
import app.location.ImageUtils;
import app.location.LoginGate;
import app.location.MapHelper;
import app.location.ShareHelper;
import app.location.StringUtils;
import app.dialog2.DialogManager;
import util.CollectionUtils;
import util.NumberUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import java.util.List;

public class DShopDetailActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener {

    /**
     * Kept for the whole screen life: loadShopDetail, item clicks, collect and share all read the
     * shop id from it, and it is forwarded unchanged to the material list screen.
     */
    private Bundle intentExtras;
    /**
     * Chosen once in onCreate and sent with both the detail request and the collect calls.
     */
    private String site;
    public static final String SHOP_ID = "shop_id"; // 建材商家id
    public static final String SHOP_NAME_SHORT = "shop_name_short"; // 建材商家名称缩写
    private ImageView locationImage; // 地址图片
    private SVListView addressList; // 地址list
    private LinearLayout materialLayout; // 推荐商品
    private RecyclerView materialRecycler; // 推荐商品推荐稿件
    private RelativeLayout loadingLayout; // 展示加载中页面
    private ShopDetail shopDetail; // 建材商家详情
    private TextView nameView; // 建材商家名称
    private TextView phoneView; // 建材商家电话
    private TextView materialView; // 建材商家主营商品
    private TextView addressView; // 建材商家总地址
    private LocationClient locationClient; // 定位客户端
    private double longitude; // 当前定位经度
    private double latitude; // 当前定位纬度
    private MenuItem collectItem; // 收藏item
    /**
     * Only read by initViews to decide whether the recommended-items recycler gets its grid setup,
     * so it must be assigned before initViews runs.
     */
    int materialCount;

    {
        // Zero coordinates mean "no usable fix"; the address tap requires both to be above 0
        // before it opens navigation.
        latitude = 0.0d;
        longitude = 0.0d;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_shop_detail);
        // When this request succeeds, startLocation runs, which shows a second, explained
        // permission dialog only under its own conditions. Failure does nothing, so the
        // coordinates stay 0.
        AndPermission.with(this)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int code, List<String> permissions) {
                        startLocation();
                    }

                    @Override
                    public void onFailed(int code, List<String> permissions) {
                    }
                })
                .start();
        // The screen depends on extras being passed; the site, shop id, short name and material
        // count are all read from this bundle.
        intentExtras = getIntent().getExtras();
        // A missing or empty site extra falls back to the site saved in the app config.
        if (TextUtils.isEmpty(intentExtras.getString("site"))) {
            site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        } else {
            site = intentExtras.getString("site");
        }
        materialCount = intentExtras.getInt("MaterialCount");
        initViews();
        // Runs after initViews because the response callback writes into the views found there.
        loadShopDetail();
    }


    /**
     * Takes a location fix only when the user has agreed and the lookAround setting is on;
     * otherwise longitude and latitude keep their initial 0.
     */
    private void startLocation() {
        if (isAgree) {
            if (ServiceLocator.get(SiteConfig.class).getBoolean(this, "lookAround")) {
                try {
                    PermissionHelper.requestPermission(
                            this,
                            "精确定位权限使用说明",
                            "我们访问您的位置信息为定位您所在城市、向您推荐距您最近的可售/租房源信息、门店、经纪人及服务",
                            new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    locationClient = MapHelper.createLocationClient(
                                            DShopDetailActivity.this,
                                            new MapHelper.LocationCallback() {
                                                @Override
                                                public void onLocationReceived(BDLocation location) {
                                                    longitude = location.getLongitude();
                                                    latitude = location.getLatitude();
                                                    // 经度过小视为无效定位
                                                    if (longitude < 50) {
                                                        latitude = 0.0;
                                                        longitude = 0.0;
                                                    }
                                                    // One fix is enough, so the client is stopped after
                                                    // the first result, good or discarded.
                                                    MapHelper.stopClient(locationClient);
                                                }

                                                @Override
                                                public void onLocationFailed() {
                                                }
                                            }
                                    );
                                    MapHelper.startClient(locationClient);
                                }

                                @Override
                                public void onDenied() {
                                }
                            },
                            FccsBaseActivity.ACCESS_FINE_LOCATION
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
    }


    /*
     * 加载建材详情商户详情
     */
    private void loadShopDetail() {
        // The userId comes from user prefs, where 0 is treated elsewhere in this class as not
        // logged in. The response carries that user's collect state, which bindShopDetail uses for
        // the collect icon.
        RequestBuilder params = RequestBuilder.create()
                .url("fcV5/home/shopDetail.do")
                .param("site", site)
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                .param("shopId", intentExtras.getInt(SHOP_ID));
        NetClient.request(params, new ResponseCallback<ShopDetail>(this) {
            @Override
            public void onSuccess(Context context, ShopDetail data) {
                Log.e("建材详情",JsonUtils.toJson(data));
                ViewVisibility.hide(loadingLayout);
                shopDetail = data;
                // Binding happens before the browse is recorded, so the view is filled even if
                // recording throws.
                bindShopDetail();
                ImageUtils.recordDetailBrowse(context, 3, intentExtras.getInt(SHOP_ID));
            }

            @Override
            public void onFailure(Context context, String string) {
                ViewVisibility.hide(loadingLayout);
                // shopDetail stays null after a failure, so the menu and the detail-dependent
                // clicks remain no-ops.
                DialogManager.getInstance().showToast(context, string);
            }
        });
    }

    /*
     * 绑定商户详情
     */
    private void bindShopDetail() {
        // Also sets the collect icon on collectItem, which only onCreateOptionsMenu assigns.
        nameView.setText(shopDetail.getShopNameShort());
        phoneView.setText(shopDetail.getTel());
        materialView.setText(shopDetail.getSaleInfo());
        addressView.setText(shopDetail.getAddress());
        // A null or empty material list hides the whole recommended section instead of showing an
        // empty grid.
        if (CollectionUtils.isEmpty(shopDetail.getMaterialList())) {
            materialLayout.setVisibility(View.GONE);
        } else {
            materialLayout.setVisibility(View.VISIBLE);
            MaterialAdapter adapter = new MaterialAdapter(this, shopDetail.getMaterialList(), true);
            materialRecycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle bundle = new Bundle();
                    // The shop name comes from the extras, not from the loaded detail.
                    bundle.putString("shop", intentExtras.getString(SHOP_NAME_SHORT));
                    bundle.putInt("material_id", shopDetail.getMaterialList().get(position).getMaterialId());
                    startActivity(DShopDetailActivity.this, DMaterialDetailActivity.class, bundle);
                }
            });
        }
        // Only the value 1 counts as collected; any other value shows the uncollected icon.
        if (shopDetail.getIsCollect() == 1) {
            collectItem.setIcon(R.drawable.ic_collected);
        } else {
            collectItem.setIcon(R.drawable.ic_collect);
        }
        // The map image starts hidden and is shown only for the first sub-address whose latitude
        // or longitude parses to non-zero. For example, with sub-addresses at (0,0) and
        // (30.1,120.2), the second one is drawn and the loop stops.
        locationImage.setVisibility(View.GONE);
        for (int i = 0; i < shopDetail.getShopSubList().size(); i++) {
            //查出有经度纬度的地址
            if (NumberUtils.parseDouble(shopDetail.getShopSubList().get(i).getLatitude()) != 0
                    || NumberUtils.parseDouble(shopDetail.getShopSubList().get(i).getLongitude()) != 0) {
                locationImage.setVisibility(View.VISIBLE);
                ImageLoader.with(this)
                        .placeholder(R.drawable.bg_gallery_default)
                        .load(
                                DShopDetailActivity.this,
                                StringUtils.buildMarkedMapUrl(
                                        shopDetail.getShopSubList().get(i).getLongitude(),
                                        shopDetail.getShopSubList().get(i).getLatitude(),
                                        shopDetail.getShopSubList().get(i).getSubName()
                                ),
                                locationImage
                        );
                break;
            }
        }
        // The list shows every sub-address, including ones without coordinates, which simply do
        // nothing when tapped.
        addressList.setAdapter(new CompanyAddressAdapter(this, shopDetail.getShopSubList()));
    }


    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, intentExtras.getString(SHOP_NAME_SHORT), R.drawable.ic_back);
        loadingLayout = ViewVisibility.findWaitLayout(this);
        nameView = (TextView) findViewById(R.id.txt_name);
        phoneView = (TextView) findViewById(R.id.txt_phone);
        materialView = (TextView) findViewById(R.id.txt_material);
        addressView = (TextView) findViewById(R.id.txt_address);
        materialLayout = (LinearLayout) findViewById(R.id.llay_material);
        materialRecycler = (RecyclerView) findViewById(R.id.rv_material);
        // With a count of 0 no layout manager or spacing is set here. The two-column grid has 32
        // spacing with edges included and nested scrolling off, so it scrolls with the outer page.
        if (materialCount > 0) {
            GridLayoutManager layout = new GridLayoutManager(this, 2);
            materialRecycler.setLayoutManager(layout);
            materialRecycler.addItemDecoration(new GridSpacingItemDecoration(2, 32, true));
            materialRecycler.setHasFixedSize(true);
            materialRecycler.setNestedScrollingEnabled(false);
        }
        locationImage = (ImageView) findViewById(R.id.img_location);
        addressList = (SVListView) findViewById(R.id.lv_address);
        // Tapping a sub-address redraws the shared map image for that address. Rows exist only
        // after bindShopDetail, so shopDetail is set by then; rows whose coordinates both parse to
        // 0 leave the current image unchanged.
        addressList.setOnItemClickListener(new SVListView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (NumberUtils.parseDouble(shopDetail.getShopSubList().get(position).getLatitude()) != 0
                        || NumberUtils.parseDouble(shopDetail.getShopSubList().get(position).getLongitude()) != 0) {
                    ImageLoader.with(DShopDetailActivity.this)
                            .placeholder(R.drawable.bg_gallery_default)
                            .load(
                                    DShopDetailActivity.this,
                                    StringUtils.buildMarkedMapUrl(
                                            shopDetail.getShopSubList().get(position).getLongitude(),
                                            shopDetail.getShopSubList().get(position).getLatitude(),
                                            shopDetail.getShopSubList().get(position).getSubName()
                                    ),
                                    locationImage
                            );
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_second_detail, menu);
        // The collect item is kept in a field so bindShopDetail can set its icon once data
        // arrives. Both items route to onMenuItemClick.
        collectItem = menu.findItem(R.id.action_collect);
        MenuItem item = menu.findItem(R.id.action_share);
        collectItem.setOnMenuItemClickListener(this);
        item.setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        // Until the detail loads there is no collect state or share data, so taps are swallowed.
        if (shopDetail == null) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_collect: {
                // A user_id of 0 means not logged in, so the login flow starts instead of
                // collecting.
                if (ServiceLocator.get(UserPrefs.class).getInt(this, "user_id") == 0) {
                    new LoginGate(this).startLogin(null);
                } else {
                    // The local flag, icon and title are changed only in onComplete, so they
                    // follow the collect call's result rather than the tap.
                    if (shopDetail.getIsCollect() == 1) {
                        CollectHelper.removeCollect(this, 0x47, String.valueOf(intentExtras.getInt(SHOP_ID)), new CollectHelper.CollectCallback() {
                            @Override
                            public void onComplete() {
                                shopDetail.setIsCollect(0);
                                item.setIcon(R.drawable.ic_collect);
                                item.setTitle(R.string.menu_collect);
                            }
                        }, site);
                    } else {
                        CollectHelper.addCollect(this, 0x47, String.valueOf(intentExtras.getInt(SHOP_ID)), shopDetail.getShopNameShort(), new CollectHelper.CollectCallback() {
                            @Override
                            public void onComplete() {
                                shopDetail.setIsCollect(1);
                                item.setIcon(R.drawable.ic_collected);
                                item.setTitle(R.string.menu_cancel_collect);
                            }
                        }, site);
                    }
                }
                break;
            }
            case R.id.action_share:
                if (shopDetail.getShare() != null) {
                    Share share = shopDetail.getShare();
                    // When a short city domain is known, the share link is replaced with a
                    // per-city page for this shop id; otherwise the server-provided link is kept.
                    String cityDomain = CityHelper.getShortDomain(this);
                    if (cityDomain != null) {
                        share.setUrl("https://m.homesite.example/" + cityDomain + "/homeshop/t/" + intentExtras.getInt(SHOP_ID) + ".html");
                    }
                    ShareHelper.share(this, share, null);
                }
                break;

        }
        return true;
    }


    @Override
    protected void onResume() {
        // Restarts location requests on the client that startLocation created, if any.
        MapHelper.startAndRequest(locationClient);
        super.onResume();
    }

    @Override
    protected void onStop() {
        MapHelper.stopClient(locationClient);
        super.onStop();
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // Only the material-recommend link works before the detail loads, because it needs nothing
        // but the extras.
        if (shopDetail == null && v.getId() != R.id.txt_material_recommend) {
            return;
        }
        switch (v.getId()) {
            case R.id.txt_experience: {
                StatService.onEvent(this, "A14", "建材：预约到店体验");
                ShopAppointment.open(this, shopDetail.getShopId());
                break;
            }
            case R.id.txt_call:
                StatService.onEvent(this, "A13", "建材：打电话");
                DeviceUtils.callPhone(this, shopDetail.getTel());
                break;
            case R.id.txt_material_recommend: {
                startActivity(this, DMaterialListActivity.class, intentExtras);
                break;
            }
            case R.id.txt_address: {
                // Navigation needs a current fix and the shop's own coordinates, all above 0. A
                // zeroed fix, or a shop latitude that parses to 0, gives the toast instead.
                if (longitude > 0 && latitude > 0 && NumberUtils.parseDouble(shopDetail.getLatitude()) > 0 && NumberUtils.parseDouble(shopDetail.getLongitude()) > 0) {
                    MapHelper.openNavigation(this, new LatLng(latitude, longitude), new LatLng(NumberUtils.parseDouble(shopDetail.getLatitude()), NumberUtils.parseDouble(shopDetail.getLongitude())));
                } else {
                    DialogManager.getInstance().showToast(this, "无法获取您的位置信息");
                }
                break;
            }
        }
    }
}
