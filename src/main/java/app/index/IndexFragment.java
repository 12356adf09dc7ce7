/*
 * Drives the home screen. On view creation it registers for event-bus messages, shows the stored
 * city name and runs the city-deploy check, which may show an agreement dialog before a
 * switch-city prompt. initData, each pull-to-refresh and each "REFRESH_INDEX_FRAG" message call
 * loadIndexData, which asks the view model for index data and city info. LiveData observers
 * registered in initListener then fill the list adapter, rebuild the list tabs, show the top ad
 * (and possibly the ad dialog) and stop the loading indicators. The indexData field is shared by
 * that observer, loadIndexData and the ad click, and accepting a city switch copies the pending
 * city into site config and AppConfigManager before reloading.
 */
package app.index;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.CityChoiceActivity;
import com.ixvebex.app.activity.WebActivity;
import com.ixvebex.app.activity.HomeSearchActivity;
import com.ixvebex.app.bean.User;
import com.ixvebex.app.bean.community.CityInfo;
import com.ixvebex.app.bean.media.NewDeploy;
import com.ixvebex.app.bean.sensors.EmptyBean;
import com.ixvebex.app.kt.model.IndexData;
import com.ixvebex.app.kt.model.WindowAD;
import com.ixvebex.app.kt.view.CustomSwipeRefreshLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mmkv.MMKV;

