/*
 * Shows a paged list of news for one new-housing project. The list is either "floor dynamics" or
 * "floor information", and can switch between them with two tabs. onCreate reads the project and
 * its display flags from the intent, builds the views in initViews, and requests page 1 through
 * loadNews. Each later pull from the bottom requests the next page, and the results are appended
 * to the shared newsList behind the adapter. A request counter drops successful responses that
 * arrive after a tab switch. When project details are present, a bottom panel offers booking, chat
 * and calls to advisers.
 */
package com.ixvebex.app.activity;

import app.device.DeviceUtils;
import app.device.ToolbarUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.Adviser;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.newhouse.FloorDetail;
import com.ixvebex.app.bean.news.News;
import com.ixvebex.app.bean.news.NewsList;
import com.ixvebex.app.widget.dialog.FloorDetailDialog;
import com.ixvebex.app.widget.dialog.adapter.AdviserAdapter;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.flyco.tablayout.CommonTabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.location.AdviserPanel;
import app.location.LoginGate;

import app.adapter.NewsListAdapter2;

import app.condition.HouseRequests;

import app.chat.ChatHelper;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import config.SiteConfig;
import prefs.UserPrefs;

import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import app.dialog2.DialogManager;

public class NewNewsListActivity extends FccsBaseActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private PullToRefreshListView refreshList;
	private NewsListAdapter2 adapter;
	private List<News> newsList;
	/**
	 * Page to request next. It starts at 1, advances after each successful page and is reset to 1
	 * on a tab switch.
	 */
	private int pageNumber = 1;
	/**
	 * Generation counter. It is bumped on every tab switch so that responses to earlier requests
	 * can be recognised as stale.
	 */
	private int requestSeq;
	private String site;
	private FloorDetail floorDetail;
	private int issueId;
	private ImageView chatIcon;
	private TextView chatText;
	private View bottomView;
	/**
	 * Both flags default to 1, so without project details both kinds of news are offered as tabs.
	 */
	private int zxFlag = 1;
	private int dtFlag = 1;
	// 1 = floor dynamics, 0 = floor information
	private int newsType = 1;
	private String floorName;

	private void loadNews() {
		// Captures the generation at send time. For example, if a tab switch raises requestSeq
		// from 0 to 1 while a page is in flight, that response still carries 0 and is ignored.
		final int seq = requestSeq;
		RequestBuilder request = RequestBuilder.create().url("fcV5/newHouse/newsList.do")
				.param("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"))
				.param("issueId", issueId)
				.param("type", newsType)
				.param("page", pageNumber);
		NetClient.request(request, new ResponseCallback<NewsList>(this) {

			@Override
			public void onSuccess(Context con, NewsList list) {
				// A stale success returns before touching the progress dialog, the refresh state
				// or the list, so rows from the old tab never mix into the new one.
				if (seq != requestSeq) {
					return;
				}
				DialogManager.getInstance().dismissProgress();
				refreshList.onRefreshComplete();
				// Pages accumulate, so newsList must already be emptied before page 1 of a new
				// type is requested.
				newsList.addAll(list.getNewsList());
				adapter.notifyDataSetChanged();
				Page page = list.getPage();
				// Paging stops at the last page or when the server reports no pages. For example,
				// with pageCount 3 the response to page 3 disables pulling and pageNumber becomes
				// 4. With pageCount 0 the first response disables it.
				if (page.getPageCount() == pageNumber || page.getPageCount() == 0) {
					refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				pageNumber++;
			}

			@Override
			public void onFailure(Context con, String error) {
				DialogManager.getInstance().dismissProgress();
				refreshList.onRefreshComplete();
				DialogManager.getInstance().showToast(con, error);
			}
		});
	}

	/**
	 * Chooses the header from the two flags. Both set gives a tab bar, and one set gives a fixed
	 * title and fixes newsType. It also wires the list, the adviser panel and the help button.
	 */
	protected void initViews() {
		if ((zxFlag == 1) && (dtFlag == 1)) {
			ToolbarUtils.initToolbarWithNavigation(this, R.id.tl_title, "", R.drawable.ic_back);
			CommonTabLayout tabLayout = (CommonTabLayout) findViewById(R.id.tlay_news);
			ArrayList<CustomTabEntity> items = new ArrayList<CustomTabEntity>();
			items.add(new TabItem("楼盘动态"));
			items.add(new TabItem("楼盘资讯"));
			tabLayout.setTabData(items);
			// Tab 0 matches the default newsType of 1, so the initial load from onCreate agrees
			// with the selected tab.
			tabLayout.setCurrentTab(0);
			tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
				@Override
				public void onTabSelect(int position) {
					// Increments before clearing and reloading, so the new request carries the new
					// generation and any older reply is dropped.
					requestSeq++;
					if (position == 0) {
						newsType = 1;
						newsList.clear();
						pageNumber = 1;
						// Re-enables loading more, because the previous type may have reached its
						// last page and disabled it.
						refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
						loadNews();
					} else {
						newsType = 0;
						newsList.clear();
						pageNumber = 1;
						refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
						loadNews();
					}
				}

				@Override
				public void onTabReselect(int position) {

				}
			});
		} else if (dtFlag == 1) {
			ToolbarUtils.initToolbarWithTitle(this, "楼盘动态", R.drawable.ic_back);
			newsType = 1;
		} else if (zxFlag == 1) {
			ToolbarUtils.initToolbarWithTitle(this, "楼盘资讯", R.drawable.ic_back);
			newsType = 0;
		}
		// refreshList, newsList and adapter are created only here, after the tab listener that
		// uses them is registered. This is safe only because onCreate calls loadNews after
		// initViews returns.
		refreshList = (PullToRefreshListView) findViewById(R.id.ptrlv_list);
		// The list starts with load-more-from-the-bottom enabled. It is switched to DISABLED once
		// the last page arrives, and switching tabs sets it back.
		refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadNews();
			}
		});
		listView = refreshList.getRefreshableView();
		listView.setOnItemClickListener(this);
		newsList = new ArrayList<News>();
		adapter = new NewsListAdapter2(this, newsList);
		listView.setAdapter(adapter);
		chatIcon = (ImageView) findViewById(R.id.new_floor_bottom_chat_icon);
		chatText = (TextView) findViewById(R.id.new_floor_bottom_chat_text);
		bottomView = findViewById(R.id.news_list_bottom);
		// Without project details there are no advisers or phone numbers, so the whole bottom
		// panel is hidden.
		if (floorDetail == null) {
			bottomView.setVisibility(View.GONE);
		} else {
			AdviserPanel.bindAdviserPanel(bottomView, floorDetail.getAdviserList(), new View.OnClickListener() {

				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					// With no advisers it opens the booking dialog, and the submitted phone number
					// is sent as a subscription for this issueId. With exactly one adviser it
					// opens a chat with that adviser. With two or more, this handler only records
					// the click.
					if (CollectionUtils.isEmpty(floorDetail.getAdviserList())) {
						StatService.onEvent(NewNewsListActivity.this, "A1", "新房：预约看房");
						FloorDetailDialog dialog = new FloorDetailDialog();
						dialog.setOnPhoneSubmitListener(new FloorDetailDialog.OnPhoneSubmitListener() {
							@Override
							public void onPhoneSubmit(String phone) {
								HouseRequests.subscribeHouse(NewNewsListActivity.this, issueId, HouseRequests.TYPE_A, phone, "");
							}
						});
						Bundle b = new Bundle();
						b.putInt("type", 7);
						b.putString("floorId", String.valueOf(issueId));
						b.putString("floor", floorName);
						dialog.setArguments(b);
						dialog.show(getSupportFragmentManager(), "order_to_watch_house2");
					} else if (floorDetail.getAdviserList().size() == 1) {
						Adviser adviser = floorDetail.getAdviserList().get(0);
						StatService.onEvent(NewNewsListActivity.this, "A2", "新房：在线咨询");
						ChatHelper.sendHouseMessage(NewNewsListActivity.this, adviser.getAdviserId(), 9, issueId + "", 3, site, floorDetail, adviser);
					}
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			}, new View.OnClickListener() {

				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					StatService.onEvent(NewNewsListActivity.this, "A0", "新房：联系售楼处");
					DeviceUtils.callPhone(NewNewsListActivity.this, floorDetail.getPhone(), new DeviceUtils.DialogOption() {
					});
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			}, new AdviserAdapter.OnAdviserClickListener() {

				@Override
				public void onChatClick(Adviser adviser) {
					StatService.onEvent(NewNewsListActivity.this, "A2", "新房：在线咨询");
					ChatHelper.sendHouseMessage(NewNewsListActivity.this, adviser.getAdviserId(), 9, issueId + "", 3, site, floorDetail, adviser);
				}

				@Override
				public void onPhoneClick(Adviser adviser) {
					DeviceUtils.callPhone(NewNewsListActivity.this, adviser.getExtPhone(), new DeviceUtils.DialogOption() {
					});
				}
			});
		}
		findViewById(R.id.news_list_help_find).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				// A stored user_id of 0 is treated as signed out and routes to login instead of
				// the help screen.
				if (ServiceLocator
						.get(UserPrefs.class).getInt(NewNewsListActivity.this, "user_id") == 0) {
					new LoginGate(NewNewsListActivity.this).startLogin(null);
				} else {
					Intent pIntent = new Intent();
					pIntent.setClass(NewNewsListActivity.this, SearchHelpActivity.class);
					startActivity(pIntent);
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_new_news_list);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The flags and project name come only from floorDetail. If it is absent, issueId is
			// still read, but both flags stay 1.
			floorDetail = (FloorDetail) extras.getSerializable("floorDetail");
			issueId = extras.getInt("issueId");
			if (floorDetail != null) {
				dtFlag = floorDetail.getNewsDtFlag();
				zxFlag = floorDetail.getNewsZxFlag();
				floorName = floorDetail.getFloor();
			}
		}
		// Cached for the chat messages sent from the bottom panel. loadNews reads the site setting
		// again on each request.
		site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
		initViews();
		// The loading indicator is cleared by loadNews on both success and failure.
		DialogManager.getInstance().showLoading(this);
		loadNews();
	}

	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
		// Items of type 1 open their link in a web page. Other items open the news detail screen
		// with the title, link, id and site.
		Bundle b = new Bundle();
		// the list's header view shifts item positions by one
		if (newsList.get(position - 1).getType() == 1) {
			b.putString("URL", newsList.get(position - 1).getLink());
			startActivity(this, WebActivity.class, b);
		} else {
			b.putString("title", newsList.get(position - 1).getTitle());
			b.putString("MUrl", newsList.get(position - 1).getLink());
			b.putInt("newsId", newsList.get(position - 1).getNewsId());
			b.putString("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"));
			startActivity(this, NewsDetailActivity.class, b);
		}
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}

	/**
	 * Runs after the window gains focus, when the bottom bar has been laid out. Its real height
	 * can then be used as the list's bottom margin so the last rows are not covered.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		LinearLayout bottomLay = (LinearLayout) findViewById(R.id.new_floor_bottom_linear);
		LinearLayout newsListLayout = (LinearLayout) findViewById(R.id.new_news_list_linear);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) newsListLayout.getLayoutParams();
		lp.bottomMargin = bottomLay.getHeight();
		newsListLayout.setLayoutParams(lp);
	}

	/**
	 * Tab entity for CommonTabLayout that carries only a title. Both icon getters return 0.
	 */
	private class TabItem implements CustomTabEntity {
		String title;

		TabItem(String title) {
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
