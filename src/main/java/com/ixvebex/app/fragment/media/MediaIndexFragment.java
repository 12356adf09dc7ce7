/*
 * Builds a home screen from a deploy JSON stored in site config and feeds a single shared grid
 * adapter. setupViews parses that JSON, creates the adapter, fills its fixed head, hot and
 * encyclopedia sections and requests ads, and buildHomeModules then turns flagged buttons into
 * module entries. loadIntentions reads saved intentions and sends one listing request per
 * intention, or default new-house, second-hand and news requests when none are saved; each success
 * callback hands at most eight items to the adapter. Views must be bound before setupViews runs.
 * Pull-to-refresh reloads ads, estates and intentions, and a city-switch dialog rewrites site
 * config and reruns the whole setup.
 */
package com.ixvebex.app.fragment.media;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.location.SensorsTracker;
import app.chat.ChatHelper;
import app.store.IntentionStore;
import app.device.ToolbarUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.CityChoiceActivity;
import com.ixvebex.app.activity.MainActivity;
import com.ixvebex.app.activity.SearchOnMapActivity;
import com.ixvebex.app.activity.HomeSearchActivity;
import com.ixvebex.app.bean.HomeAdvertisement;
import com.ixvebex.app.bean.decorate.anli.Anli;
import com.ixvebex.app.bean.decorate.anli.AnliList;
import com.ixvebex.app.bean.media.MediaEstateList;
import com.ixvebex.app.bean.media.MediaModule;
import com.ixvebex.app.bean.media.NewDeploy;
import com.ixvebex.app.bean.newhouse.Floor;
import com.ixvebex.app.bean.newhouse.FloorList;
import com.ixvebex.app.bean.news.News2;
import com.ixvebex.app.bean.news.NewsModule;
import com.ixvebex.app.bean.news.NewsModuleList;
import com.ixvebex.app.bean.rent.Rent;
import com.ixvebex.app.bean.rent.RentList;
import com.ixvebex.app.bean.second.Second;
import com.ixvebex.app.bean.second.SecondList;
import com.ixvebex.app.bean.sensors.EmptyBean;
import com.ixvebex.app.db.Intention;
import com.ixvebex.app.fragment.media.adapter.MediaIndexAdapter;
import com.ixvebex.library.base.BaseFragment;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.google.gson.Gson;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import config.SiteConfig;
import prefs.UserPrefs;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home grid fragment that also serves as the adapter's custom-made click listener, registered
 * through setListener in setupViews.
 */
public class MediaIndexFragment extends BaseFragment implements MediaIndexAdapter.CustomMadeListener {

    @BindView(R.id.fragment_media_index_recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.fragment_media_index_toolbar_divi)
    View mDiviV;

    @BindView(R.id.fragment_media_index_search_rela)
    RelativeLayout mSearchRela;

    @BindView(R.id.fragment_media_index_search)
    TextView mSearchV;

    @BindView(R.id.fragment_media_index_search_icon)
    ImageView mSearchIcon;

    @BindView(R.id.fragment_media_index_search_yuyin)
    ImageView mYuYinV;

    @BindView(R.id.fragment_media_index_txt_city)
    TextView mCityName;

    @BindView(R.id.fragment_media_index_txt_city_icon)
    ImageView mCityIcon;

    @BindView(R.id.fragment_media_index_txt_map)
    TextView mMapV;

    @BindView(R.id.fragment_media_index_txt_map_icon)
    ImageView mMapIcon;

    @BindView(R.id.fragment_media_index_smartrefresh)
    SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Created only in setupViews and only after the deploy parses; every load callback writes its
     * section into this one instance, and a city switch replaces it with a new one.
     */
    private MediaIndexAdapter adapter;
    private Unbinder unbinder;
    private View rootView;
    /**
     * Parsed deploy configuration; it is null when the stored JSON is absent or empty, and
     * buildHomeModules returns early in that case.
     */
    private NewDeploy mDeploy;
    /**
     * Replaced by a new store on every loadIntentions call rather than kept open.
     */
    private IntentionStore intentionDao;
    private Toolbar mToolbar;
    /**
     * Kept from onCreateView so showChangeCityDialog can inflate its layout; the dialog is only
     * ever shown after this is set.
     */
    private LayoutInflater mInflater;
    private boolean firstLoad = true;

