/*
 * Lists the newest forum threads page by page, loading more each time the user pulls up at the
 * bottom of the list. The request chain starts in onActivityCreated with page 1 and continues
 * through onLoadMore. Each response is added to one shared threadList, which the adapter displays
 * without copying. The adapter is created once, when the first non-empty response arrives, and
 * only redraws after that. currentPage advances only after a successful page, so a failed request
 * is retried with the same number.
 */
package com.ixvebex.app.fragment.forum;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.ForumDetailActivity;
import com.ixvebex.app.adapter.forum.ForumRecycleAdapter;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.forum.ThreadList;
import config.SiteConfig;
import com.ixvebex.app.widget.DividerItemDecoration;
import com.ixvebex.library.util.HttpParams;
import util.CollectionUtils;
import util.ServiceLocator;
import app.dialog2.DialogManager;
import com.ixvebex.library.base.BaseFragment;
import com.ixvebex.library.net.HttpCallback;
import com.ixvebex.library.net.HttpClient;
import com.ixvebex.library.widget.circleprogress.CircleProgressBar;
import com.ixvebex.pulltouprecycleview.widget.LoadMoreListener;
import com.ixvebex.pulltouprecycleview.widget.RecyclerViewUpRefresh;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛 最新帖子
 */
public class ForumLatestFragment extends BaseFragment implements LoadMoreListener {

    private View rootView;
    private RecyclerViewUpRefresh rvLatestForum;
    private ForumRecycleAdapter forumListAdapter;
    private CircleProgressBar cpbForum;

    /**
     * Shared by the adapter and the item-click handler; each page is appended to it, so adapter
     * positions line up with indexes here.
     */
    private List<com.ixvebex.app.bean.forum.Thread> threadList;

    /**
     * Next page to fetch, counting from 1; unchanged after a failure.
     */
    private int currentPage = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No parent means no view, and rootView is left unassigned.
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.fragment_forum_latest_list, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        threadList = new ArrayList<>();
        initLayoutViews();
        onSyncForumList();
    }

    @Override
    protected void initLayoutViews() {
        rvLatestForum = (RecyclerViewUpRefresh) rootView.findViewById(R.id.rv_forum_latest);
        rvLatestForum.setHasFixedSize(true);

        LinearLayoutManager mManager = new LinearLayoutManager(rootView.getContext());
        rvLatestForum.addItemDecoration(new DividerItemDecoration(rootView.getContext(), mManager.getOrientation()));
        rvLatestForum.setLayoutManager(mManager);
        // Enables pulling up at the end of the list; this fragment receives the resulting
        // onLoadMore calls.
        rvLatestForum.setCanloadMore(true);
        rvLatestForum.setLoadMoreListener(this);

        cpbForum = (CircleProgressBar) rootView.findViewById(R.id.cpb_forum_latest);
    }

    private void onSyncForumList() {
        ServiceLocator settings = ServiceLocator.get(SiteConfig.class);
        // Uses type 1 on the endpoint that the hot list calls with type 2; the page parameter
        // carries currentPage.
        HttpParams params = HttpParams.create().url("fcV5/BBS/newOrHotThreadList.do").param("site", settings.getString(rootView.getContext(), "site"))
                                      .param("type", 1).param("isHtml", 1).param("page", currentPage);
        HttpClient.request(params, new HttpCallback<ThreadList>(rootView.getContext()) {
            @Override
            public void onSuccess(Context context, ThreadList result) {
                cpbForum.setVisibility(View.GONE);
                // Ends the current load so another pull-up can start the next request.
                rvLatestForum.loadMoreComplete();

                // Adds the new page after the earlier ones rather than replacing them.
                threadList.addAll(result.getThreadList());
                // Because the check is on the running total, an empty later page only redraws and
                // never shows the "no posts" toast.
                if (!CollectionUtils.isEmpty(threadList)) {
                    // The adapter wraps threadList itself, so once it exists the appended items
                    // only need notifyDataSetChanged.
                    if (null == forumListAdapter) {
                        forumListAdapter = new ForumRecycleAdapter(context, threadList);
                        rvLatestForum.setAdapter(forumListAdapter);

                        forumListAdapter.setOnItemClickListener(new ForumRecycleAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                Bundle bundle = new Bundle();
                                // position indexes the shared list; Thread must be Parcelable for
                                // the cast to succeed, and the thread goes to the detail screen
                                // under the key forum.
                                bundle.putParcelable("forum", (Parcelable) threadList.get(position));
                                startActivity((AppCompatActivity) rootView.getContext(), ForumDetailActivity.class, bundle);
                            }
                        });
                    } else {
                        forumListAdapter.notifyDataSetChanged();
                    }
                } else {
                    DialogManager.getInstance().showToast(context, "没有帖子");
                }

                Page page = result.getPage();
                // Marks the end of paging when this was the last page or there are no pages. For
                // example, with pageCount 2 and currentPage 2, paging ends and currentPage moves
                // to 3.
                if (page.getPageCount() == currentPage || 0 == page.getPageCount()) {
                    rvLatestForum.loadMoreEnd();
                }
                ++currentPage;
            }

            @Override
            public void onFailure(Context context, String error) {
                // Closes any progress dialog, hides the spinner and unlocks the list; currentPage
                // is not advanced.
                DialogManager.getInstance().dismissProgress();
                cpbForum.setVisibility(View.GONE);
                rvLatestForum.loadMoreComplete();
                DialogManager.getInstance().showToast(context, error);
            }
        });
    }

    @Override
    public void onLoadMore() {
        onSyncForumList();
    }
}
