/*
 * Lists the comments for the property whose "issueId" arrives in the intent extras. It fetches 8
 * per page from "newhouse/floorappraiselist.do" and appends each page to one list behind a
 * CommentListAdapter. Scrolling to the bottom raises the page number and fetches the next page,
 * and loading stops once the list size equals the server's total count. A comment is submitted
 * through CommentUtils; on success the list is reset to page 1 and fetched again. A sequence
 * number discards replies to requests sent before that reset.
 */
package com.ixvebex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.CommentListAdapter;
import com.ixvebex.app.bean.BaseParser;
import com.ixvebex.app.bean.NewHouseComment;
import com.ixvebex.app.bean.RaiseInfo;
import com.ixvebex.app.core.AsyncHttpRequest;
import com.ixvebex.app.listener.OnSubmitSuccessListenr;
import com.ixvebex.app.util.CommentUtils;
import com.ixvebex.app.util.DialogUtils;
import util.JsonUtils;
import com.ixvebex.app.util.StringUtils;
import com.ixvebex.app.util.ViewUtils;
import com.ixvebex.app.widget.pulltorefresh.PullToRefreshBase;
import com.ixvebex.app.widget.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 楼盘所有评论显示界面
 */
public class NewHouseCommentActivity extends BaseActivity {
	private PullToRefreshListView plListView;
	private ListView lvComment;
	private EditText edtComment;
	private String comment;
	private List<RaiseInfo> list;
	private Bundle b;
	private NewHouseComment newHouseComment;
	private CommentListAdapter adapter;
	/**
	 * Page number sent to the server, starting at 1. It goes up before each scroll load and is set
	 * back to 1 after a successful submit.
	 */
	private int page = 1;
	/**
	 * Raised on each reset. A reply whose captured value no longer matches this is dropped, so
	 * pages from the old paging never mix into the fresh list.
	 */
	private int requestSeq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newhouse_comment_list);
		setPageId(18);

		// The request is sent before initView creates list and lvComment, and its callback uses
		// both; this relies on the reply arriving after onCreate has finished.
		getAllComment();
		initView();
		DialogUtils.showProgressDialog();
	}

	private void initView() {
		((TextView) ViewUtils.getView(R.id.txt_title)).setText("所有评论");
		edtComment = (EditText) ViewUtils.getView(R.id.edt_comment);
		plListView = (PullToRefreshListView) ViewUtils
				.getView(R.id.lv_allcomment);
		// Pull gestures are turned off, so only reaching the bottom while scrolling calls
		// onPullUpToRefresh.
		plListView.setPullRefreshEnabled(false);
		plListView.setPullLoadEnabled(false);
		plListView.setScrollLoadEnabled(true);
		plListView.doPullRefreshing(true);
		plListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						page++;
						getAllComment();
					}

				});

		lvComment = plListView.getRefreshableView();
		list = new ArrayList<RaiseInfo>();
	}

	public void getAllComment() {
		// Captured when the request is sent, to be compared with requestSeq when the reply
		// arrives.
		final int seq = requestSeq;
		// Kept as a field because onViewClick reads "issueId" from it when a comment is submitted.
		b = getIntent().getExtras();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("issueId", b.getInt("issueId"));
		params.put("pageSize", 8);
		params.put("page", page);
		AsyncHttpRequest.post("newhouse/floorappraiselist.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (seq != requestSeq) {
							return;
						}
						DialogUtils.closeDialog();
						BaseParser bp = JsonUtils.fromJson(responseInfo.result, BaseParser.class);
						if (bp != null) {
							if (bp.getRet() == 1) {
								newHouseComment = JsonUtils.fromJson(
										bp.getData(), NewHouseComment.class);
								// Each page is appended. The adapter is created on the first
								// successful page, and later pages only notify it.
								list.addAll(newHouseComment.getList());
								if (adapter == null) {
									adapter = new CommentListAdapter(list);
									lvComment.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}

								// Despite its name, totalPage is the number of comments loaded so
								// far. For example, with a total count of 20, pages of 8 give 8,
								// 16 and then 20, and at 20 further loading is turned off.
								int totalPage = list.size();
								onLoaded();
								if (totalPage == newHouseComment.getPageInfo()
										.getTotalCount()) {
									plListView.setHasMoreInfromation(false);
								}
							} else {
								DialogUtils.showSynToast(getResources()
										.getString(R.string.network_error));
								DialogUtils.closeDialog();
								onLoaded();
							}
						} else {
							DialogUtils.showSynToast(getResources().getString(
									R.string.network_error));
							DialogUtils.closeDialog();
							onLoaded();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						DialogUtils.closeDialog();
						DialogUtils.showSynToast(getResources().getString(
								R.string.network_error));
						// Ends the refresh state so the list's loading indicator stops after a
						// failed request.
						onLoaded();
					}
				});
	}

	public void onLoaded() {
		plListView.onPullDownRefreshComplete();
		plListView.onPullUpRefreshComplete();
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.txt_comment_submit:
			comment = edtComment.getText().toString();
			if (StringUtils.isEmpty(comment)) {
				DialogUtils.showSynToast("请输入评论内容！");
			} else {
				// issueId comes from b, which getAllComment filled in during onCreate.
				CommentUtils.submitComment(b.getInt("issueId"), comment,
						new MyOnSubmitSuccess());
			}
			break;
		}
	}

	class MyOnSubmitSuccess implements OnSubmitSuccessListenr {
		@Override
		public void OnSubmitSuccess() {
			edtComment.setText("");
			page = 1;
			// Raised before the list is cleared so that any reply still in flight from the old
			// paging is ignored. The adapter is then notified so the empty list is drawn, and
			// setHasMoreInfromation(true) turns loading back on in case the last page had turned
			// it off.
			requestSeq++;
			list.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			plListView.setHasMoreInfromation(true);
			DialogUtils.showProgressDialog();
			getAllComment();
		}
	}

}
