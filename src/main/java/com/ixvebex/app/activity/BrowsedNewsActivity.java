/*
 * Shows the current site's browsed news. loadNews opens the BrowseRecordStore, reads the records
 * with Source 5, sends up to 50 of their ids in one request and binds the returned news list. A
 * long press deletes one item, and the overflow "清空" item deletes every stored news record after
 * confirmation; both update newsRecords, the store and the shown list together. The store is
 * closed in onDestroy.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.news.News;
import com.ixvebex.app.db.BrowseRecord;
import com.ixvebex.app.db.dao.BrowseRecordDao;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.adapter.NewsWithBannerAdapter;
import app.store.BrowseRecordStore;

import java.lang.reflect.Method;
import java.util.List;

import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import app.dialog2.DialogManager;

import config.SiteConfig;

import listener.ItemSelectListener;
import listener.ConfirmListener;

/**
 * 我浏览的资讯
 *
 */
public class BrowsedNewsActivity extends FccsBaseActivity implements AdapterView.OnItemClickListener,
		MenuItem.OnMenuItemClickListener, AdapterView.OnItemLongClickListener {
	private ListView newsListView;
	/**
	 * Stays null if there were no records or the request failed; clear-all checks for that before
	 * using it.
	 */
	private List<News> newsList = null;
	private List<BrowseRecord> newsRecords = null;
	private BrowseRecordStore recordManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browsed_news);
		initViews();
		loadNews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Id 2 is the item onMenuItemClick handles.
		MenuItem item = menu.add(Menu.NONE, 2, Menu.NONE, "清空");
		item.setOnMenuItemClickListener(this).setIcon(R.drawable.ic_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		return true;
	}


	@Override
	protected void onDestroy() {
		if (recordManager != null) {
			recordManager.close();
		}
		super.onDestroy();
	}

	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// position indexes newsList, the list the adapter was built from.
		News news = newsList.get(position);
		bundle.putString("title", news.getTitle());
		bundle.putInt("newsId", news.getNewsId());
		bundle.putString("MUrl", news.getLink());
		bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"));
		startActivity(this,  NewsDetailActivity.class, bundle);
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		String[] items = {"删除"};
		DialogManager.getInstance().showListChoice(this, items, new ItemSelectListener() {
			@Override
			public void onItemSelected(int which) {
				// The stored record is matched by the news id, since the server response need not
				// line up with the record list index for index.
				String newsId = String.valueOf(newsList.remove(position).getNewsId());
				newsListView.setAdapter(new NewsWithBannerAdapter(BrowsedNewsActivity.this, null, newsList, true));
				for (int i = 0; i < newsRecords.size(); i++) {
					if (newsId.equals(newsRecords.get(i).getFccsId())) {
						recordManager.delete(newsRecords.remove(i));//删除浏览记录
						break;
					}
				}
			}
		});
		return true;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == 2) {
            // Emptiness is judged on the stored records, not on the fetched list, so records can
            // still be cleared after a failed request.
            if (CollectionUtils.isEmpty(newsRecords)) {
				DialogManager.getInstance().showToast(this, "没有内容需要清空！");

			} else {
				//弹出确认对话框
				DialogManager.getInstance().showConfirm(this, "您确定清空浏览过的资讯信息吗？", new ConfirmListener() {

					@Override
					public void onPositive() {
						// Deletes every stored news record, including any beyond the 50 ids
						// requested.
						for (BrowseRecord record : newsRecords) {
							recordManager.delete(record);//删除浏览记录
						}
						newsRecords.clear();
						if (newsList != null) {
							newsList.clear();
							newsListView.setAdapter(new NewsWithBannerAdapter(BrowsedNewsActivity.this, null, newsList, true));
						}
					}
				});

			}
		}
		return true;
	}

	@Override
	protected boolean onPrepareOptionsPanel(View view, Menu menu) {
		if (menu != null) {
			// Same reflective call as on the new-house screen to show overflow icons; failures are
			// printed and the return value comes from the base class.
			if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
				try {
					Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
					m.setAccessible(true);
					m.invoke(menu, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return super.onPrepareOptionsPanel(view, menu);
	}

	protected void initViews() {
		ToolbarUtils.initToolbarWithTitle(this, "我浏览的资讯", R.drawable.ic_back)
				.setPopupTheme(R.style.ToolbarPopupTheme);
		this.newsListView = (ListView) this.findViewById(R.id.lv_browsed_news);
		newsListView.setOnItemClickListener(this);
		newsListView.setOnItemLongClickListener(this);
	}

	private void loadNews() {
		String site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
		recordManager = new BrowseRecordStore(this, "BrowseRecord");//获取浏览记录数据库管理类

		// 查询浏览过的资讯记录，本网站来源类型为资讯
		newsRecords = recordManager.query(BrowseRecordDao.Properties.SiteId.eq(site),
				BrowseRecordDao.Properties.Source.eq(5));

        // With no records, no request is sent and newsList stays null.
        if (CollectionUtils.isEmpty(newsRecords)) {
			DialogManager.getInstance().showToast(this, "暂无浏览过的资讯内容！");
			return;
		}

		DialogManager.getInstance().showLoading(this);
		RequestBuilder rb = RequestBuilder.create()
				.url("fcV5/news/newsHistoryList.do").param("site", site);
		String paramValue = "";
        // Up to the first 50 ids, each comma-prefixed; substring(1) drops the leading comma, and
        // the list is non-empty once past the check above.
        for (int i = 0; (i < newsRecords.size() && i < 50); i++) {
			paramValue += "," + newsRecords.get(i).getFccsId();
		}
		rb.param("newsIds", paramValue.substring(1, paramValue.length()));
		// On success the reply replaces newsList and is bound; on failure the message is toasted
		// and the list is left unchanged.
		NetClient.request(rb, new ResponseCallback<List<News>>(this) {

			@Override
			public void onSuccess(Context mContext, List<News> response) {
				DialogManager.getInstance().dismissProgress();
				newsList = response;
				newsListView.setAdapter(new NewsWithBannerAdapter(mContext, null, newsList, true));
			}

			@Override
			public void onFailure(Context mContext, String msg) {
				DialogManager.getInstance().dismissProgress();
				DialogManager.getInstance().showToast(mContext, msg);
			}
		});
	}
}