    /**
     * Called by the adapter when its custom-made entry is tapped.
     */
    @Override
    public void onCustomMadeClick() {
        startActivity(new Intent(getContext(), CustomMadeActivity.class));
    }

    /**
     * EventBus delivers every posted String to this method on the main thread; only the exact
     * value "customMade" triggers a reload of the intention sections, and any other string is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCustomMade(String CustomMade) {
        if ("customMade".equals(CustomMade)) loadIntentions();
    }

    /**
     * Reads city name and deploy JSON from site config and configures the list; calling it again,
     * as the city switch does, builds a new adapter, so the module and estate sections must be
     * refilled afterwards.
     */
    protected void setupViews() {

        mToolbar = ToolbarUtils.initToolbar(rootView, R.id.fragment_media_index_toolbar);
        ServiceLocator siteConfig = ServiceLocator.get(SiteConfig.class);
        String json = siteConfig.getString(getContext(), "deploy");
        String cityName = siteConfig.getString(getContext(), "city_name");
        mCityName.setText(cityName);
        // Gson returns null for a null or empty string, so a missing deploy leaves the adapter and
        // refresh layout unconfigured, and later calls that touch the adapter depend on this
        // having succeeded.
        mDeploy = new Gson().fromJson(json, NewDeploy.class);
        if (mDeploy == null) {
            return;
        }

        // Two columns; the adapter decides how many spans each row occupies.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new MediaIndexAdapter(getActivity(), getChildFragmentManager(), mDeploy);
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);
        mSmartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(R.color.green_500));
        // Refresh stays on while load-more is off, because every listing request asks only for
        // page 1.
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(false);

        adapter.setFccsHeadList(mDeploy.getFccsHeadList());

        adapter.setHotActivityList(mDeploy.getHotList());

        List<NewDeploy.Encyclopedia> encyclopedia = mDeploy.getEncyclopediaList();

        // Only encyclopedia entries whose flag is 1 reach the adapter.
        adapter.setEncyclopediaList(filterEncyclopedias(encyclopedia));

        // The refresh listener is attached before the first ad request, which is the request that
        // later ends a pull-to-refresh.
        initEvent();
        loadAdList();
    }

    // Offers to switch to the located city when it differs from the current one
    private void showChangeCityDialog() {
        // The dialog appears only when "different_city" is true and both "deploy" and "site" hold
        // non-empty strings in this preferences file, so a partly written entry never triggers a
        // switch.
        SharedPreferences cityPrefs = getContext().getSharedPreferences("curr_city_deply", Context.MODE_PRIVATE);
        if (cityPrefs.getBoolean("different_city", false) && !TextUtils.isEmpty(cityPrefs.getString("deploy", ""))
                && !TextUtils.isEmpty(cityPrefs.getString("site", ""))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogStyle);
            View view = mInflater.inflate(R.layout.change_city_dialog, null);
            ((TextView) view.findViewById(R.id.change_city_dialog_name))
                    .setText("\u5b9a\u4f4d\u5230\u60a8\u5728 " + cityPrefs.getString("city_name", ""));
            builder.setView(view);
            builder.setPositiveButton("\u5207\u6362", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                    // Copies every site key from the located-city prefs into site config, so the
                    // calls below read the new site; site_id falls back to -1 when the prefs lack
                    // it.
                    ServiceLocator.get(SiteConfig.class)
                            .putString(getContext(), "site", cityPrefs.getString("site", ""))
                            .putString(getContext(), "short_domain", cityPrefs.getString("short_domain", ""))
                            .putInt(getContext(), "site_id", cityPrefs.getInt("site_id", -1))
                            .putString(getContext(), "city_name", cityPrefs.getString("city_name", ""))
                            .putString(getContext(), "longitude", cityPrefs.getString("longitude", ""))
                            .putString(getContext(), "latitude", cityPrefs.getString("latitude", ""))
                            .putString(getContext(), "deploy", cityPrefs.getString("deploy", ""));
                    SensorsTracker.registerSuperProperties2(cityPrefs.getString("city_name", ""));
                    // Order matters: setupViews creates the new adapter from the new deploy, and
                    // only then can buildHomeModules and loadMyEstates write into it.
                    setupViews();
                    buildHomeModules();
                    loadMyEstates();
                    ((MainActivity) getContext()).updateDeply();
                    // Anonymous users, with user_id 0, reload intentions from the local store,
                    // while logged-in users go through ChatHelper.checkCustomMade, the same split
                    // used in onCreateView.
                    int userId = ServiceLocator.get(UserPrefs.class).getInt(getActivity(), "user_id");
                    if (userId == 0) loadIntentions();
                    else ChatHelper.checkCustomMade(getContext(), "" + userId);
                    // Both buttons clear different_city, so the dialog is not offered again until
                    // that flag is set once more; commit writes synchronously before the click
                    // handling ends.
                    SharedPreferences.Editor editor = cityPrefs.edit();
                    editor.putBoolean("has_ask", false);
                    editor.putBoolean("different_city", false);
                    editor.commit();
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
                }
            });
            builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Declining records has_ask as true, whereas accepting resets it to false.
                    SharedPreferences.Editor editor = cityPrefs.edit();
                    editor.putBoolean("has_ask", true);
                    editor.putBoolean("different_city", false);
                    editor.commit();
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
                }
            });
            Dialog dialog = builder.create();
            // Not cancelable, so only the two buttons can close it, and both of them update the
            // preferences.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Keeps entries with flag 1 in their original order; for example flags [1, 0, 1] yield the
     * first and third entries.
     */
    private List<NewDeploy.Encyclopedia> filterEncyclopedias(List<NewDeploy.Encyclopedia> encyclopediaList) {
        List<NewDeploy.Encyclopedia> encyclopedia = new ArrayList<>();
        int i = 0, size = encyclopediaList.size();
        NewDeploy.Encyclopedia item;
        while (i < size) {
            item = encyclopediaList.get(i);
            if (item.getFlag() == 1) {
                encyclopedia.add(item);
            }
            i++;
        }
        return encyclopedia;
    }

    /**
     * Requests the top and middle ad lists for the current site; its callbacks are the only place
     * that ends a pull-to-refresh.
     */
    private void loadAdList() {
        ServiceLocator config = ServiceLocator.get(SiteConfig.class);
        RequestBuilder builder = RequestBuilder.create().url("fcV5/index/getAdList.do")
                .param("site", config.getString(getContext(), "site"));
        ResponseCallback<HomeAdvertisement> callback = new ResponseCallback<HomeAdvertisement>(getActivity()) {

            @Override
            public void onSuccess(Context context, HomeAdvertisement advertisement) {
                // Bound views are null after unbind, so a late response for a destroyed view is
                // dropped instead of touching the adapter.
                if (mSmartRefreshLayout == null) return;
                adapter.setAdvertisements(advertisement.getTopAdList(), advertisement.getMidAdList());
                mSmartRefreshLayout.finishRefresh(true);
            }

            @Override
            public void onFailure(Context context, String msg) {
                // The refresh is finished on failure as well, so the spinner never stays open.
                if (mSmartRefreshLayout != null) mSmartRefreshLayout.finishRefresh(true);

            }
        };
        NetClient.request(builder, callback);
    }

    /**
     * Clears all adapter listing sections first, so sections from an earlier set of intentions
     * disappear before new responses arrive.
     */
    private void loadIntentions() {
        adapter.clearLists();
        intentionDao = new IntentionStore(getContext());
        List<Intention> intentions = intentionDao.loadAll();
        Gson gson = new Gson();
        // With no saved intentions only the new-house, second-hand and news sections are loaded,
        // using null filters; rent and fit-style sections then stay empty.
        if (intentions == null || intentions.size() == 0) {
            loadNewHouses(null);
            loadSecondHouses(null);
            loadNews(null);
        } else {
            Intention intention;
            String intentType;
            int i = 0, size = intentions.size();
            while (i < size) {
                intention = intentions.get(i);
                intentType = intention.getIntentType();
                // Each intention's type string selects a loader, and its selectJson is parsed into
                // that loader's filter type; types that match no case are skipped.
                switch (intentType) {
                    // Two saved intentions of the same type send two requests, and both results go
                    // through the same setter, so the response that arrives last is the one the
                    // adapter receives last.
                    case "\u770b\u8d44\u8baf":
                        loadNews(gson.fromJson(intention.getSelectJson(), NewsModule.class));
                        break;
                    case "\u4e70\u65b0\u623f":
                        loadNewHouses(gson.fromJson(intention.getSelectJson(), NewDeploy.NewHouseFiltrate.class));
                        break;
                    case "\u627e\u79df\u623f":
                        loadRentHouses(gson.fromJson(intention.getSelectJson(), NewDeploy.RentFiltrate.class));
                        break;
                    case "\u627e\u88c5\u4fee\u6848\u4f8b":
                        loadFitStyleCases(gson.fromJson(intention.getSelectJson(), NewDeploy.FitStyle.class));
                        break;
                    case "\u4e70\u4e8c\u624b\u623f":
                        loadSecondHouses(gson.fromJson(intention.getSelectJson(), NewDeploy.SecondFiltrate.class));
                        break;
                    default:
                        break;
                }
                i++;
            }
        }
    }


    /**
     * Loads page 1 of fit-style cases for the style id taken from the saved filter.
     */
    private void loadFitStyleCases(NewDeploy.FitStyle fitStyle) {
        ServiceLocator config = ServiceLocator.get(SiteConfig.class);
        RequestBuilder builder = RequestBuilder.create().url("fcV5/home/anliList.do")
                .param("site", config.getString(getContext(), "site"))
                .param("page", 1)
                .param("styleId", fitStyle.getId());
        ResponseCallback<AnliList> callback = new ResponseCallback<AnliList>(getContext()) {
            @Override
            public void onSuccess(Context context, AnliList object) {
                List<Anli> banner = object.getAnliList();
                // An empty response leaves the section as loadIntentions cleared it.
                if (CollectionUtils.isEmpty(banner)) return;
                int size = banner.size();
                // At most eight cases are shown: a response of 12 yields subList(0, 8), a view
                // over the first eight; a response of 5 is passed as it is.
                if (size > 8) adapter.setAnliList(banner.subList(0, 8));
                else adapter.setAnliList(banner);
            }

            @Override
            public void onFailure(Context context, String msg) {

            }
        };
        NetClient.request(builder, callback);
    }

    /**
     * Without a saved filter the news type defaults to 1; otherwise the saved module's type is
     * sent.
     */
    private void loadNews(NewsModule news) {
        int type = 1;
        if (news != null) type = news.getType();
        RequestBuilder builder = RequestBuilder.create().url("fcV5/news/newsListV2.do")
                .param("site", ServiceLocator.get(SiteConfig.class).getString(getContext(), "site"))
                .param("type", type)
                .param("page", 1);
        ResponseCallback<NewsModuleList> callback = new ResponseCallback<NewsModuleList>(getContext()) {
            @Override
            public void onSuccess(Context context, NewsModuleList newsModuleList) {
                List<News2> news2s = newsModuleList.getNewsList();
                if (CollectionUtils.isEmpty(news2s)) return;
                int size = news2s.size();
                // Same eight-item cap as the other listing sections.
                if (size > 8) adapter.setNewsList(news2s.subList(0, 8));
                else adapter.setNewsList(news2s);
            }

            @Override
            public void onFailure(Context context, String msg) {

            }
        };
        NetClient.request(builder, callback);
    }


    /**
     * Called from onResume, on refresh and after a city switch. A user_id of 0 means nobody is
     * logged in, so the section is emptied without a request.
     */
    private void loadMyEstates() {
        ServiceLocator userPrefs = ServiceLocator.get(UserPrefs.class);
        int userId = userPrefs.getInt(getContext(), "user_id");
        if (userId == 0) {
            adapter.setEstateList(new ArrayList());
        } else {
            ServiceLocator config = ServiceLocator.get(SiteConfig.class);
            RequestBuilder builder = RequestBuilder.create().url("fcV5/myEstate/myEstateList.do")
                    .param("site", config.getString(getContext(), "site"))
                    .param("userId", userId);
            ResponseCallback<List<MediaEstateList>> callback = new ResponseCallback<List<MediaEstateList>>(getActivity()) {
                @Override
                public void onSuccess(Context context, List<MediaEstateList> rentList) {
                    // The whole response list is passed on with no eight-item cap, unlike the
                    // other sections.
                    adapter.setEstateList(rentList);
                }

                @Override
                public void onFailure(Context context, String msg) {
                }
            };
            NetClient.request(builder, callback);
        }
    }

    /**
     * Each filter list contributes only the value of its first entry; a null list or a null first
     * entry leaves that parameter as an empty string, and a null filter sends all four empty.
     */
    private void loadNewHouses(NewDeploy.NewHouseFiltrate filtrate) {
        String area = "", room = "", price = "", feature = "";
        if (filtrate != null) {
            List<NewDeploy.KeyValue> rooms = filtrate.getRoomList();
            List<NewDeploy.KeyValue> areas = filtrate.getAreaList();
            List<NewDeploy.KeyValue> prices = filtrate.getPriceList();
            List<NewDeploy.KeyValue> features = filtrate.getFeatureList();
            NewDeploy.KeyValue item;
            if (areas != null) {
                // For example an area list whose first entry has value "a" sends area=a, and any
                // later entries are ignored.
                item = areas.get(0);
                if (item != null) area = item.getValue();
            }
            if (rooms != null) {
                item = rooms.get(0);
                if (item != null) room = item.getValue();
            }
            if (prices != null) {
                item = prices.get(0);
                if (item != null) price = item.getValue();
            }
            if (features != null) {
                item = features.get(0);
                if (item != null) feature = item.getValue();
            }
        }
        // type is fixed at 1 and userId is sent even when it is 0, meaning anonymous.
        RequestBuilder builder = RequestBuilder.create().url("fcV5/newHouse/newHouseList.do")
                .param("site", ServiceLocator.get(SiteConfig.class).getString(getContext(), "site"))
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(getContext(), "user_id"))
                .param("page", 1)
                .param("type", 1)
                .param("area", area)
                .param("room", room)
                .param("price", price)
                .param("feature", feature);
        ResponseCallback<FloorList> callback = new ResponseCallback<FloorList>(getContext()) {
            @Override
            public void onSuccess(Context context, FloorList floorList) {
                List<Floor> floors = floorList.getNewHouseList();
                if (CollectionUtils.isEmpty(floors)) return;
                int size = floors.size();
                // Eight-item cap; fewer items are passed unchanged.
                if (size > 8) adapter.setFloorList(floors.subList(0, 8));
                else adapter.setFloorList(floors);
            }

            @Override
            public void onFailure(Context context, String msg) {

            }
        };
        NetClient.request(builder, callback);
    }

    /**
     * Unlike the new-house and second-hand loaders this one has no null-filter path, so it is only
     * called from the saved-intention branch, where a filter has been parsed.
     */
    private void loadRentHouses(NewDeploy.RentFiltrate rentHousesBean) {
        List<NewDeploy.KeyValue> rentHouseModelList = rentHousesBean.getRentHouseModelList();
        List<NewDeploy.SecondArea> rentAreaList = rentHousesBean.getRentAreaList();
        List<NewDeploy.SecondPrice> rentPriceList = rentHousesBean.getRentPriceList();
        List<NewDeploy.KeyValue> rentHouseLableList = rentHousesBean.getRentHouseLableList();
        String areaId = "", priceLow = "", priceHigh = "", houseModelId = "", houseLabelId = "";
        NewDeploy.SecondArea area;
        if (rentAreaList != null) {
            area = rentAreaList.get(0);
            if (area != null) areaId = area.getAreaId();
        }
        NewDeploy.SecondPrice price;
        // A single price entry supplies both bounds, so only the first range in the list is
        // applied.
        if (rentPriceList != null) {
            price = rentPriceList.get(0);
            if (price != null) {
                priceLow = price.getLow();
                priceHigh = price.getHigh();
            }
        }
        if (rentHouseModelList != null) {
            NewDeploy.KeyValue item = rentHouseModelList.get(0);
            if (item != null) houseModelId = item.getValue();
        }
        if (rentHouseLableList != null) {
            NewDeploy.KeyValue item = rentHouseLableList.get(0);
            if (item != null) houseLabelId = item.getValue();
        }
        ServiceLocator config = ServiceLocator.get(SiteConfig.class);
        // houseSort 1 and sort 0 are fixed, as in the second-hand request.
        RequestBuilder builder = RequestBuilder.create().url("fcV5/rent/rentList.do")
                .param("site", config.getString(getContext(), "site"))
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(getContext(), "user_id"))
                .param("page", 1)
                .param("houseSort", 1)
                .param("sort", 0)
                .param("areaId", areaId)
                .param("priceLow", priceLow)
                .param("priceHigh", priceHigh)
                .param("houseModelId", houseModelId)
                .param("houseLabelId", houseLabelId);
        ResponseCallback<RentList> callback = new ResponseCallback<RentList>(getContext()) {
            @Override
            public void onSuccess(Context context, RentList rentList) {
                List<Rent> rents = rentList.getRentList();
                if (CollectionUtils.isEmpty(rents)) return;
                int size = rents.size();
                // Eight-item cap, as in the other listing sections.
                if (size > 8) adapter.setRentList(rents.subList(0, 8));
                else adapter.setRentList(rents);
            }

            @Override
            public void onFailure(Context context, String msg) {

            }
        };
        NetClient.request(builder, callback);
    }

    /**
     * Same first-entry rule as loadRentHouses, but a null filter, as in the default load, sends
     * every filter parameter as an empty string.
     */
    private void loadSecondHouses(NewDeploy.SecondFiltrate secondHousesBean) {
        String houseModelId = "", houseLabelId = "", priceLow = "", priceHigh = "", areaId = "";
        if (secondHousesBean != null) {
            List<NewDeploy.KeyValue> secondHouseModelList = secondHousesBean.getSecondHouseModelList();
            List<NewDeploy.SecondArea> secondAreaList = secondHousesBean.getSecondAreaList();
            List<NewDeploy.SecondPrice> secondPriceList = secondHousesBean.getSecondPriceList();
            List<NewDeploy.KeyValue> secondHouseLableList = secondHousesBean.getSecondHouseLableList();
            if (secondAreaList != null) {
                NewDeploy.SecondArea area = secondAreaList.get(0);
                if (area != null) areaId = area.getAreaId();
            }
            if (secondPriceList != null) {
                NewDeploy.SecondPrice price = secondPriceList.get(0);
                if (price != null) {
                    priceLow = price.getLow();
                    priceHigh = price.getHigh();
                }
            }
            if (secondHouseModelList != null) {
                NewDeploy.KeyValue item = secondHouseModelList.get(0);
                if (item != null) houseModelId = item.getValue();
            }
            if (secondHouseLableList != null) {
                NewDeploy.KeyValue item = secondHouseLableList.get(0);
                if (item != null) houseLabelId = item.getValue();
            }
        }
        ServiceLocator config = ServiceLocator.get(SiteConfig.class);
        // Apart from the endpoint this request carries the same parameters as the rent request.
        RequestBuilder builder = RequestBuilder.create().url("fcV5/second/secondList.do")
                .param("site", config.getString(getContext(), "site"))
                .param("page", 1)
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(getContext(), "user_id"))
                .param("sort", 0)
                .param("houseSort", 1)
                .param("areaId", areaId)
                .param("priceLow", priceLow)
                .param("priceHigh", priceHigh)
                .param("houseModelId", houseModelId)
                .param("houseLabelId", houseLabelId);
        ResponseCallback<SecondList> callback = new ResponseCallback<SecondList>(getContext()) {
            @Override
            public void onSuccess(Context context, SecondList secondList) {
                List<Second> seconds = secondList.getSecondList();
                if (CollectionUtils.isEmpty(seconds)) return;
                int size = seconds.size();
                // Eight-item cap; fewer items are passed unchanged.
                if (size > 8) adapter.setSecondList(seconds.subList(0, 8));
                else adapter.setSecondList(seconds);
            }

            @Override
            public void onFailure(Context context, String msg) {

            }
        };
        NetClient.request(builder, callback);
    }

    /**
     * Turns the deploy's home buttons into module entries in their original order, skipping any
     * whose flag is not 1.
     */
    private void buildHomeModules() {
        if (mDeploy == null) return;
        List<MediaModule> modules = new ArrayList<>();
        MediaModule module;
        List<NewDeploy.HomeButton> mButtonList = mDeploy.getButtonList();
        for (NewDeploy.HomeButton item : mButtonList) {
            if (item.getFlag() != 1) continue;
            module = new MediaModule();
            module.setName(item.getTitle());
            module.setImg(item.getImg());
            module.setIconId(item.getIconId());
            // Known icon ids map to fixed route keys, for example iconId 3 gives "rent". Id 23 and
            // any unlisted id, such as 16, use the button's own url instead.
            switch (item.getIconId()) {
                case 1:
                    module.setUrl("new");
                    modules.add(module);
                    break;
                case 2:
                    module.setUrl("second");
                    modules.add(module);
                    break;
                case 3:
                    module.setUrl("rent");
                    modules.add(module);
                    break;
                case 4:
                    module.setUrl("news");
                    modules.add(module);
                    break;
                case 5:
                    module.setUrl("map");
                    modules.add(module);
                    break;
                case 6:
                    module.setUrl("d_company");
                    modules.add(module);
                    break;
                case 7:
                    module.setUrl("d_shop");
                    modules.add(module);
                    break;
                case 8:
                    module.setUrl("community");
                    modules.add(module);
                    break;
                case 9:
                    module.setUrl("price");
                    modules.add(module);
                    break;
                case 10:
                    module.setUrl("search_help");
                    modules.add(module);
                    break;
                case 11:
                    module.setUrl("sale");
                    modules.add(module);
                    break;
                case 12:
                    module.setUrl("lease");
                    modules.add(module);
                    break;
                case 13:
                    module.setUrl("caculator");
                    modules.add(module);
                    break;
                case 14:
                    module.setUrl("d_anli");
                    modules.add(module);
                    break;
                case 15:
                    module.setUrl("d_designer");
                    modules.add(module);
                    break;
                case 17:
                    module.setUrl("d_building");
                    modules.add(module);
                    break;
                case 18:
                    module.setUrl("d_class");
                    modules.add(module);
                    break;
                case 19:
                    module.setUrl("shops");
                    modules.add(module);
                    break;
                case 20:
                    module.setUrl("office");
                    modules.add(module);
                    break;
                case 23:
                    module.setUrl(item.getUrl());
                    modules.add(module);
                    break;
                default:
                    module.setUrl(item.getUrl());
                    modules.add(module);
            }
        }

        // Replaces the adapter's module list with the filtered entries.
        adapter.setModuleList(modules);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_media_index_2, container, false);
        // Binding has to happen before setupViews, which reads the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        // Registering here lets the "customMade" event reload intentions; it is balanced by
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        mInflater = inflater;
        setupViews();
        buildHomeModules();

        ServiceLocator config = ServiceLocator.get(SiteConfig.class);
        // Anonymous users always load intentions locally. Logged-in users with this flag set go
        // through checkCustomMade, and logged-in users without it load no listing sections here;
        // for example user 5 with the flag false waits for a refresh or a "customMade" event.
        boolean home_update_custom = config.getBoolean(getContext(), "home_update_custom");
        // 0未登录
        int userId = ServiceLocator.get(UserPrefs.class).getInt(getActivity(), "user_id");
        if (userId == 0 && home_update_custom) loadIntentions();
        //登录
        else if (home_update_custom) ChatHelper.checkCustomMade(getContext(), userId + "");
        else if (userId == 0) loadIntentions();

        // The flag is cleared once used, so the next creation of the view does not trigger the
        // custom-made check again.
        if (home_update_custom) ServiceLocator.get(SiteConfig.class).putBoolean(getContext(), "home_update_custom", false);
        // Runs after setup because accepting the dialog relies on the views and inflater prepared
        // above.
        showChangeCityDialog();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // After unbind the bound fields are null, which the null checks in the ad callbacks rely
        // on.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Estates and the city label are refreshed on every resume, so a login or a city chosen
        // elsewhere shows up here; the deploy itself is only re-read by setupViews.
        loadMyEstates();
        ServiceLocator siteConfig = ServiceLocator.get(SiteConfig.class);
        String cityName = siteConfig.getString(getContext(), "city_name");
        mCityName.setText(cityName);
    }

    @OnClick({R.id.fragment_media_index_search_rela, R.id.fragment_media_index_txt_city_icon, R.id.fragment_media_index_txt_city,
            R.id.fragment_media_index_txt_map_icon, R.id.fragment_media_index_txt_map})
    public void onclick(View v) {
        // City text and city icon both open city choice, the map text and map icon open map
        // search, and the search row opens search; only the search tap is tracked.
        switch (v.getId()) {
            case R.id.fragment_media_index_txt_city_icon:
            case R.id.fragment_media_index_txt_city:
                startActivity((AppCompatActivity) getActivity(), CityChoiceActivity.class, new Bundle());
                break;
            case R.id.fragment_media_index_txt_map_icon:
            case R.id.fragment_media_index_txt_map:
                startActivity((AppCompatActivity) getActivity(), SearchOnMapActivity.class, null);
                break;
            case R.id.fragment_media_index_search_rela:
                startActivity((AppCompatActivity) getActivity(), HomeSearchActivity.class, null);
                SensorsTracker.track2(new EmptyBean(), "searchClick");
                break;
        }
    }

    /**
     * Pull-to-refresh reloads three sources in parallel, but only the ad request finishes the
     * refresh, so listing sections may still arrive after the spinner closes.
     */
    private void initEvent() {
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadAdList();
                loadMyEstates();
                loadIntentions();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

}
