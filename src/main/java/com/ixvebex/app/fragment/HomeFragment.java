/*
 * Runs the app's home screen. It builds the toolbar, pull-to-refresh, an auto-scrolling banner, a
 * closable mid-page ad, a paged grid of feature modules, a service strip and a pager of the user's
 * estates. On resume it requests banners and recommendations, rebuilds the module grid from the
 * deploy JSON cached in SiteConfig, and loads the estates. A pull-to-refresh requests banners,
 * deploy and recommendations. The three boolean flags are shared by those async callbacks, and the
 * spinner stops only once all three report done. initLayoutViews, called from onActivityCreated,
 * must run before onResume, because every later step uses the views it looks up.
 */
package com.ixvebex.app.fragment;

import app.device.ResourceUtils;

import app.device.DeviceUtils;

import util.NumberUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easyandroidanimations.library.AnimationListener;
import com.ixvebex.app.R;
import config.SiteConfig;
import prefs.UserPrefs;
import com.ixvebex.app.activity.CityChoiceActivity;
import com.ixvebex.app.activity.FccsBaseActivity;
import com.ixvebex.app.activity.HomeSearchActivity;
import com.ixvebex.app.activity.HousePropertyAddActivity;
import com.ixvebex.app.activity.LoginMobileActivity;
import com.ixvebex.app.activity.newModule.newHouse.newHouseWebviewMActivity;
import com.ixvebex.app.activity.PublishTypeSelectActivity;
import com.ixvebex.app.activity.SecondListActivity;
import com.ixvebex.app.activity.WebActivity;
import com.ixvebex.app.adapter.AdvertisementAdapter;
import com.ixvebex.app.adapter.FccsServerAdapter;
import com.ixvebex.app.adapter.media.HousePropertyAdapter;
import com.ixvebex.app.adapter.media.ModuleAdapter;
import com.ixvebex.app.adapter.module.HomeModuleItemAdapter;
import com.ixvebex.app.bean.Advertisement;
import com.ixvebex.app.bean.Deploy;
import com.ixvebex.app.bean.FccsServer;
import com.ixvebex.app.bean.HomeAdvertisement;
import com.ixvebex.app.bean.HomeRecommend;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.media.MediaEstateList;
import com.ixvebex.app.bean.media.MediaModule;
import com.ixvebex.app.fragment.media.HousePropertyFragment;
import com.ixvebex.app.helper.recommend.HomeRecommendHelper;
import app.condition.ViewVisibility;
import com.ixvebex.app.utils.ActivityTabUtils;
import com.ixvebex.app.widget.FccsServerView;
import com.ixvebex.app.kt.view.CustomSwipeRefreshLayout;
import com.ixvebex.app.widget.ScrollGridView;
import com.ixvebex.app.widget.ScrollViewPage;
import com.ixvebex.app.widget.auto.AutoScrollViewPager;
import com.ixvebex.library.util.HttpParams;
import util.JsonUtils;
import util.CollectionUtils;
import util.ServiceLocator;
import app.location.StringUtils;
import com.ixvebex.library.base.BaseFragment;
import app.dialog2.DialogManager;
import app.device.ToolbarUtils;
import com.ixvebex.library.ui.DisplayUtils;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.net.HttpCallback;
import com.ixvebex.library.net.HttpClient;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Replaced with a new instance on each successful banner fetch and set on asvAdvertisement.
     */
    private AdvertisementAdapter advertisementAdapter;// 广告条Adapter

    private CustomSwipeRefreshLayout srlayHome;// 刷新控件
    private AutoScrollViewPager asvAdvertisement;// 广告条
    private FrameLayout flayHomeAds;
    private ImageView imgHomeAds;

    private FccsServerView fsvFccsServer;// 房产服务FccsServerView

    private TextView txtCity;// 城市
    private ScrollViewPage vpModule;// 模块
    private CirclePageIndicator cpiModule;// 模块指示器

    /**
     * The three flags form one completion gate. Each request sets its flag false when it starts
     * and true in both success and failure, and stopRefresh reads all three.
     */
    private boolean adsRefresh = false;// 控制广告条刷新
    private boolean recommendRefreshed = false;// 控制推荐房源/新闻刷新
    private boolean deployRefreshed = false;// 控制部署刷新

    /**
     * Set in onCreateView. initLayoutViews looks up every content view from it, except the
     * title-bar views, which come from the toolbar title view.
     */
    private View rootView;
    private RelativeLayout mEstateEmpty;
    private LinearLayout mEstateLinear;
    private ViewPager mViewPager;
    /**
     * This list instance is shared with housePropertyAdapter. initViewpager clears and refills it
     * in place and then notifies the adapter, so it must never be reassigned.
     */
    private List<Fragment> houseFragmentList;
    private HousePropertyAdapter housePropertyAdapter;
    /**
     * The first entry of the mid-page ad list from the last banner fetch. It stays null until a
     * fetch returns a non-empty mid list, and the img_home_ads click checks for that.
     */
    private Advertisement homeAds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container nothing is inflated and null is returned, so rootView stays
        // unset.
        if (container == null) {
            return null;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView =
                inflater.inflate(R.layout.fragment_home, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 初始化布局
        initLayoutViews();
        // The same tab index is set again in onHiddenChanged whenever the fragment is shown.
        ActivityTabUtils.setTabIndex(getActivity(), 3);
    }

    @Override
    protected void initLayoutViews() {
        // Casts the host to AppCompatActivity, as every startActivity call below also does. A host
        // of another type throws ClassCastException here.
        Toolbar toolbar = ToolbarUtils.initActivityToolbar((AppCompatActivity) getActivity(), R.id.tl_home);
        toolbar.setBackgroundResource(R.color.green_500);
        toolbar.setLogo(R.drawable.bg_home_logo);
        // The inflated title view holds the search bar and the city label, so txtCity is found in
        // this view and not in rootView.
        View view = ToolbarUtils.setTitleView((AppCompatActivity) getActivity(), R.layout.view_title_home);
        ((RelativeLayout) view.findViewById(R.id.rlay_search)).setOnClickListener(this);
        srlayHome = ((CustomSwipeRefreshLayout) rootView.findViewById(R.id.srlay_home));
        srlayHome.setColorSchemeResources(R.color.green_500);
        srlayHome.setOnRefreshListener(this);

        // 控件
        txtCity = ((TextView) view.findViewById(R.id.txt_city));
        mEstateEmpty = (RelativeLayout) rootView.findViewById(R.id.home_estate_empty);
        mEstateLinear = (LinearLayout) rootView.findViewById(R.id.home_estates);
        mViewPager= (ViewPager) rootView.findViewById(R.id.home_viewpager);
        rootView.findViewById(R.id.home_add_house).setOnClickListener(this);
        rootView.findViewById(R.id.home_add_property).setOnClickListener(this);

        // The banner is one third as tall as the screen is wide, in pixels. On a 1080 px wide
        // screen it gets a 360 px height, a 3:1 ratio.
        int height = DeviceUtils.getScreenWidth(getActivity()) / 3;// 真实像素
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        asvAdvertisement = (AutoScrollViewPager) rootView.findViewById(R.id.asv_advertisement);
        asvAdvertisement.setLayoutParams(params);
        // Auto-scroll starts before any adapter exists. The pages arrive later, when
        // OnSyncHomeAdvertisements sets the adapter.
        asvAdvertisement.startAutoScroll();// 开始广告自动滚动
        flayHomeAds = ((FrameLayout) rootView.findViewById(R.id.flay_home_ads));
        imgHomeAds = ((ImageView) rootView.findViewById(R.id.img_home_ads));
        TextView txtAdsClose = ((TextView) rootView.findViewById(R.id.txt_ads_close));
        RelativeLayout rlayServerSecond = ((RelativeLayout) rootView.findViewById(R.id.rlay_server_second));
        RelativeLayout rlayServerRent = ((RelativeLayout) rootView.findViewById(R.id.rlay_server_rent));

        txtCity.setOnClickListener(this);
        imgHomeAds.setOnClickListener(this);
        txtAdsClose.setOnClickListener(this);
        rlayServerSecond.setOnClickListener(this);
        rlayServerRent.setOnClickListener(this);

        fsvFccsServer = (FccsServerView) rootView.findViewById(R.id.fsv_fccs_server);
        TextView txtNewRecommend = ((TextView) rootView.findViewById(R.id.txt_new_recommend));
        TextView txtSecondRecommend = ((TextView) rootView.findViewById(R.id.txt_second_recommend));
        txtNewRecommend.setOnClickListener(this);
        txtSecondRecommend.setOnClickListener(this);

        vpModule = ((ScrollViewPage) rootView.findViewById(R.id.vp_module));
        cpiModule = ((CirclePageIndicator) rootView.findViewById(R.id.cpi_module));
        // Zero stroke width leaves the dots as plain fills: green for the current page, grey for
        // the others.
        cpiModule.setStrokeWidth(0);
        cpiModule.setFillColor(ResourceUtils.getColor2(getActivity(), R.color.green_500));
        cpiModule.setPageColor(ResourceUtils.getColor2(getActivity(), R.color.grey_300));

        // Requires the host to be a FccsBaseActivity. onSyncRecommend later calls the overload
        // that also takes the fetched data.
        HomeRecommendHelper.initRecommend((FccsBaseActivity) getActivity());
        houseFragmentList = new ArrayList<>();
        // The child fragment manager makes the estate pages nested fragments of this one, so their
        // lifecycle follows this fragment.
        housePropertyAdapter = new HousePropertyAdapter(getChildFragmentManager(), houseFragmentList);
        mViewPager.setAdapter(housePropertyAdapter);
    }

    /**
     * 设置布局
     */
    private void setupLayoutViews() {
        // Clears the service strip first. It gets an adapter again only if the deploy parsed below
        // carries a non-empty service list, so stale services never stay on screen.
        fsvFccsServer.setAdapter(null);
        // Modules appear in insertion order. The five fixed entries come first, then the ones the
        // deploy enables.
        List<MediaModule> media = new ArrayList<MediaModule>();

        // 设置module列表
        MediaModule moduleNewHouse = new MediaModule();
        moduleNewHouse.setName(ResourceUtils.getString2(getContext(), R.string.txt_new_house));// 新房
        moduleNewHouse.setIconId(R.drawable.ic_media_new_house);
        // The url here is a short key string. Which screen it opens is decided where a grid item
        // is handled, not in this class.
        moduleNewHouse.setUrl("new");
        media.add(moduleNewHouse);

        MediaModule moduleSecondHouse = new MediaModule();
        moduleSecondHouse.setName(ResourceUtils.getString2(getContext(), R.string.txt_second_house));// 二手房
        moduleSecondHouse.setIconId(R.drawable.ic_media_second);
        moduleSecondHouse.setUrl("second");
        media.add(moduleSecondHouse);

        MediaModule moduleRentHouse = new MediaModule();
        moduleRentHouse.setName(ResourceUtils.getString2(getContext(), R.string.txt_rent_house));// 租房
        moduleRentHouse.setIconId(R.drawable.ic_media_rent);
        moduleRentHouse.setUrl("rent");
        media.add(moduleRentHouse);

        MediaModule moduleMapHouse = new MediaModule();
        moduleMapHouse.setName(ResourceUtils.getString2(getContext(), R.string.txt_map_house));// 地图找房
        moduleMapHouse.setIconId(R.drawable.ic_media_map);
        moduleMapHouse.setUrl("map");
        media.add(moduleMapHouse);

        MediaModule moduleCommunity = new MediaModule();
        moduleCommunity.setName(ResourceUtils.getString2(getContext(), R.string.txt_server_community));// 小区大全
        moduleCommunity.setIconId(R.drawable.ic_media_community);
        moduleCommunity.setUrl("community");
        media.add(moduleCommunity);

        // The deploy JSON is the raw text onSyncDeploy stored under "deploy". It is read twice:
        // once for the emptiness check and once to parse.
        ServiceLocator factory = ServiceLocator.get(SiteConfig.class);

        if (!TextUtils.isEmpty(factory.getString(getContext(), "deploy"))) {
            // If parsing yields null, the grid and indicator are hidden, the same as when nothing
            // is cached.
            Deploy deploy = (Deploy) JsonUtils.fromJson(factory.getString(getContext(), "deploy"), (Type) Deploy.class);
            if (deploy == null) {
                cpiModule.setVisibility(View.GONE);
                vpModule.setVisibility(View.GONE);
            } else {
                // Each deploy flag enables its module only when it equals 1. Any other value
                // leaves the module out.
                if (deploy.getHelpToFindHouse() == 1) {// 帮我找房
                    MediaModule moduleSearchHelp = new MediaModule();
                    moduleSearchHelp.setName(ResourceUtils.getString2(getContext(), R.string.txt_server_search_help));
                    moduleSearchHelp.setIconId(R.drawable.ic_search_help);
                    moduleSearchHelp.setUrl("search_help");
                    media.add(moduleSearchHelp);
                }
                if (deploy.getShopFlag() == 1) {// 商铺
                    MediaModule moduleShops = new MediaModule();
                    moduleShops.setName(ResourceUtils.getString2(getContext(), R.string.txt_shops));
                    moduleShops.setIconId(R.drawable.ic_media_shops);
                    moduleShops.setUrl("shops");
                    media.add(moduleShops);
                }
                if (deploy.getOfficeFlag() == 1) {// 写字楼
                    MediaModule moduleOffice = new MediaModule();
                    moduleOffice.setName(ResourceUtils.getString2(getContext(), R.string.txt_office));
                    moduleOffice.setIconId(R.drawable.ic_media_office);
                    moduleOffice.setUrl("office");
                    media.add(moduleOffice);
                }
                if (deploy.getNewsFlag() == 1) {// 新闻
                    MediaModule moduleNews = new MediaModule();
                    moduleNews.setName(ResourceUtils.getString2(getContext(), R.string.txt_news));
                    moduleNews.setIconId(R.drawable.ic_media_news);
                    moduleNews.setUrl("news");
                    media.add(moduleNews);
                }
                // The calculator and price modules are added whenever the deploy parsed. Together
                // with the five fixed ones, the list holds at least seven entries by the time
                // paging starts.
                MediaModule moduleCaculator = new MediaModule();
                moduleCaculator.setName(ResourceUtils.getString2(getContext(), R.string.txt_tool));// 房贷计算器
                moduleCaculator.setIconId(R.drawable.ic_media_caculator);
                moduleCaculator.setUrl("caculator");
                media.add(moduleCaculator);

                MediaModule modulePriceSearch = new MediaModule();
                modulePriceSearch.setName(ResourceUtils.getString2(getContext(), R.string.txt_check_price));// 查房价
                modulePriceSearch.setIconId(R.drawable.ic_media_price_search);
                modulePriceSearch.setUrl("price");
                media.add(modulePriceSearch);

                // The decoration sub-flags are consulted only when the decoration channel flag is
                // 1. Otherwise none of the modules in this block are added.
                if (deploy.getDecorationFlag() == 1) {// 装修频道开启
                    // 装修相关
                    if (deploy.getDecorationCompanyFlag() == 1) {// 装修公司
                        MediaModule moduleDecorateCompany = new MediaModule();
                        moduleDecorateCompany.setName(ResourceUtils.getString2(getContext(), R.string.txt_decorate_company));
                        moduleDecorateCompany.setIconId(R.drawable.ic_media_dc);
                        moduleDecorateCompany.setUrl("d_company");
                        media.add(moduleDecorateCompany);
                    }
                    if (deploy.getDecorationAnliFlag() == 1) {// 装修案例
                        MediaModule moduleDecorateCase = new MediaModule();
                        moduleDecorateCase.setName(ResourceUtils.getString2(getContext(), R.string.txt_decorate_case));
                        moduleDecorateCase.setIconId(R.drawable.ic_media_de);
                        moduleDecorateCase.setUrl("d_anli");
                        media.add(moduleDecorateCase);
                    }
                    if (deploy.getDecorationDesignerFlag() == 1) {// 设计师
                        MediaModule moduleDesigner = new MediaModule();
                        moduleDesigner.setName(ResourceUtils.getString2(getContext(), R.string.txt_designer));
                        moduleDesigner.setIconId(R.drawable.ic_media_designer);
                        moduleDesigner.setUrl("d_designer");
                        media.add(moduleDesigner);
                    }
                    if (deploy.getDesignFlag() == 1) {// 施工设计方案
                        MediaModule moduleDesign = new MediaModule();
                        moduleDesign.setName(ResourceUtils.getString2(getContext(), R.string.txt_d_design));
                        moduleDesign.setIconId(R.drawable.ic_media_free);
                        // Unlike most entries, this url comes from the deploy's design value
                        // rather than a fixed key. The tender and fund modules work the same way.
                        moduleDesign.setUrl(deploy.getDesign());
                        media.add(moduleDesign);
                    }
                    // One flag adds two modules, the decoration shop and building, in that order.
                    if (deploy.getDecorationShopFlag() == 1) {// 装修商店
                        MediaModule moduleDecorateShop = new MediaModule();
                        moduleDecorateShop.setName(ResourceUtils.getString2(getContext(), R.string.txt_decorate_shop));
                        moduleDecorateShop.setIconId(R.drawable.ic_media_building_shop);
                        moduleDecorateShop.setUrl("d_shop");
                        media.add(moduleDecorateShop);

                        MediaModule moduleBuild = new MediaModule();
                        moduleBuild.setName(ResourceUtils.getString2(getContext(), R.string.txt_building));
                        moduleBuild.setIconId(R.drawable.ic_media_building);
                        moduleBuild.setUrl("d_building");
                        media.add(moduleBuild);
                    }
                    if (deploy.getDecorationTenderFlag() == 1) {// 装修招标
                        MediaModule moduleTender = new MediaModule();
                        moduleTender.setName(ResourceUtils.getString2(getContext(), R.string.txt_decorate_tender));
                        moduleTender.setIconId(R.drawable.ic_media_tender);
                        moduleTender.setUrl(deploy.getDecorationTender());
                        media.add(moduleTender);
                    }
                    if (deploy.getDecorationClassFlag() == 1) {// 装修课程
                        MediaModule moduleClass = new MediaModule();
                        moduleClass.setName(ResourceUtils.getString2(getContext(), R.string.txt_decorate_class));
                        moduleClass.setIconId(R.drawable.ic_media_learn);
                        moduleClass.setUrl("d_class");
                        media.add(moduleClass);
                    }
                }
                if (deploy.getSearchFundFlag() == 1) {// 查公积金
                    MediaModule moduleSearchFund = new MediaModule();
                    moduleSearchFund.setName(ResourceUtils.getString2(getContext(), R.string.txt_search_fund));
                    moduleSearchFund.setIconId(R.drawable.accumulation_fund_icon);
                    moduleSearchFund.setUrl(deploy.getSearchFund());
                    media.add(moduleSearchFund);
                }
                // 创建View页数：8 * N（N为正整数）+ M（1<=M<=8）
                int sizePage = 0;// 页数
                if (media.size() % 8 > 0) {
                    sizePage = media.size() / 8 + 1;
                } else {
                    sizePage = media.size() / 8;
                }

                // 当有1-4条时，显示1行，否则显示2行。
                if (media.size() <= 4) {
                    vpModule.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            DeviceUtils.dp2px(getActivity(),
                                    99F)));
                } else {
                    vpModule.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            DeviceUtils.dp2px(getActivity(),
                                    198F)));
                }

                // Works on a copy because the loop below removes entries from the front as it
                // fills pages, and media itself must stay intact.
                List<MediaModule> moduleList = new ArrayList<>();
                moduleList.addAll(media);
                List<ScrollGridView> viewList = new ArrayList<ScrollGridView>();
                for (int i = 0; i < sizePage; i++) {
                    ViewPager.LayoutParams params = new ViewPager.LayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    ScrollGridView gridView = new ScrollGridView(getActivity());
                    gridView.setLayoutParams(params);
                    gridView.setNumColumns(4);
                    List<MediaModule> list = new ArrayList<>();
                    // Every page but the last takes exactly eight modules from the front of the
                    // copy. The last page gets the remainder, one to eight entries, as the copy
                    // itself. With 13 modules, page 0 takes 8 and page 1 receives the remaining 5.
                    if (i < sizePage - 1) {
                        for (int j = 0; j < 8; j++) {
                            list.add(moduleList.get(0));
                            moduleList.remove(0);
                        }
                        gridView.setAdapter(new HomeModuleItemAdapter(getActivity(), list));
                    } else {
                        gridView.setAdapter(new HomeModuleItemAdapter(getActivity(), moduleList));
                    }
                    viewList.add(gridView);
                }
                ModuleAdapter moduleAdapter = new ModuleAdapter(viewList);
                vpModule.setAdapter(moduleAdapter);
                vpModule.setVisibility(View.VISIBLE);
                // Binds the indicator to the rebuilt pager at page 0. With only one page the
                // indicator is hidden, since there is nothing to swipe to.
                cpiModule.setViewPager(vpModule, 0);
                if (sizePage == 1) {
                    cpiModule.setVisibility(View.GONE);
                } else {
                    cpiModule.setVisibility(View.VISIBLE);
                }

                // An empty or null service list leaves the strip without the adapter cleared at
                // the start of this method.
                List<FccsServer> mFccsServer = deploy.getFcServiceList();
                if (!CollectionUtils.isEmpty(mFccsServer)) {
                    fsvFccsServer.setAdapter(new FccsServerAdapter(getActivity(), mFccsServer));
                }
            }
        } else {
            cpiModule.setVisibility(View.GONE);
            vpModule.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Throughout this class, a user_id of 0 in UserPrefs means nobody is logged in, and every
        // protected action sends the user to the login screen instead.
        ServiceLocator factory = ServiceLocator.get(UserPrefs.class);
        // One bundle serves every case. Only the cases that start an activity with arguments fill
        // it.
        Bundle args = new Bundle();
        switch (v.getId()) {
            // home_add_house and home_add_property behave identically. Both use a plain Intent,
            // unlike the other cases, which go through the base class's startActivity helper.
            case R.id.home_add_house:
                if (ServiceLocator.get(UserPrefs.class).getInt(getContext(), "user_id") == 0) {
                    // 未登录，首先跳转登录界面
                    Intent intent =new Intent(getContext(), LoginMobileActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent =new Intent(getContext(), HousePropertyAddActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.home_add_property:
                if (ServiceLocator.get(UserPrefs.class).getInt(getContext(), "user_id") == 0) {
                    // 未登录，首先跳转登录界面
                    Intent intent =new Intent(getContext(), LoginMobileActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent =new Intent(getContext(), HousePropertyAddActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.rlay_server_second:// 二手房出售
                if (factory.getInt(getContext(), "user_id") == 0) {
                    // 未登录，首先跳转登录界面
                    startActivity((AppCompatActivity) getActivity(), LoginMobileActivity.class, null);
                } else {
                    // The publishType argument tells the next screen which flow to open: 0 is sale
                    // from the home page, 1 is rent in the next case.
                    args.putInt("publishType", 0);// 首页二手房出售
                    startActivity((AppCompatActivity) getActivity(), PublishTypeSelectActivity.class, args);
                }
                break;
            case R.id.rlay_server_rent:// 二手房出租
                if (factory.getInt(getContext(), "user_id") == 0) {
                    // 未登录，首先跳转登录界面
                    startActivity((AppCompatActivity) getActivity(), LoginMobileActivity.class, null);
                } else {
                    args.putInt("publishType", 1);// 二手房出租
                    startActivity((AppCompatActivity) getActivity(), PublishTypeSelectActivity.class, args);
                }
                break;
            case R.id.img_home_ads:// 首页广告图
                // Does nothing until a banner fetch has stored a mid-page ad that has a URL. The
                // DisplayUtils suffix is appended both to the shared URL and to the page URL
                // WebActivity loads.
                if (homeAds != null && StringUtils.isNotEmpty(homeAds.getUrl())) {
                    Share share = new Share();
                    share.setTitle(homeAds.getTitle());
                    share.setContent(homeAds.getTitle());
                    share.setPicUrl(homeAds.getPic());
                    share.setUrl(homeAds.getUrl() + DisplayUtils.getUrlSuffix(getActivity()));
                    args.putSerializable("share", share);
                    args.putString("URL", homeAds.getUrl() + DisplayUtils.getUrlSuffix(getActivity()));
                    startActivity((AppCompatActivity) getActivity(), WebActivity.class, args);
                }
                break;
            case R.id.txt_ads_close:
                // The frame is set to GONE only in onAnimationEnd, so it keeps its layout space
                // until the fade finishes. The next banner fetch with a non-empty mid list makes
                // it visible again.
                com.easyandroidanimations.library.FadeOutAnimation adsCloseAnimation =
                        new com.easyandroidanimations.library.FadeOutAnimation(flayHomeAds);
                adsCloseAnimation.setListener(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(com.easyandroidanimations.library.Animation animation) {
                        flayHomeAds.setVisibility(View.GONE);
                    }
                }).animate();
                break;
            case R.id.txt_new_recommend:
                startActivity((AppCompatActivity) getActivity(), newHouseWebviewMActivity.class, null);
                break;
            case R.id.txt_second_recommend:
                startActivity((AppCompatActivity) getActivity(), SecondListActivity.class, null);
                break;
            case R.id.txt_city:
                // An empty bundle is passed; no arguments go to the city chooser.
                Bundle bundle = new Bundle();
                startActivity((AppCompatActivity) getActivity(), CityChoiceActivity.class, bundle);
                break;
            case R.id.rlay_search:
                startActivity((AppCompatActivity) getActivity(), HomeSearchActivity.class, null);
                break;
            default:
                break;
        }
    }

    /**
     * 生命周期onResume
     */
    @Override
    public void onResume() {
        // The banner and recommendation requests run asynchronously while the city label, module
        // grid and estates are set up. No deploy request is made here, so the grid reflects the
        // JSON cached by the last refresh.
        super.onResume();
        // 同步服务器所有广告
        OnSyncHomeAdvertisements();
        // 同步服务器房源/新闻推荐
        onSyncRecommend();

        ServiceLocator factory = ServiceLocator.get(SiteConfig.class);
        txtCity.setText(factory.getString(getContext(), "city_name"));
        setupLayoutViews();
        onSyncHouseProperty();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again through show/hide, only the estates are reloaded, not
        // the banners or recommendations.
        if (!hidden) {
            onSyncHouseProperty();
            ActivityTabUtils.setTabIndex(getActivity(), 3);
        }
    }

    /**
     * 同步服务器首页广告条
     */
    private void OnSyncHomeAdvertisements() {
        // The flag is cleared before the request so that stopRefresh keeps the spinner running
        // until this callback finishes.
        adsRefresh = false;
        ServiceLocator factory = ServiceLocator.get(SiteConfig.class);
        HttpParams params =
                HttpParams.create().url("fcV5/index/getAdList.do").param("site", factory.getString(getContext(), "site"));

        HttpClient.request(params, new HttpCallback<HomeAdvertisement>(getActivity()) {
            @Override
            public void onSuccess(Context context, final HomeAdvertisement homeAdvertisement) {
                // The click listener reads the same top-ad list by position, so the adapter's
                // pages and the click targets stay in step.
                advertisementAdapter = new AdvertisementAdapter(context, homeAdvertisement.getTopAdList());
                advertisementAdapter.setOnItemClickListener(new AdvertisementAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Advertisement advertisement = homeAdvertisement.getTopAdList().get(position);
                        if (StringUtils.isNotEmpty(advertisement.getUrl())) {
                            Share share = new Share();
                            share.setTitle(advertisement.getTitle());
                            share.setContent(advertisement.getTitle());
                            share.setPicUrl(advertisement.getPic());
                            share.setUrl(advertisement.getUrl() + DisplayUtils.getUrlSuffix(HomeFragment.this.getActivity()));
                            Bundle args = new Bundle();
                            args.putSerializable("share", share);
                            args.putString("URL", advertisement.getUrl() + DisplayUtils.getUrlSuffix(HomeFragment.this.getActivity()));
                            HomeFragment.this.startActivity((AppCompatActivity) HomeFragment.this.getActivity(), WebActivity.class, args);
                        }
                    }
                });
                asvAdvertisement.setAdapter(advertisementAdapter);

                // Only the first mid-page ad is shown. The default gallery image is used both
                // while loading and when loading fails.
                if (!CollectionUtils.isEmpty(homeAdvertisement.getMidAdList())) {
                    flayHomeAds.setVisibility(View.VISIBLE);
                    homeAds = homeAdvertisement.getMidAdList().get(0);
                    ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default)
                            .error(R.drawable.bg_gallery_default).load(context, homeAds.getPic(), imgHomeAds);
                } else {
                    flayHomeAds.setVisibility(View.GONE);
                }

                // Both success and failure mark the banners as done. Otherwise a failed request
                // would leave the spinner running indefinitely.
                adsRefresh = true;
                stopRefresh();
            }

            @Override
            public void onFailure(Context context, String code) {
                adsRefresh = true;
                stopRefresh();
            }
        });
    }

    /**
     * 同步服务器推荐房源/新闻
     */
    private void onSyncRecommend() {
        // When nobody is logged in, the userId parameter is sent as 0.
        recommendRefreshed = false;
        ServiceLocator factory = ServiceLocator.get(SiteConfig.class);
        HttpParams params =
                HttpParams.create().url("fcV5/index/getIndexRecommendList.do").param("site", factory.getString(getContext(), "site"))
                        .param("userId", ServiceLocator.get(UserPrefs.class).getInt(getContext(), "user_id"));
        HttpClient.request(params, new HttpCallback<HomeRecommend>(getActivity()) {
            @Override
            public void onSuccess(Context context, HomeRecommend homeRecommend) {
                HomeRecommendHelper.initRecommend((FccsBaseActivity) context, homeRecommend);
                recommendRefreshed = true;
                stopRefresh();
            }

            @Override
            public void onFailure(Context context, String code) {
                recommendRefreshed = true;
                stopRefresh();
                // On failure, initRecommend is never called with data, so the three wait_ views
                // are hidden here instead.
                ViewVisibility.hideViewById((FccsBaseActivity) context, R.id.wait_new_house);
                ViewVisibility.hideViewById((FccsBaseActivity) context, R.id.wait_second_house);
                ViewVisibility.hideViewById((FccsBaseActivity) context, R.id.wait_news);
            }
        });
    }

    /**
     * 同步服务器部署/房产服务
     */
    private void onSyncDeploy() {
        deployRefreshed = false;
        ServiceLocator factory = ServiceLocator.get(SiteConfig.class);
        HttpParams params =
                HttpParams.create().url("fcV5/deploy/getDeploy.do").param("site", factory.getString(getContext(), "site"));
        // The raw callback passes the response as a String. The JSON text itself is cached, and
        // setupLayoutViews parses it again each time it runs.
        HttpClient.request(params, new HttpCallback(getActivity()) {
            @Override
            public void onSuccess(Context context, Object data) {
                onDeployLoaded(context, (String) data);
            }

            // The store must happen before setupLayoutViews, because that method reads the deploy
            // back from SiteConfig rather than taking it as an argument.
            public void onDeployLoaded(Context context, String json) {
                // 存储至本地
                ServiceLocator.get(SiteConfig.class).putString(context, "deploy", json);
                setupLayoutViews();

                deployRefreshed = true;
                stopRefresh();
            }

            @Override
            public void onFailure(Context context, String code) {
                // The failure code is shown as a toast, and the deploy is still marked done so the
                // spinner can stop.
                DialogManager.getInstance().showToast(context, code);
                deployRefreshed = true;
                stopRefresh();
            }
        });
    }

    /**
     * 获取房产信息
     */
    private void onSyncHouseProperty() {
        // When nobody is logged in, the empty placeholder is shown and no request is sent.
        final int userId = ServiceLocator.get(UserPrefs.class).getInt(getContext(), "user_id");
        if (userId == 0) {
            // Visibility is changed only when it differs from the target state. The same paired
            // toggle appears again in the success callback.
            if (mEstateEmpty.getVisibility() == View.GONE) {
                mEstateEmpty.setVisibility(View.VISIBLE);
            }
            if (mEstateLinear.getVisibility() == View.VISIBLE) {
                mEstateLinear.setVisibility(View.GONE);
            }
            return;
        }
        ServiceLocator factory = ServiceLocator.get(SiteConfig.class);
        HttpParams params = HttpParams.create().url("fcV5/myEstate/myEstateList.do")
                .param("site", factory.getString(getContext(), "site")).param("userId", userId);
        HttpClient.request(params, new HttpCallback<List<MediaEstateList>>(getActivity()) {
            @Override
            public void onSuccess(Context context, List<MediaEstateList> object) {
                // A null list and an empty list are both treated as the user having no estates.
                if (object == null || object.size() == 0) {
                    //暂无房产
                    if (mEstateEmpty.getVisibility() == View.GONE) {
                        mEstateEmpty.setVisibility(View.VISIBLE);
                    }
                    if (mEstateLinear.getVisibility() == View.VISIBLE) {
                        mEstateLinear.setVisibility(View.GONE);
                    }
                } else {
                    if (mEstateEmpty.getVisibility() == View.VISIBLE) {
                        mEstateEmpty.setVisibility(View.GONE);
                    }
                    if (mEstateLinear.getVisibility() == View.GONE) {
                        mEstateLinear.setVisibility(View.VISIBLE);
                    }
                    initViewpager(object);
                }
            }

            @Override
            public void onFailure(Context context, String code) {

            }
        });
    }

    private void initViewpager(List<MediaEstateList> estateList) {
        // Builds one new HousePropertyFragment per estate, passing the estate as the serializable
        // "estate" argument. The old fragments are dropped from the shared list before the adapter
        // is notified.
        houseFragmentList.clear();
        for (int i = 0; i < estateList.size(); i++) {
            MediaEstateList mediaEstateList = estateList.get(i);
            HousePropertyFragment fragment = new HousePropertyFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("estate", mediaEstateList);
            fragment.setArguments(bundle);
            houseFragmentList.add(fragment);
        }
        housePropertyAdapter.notifyDataSetChanged();
    }

    private void stopRefresh() {
        // Stops the spinner only when all three flags are true. deployRefreshed is set only by
        // onSyncDeploy, and only onRefresh starts that request.
        if (this.adsRefresh && this.recommendRefreshed && this.deployRefreshed) {
            srlayHome.setRefreshing(false);// 取消刷新
        }
    }

    @Override
    public void onRefresh() {
        // 同步服务器所有广告
        OnSyncHomeAdvertisements();
        // 同步部署
        onSyncDeploy();
        // 同步推荐房源/新闻
        onSyncRecommend();
    }

}