import app.base.BaseFragment;
import app.location.CityHelper;
import app.util.NetworkUtils;
import app.location.SensorsTracker;
import app.chat.ChatHelper;
import config.AppConfigManager;
import com.ixvebex.app.prefs.CacheConfig;
import config.SiteConfig;
import prefs.UserPrefs;
import util.JsonUtils;
import util.ServiceLocator;
import viewmodel.IndexViewModel;
import app.adapter.TitledFragmentAdapter;
import app.home.adapter.IndexAdapter;
import app.ui.list.AskListFragment;
import app.ui.list.LoreListFragment;
import app.ui.list.NewHouseListFragment;
import app.ui.list.NewsListFragment;
import app.ui.list.RentListFragment;
import app.ui.list.SecondListFragment;
import agreement.ExitAppDialogFragment;
import agreement.UserAgreementDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IndexFragment extends BaseFragment<IndexViewModel> implements View.OnClickListener {


    private CustomSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private IndexAdapter adapter;
    private TextView searchBarTitle;
    private View indexLine;
    private TextView cityNameView;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView adImage;
    /**
     * Latest index payload; loadIndexData sets it back to null until the next emission, so the
     * top-ad click does nothing during a load.
     */
    private IndexData indexData;
    private List<Fragment> fragments;
    private List<String> tabTitles;
    /**
     * True only while a swipe-triggered load is running, so loadIndexData skips the full loading
     * dialog; the load-finished observer resets it.
     */
    private boolean isRefreshing;

    @Override
    public IndexViewModel createViewModel() {
        return new IndexViewModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_home;
    }

    @Override
    public void initView(View view) {
        searchBarTitle = view.findViewById(R.id.tvIndexHomeSearchBarTitle);
        int screenWidth = ScreenUtils.getScreenWidth();
        // ScreenUtils reports pixels, so screens 1080 px wide or narrower get an 11sp search
        // title, and wider screens keep the size from the layout.
        if (screenWidth <= 1080) {
            searchBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        }
        indexLine = view.findViewById(R.id.viewIndexLine);
        cityNameView = view.findViewById(R.id.tvIndexCityName);
        cityNameView.setText(AppConfigManager.getInstance().getCityName());
        recyclerView = view.findViewById(R.id.rvIndex);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.green));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loading so only the swipe spinner shows, not the loading dialog as
                // well.
                isRefreshing = true;
                loadIndexData();
            }
        });
        AppBarLayout appBarLayout = view.findViewById(R.id.index_app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh works only while the app bar is fully expanded (offset 0); once
                // it collapses the offset turns negative and refresh is disabled, so vertical
                // drags scroll instead.
                if (verticalOffset >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }

        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the child fragment manager, so any fragments it hosts are tied to this
        // fragment rather than the activity.
        adapter = new IndexAdapter(getActivity(), getChildFragmentManager());
        recyclerView.setAdapter(adapter);
        tabLayout = view.findViewById(R.id.slidTabLIndexList);
        viewPager = view.findViewById(R.id.vpIndexList);
        LinearLayout cityLayout = view.findViewById(R.id.llIndexCity);
        cityLayout.setOnClickListener(this);
        RelativeLayout searchBar = view.findViewById(R.id.rlSearchBar);
        searchBar.setOnClickListener(this);
        adImage = view.findViewById(R.id.ivIndexTopAd);
        adImage.setOnClickListener(this);
        ImageView mapIcon = view.findViewById(R.id.ivIndexMap);
        mapIcon.setOnClickListener(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBusMsg(String msg) {
        // Any other posted string is ignored; the MAIN thread mode matters because loadIndexData
        // touches views.
        if ("REFRESH_INDEX_FRAG".equals(msg)) {
            loadIndexData();
        }
    }

    @Override
    public void initListener() {
        // This observer follows the fragment's lifecycle, while the later ones follow the
        // activity's.
        viewModel.getIndexData().observe(this, new Observer<IndexData>() {
            @Override
            public void onChanged(final IndexData data) {
                if (data != null) {
                    indexData = data;
                    WindowAD windowAD = indexData.getWindowAD();
                    if (windowAD != null) {
                        adImage.setVisibility(View.VISIBLE);
                        // Only the first picture is used for the top banner.
                        Glide.with(getContext()).load(windowAD.getPics().get(0)).apply(new RequestOptions().centerCrop()).into(adImage);
                        String topAdShow = MMKV.defaultMMKV().decodeString("top_ad_show");
                        // The ad dialog opens by itself when no day string has been stored or the
                        // stored one is not today's "yyyy-MM-dd"; the dialog stores today on
                        // dismiss, so after a dismissal it stays away until the date changes.
                        if (TextUtils.isEmpty(topAdShow)) {
                            showOpenAdDialog(windowAD);
                        } else if (!topAdShow.equals(TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())))) {
                            showOpenAdDialog(windowAD);
                        }
                    } else {
                        adImage.setVisibility(View.GONE);
                    }
                    adapter.setData(8, indexData);
                    // Both lists are rebuilt on every emission and a new pager adapter is
                    // installed below, so the tabs always match the latest data.
                    fragments = new ArrayList<>();
                    tabTitles = new ArrayList<>();
                    // Each list tab adds its title and fragment together, only when the matching
                    // list and its items are present.
                    if (indexData.getNewHouseList() != null && indexData.getNewHouseList().getItems() != null) {
                        Bundle bundle = new Bundle();
                        // The casts require the item lists to be ArrayLists of Parcelable objects;
                        // any other list type fails here with a ClassCastException.
                        bundle.putParcelableArrayList("list_new_house", (ArrayList<? extends Parcelable>) indexData.getNewHouseList().getItems());
                        bundle.putParcelableArrayList("list_model_ad", (ArrayList<? extends Parcelable>) indexData.getModelAD());
                        bundle.putParcelableArrayList("list_issue_ad", (ArrayList<? extends Parcelable>) indexData.getIssueAD());
                        tabTitles.add("新房");
                        fragments.add(NewHouseListFragment.newInstance(bundle));
                    }
                    if (indexData.getSecondList() != null && indexData.getSecondList().getItems() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("list_second", (ArrayList<? extends Parcelable>) indexData.getSecondList().getItems());
                        tabTitles.add("二手房");
                        fragments.add(SecondListFragment.newInstance(bundle));
                    }
                    if (indexData.getRentList() != null && indexData.getRentList().getItems() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("list_rent", (ArrayList<? extends Parcelable>) indexData.getRentList().getItems());
                        tabTitles.add("租房");
                        fragments.add(RentListFragment.newInstance(bundle));
                    }
                    if (indexData.getNewsList() != null && indexData.getNewsList().getItems() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("list_news", (ArrayList<? extends Parcelable>) indexData.getNewsList().getItems());
                        tabTitles.add("资讯");
                        fragments.add(NewsListFragment.newInstance(bundle));
                    }
                    // These last two tabs are always added and need no data, so the pager has
                    // between 2 tabs (no optional list present) and 6 (all four present).
                    tabTitles.add("知识");
                    fragments.add(LoreListFragment.newInstance());
                    tabTitles.add("问答");
                    fragments.add(AskListFragment.newInstance());
                    TitledFragmentAdapter pagerAdapter = new TitledFragmentAdapter(getChildFragmentManager(), fragments, tabTitles);
                    // The offscreen limit equals the tab count, for example 6 with all tabs, so
                    // every tab's fragment is kept alive instead of being recreated on swipe.
                    viewPager.setOffscreenPageLimit(tabTitles.size());
                    viewPager.setAdapter(pagerAdapter);
                    tabLayout.setViewPager(viewPager);
                    indexLine.setVisibility(View.VISIBLE);
                    // Each reload puts the selection back on the first tab.
                    tabLayout.setCurrentTab(0);
                }
            }
        });
        viewModel.getCityInfo().observe(this, new Observer<CityInfo>() {
            @Override
            public void onChanged(CityInfo cityInfo) {
                if (cityInfo != null) {
                    int cityOperate = cityInfo.getCityOperate();
                    // cityOperate is stored in SPUtils under "cityOperate" before the short-domain
                    // check runs.
                    SPUtils.getInstance().put("cityOperate", cityOperate);
                    updateShortDomain(cityInfo);
                }
            }
        });
        viewModel.getLocationState().observe(getActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The value is only unboxed; no action is taken on it.
                if (aBoolean) {
                }
            }
        });

        viewModel.getLoadFinished().observe(getActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Any finished load clears both indicators, and resetting isRefreshing lets the
                // next non-swipe load show the dialog again.
                dismissLoading();
                isRefreshing = false;
                refreshLayout.setRefreshing(false);
            }
        });
        viewModel.getErrorMsg().observe(getActivity(), new Observer<String>() {
            @Override
            public void onChanged(String errorMsg) {
                dismissLoading();
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    @Override
    public void initData() {
        loadIndexData();
    }

    /**
     * Decides whether an updated app clause must be agreed to before the switch-city prompt. With
     * no stored deploy it goes straight to the prompt. When online with no recorded clause, it
     * records the current one and prompts. When the clause is empty or equals the recorded one, it
     * prompts. Otherwise it records the new clause and shows the agreement dialog, and agreeing
     * leads on to the prompt.
     */
    private void checkDeploy() {
        final MMKV deployMMkv = MMKV.mmkvWithID("current_city_deploy");
        String deployJson = deployMMkv.decodeString("deploy");
        if (TextUtils.isEmpty(deployJson)) {
            showChangeCityDialog(deployMMkv);
        } else {
            String appClause = deployMMkv.decodeString("FCCS_APP_CLAUSE_LOCAL", "");
            // The stored deploy JSON is parsed with GsonUtils into NewDeploy.
            final NewDeploy deploy = GsonUtils.fromJson(deployJson, NewDeploy.class);
            if (NetworkUtils.isConnected(getActivity()) && TextUtils.isEmpty(appClause)) {
                deployMMkv.encode("FCCS_APP_CLAUSE_LOCAL", deploy.getFccsAppClause());
                showChangeCityDialog(deployMMkv);
            } else if (TextUtils.isEmpty(deploy.getFccsAppClause()) || appClause.equals(deploy.getFccsAppClause())) {
                showChangeCityDialog(deployMMkv);
            } else {
                deployMMkv.encode("FCCS_APP_CLAUSE_LOCAL", deploy.getFccsAppClause());
                final UserAgreementDialog agreementDialog = new UserAgreementDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("mode", 2);
                agreementDialog.setArguments(bundle);
                agreementDialog.show(getActivity().getSupportFragmentManager(), "dialog");
                agreementDialog.setListener(new UserAgreementDialog.AgreementListener() {
                    @Override
                    public void onExit() {
                        final ExitAppDialogFragment exitDialog = new ExitAppDialogFragment();
                        exitDialog.show(getActivity().getSupportFragmentManager(), "dialog");
                        // The exit dialog's onExit closes both dialogs and never reaches the city
                        // prompt; onConfirm closes only the exit dialog, so the agreement dialog
                        // stays open.
                        exitDialog.setListener(new ExitAppDialogFragment.ExitAppListener() {
                            @Override
                            public void onExit() {
                                exitDialog.dismiss();
                                agreementDialog.dismiss();
                            }

                            @Override
                            public void onConfirm() {
                                exitDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onAgree() {
                        agreementDialog.dismiss();
                        showChangeCityDialog(deployMMkv);
                    }
                });
            }
        }
    }

    /**
     * Clears the current data and refreshes the adapter before making requests, so the old content
     * is not shown while the new data loads. It then starts two requests for the same site, and
     * their results arrive through the observers set up in initListener.
     */
    private void loadIndexData() {
        if (!isRefreshing) showLoading();
        indexData = null;
        adapter.notifyDataSetChanged();
        int userId = ServiceLocator.get(UserPrefs.class).getInt(getContext(), "user_id");
        viewModel.loadIndexData(AppConfigManager.getInstance().getSite(), userId);
        viewModel.loadCityInfo(AppConfigManager.getInstance().getSite());
    }

    /**
     * The prompt appears only when "different_city" is true and both "deploy" and "site" are
     * non-empty; otherwise it returns without showing anything. The dialog cannot be cancelled, so
     * the user has to pick a button.
     */
    private void showChangeCityDialog(final MMKV deployMMkv) {
        boolean isDifferentCity = deployMMkv.decodeBool("different_city");
        String deployJson = deployMMkv.decodeString("deploy");
        String site = deployMMkv.decodeString("site");

        if (!(isDifferentCity && !TextUtils.isEmpty(deployJson) && !TextUtils.isEmpty(site))) {
            return;
        }
        Log.e("不知道啥情况", isDifferentCity + "--" + site + "--" + deployJson);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.change_city_dialog, null);
        new AlertDialog.Builder(getContext()).setView(dialogView)
                .setPositiveButton("切换", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Copies the pending city into site config, using "" for missing strings
                        // and -1 for a missing site_id.
                        ServiceLocator.get(SiteConfig.class).putString(getContext(), "site", deployMMkv.decodeString("site", ""))
                                .putString(getContext(), "short_domain", deployMMkv.decodeString("short_domain", ""))
                                .putInt(getContext(), "site_id", deployMMkv.decodeInt("site_id", -1))
                                .putString(getContext(), "city_name", deployMMkv.decodeString("city_name", ""))
                                .putString(getContext(), "longitude", deployMMkv.decodeString("longitude", ""))
                                .putString(getContext(), "latitude", deployMMkv.decodeString("latitude", ""))
                                .putString(getContext(), "deploy", deployMMkv.decodeString("deploy", ""));
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("curr_city_deply", Context.MODE_PRIVATE);
                        // Both pending stores are wiped so the prompt does not come back; the two
                        // flags are written back as false to the cleared preferences below.
                        sharedPreferences.edit().clear().commit();
                        MMKV.mmkvWithID("current_city_deploy").clear();
                        // The analytics super property is re-registered with the city name just
                        // written to site config.
                        SensorsTracker.registerSuperProperties2(ServiceLocator.get(SiteConfig.class).getString(getContext(), "city_name"));
                        ServiceLocator.get(CacheConfig.class).clear(getActivity());
                        // Must run before loadIndexData, because that request reads the site from
                        // AppConfigManager, which saveCityInfo has just updated.
                        saveCityInfo();
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("has_ask", false);
                        editor.putBoolean("different_city", false);
                        editor.commit();
                        refreshCityName();
                        loadIndexData();
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        }).setCancelable(false)
                .create().show();
    }

    private void showOpenAdDialog(WindowAD windowAD) {
        OpenAdDialogFragment dialogFragment = new OpenAdDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("windows_ad_data", windowAD);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getChildFragmentManager(), "IndexOpenAdDialogFragment");

    }

    /**
     * Saves a server-supplied short domain only when a context exists, CityHelper treats the value
     * as not blank, and the info's city equals the stored site_id. The value is trimmed first and
     * written only if it differs from the stored one: for example " ab " becomes "ab", and no
     * write happens if "ab" is already stored.
     */
    private void updateShortDomain(CityInfo defaultCityInfo) {
        Context context = getContext();
        String shortDomain = defaultCityInfo.getShortDomain();

        if (context == null || !CityHelper.isNotBlankValue(shortDomain)) {
            return;
        }

        shortDomain = shortDomain.trim();
        ServiceLocator siteConfig = ServiceLocator.get(SiteConfig.class);

        if (defaultCityInfo.getCity() != siteConfig.getInt(context, "site_id")) {
            return;
        }

        if (!shortDomain.equals(siteConfig.getString(context, "short_domain"))) {
            siteConfig.putString(context, "short_domain", shortDomain);
            AppConfigManager.getInstance().setShortDomain(shortDomain);
        }
    }


    /**
     * Loads the saved city values (name, site, site_id, short domain) and user values (id, mobile,
     * user JSON parsed into User) from their prefs into the AppConfigManager singleton, where
     * later requests read them.
     */
    private void saveCityInfo() {
        ServiceLocator siteConfig = ServiceLocator.get(SiteConfig.class);
        String cityName = siteConfig.getString(getContext(), "city_name");
        String site = siteConfig.getString(getContext(), "site");
        AppConfigManager.getInstance().setCityName(cityName);
        AppConfigManager.getInstance().setSite(site);
        int site_id = siteConfig.getInt(getActivity(), "site_id");
        AppConfigManager.getInstance().setSiteId(site_id);
        AppConfigManager.getInstance().setShortDomain(siteConfig.getString(getContext(), "short_domain"));
        AppConfigManager.getInstance().setUserId(ServiceLocator.get(UserPrefs.class).getInt(getActivity(), "user_id"));
        AppConfigManager.getInstance().setMobile(ServiceLocator.get(UserPrefs.class).getString(getActivity(), "mobile"));
        String userJson = ServiceLocator.get(UserPrefs.class).getString(getActivity(), "user_info");
        User user = (User) JsonUtils.fromJson(userJson, User.class);
        AppConfigManager.getInstance().setUser(user);
    }

    /**
     * Also called from onResume, so a city chosen on another screen shows up when the user
     * returns.
     */
    private void refreshCityName() {
        String cityName = ServiceLocator.get(SiteConfig.class).getString(getContext(), "city_name");
        AppConfigManager.getInstance().setCityName(cityName);
        cityNameView.setText(cityName);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Created once here for the first two cases; the map case builds its own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.llIndexCity:
                intent.setClass(getActivity(), CityChoiceActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rlSearchBar:
                intent.setClass(getActivity(), HomeSearchActivity.class);
                startActivity(intent);
                SensorsTracker.track2(new EmptyBean(), "searchClick");
                break;
            case R.id.ivIndexTopAd:
                if (indexData != null && indexData.getWindowAD() != null) {
                    showOpenAdDialog(indexData.getWindowAD());
                }
                break;
            case R.id.ivIndexMap:
                // With no current city the map page does not open, but the click is still tracked
                // below.
                String currentCity = CityHelper.ensureCurrentCity(getActivity());
                if (currentCity == null) break;
                bundle = new Bundle();
                // The current city value becomes a path segment of the map page URL.
                bundle.putString("URL", "https://m.housing.example/" + currentCity + "/newhouse/map?platform_type=2");
                bundle.putString("page_title", "地图找房");
                intent = new Intent();
                intent.setClass(getActivity(), WebActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
        // Runs for every clicked view, including a map click that did not navigate.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // A user id of 0 is treated as signed out, so the custom-made check is skipped.
        if (AppConfigManager.getInstance().getUserId() != 0) {
            ChatHelper.checkCustomMade(getContext(), AppConfigManager.getInstance().getUserId() + "");
        }
        refreshCityName();
        // The deploy check runs each time the view is created, not only once.
        checkDeploy();
        List<Integer> hList = new ArrayList<>();

        // Running sums over an always empty list; the result is never used.
        List<Integer> symbol = new ArrayList<>();
        for (int i = 0; i < hList.size(); i++){
            int sum = 0;
            for (int j = i; j < i; j--){
                sum += hList.get(j);
            }
            symbol.add(sum);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates the shown city name every time the fragment resumes.
        refreshCityName();
    }
}
