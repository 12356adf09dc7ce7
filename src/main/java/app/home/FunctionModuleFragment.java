/*
 * Shows one page of a paged grid of home-screen function tiles and opens the screen behind a
 * tapped tile. onCreateView reads the page number and the full module list from the fragment
 * arguments, then initGrid builds a ModuleAdapter over the ten-item slice from getPageModules and
 * attaches a click listener. A tap maps the grid position back into the full list and passes that
 * module's url key to openModule, which picks an activity for known keys and opens any other key
 * as a web address. Lifecycle overrides forward visibility and resume events to the SensorsData
 * tracking helper.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.CommunityListActivity;
import com.ixvebex.app.activity.DAnliListActivity;
import com.ixvebex.app.activity.DCompanyListActivity;
import com.ixvebex.app.activity.DDesignerListActivity;
import com.ixvebex.app.activity.DLearnDecorateActivity;
import com.ixvebex.app.activity.DMaterialListActivity;
import com.ixvebex.app.activity.DShopListActivity;
import com.ixvebex.app.activity.newModule.newHouse.newHouseWebviewMActivity;
import com.ixvebex.app.activity.NewsListActivity;
import com.ixvebex.app.activity.OfficeListActivity;
import com.ixvebex.app.activity.PublishTypeSelectActivity;
import com.ixvebex.app.activity.QueryPriceActivity;
import com.ixvebex.app.activity.RentListActivity;
import com.ixvebex.app.activity.SearchHelpActivity;
import com.ixvebex.app.activity.SearchOnMapActivity;
import com.ixvebex.app.activity.SecondListActivity;
import com.ixvebex.app.activity.ShopsListActivity;
import com.ixvebex.app.activity.WebActivity;
import com.ixvebex.app.bean.media.MediaModule;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.location.LoginGate;

import util.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import prefs.UserPrefs;

public class FunctionModuleFragment extends Fragment {

    private GridView gridView;
    private ModuleAdapter moduleAdapter;
    private LayoutInflater layoutInflater;
    private Context context;

    /**
     * Full module list across all pages; each page's tiles are indexed into it as pageIndex * 10 +
     * position, so the list must be the same one every page was built from.
     */
    private List<MediaModule> mediaModules = new ArrayList<>();
    /**
     * Zero-based page number; it stays 0 when the fragment has no arguments.
     */
    private int pageIndex;


    /**
     * Maps a module key to an Intent and starts it from the captured context. Known keys select a
     * fixed activity, a few add Bundle extras, and any unmatched key falls to the default branch
     * as a URL.
     */
    private void openModule(final String url) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        // Read on every tap; a stored user_id of 0 makes the "sale", "lease" and "search_help"
        // cases start LoginGate instead.
        int user_id =  ServiceLocator.get(UserPrefs.class).getInt(context, "user_id");
        switch (url) {
            case "shops":
                intent.setClass(context, ShopsListActivity.class);
                break;
            case "news":
                intent.setClass(context, NewsListActivity.class);
                break;
            case "caculator":
                bundle.putString("URL", "http://m.site.example/tools/loan.html");
                bundle.putString("page_title", "房贷计算器");
                intent.setClass(context, WebActivity.class);
                intent.putExtras(bundle);
                break;
            case "new":
                intent.setClass(context, newHouseWebviewMActivity.class);
                break;
            case "rent":
                intent.setClass(context, RentListActivity.class);
                break;
            case "second":
                intent.setClass(context, SecondListActivity.class);
                break;
            case "office":
                intent.setClass(context, OfficeListActivity.class);
                break;
            case "sale":
                if (user_id == 0) {
                    // The early return skips startActivity, so no screen opens until the user
                    // retries after logging in.
                    new LoginGate(getActivity()).startLogin(null);
                    return;
                }
                // "sale" and "lease" open the same PublishTypeSelectActivity and differ only in
                // publishType, 0 here and 1 below.
                bundle.putInt("publishType", 0);
                intent.putExtras(bundle);
                intent.setClass(context, PublishTypeSelectActivity.class);
                break;
            case "lease":
                if (user_id == 0) {
                    new LoginGate(getActivity()).startLogin(null);
                    return;
                }
                bundle.putInt("publishType", 1);
                intent.putExtras(bundle);
                intent.setClass(context, PublishTypeSelectActivity.class);
                break;
            case "map":
                intent.setClass(context, SearchOnMapActivity.class);
                break;
            case "price":
                intent.setClass(context, QueryPriceActivity.class);
                break;
            case "community":
                intent.setClass(context, CommunityListActivity.class);
                break;
            case "search_help":
                if (user_id == 0) {
                    new LoginGate(getActivity()).startLogin(null);
                    return;
                }
                intent.setClass(context, SearchHelpActivity.class);
                break;
            //==== 装修相关
            case "d_designer":
                intent.setClass(context, DDesignerListActivity.class);
                break;
            case "d_company":
                intent.setClass(context, DCompanyListActivity.class);
                break;
            case "d_anli":
                intent.setClass(context, DAnliListActivity.class);
                break;
            case "d_shop":
                intent.setClass(context, DShopListActivity.class);
                break;
            case "d_building":
                intent.setClass(context, DMaterialListActivity.class);
                break;
            case "d_class":
                intent.setClass(context, DLearnDecorateActivity.class);
                break;
            default:
                // The key itself becomes the URL, and unlike the calculator case no page_title
                // extra is set.
                bundle.putString("URL", url);
                intent.setClass(context, WebActivity.class);
                intent.putExtras(bundle);
                break;
        }

        // context is set in onCreateView, so a tap handled before that would have no context to
        // start from.
        context.startActivity(intent);
    }

    /**
     * Adapter over one page's slice of modules, not over the full list.
     */
    class ModuleAdapter extends BaseAdapter {

        private List<MediaModule> modules;

        public ModuleAdapter(List<MediaModule> modules) {
            this.modules = modules;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // The recycled view argument is not reused; every call inflates a new tile.
            View gridItem = layoutInflater.inflate(R.layout.item_home_module, parent, false);
            ImageView img = gridItem.findViewById(R.id.img_module);
            TextView txt = gridItem.findViewById(R.id.txt_module);
            final MediaModule module = modules.get(position);
            // The same default drawable serves as placeholder while loading and as fallback when
            // the image fails.
            Glide.with(context)
                    .load(module.getImg())
                    .placeholder(R.drawable.media_index_default_bg)
                    .error(R.drawable.media_index_default_bg)
                    .into(img);
            txt.setText(module.getName());
            return gridItem;
        }

        @Override
        public int getCount() {
            return modules.size();
        }

        @Override
        public Object getItem(int position) {
            return modules.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position within the page, so it matches the index used in the click
            // listener's offset.
            return position;
        }
    }


    private void initGrid(View layout) {
        gridView = layout.findViewById(R.id.function_gridview);
        // getPageModules returns a new list, so the adapter holds a snapshot made from pageIndex
        // and mediaModules at this moment.
        moduleAdapter = new ModuleAdapter(getPageModules());
        gridView.setAdapter(moduleAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Example: on page 2 a tap at grid position 3 reads index 23, the same element the
                // slice placed at position 3 because the slice starts at 2 * 10.
                MediaModule module = mediaModules.get(pageIndex * 10 + pos);
                openModule(module.getUrl());
                // Besides opening the module, a tile whose icon id is 16 also logs a StatService
                // event.
                if (module.getIconId() == 16) {
                    StatService.onEvent(context, "A17", "首页：免费设计");
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, pos);
            }
        });
    }

    // Modules shown on this page, ten per page
    public List<MediaModule> getPageModules() {
        // Example: with 23 modules and pageIndex 2, the loop runs i = 20..22 and returns three
        // items; a page past the end returns an empty list.
        List<MediaModule> moduleList = new ArrayList<>();
        for (int i = pageIndex * 10; i < mediaModules.size() && i < pageIndex * 10 + 10; i++) {
            moduleList.add(mediaModules.get(i));
        }

        return moduleList;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_function, container, false);
        layoutInflater = inflater;
        // Both the adapter's image loading and openModule use this context.
        context = getContext();

        Bundle bundle = getArguments();
        // Without arguments the defaults remain: page 0 and the initial empty list, giving an
        // empty grid.
        if (bundle != null) {
            pageIndex = bundle.getInt("page");
            mediaModules = bundle.getParcelableArrayList("mediaModuleList");
        }

        // Must follow the argument read, because getPageModules slices using pageIndex and
        // mediaModules.
        initGrid(root);
        return root;
    }

    /**
     * Each of these overrides calls super first, then forwards the event to
     * SensorsDataAutoTrackHelper.
     */
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
