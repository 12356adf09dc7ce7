/*
 * Shows the forum's hot threads as a paged RecyclerView that fetches the next page when the user
 * pulls up at the end. onActivityCreated creates an empty thread list, wires the views and
 * requests page 1; later pages are requested through onLoadMore. Each successful response is
 * appended to the same threadList. The adapter is created on the first non-empty response and
 * reads threadList directly, so later pages only need notifyDataSetChanged. currentPage holds the
 * next page to request and advances only on success.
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
import com.ixvebex.app.adapter.forum.ForumHotRecycleAdapter;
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

public class ForumHotFragment extends BaseFragment implements LoadMoreListener {

    private View rootView;
    private ForumHotRecycleAdapter forumListAdapter;
    private CircleProgressBar cpbForum;
    private RecyclerViewUpRefresh rvHotForum;

    /**
     * Holds every thread loaded so far across all pages; the adapter and the click handler both
     * index this same list, so a row position always matches a list position.
     */
    private List<com.ixvebex.app.bean.forum.Thread> threadList;
    /**
     * One-based number of the next page to request. It is incremented after each successful
     * response and left unchanged on failure, so the next load-more retries the same page.
     */
    private int currentPage = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no parent view nothing is inflated, and rootView stays unset.
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.fragment_forum_hot_list, container, false);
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
        rvHotForum = (RecyclerViewUpRefresh) rootView.findViewById(R.id.rv_forum_hot);
        rvHotForum.setHasFixedSize(true);
        LinearLayoutManager llManager = new LinearLayoutManager(rootView.getContext());
        rvHotForum.addItemDecoration(new DividerItemDecoration(rootView.getContext(), llManager.getOrientation()));
        rvHotForum.setLayoutManager(llManager);
        // Turns on the pull-up trigger; this fragment is the listener, so reaching the end of the
        // list calls onLoadMore.
        rvHotForum.setCanloadMore(true);
        rvHotForum.setLoadMoreListener(this);

        cpbForum = (CircleProgressBar) rootView.findViewById(R.id.cpb_forum_hot);
    }

    private void onSyncForumList() {
        ServiceLocator settings = ServiceLocator.get(SiteConfig.class);
        // Uses type 2 on the same endpoint that the latest-threads list calls with type 1; page
        // sends the current value of currentPage.
        HttpParams httpParams = HttpParams.create().url("fcV5/BBS/newOrHotThreadList.do").param("site", settings.getString(rootView.getContext(), "site"))
                                          .param("type", 2).param("isHtml", 1).param("page", currentPage);
        HttpClient.request(httpParams, new HttpCallback<ThreadList>(rootView.getContext()) {
            @Override
            public void onSuccess(Context context, ThreadList result) {
                cpbForum.setVisibility(View.GONE);
                // Clears the loading state so that the list can fire onLoadMore again.
                rvHotForum.loadMoreComplete();

                // Appends this page instead of replacing the list, so earlier pages stay visible.
                threadList.addAll(result.getThreadList());
                // The check runs on the accumulated list, so the "no posts" toast appears only
                // when nothing has loaded at all; an empty later page just triggers a redraw.
                if (!CollectionUtils.isEmpty(threadList)) {
                    // The adapter is built once around threadList itself; on later pages it
                    // already holds the appended items and only needs a redraw.
                    if (null == forumListAdapter) {
                        forumListAdapter = new ForumHotRecycleAdapter(context, threadList);
                        rvHotForum.setAdapter(forumListAdapter);

                        forumListAdapter.setOnItemClickListener(new ForumHotRecycleAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int pos) {
                                Bundle bundle = new Bundle();
                                // The cast requires Thread to be Parcelable; the tapped thread is
                                // passed under the key forum.
                                bundle.putParcelable("forum", (Parcelable) threadList.get(pos));
                                // Requires the fragment's context to be an AppCompatActivity.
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
                // Stops load-more once the last page has arrived or the server reports zero pages.
                // For example, with pageCount 3, the response for currentPage 3 ends paging, and
                // currentPage then becomes 4.
                if (page.getPageCount() == currentPage || 0 == page.getPageCount()) {
                    rvHotForum.loadMoreEnd();
                }
                ++currentPage;
            }

            @Override
            public void onFailure(Context context, String error) {
                // On failure the spinner is hidden and the list is unlocked, so the user can pull
                // again for the same page.
                DialogManager.getInstance().dismissProgress();
                cpbForum.setVisibility(View.GONE);
                rvHotForum.loadMoreComplete();
                DialogManager.getInstance().showToast(context, error);
            }
        });
    }

    @Override
    public void onLoadMore() {
        onSyncForumList();
    }
}
