/*
 * Shows news as swipeable tabs whose set comes from the stored "deploy" config. setupTabs builds a
 * module list: a fixed home module followed by the configured navigation modules. It pairs these
 * with one fragment per tab and links the tab strip to the pager. The search menu item opens a
 * search screen for a result. The returned type picks the tab to show, and that tab's list
 * fragment is reloaded with the returned keyword.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.search.SearchNewsNewActivity;
import com.ixvebex.app.bean.media.NewDeploy;
import com.ixvebex.app.bean.news.NewsModule;
import com.ixvebex.app.bean.sensors.EmptyBean;
import com.flyco.tablayout.SlidingTabLayout;

import app.location.SensorsTracker;
import app.location.StringUtils;

import app.adapter.FragmentTabsAdapter;
import config.SiteConfig;
import news.NewsIndexFragment;
import news.NewsListFragment;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import util.ServiceLocator;

public class NewsListActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener {

	@BindView(R.id.news_list_view_pager)
	ViewPager mViewPager;
	@BindView(R.id.stl_news)
	SlidingTabLayout stlNews;
	private FragmentTabsAdapter adapter;
	private ArrayList<Fragment> fragments;
	/**
	 * Tab descriptors; when the config parses, index 0 is the fixed home module of type 0,
	 * otherwise the list stays empty.
	 */
	private List<NewsModule> modules;

	/**
	 * Last keyword returned by search, sent back to the search screen on the next search.
	 */
	private String keyword;

	protected void setupTabs() {
		ToolbarUtils.initToolbarWithTitle(this, "资讯", R.drawable.ic_back);
		String content = ServiceLocator.get(SiteConfig.class).getString(this, "deploy");

		// With no config, or a config that fails to parse, the tab strip is hidden and modules
		// stays empty.
		if (!TextUtils.isEmpty(content)) {
			NewDeploy newDeploy = StringUtils.parseNewDeploy(content);
			if (newDeploy != null) {
				NewsModule newsModule = new NewsModule();
				newsModule.setName("首页");
				newsModule.setType(0);
				modules.add(newsModule);

				modules.addAll(newDeploy.getNavigationList());
			} else {

				stlNews.setVisibility(View.GONE);
			}
		} else {
			stlNews.setVisibility(View.GONE);
		}


		// Tab 0 is always the index fragment, and only modules from index 1 get list fragments, so
		// there are modules.size() fragments, or one when modules is empty.
		fragments.add(new NewsIndexFragment());

		for (int i = 1; i < modules.size(); i++) {
			NewsListFragment fragment = new NewsListFragment();
			Bundle arguments = new Bundle();
			arguments.putInt("type", modules.get(i).getType());
			fragment.setArguments(arguments);
			fragments.add(fragment);
		}

		adapter = new FragmentTabsAdapter(this.getSupportFragmentManager(), fragments);


		// Titles are sized by fragments, so with no modules the single title stays null.
		String[] strings = new String[fragments.size()];
		for (int i = 0; i < modules.size(); i++) {
			strings[i] = modules.get(i).getName();
		}
		// keep every tab's page alive
		mViewPager.setOffscreenPageLimit(fragments.size());
		mViewPager.setAdapter(adapter);


		stlNews.setViewPager(mViewPager, strings);

		stlNews.setOnTabSelectListener(new OnTabSelectListener() {

			@Override
			public void onTabReselect(int position) {
			}

			// The pager is moved from onTabSelect; onTabReselect does nothing.
			@Override
			public void onTabSelect(int position) {
				mViewPager.setCurrentItem(position);
			}
		});

		stlNews.setCurrentTab(0);

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101 is the request code used in onMenuItemClick for the search screen.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				int type = data.getIntExtra("type", 0);
				keyword = data.getStringExtra("keyword");

				// Picks the first module whose type matches, falling back to tab 0; e.g. modules
				// of types [0, 5, 7] and a returned type 7 give position 2.
				int position = 0;
				for (int i = 0, len = modules.size(); i < len; i++) {
					if (modules.get(i).getType() == type) {
						position = i;
						break;
					}
				}
				stlNews.setCurrentTab(position);
				Fragment fragment = fragments.get(position);
				// Only list fragments reload; tab 0 is the index fragment and is just selected.
				if (fragment instanceof NewsListFragment) {
					((NewsListFragment) fragment).reload(type, keyword);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_news_list);

		ButterKnife.bind(this);

		modules = new ArrayList<>();
		fragments = new ArrayList<>();


		setupTabs();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search, menu);
		MenuItem actionSearch = menu.findItem(R.id.action_search);
		MenuItem actionShare = menu.findItem(R.id.action_share);

		actionShare.setVisible(false);

		actionSearch.setOnMenuItemClickListener(this);
		return true;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.action_search) {
			Intent intent = new Intent(this, SearchNewsNewActivity.class);

			intent.putExtra("keyword", keyword);
			startActivityForResult(intent, 101);
			SensorsTracker.track2(new EmptyBean(), "searchClick");

		}
		return true;
	}
}
