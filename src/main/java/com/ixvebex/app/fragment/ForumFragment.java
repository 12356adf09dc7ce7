/*
 * Builds a community tab page with three parts: a toolbar with search and publish actions, a
 * two-tab switcher between two post-list fragments, and a grid of forum modules. Modules are first
 * drawn from a JSON cache and then fetched from the server. A successful response overwrites the
 * cache and redraws the grid. Publishing sends a user with no stored user id to the login screen
 * instead. ActivityTabUtils is refreshed on creation and again whenever the fragment is shown.
 */
package com.ixvebex.app.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.ixvebex.app.R;
import config.SiteConfig;
import com.ixvebex.app.prefs.ModuleCache;
import prefs.UserPrefs;
import com.ixvebex.app.activity.ForumPublishActivity;
import com.ixvebex.app.activity.ForumSearchActivity;
import com.ixvebex.app.activity.LoginMobileActivity;
import com.ixvebex.app.adapter.forum.ModuleAdapter;
import com.ixvebex.app.bean.forum.Module;
import com.ixvebex.app.bean.forum.RecommendModule;
import com.ixvebex.app.fragment.forum.ForumHotFragment;
import com.ixvebex.app.fragment.forum.ForumLatestFragment;
import com.ixvebex.app.utils.ActivityTabUtils;
import com.ixvebex.app.widget.ScrollGridView;
import com.ixvebex.library.util.HttpParams;
import util.JsonUtils;
import util.CollectionUtils;
import util.ServiceLocator;
import app.dialog2.DialogManager;
import com.ixvebex.library.base.BaseFragment;
import app.device.ToolbarUtils;
import com.ixvebex.library.net.HttpCallback;
import com.ixvebex.library.net.HttpClient;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ForumFragment extends BaseFragment implements MenuItem.OnMenuItemClickListener {

    private View rootView;
    private ScrollGridView gvModules;

    /**
     * Tab titles, matched by index to the two fragments added in initLayoutViews.
     */
    private String[] mTitles = {"最新", "热门"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) return null;
        rootView = inflater.inflate(R.layout.fragment_forum, container, false);
        ActivityTabUtils.init(getActivity());
        ActivityTabUtils.refresh(getActivity());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call, onCreateOptionsMenu is not invoked for this fragment, and the search
        // and publish actions would not appear.
        setHasOptionsMenu(true);
        initLayoutViews();
        // Cached modules are drawn at once so the grid has content while the network request runs.
        // The sync below then replaces them.
        String modulesCache = ServiceLocator.get(ModuleCache.class).getString(getContext(), "modules");
        if (!TextUtils.isEmpty(modulesCache)) {
            RecommendModule recommendModuleCache = (RecommendModule) JsonUtils.fromJson(modulesCache, (Type) RecommendModule.class);
            setupModules(recommendModuleCache);
        }
        onSyncRecommendationForumList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ActivityTabUtils.refresh(getActivity());
        }
    }

    @Override
    protected void initLayoutViews() {
        ToolbarUtils.initToolbarWithNavigation((AppCompatActivity) getActivity(), R.id.tl_forum, "社区", 0);

        final CommonTabLayout tlayForum = rootView.findViewById(R.id.tlay_forum);
        ArrayList<Fragment> fragments = new ArrayList<>();
        ForumLatestFragment forumLatestFragment = new ForumLatestFragment();
        ForumHotFragment forumHotFragment = new ForumHotFragment();
        fragments.add(forumLatestFragment);
        fragments.add(forumHotFragment);
        ArrayList<CustomTabEntity> tabEntries = new ArrayList<>();
        tabEntries.add(new TabEntry(mTitles[0]));
        tabEntries.add(new TabEntry(mTitles[1]));
        // setTabData takes the tab entries and the fragments in the same order and shows the
        // matching fragment in the container when a tab is selected.
        tlayForum.setTabData(tabEntries, getActivity(), R.id.flay_forum_fragments, fragments);
        tlayForum.setCurrentTab(0);

        // The grid is filled later by setupModules, from the cache or from the network.
        gvModules = rootView.findViewById(R.id.gv_modules);
    }

    private void onSyncRecommendationForumList() {
        ServiceLocator appSettings = ServiceLocator.get(SiteConfig.class);
        HttpClient.request(HttpParams.create().url("fcV5/BBS/recommendationForumList.do")
                .param("site", appSettings.getString(getContext(), "site")), new HttpCallback<RecommendModule>(getActivity()) {
            @Override
            public void onSuccess(Context context, RecommendModule recommendModule) {
                // The response is stored as JSON, and the next onActivityCreated reads it to draw
                // the modules before the network answers.
                ServiceLocator.get(ModuleCache.class).putString(context, "modules", JSON.toJSONString(recommendModule));
                setupModules(recommendModule);
            }

            @Override
            public void onFailure(Context context, String errorMsg) {
                DialogManager.getInstance().showToast(context, errorMsg);
            }
        });
    }

    /**
     * The post forum is always included in the grid. With no recommendations, the list is the post
     * forum followed by three placeholders with fid 0, four cells in all. Otherwise every
     * recommendation comes first and the post forum goes last, so 3 recommendations give 4 cells.
     */
    private void setupModules(RecommendModule recommendModule) {
        List<Module> moduleList = new ArrayList<>();
        if (CollectionUtils.isEmpty(recommendModule.getRecommendationForumList())) {
            // without recommendations, pad the grid with empty placeholder modules
            moduleList.add(recommendModule.getPostForum());
            for (int i = 1; i < 4; i++) {
                Module module = new Module();
                module.setFid(0);
                // Because i equals the current list size, add(i, module) appends, and the
                // placeholders land at positions 1 to 3.
                moduleList.add(i, module);
            }
        } else {
            for (int i = 0; i < recommendModule.getRecommendationForumList().size(); i++) {
                moduleList.add(recommendModule.getRecommendationForumList().get(i));
            }
            moduleList.add(recommendModule.getPostForum());
        }
        gvModules.setAdapter(new ModuleAdapter(getActivity(), moduleList));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_forum, menu);
        MenuItem miSearch = menu.findItem(R.id.action_search);
        MenuItem miPublish = menu.findItem(R.id.action_publish);
        miSearch.setOnMenuItemClickListener(this);
        miPublish.setOnMenuItemClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                startActivity((AppCompatActivity) getActivity(), ForumSearchActivity.class, null);
                break;
            case R.id.action_publish:
                // A stored user id of 0 is taken to mean that no user is logged in.
                if (ServiceLocator.get(UserPrefs.class).getInt(getContext(), "user_id") == 0) {
                    startActivity((AppCompatActivity) getActivity(), LoginMobileActivity.class, null);
                } else {
                    startActivity((AppCompatActivity) getActivity(), ForumPublishActivity.class, null);
                }
                break;
        }
        // Returns true for every item, which marks the click as consumed.
        return true;
    }

    /**
     * Tab entries carry only a title; both icon getters return 0, so no icon resource is supplied.
     */
    private class TabEntry implements CustomTabEntity {

        String title;

        TabEntry(String title) {
            this.title = title;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }
}
