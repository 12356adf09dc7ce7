/*
 * Shows the news feed for a property. onCreate shows a progress dialog and posts the "issueId"
 * extra to "newhouse/dynamic.do", and a successful reply fills the list through a
 * DynamicListAdapter. Item clicks are wired only after the data arrives, and they open
 * NewsDetailActivity with the tapped item's news id. A ret other than 1, a reply that cannot be
 * parsed, or a network failure closes the dialog and shows the network error toast.
 */
package com.ixvebex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.DynamicListAdapter;
import com.ixvebex.app.bean.BaseParser;
import com.ixvebex.app.bean.Dynamic;
import com.ixvebex.app.bean.news.News;
import com.ixvebex.app.core.AsyncHttpRequest;
import com.ixvebex.app.util.DialogUtils;
import util.JsonUtils;
import com.ixvebex.app.util.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewHouseDynamicActivity extends BaseActivity {
	private ListView lvDynamic;
	private Dynamic dynamic;
	private List<News> dynamicList;
	private DynamicListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newhouse_dynamic);
		setPageId(12);
		DialogUtils.showProgressDialog();
		initView();
		getAllData();
	}

	private void initView() {
		((TextView) ViewUtils.getView(R.id.txt_title)).setText("楼盘动态");
		lvDynamic = (ListView) ViewUtils.getView(R.id.lv_newhouse_dynamic);
	}

	private void getAllData() {
		Bundle b = getIntent().getExtras();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("issueId", b.getInt("issueId"));
		AsyncHttpRequest.post("newhouse/dynamic.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BaseParser bp = JsonUtils.fromJson(responseInfo.result, BaseParser.class);
						if (bp != null) {
							// A ret of 1 marks a successful reply; any other value is treated as a
							// network error.
							if (bp.getRet() == 1) {

								dynamic = JsonUtils.fromJson(bp.getData(),
										Dynamic.class);
								dynamicList = dynamic.getDynamicList();
								adapter = new DynamicListAdapter(dynamicList);
								lvDynamic.setAdapter(adapter);
								// The click listener is attached only once the adapter exists,
								// because onItemClick reads the news id through adapter.getNewsId.
								startNewsDetail();
								DialogUtils.closeDialog();
							} else {
								DialogUtils.closeDialog();
								DialogUtils.showSynToast(getResources()
										.getString(R.string.network_error));
							}
						} else {
							DialogUtils.closeDialog();
							DialogUtils.showSynToast(getResources().getString(
									R.string.network_error));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						DialogUtils.closeDialog();
						DialogUtils.showSynToast(getResources().getString(
								R.string.network_error));
					}
				});

	}

	public void startNewsDetail() {
		lvDynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// One Bundle is shared by all clicks, and each click overwrites "newsId" before
			// starting the detail screen.
			Bundle bundle = new Bundle();

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				bundle.putInt("newsId", adapter.getNewsId(position));
				startActivity(NewsDetailActivity.class, bundle);
			}
		});
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		// The back button in the title bar closes this screen.
		case R.id.btn_back:
			finish();
			break;
		}
	};
}
